/*
 * Contract for starting an alive check that answers through an AliveResultCallback.
 */
package api;

import org.json.JSONException;

import app.zenvario.AliveResultCallback;

/** 存活检测接口。 */
public interface AliveApi {
    void checkAlive(AliveResultCallback aliveResultListener) throws JSONException;
}
