/*
 * Shows a fixed-text dialog saying the anti-addiction service setup is faulty, with a single
 * button that closes the dialog and exits the game. fillContent and setListeners use the views
 * that bindViews looks up, so they depend on bindViews having run first.
 */
package app.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import sdk.ViewIds;
import ui.SimpleDialog;
import util.AppUtil;

public class FcmConfigErrorDialog extends SimpleDialog {

    public TextView titleView, messageView;
    public Button exitButton;

    @Override
    public final String getLayoutName() {
        return "fcm_config_error_dialog";
    }

    @Override
    public final void setListeners() {
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                AppUtil.exitGame(getActivity());
            }
        });
    }

    @Override
    public final void bindViews(View root) {
        titleView = root.findViewById(ViewIds.tvTitle);
        messageView = root.findViewById(ViewIds.tvMessage);
        exitButton = root.findViewById(ViewIds.btnExit);
    }

    /**
     * No arguments are read because every text is fixed in fillContent.
     */
    @Override
    public final void readArguments() {

    }

    @Override
    public final void fillContent() {
        titleView.setText("接入提示");
        messageView.setText("防沉迷sdk接入流程有异常（未在开发者平台申请开通平台防沉迷服务），请检查确认。");
        exitButton.setText("退出游戏");
    }
}
