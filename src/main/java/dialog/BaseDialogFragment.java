/*
 * Common base for the SDK's dialog fragments. Subclasses choose the layout, the style and whether
 * the title is dropped, and fill views in initData. Button texts and listeners are set through
 * setters that only store values. onViewCreated then runs initView, initData and applyButtons in
 * that order, so values set before showing appear, and the button fields are non-null only once
 * the view exists. showDialog and dismiss wrap the fragment transactions so the dialog's state can
 * be checked right after either call.
 */
package dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.zenvario.R;

/**
 * Dialog base: inflates getLayoutId() in getStyleId(), and keeps the texts and listeners of its
 * positive and negative buttons until applyButtons puts them on the views. A button with no text
 * is hidden.
 */
public class BaseDialogFragment extends DialogFragment {
    public final String tag = getClass().getSimpleName();
    public View rootView;
    public Button positiveButton;
    public Button negativeButton;
    public String positiveText = "";
    public String negativeText = "";
    public View.OnClickListener positiveListener;
    public View.OnClickListener negativeListener;

    /** true: the layout draws the whole dialog, without the window's title */
    public boolean useCustomLayout() {
        return false;
    }

    public int getStyleId() {
        return 0;
    }

    public int getLayoutId() {
        return R.layout.hykb_anti_dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A style id of 0 leaves DialogFragment to pick its default theme for the chosen style.
        setStyle(useCustomLayout() ? STYLE_NO_TITLE : STYLE_NORMAL, getStyleId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here, because DialogFragment places it in the dialog itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initView(savedInstanceState);
        initData();
        applyButtons();
    }

    public void initView(Bundle bundle) {
        // Any layout from getLayoutId must contain btn_positive and btn_negative, since
        // applyButton uses both buttons without null checks.
        positiveButton = (Button) findView(R.id.btn_positive);
        negativeButton = (Button) findView(R.id.btn_negative);
    }

    /** Fills the views after initView; the buttons are applied after it. */
    public void initData() {
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    public void setCanceledOutside(boolean cancel) {
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancel);
        }
    }

    public void setPositiveText(String text) {
        // The setters only store values. A change made after the view exists shows only when
        // applyButtons runs again.
        positiveText = text;
    }

    public void setNegativeText(String text) {
        negativeText = text;
    }

    public void setPositiveClickListener(View.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setNegativeClickListener(View.OnClickListener listener) {
        negativeListener = listener;
    }

    public void applyButtons() {
        applyButton(positiveButton, positiveText, positiveListener);
        applyButton(negativeButton, negativeText, negativeListener);
    }

    private static void applyButton(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        // A null or empty text hides the button. With the default negativeText of "", only the
        // positive button shows unless a negative text is set.
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setOnClickListener(listener);
    }

    /** Shows at once, so isShowing() is true when this returns; a pending dismiss goes first. */
    public void showDialog(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        // Running pending transactions first completes an earlier dismiss under the same tag
        // before this show is committed.
        manager.executePendingTransactions();
        show(manager, tag);
        // Commits the show at once instead of on a later looper pass.
        manager.executePendingTransactions();
    }

    public boolean isShowing() {
        // False before the dialog is created and after it is dismissed.
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * A dialog that was never shown, or is gone already, has nothing to dismiss. The fragment is
     * removed later, so getActivity() still answers right after.
     */
    @Override
    public void dismiss() {
        // isAdded is false when the fragment was never shown or has already been removed, so a
        // second dismiss does nothing.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
