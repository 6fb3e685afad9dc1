/*
 * Single-method contract that runs an alive check and may throw JSONException.
 */
package app.zenvario;

import org.json.JSONException;

/** 存活检测。 */
public interface AliveCheck {
    void check() throws JSONException;
}
