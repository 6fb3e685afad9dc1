/*
 * Non-cancellable anti-addiction dialog built from AntiMessage entries. showPopups and
 * updatePopups take the type-1 message as the shown popup and the type-2 message as the one handed
 * on at exit. refreshContent then fills the content, tags, link, countdown line, close area and up
 * to two action buttons from it. Button taps go to handleButtonClick, which exits the game, opens
 * identity verification or hands off the exit message, and reports to the PopupListener; the
 * verification result comes back through onActivityResult. updateBeforeStart lets a running
 * countdown redraw just the countdown line.
 */
package app.zenvario;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import core.SdkManager;
import dialog.BaseDialogFragment;
import model.ActionInfo;
import util.AppUtil;
import util.ClickUtils;
import util.DisplayUtil;
import util.Logger;
import util.ToastUtils;
import util.UrlUtils;
import util.UserInfo;

/** 防沉迷弹窗 */
public final class PopupDialog extends BaseDialogFragment {
    public PopupDialog() {
    }

    /** 显示弹窗 */
    public final void showPopups(Activity activity, List list) {
        // addAll copies the entries into popups, so later changes to the caller's list do not
        // reach the dialog.
        this.popups.clear();
        this.popups.addAll(list);

        // A later message of the same type replaces an earlier one, and popup and exitPopup keep
        // their earlier values when the list has no message of that type.
        int i = 0;
        int size = this.popups != null ? this.popups.size() : 0;
        while (i < size) {
            AntiMessage message = (AntiMessage) this.popups.get(i);
            if (message != null) {
                if (message.getType() == 1) {
                    this.popup = message;
                } else if (message.getType() == 2) {
                    this.exitPopup = message;
                }
            }
            ++i;
        }

        // Without a type-1 message nothing is shown; refreshContent, run from initData,
        // dereferences popup without a null check.
        if (this.popup == null) {
            return;
        }
        super.showDialog(activity);
    }

    public LinearLayout buttonLayout;
    public LinearLayout closeLayout;
    public AntiMessage popup;
    public AntiMessage exitPopup;
    public TextView titleView;
    public TextView contentView;
    public TextView countdownView;
    public TextView tipsView;
    public TextView linkView;

    /**
     * Raw list of AntiMessage objects; each entry is cast when read.
     */
    public ArrayList popups = new ArrayList();
    public PopupListener listener;

    /** 设置弹窗监听器 */
    public final void setListener(PopupListener listener) {
        this.listener = listener;
    }

    /** 弹窗监听器接口 */
    public interface PopupListener {
        void onRefresh();

        void onShowFloat(AntiMessage item);

        void onExit();

        void onVerify();
    }

    /** 更新弹窗列表 */
    public final void updatePopups(List popups) {
        Logger.debug(this.tag, "update 22");
        // Only a dialog already on screen is updated; otherwise the new list is ignored, not
        // stored.
        if (!isShowing()) {
            return;
        }
        this.popups.clear();
        this.popups.addAll(popups);
        // Buttons are cleared first so that a popup with fewer actions does not keep the old texts
        // or click handlers; refreshContent sets them again.
        setNegativeText("");
        setPositiveText("");
        setPositiveClickListener(null);
        setNegativeClickListener(null);

        int i = 0;
        int size = this.popups != null ? this.popups.size() : 0;
        while (i < size) {
            AntiMessage message = (AntiMessage) this.popups.get(i);
            if (message != null) {
                if (message.getType() == 1) {
                    this.popup = message;
                } else if (message.getType() == 2) {
                    this.exitPopup = message;
                }
            }
            ++i;
        }

        if (this.popup == null) {
            return;
        }
        this.refreshContent();
        applyButtons();
    }

    /** 更新开始前剩余秒数 */
    public final void updateBeforeStart(int beforeStart) {
        Logger.debug(this.tag, "update");
        if (!isShowing()) {
            return;
        }
        if (this.popup == null) {
            return;
        }
        // Only the seconds on the current popup change and only the countdown line is redrawn; the
        // call is ignored when the dialog is not showing or no popup is set.
        this.popup.setBeforeStart(beforeStart);
        refreshCountdownText();
    }

    @Override
    public final boolean useCustomLayout() {
        return true;
    }

