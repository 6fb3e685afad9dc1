/*
 * Sends the alive check: builds the request parameters with AliveParams and posts them to checkUrl
 * through the SDK's requester, with the caller's callback wrapped in AntiCheckCallback.
 */
package app.zenvario;

import api.AliveApi;
import config.SdkConfig;
import core.SdkManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存活检测器。
 */
public final class AliveChecker implements AliveApi {
    /**
     * Computed once when the class initializes, so a server URL set in SdkConfig after that does
     * not change it.
     */
    public final static String checkUrl = SdkConfig.getInstance().getKuaibaoServer().url + "kuaibao/android/devsdk.php";

    /**
     * 发起存活检测请求。
     */
    public final void checkAlive(AliveResultCallback aliveResultListener) throws JSONException {
        JSONObject postParams = AliveParams.buildAliveParams();
        SdkManager.getInstance().getRequester().post(checkUrl, postParams, new AntiCheckCallback(aliveResultListener));
    }
}
