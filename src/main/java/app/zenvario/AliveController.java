/*
 * Starts an alive check on request and routes the outcome back to the AliveListener given at
 * construction, through an AliveResultCallback that holds this controller.
 */
package app.zenvario;

import org.json.JSONException;

/**
 * 存活控制器。
 */
public final class AliveController implements AliveCheck {
    /**
     * Log tag that AliveResultCallback uses when a check fails.
     */
    public final static String tag = "j";

    public AliveListener listener;
    public AliveChecker aliveChecker;

    public AliveController(AliveListener listener) {
        aliveChecker = new AliveChecker();
        this.listener = listener;
    }

    @Override
    public void check() throws JSONException {
        aliveChecker.checkAlive(new AliveResultCallback(this));
    }
}
