/*
 * Fills the fcm_config_error_dialog layout with fixed real-name texts and the stored count.
 * show(activity, count) stores the count first. It then either refills the texts of the dialog
 * already open or shows the dialog, in which case the view-creation steps fill them.
 */
package ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import sdk.ViewIds;

/**
 * Tells the player that real-name verification is needed, with the count from the answer. Its
 * one button exits the game.
 */
public class RealNameDialog extends SimpleDialog {
    public TextView titleView, messageView;
    public Button exitButton;
    public View.OnClickListener exitListener;
    public int count;

    public void setOnExitListener(View.OnClickListener listener) {
        exitListener = listener;
    }

    /** Shows the dialog, or only refreshes the count while it is showing. */
    public void show(Activity activity, int count) {
        this.count = count;
        if (isShowing()) {
            fillContent();
        } else {
            show(activity);
        }
    }

    @Override
    public final String getLayoutName() {
        return "fcm_config_error_dialog";
    }

    @Override
    public final void bindViews(View root) {
        titleView = root.findViewById(ViewIds.tvTitle);
        messageView = root.findViewById(ViewIds.tvMessage);
        exitButton = root.findViewById(ViewIds.btnExit);
    }

    @Override
    public final void readArguments() {
    }

    @Override
    public final void fillContent() {
        titleView.setText("实名认证");
        // The count ends the message in full-width brackets, so 3 gives （3）, as RealNameTest
        // checks.
        messageView.setText("根据国家防沉迷规定，未完成实名认证的账号暂时无法进入游戏。（" + count + "）");
        exitButton.setText("退出游戏");
    }

    @Override
    public final void setListeners() {
        // setListeners runs once per view creation, so setOnExitListener must be called before
        // show for its listener to reach the button.
        exitButton.setOnClickListener(exitListener);
    }
}
