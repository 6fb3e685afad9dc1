/*
 * Adapts the heartbeat request's success and error callbacks to a RequestListener, passing along
 * the heartbeat path and the exact parameter map that was sent, so the listener can tell which
 * request and which values the reply belongs to.
 */
package app.zenvario;

import java.util.HashMap;
import java.util.Map;

import net.RequestCallback;
import net.RequestListener;

public final class HeartbeatCallback implements RequestCallback {
    public final RequestListener listener;
    public final Map params;

    public HeartbeatCallback(RequestListener listener, HashMap map) {
        this.listener = listener;
        this.params = map;
    }

    @Override
    public void onHeartbeatSuccess(String response) {
        // With a null listener the result is dropped.
        if (listener != null) {
            listener.onRequestSuccess("hykb/heartbeat", params, response);
        }
    }

    @Override
    public void onHeartbeatError(int retCode, String retMsg) {
        if (listener != null) {
            listener.onRequestFailure("hykb/heartbeat", params, retCode, retMsg);
        }
    }
}
