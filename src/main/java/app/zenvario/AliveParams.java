/*
 * Builds the JSON body for the alive check: three fixed fields naming the call, then the app id
 * from SdkManager and the current user's uid, platform and token from UserInfo; a JSONException
 * from put passes to the caller.
 */
package app.zenvario;

import core.SdkManager;
import org.json.JSONException;
import org.json.JSONObject;
import util.UserInfo;

public abstract class AliveParams {
    public static JSONObject buildAliveParams() throws JSONException {
        JSONObject param = new JSONObject();
        param.put("c", "authgame");
        param.put("a", "checkAlive");
        param.put("v", "1546");
        param.put("app_id", SdkManager.getInstance().getAppId());
        param.put("uid", UserInfo.getUid());
        param.put("type", UserInfo.getPlatform());
        param.put("user_token", UserInfo.getUserToken());
        
        return param;
    }
}