    @Override
    public final int getStyleId() {
        return PopupStyles.popupDialog;
    }

    @Override
    public final void initView(Bundle bundle) {
        super.initView(bundle);
        // These view fields stay null until initView runs; refreshCountdownText checks
        // countdownView for that reason.
        buttonLayout = (LinearLayout) findView(PopupViewIds.buttonLayout);
        closeLayout = (LinearLayout) findView(PopupViewIds.closeLayout);
        titleView = (TextView) findView(PopupViewIds.popupTitle);
        contentView = (TextView) findView(PopupViewIds.tipsContent);
        countdownView = (TextView) findView(PopupViewIds.countdownText);
        tipsView = (TextView) findView(PopupViewIds.bottomAnnotation);
        linkView = (TextView) findView(PopupViewIds.linkText);
        // With both cancel paths off, back presses and outside taps leave the dialog open, so it
        // is closed by code such as the dismiss calls in handleButtonClick.
        setCanceledOutside(false);
        setCancelable(false);
        
        this.linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link opens in an ACTION_VIEW intent only when UrlUtils accepts its URL;
                // otherwise the tap does nothing.
                if(popup != null && popup.getLink() != null && UrlUtils.isValidUrl(popup.getLink().getUrl())){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(popup.getLink().getUrl()));
                    getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    public final void initData() {
        super.initData();
        // popup must already be set here, which showPopups checks before it shows the dialog.
        refreshContent();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the request code handleButtonClick uses when it starts the verification
        // activity.
        if (requestCode == 1002 && data != null) {
            boolean status = data.getBooleanExtra("status", false);
            String msg = data.getStringExtra("msg");
            Logger.debug("m3839", "status = " + status + ", msg = " + msg);
            // On failure, msg is shown as a toast if present and the popup stays open. On success
            // the listener's onRefresh runs.
            if (!status) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(getActivity(), msg);
                }
                return;
            }
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }

