/*
 * Shows a policy text passed in by the caller, with a button that starts the SDK's verification
 * flow. newInstance stores the text in the fragment arguments under "content", readArguments
 * copies it into a field, and fillContent puts it on screen. Because readArguments reads that
 * bundle without a null check, the dialog has to be created through newInstance.
 */
package app.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import core.SdkManager;
import sdk.ViewIds;
import ui.SimpleDialog;

public class FcmLoginPolicyDialog extends SimpleDialog {

    public TextView contentView, confirmButton;
    public String content;

    public static FcmLoginPolicyDialog newInstance(String content) {
        FcmLoginPolicyDialog dialog = new FcmLoginPolicyDialog();
        Bundle args = new Bundle();
        args.putString("content", content);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public final String getLayoutName() {
        return "fcm_login_policy";
    }

    @Override
    public final void setListeners() {
        confirmButton.setOnClickListener(new ConfirmClickListener());
    }

    @Override
    public final void bindViews(View root) {
        contentView = root.findViewById(ViewIds.tvContent);
        confirmButton = root.findViewById(ViewIds.btnConfirm);
    }

    @Override
    public final void readArguments() {
        // getArguments only holds the "content" key when the dialog was built by newInstance.
        Bundle args = getArguments();
        content = args.getString("content");
    }

    @Override
    public final void fillContent() {
        contentView.setText(content);
        confirmButton.setText("去认证");
    }

    /**
     * A static nested listener holds no reference to the dialog, so a tap does not dismiss it. It
     * only asks the SdkManager singleton to start authentication.
     */
    public static final class ConfirmClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            SdkManager.Holder.INSTANCE.startAuth();
        }
    }
}
