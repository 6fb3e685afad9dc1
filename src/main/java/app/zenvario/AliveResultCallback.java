/*
 * Turns alive-check outcomes into calls on the controller's listener: a result becomes
 * onAliveChecked, while a failure is logged under AliveController.tag and forwarded as
 * onAliveCheckFailed.
 */
package app.zenvario;

import api.AliveCallback;
import util.Logger;

public final class AliveResultCallback implements AliveCallback {
    @Override
    public void onAliveResult(Object result) {
        // result must be a Boolean or null; any other type throws ClassCastException here.
        Boolean alive = (Boolean) result;
        controller.listener.onAliveChecked(alive);
    }

    public final AliveController controller;

    public AliveResultCallback(AliveController controller) {
        this.controller = controller;
    }

    @Override
    public void onAliveFailed(int retCode, String retMsg) {
        Logger.error(AliveController.tag, "code = " + retCode + ",msg = " + retMsg);
        controller.listener.onAliveCheckFailed(retCode, retMsg);
    }
}
