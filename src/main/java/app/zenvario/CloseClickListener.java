/*
 * Handles taps on the popup's close area. It asks SdkManager's accountSwitcher, if one is set, to
 * switch account, but only when the shown message's popupInfo is present with show set and the
 * dialog has a listener; the dialog itself is not dismissed here.
 */
package app.zenvario;

import account.AccountSwitcher;
import core.SdkManager;
import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final PopupDialog dialog;

    public CloseClickListener(PopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        PopupInfo popupInfo = dialog.popup.popupInfo;
        if (popupInfo != null && popupInfo.show) {
            if (dialog.listener != null) {
                AccountSwitcher switcher = SdkManager.getInstance().accountSwitcher;
                if (switcher != null) {
                    switcher.switchAccount();
                }
            }
        }
    }
}
