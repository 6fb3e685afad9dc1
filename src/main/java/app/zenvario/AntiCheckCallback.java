/*
 * Turns a check response body into an alive result for the listener, and reports transport errors
 * as failures. A body that is not valid JSON throws JSONException to the caller.
 */
package app.zenvario;

import org.json.JSONException;
import org.json.JSONObject;

import http.HttpCallback;

public final class AntiCheckCallback extends HttpCallback {

    public final AliveResultCallback listener;

    public AntiCheckCallback(AliveResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onError(int code, String msg) {
        listener.onAliveFailed(code, msg);
    }

    @Override
    public final void onResponse(String body) throws JSONException {
        JSONObject jsonBody = new JSONObject(body);
        int code = jsonBody.optInt("code");
        String msg = jsonBody.optString("msg");
        JSONObject result = jsonBody.optJSONObject("result");
        // Example: {"code":100,"result":{"alive":true}} gives onAliveResult(true), and a missing
        // alive key reads as false. Any code other than 100, 5001, 2002 or 1000, or 100 without a
        // result, calls neither listener method.
        if (code == 100 && result != null) {
            boolean alive = result.optBoolean("alive");
            listener.onAliveResult(alive);
        } else if (code == 5001) {
            listener.onAliveResult(false);
        } else if (code == 2002 || code == 1000) {
            listener.onAliveFailed(code, msg);
        }
    }
}
