package app.zenvario;

import java.util.HashMap;
import java.util.Map;

import net.RequestCallback;
import net.RequestListener;

public final class HeartbeatCallback implements RequestCallback {
    public final RequestListener client;
    public final Map params;

    /**
     * The same map sent with the request is handed back to the listener on both success and
     * failure.
     */
    public HeartbeatCallback(RequestListener client, HashMap map) {
        this.client = client;
        this.params = map;
    }

    @Override
    public void onHeartbeatSuccess(String response) {
        // With a null client the result is dropped.
        if (client != null) {
            client.onRequestSuccess("hykb/heartbeat", params, response);
        }
    }

    @Override
    public void onHeartbeatError(int retCode, String retMsg) {
        if (client != null) {
            client.onRequestFailure("hykb/heartbeat", params, retCode, retMsg);
        }
    }
}