    /** 刷新弹窗内容 */
    public final void refreshContent() {
        Logger.debug(this.tag, "initData");
        // popup must be non-null, since nearly every step below reads it. Text is parsed as HTML,
        // with the legacy flag on API 24 (N) and later and the single-argument form before that.
        if (!TextUtils.isEmpty(this.popup.getTip())) {
            this.contentView.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(this.popup.getTip(), Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(this.popup.getTip()));
        }
        refreshCountdownText();
        if (this.popup.getTags() == null || this.popup.getTags().size() == 0) {
            this.tipsView.setVisibility(View.GONE);
        } else {
            // 拼接所有提示文本
            List tags = this.popup.getTags();
            String tagsText;
            if (tags == null) {
                tagsText = "";
            } else {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < tags.size(); i++) {
                    builder.append((String) tags.get(i));
                }
                tagsText = builder.toString();
            }
            this.tipsView.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(tagsText, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(tagsText));
            this.tipsView.setVisibility(View.VISIBLE);
        }
        if (this.popup.getLink() == null || TextUtils.isEmpty(this.popup.getLink().getName()) || TextUtils.isEmpty(this.popup.getLink().getUrl())) {
            this.linkView.setVisibility(View.GONE);
        } else {
            linkView.setText(this.popup.getLink().getName());
            linkView.setVisibility(View.VISIBLE);
        }
        // With one action, it becomes the positive button and the negative text is emptied. With
        // two or more, action 0 moves to the negative button and action 1 takes the positive;
        // further actions are not shown. With none, the buttons keep whatever was set before.
        if (this.popup.getActions() != null && this.popup.getActions().size() > 0) {
            setPositiveText(((ActionInfo) this.popup.getActions().get(0)).text);
            setNegativeText("");
            setPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler reads popup.actionList at tap time, not at creation, so it acts
                    // on whichever popup is current when clicked.
                    handleButtonClick(PopupDialog.this, (ActionInfo) PopupDialog.this.popup.actionList.get(0));
                }
            });
            if (this.popup.getActions().size() > 1) {
                setPositiveText(((ActionInfo) this.popup.getActions().get(1)).text);
                setNegativeText(((ActionInfo) this.popup.getActions().get(0)).text);
                setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleButtonClick(PopupDialog.this, (ActionInfo) PopupDialog.this.popup.actionList.get(1));
                    }
                });
                setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleButtonClick(PopupDialog.this, (ActionInfo) PopupDialog.this.popup.actionList.get(0));
                    }
                });
            }
        }
        // buttonLayout's top margin is 18 dp when the close area is visible and 0 dp otherwise.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) buttonLayout.getLayoutParams();
        if (popup.getPopupInfo() != null && popup.getPopupInfo().show) {
            layoutParams.topMargin = DisplayUtil.dp2px(getContext(), 18.0f);
            closeLayout.setVisibility(View.VISIBLE);
            titleView.setText(popup.popupInfo.title);
            closeLayout.setEnabled(true);
            closeLayout.setClickable(true);
            // Each refresh sets a new CloseClickListener, replacing the previous one.
            closeLayout.setOnClickListener(new CloseClickListener(this));
        } else {
            layoutParams.topMargin = DisplayUtil.dp2px(getContext(), 0.0f);
            closeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on the action string; a null value throws NullPointerException from the string
     * switch, and an unknown value does nothing.
     */
    public static void handleButtonClick(PopupDialog dialog, ActionInfo action) {
        String actionValue = action.getAction();
        switch (actionValue) {
        case "exit_game":
            // The dialog is dismissed and the listener told before the game is marked not running
            // and AppUtil.exitGame is called.
            dialog.dismiss();
            if (dialog.listener != null) {
                dialog.listener.onExit();
            }
            SdkManager.getInstance().setGameRunning(false);
            AppUtil.exitGame(dialog.getActivity());
            break;
        case "wssfxx":
            // Repeat taps that ClickUtils.isFastClick flags are ignored.
            if (ClickUtils.isFastClick()) {
                break;
            }
            // Without the client app, verification is left to the listener's onVerify. With it,
            // the client's identity-card activity is started by explicit component with the user's
            // uid, nick, platform and app id, and its result returns to onActivityResult under
            // request code 1002.
            if (!AppUtil.isClientInstalled(dialog.getActivity())) {
                if (dialog.listener != null) {
                    dialog.listener.onVerify();
                }
            } else {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.putExtra("uid", UserInfo.getUid());
                intent.putExtra("nick", UserInfo.getNick());
                intent.putExtra("platform", UserInfo.getPlatform());
                intent.putExtra("app_id", SdkManager.getInstance().getAppId());
                intent.putExtra("key", "loginsdk");
                intent.setComponent(new ComponentName("com.xmcy.hykb", "com.xmcy.hykb.app.ui.idcard.IdCardActivity"));
                dialog.startActivityForResult(intent, 1002);
            }
            break;
        case "exit_popup":
            // Hands exitPopup to onShowFloat, where it may be null if no type-2 message was seen,
            // and then closes this dialog.
            if (dialog.listener != null) {
                dialog.listener.onShowFloat(dialog.exitPopup);
            }
            dialog.dismiss();
        }
    }

    public final void refreshCountdownText() {
        String result;
        // countdownView is null before initView, so earlier calls are ignored; past this point
        // popup must be non-null.
        if (this.countdownView == null) {
            return;
        }
        if (!TextUtils.isEmpty(this.popup.beforeStartFormat)) {
            this.countdownView.setVisibility(View.VISIBLE);
            int seconds = this.popup.beforeStart;
            // beforeStart is split into minutes and seconds, with no zero padding. For example, 125
            // with the format "%min%:%sec%" gives "2:5", which then replaces %before_start% in
            // beforeStartText.
            int min = seconds < 60 ? 0 : (seconds / 60);
            seconds = seconds >= 60 ? (seconds % 60) : seconds;
            result = this.popup.beforeStartFormat.replace("%min%", String.valueOf(min)).replace("%sec%", String.valueOf(seconds));
            result = this.popup.beforeStartText.replace("%before_start%", result);
            this.countdownView.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(result, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(result));
        } else {
            // With no format, beforeStartText is shown as it is; if both are empty, the line is hidden.
            if (TextUtils.isEmpty(this.popup.beforeStartText)) {
                this.countdownView.setVisibility(View.GONE);
                return;
            }
            this.countdownView.setVisibility(View.VISIBLE);
            this.countdownView.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(this.popup.beforeStartText, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(this.popup.beforeStartText));
        }
    }

}
