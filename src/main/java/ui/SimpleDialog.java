/*
 * Resolves the layout by getLayoutName through ResUtil in the activity's package. Once
 * BaseDialogFragment has created the view, it hands that view to the four subclass steps in order.
 * show only forwards to showDialog.
 */
package ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import dialog.BaseDialogFragment;
import util.ResUtil;

/**
 * A dialog whose layout is found by name. Once inflated: bindViews, readArguments, fillContent,
 * setListeners.
 */
public abstract class SimpleDialog extends BaseDialogFragment {
    public abstract String getLayoutName();

    public abstract void bindViews(View root);

    public abstract void readArguments();

    public abstract void fillContent();

    public abstract void setListeners();

    @Override
    public boolean useCustomLayout() {
        return true;
    }

    @Override
    public int getLayoutId() {
        // getIdentifier yields 0 when no layout has that name.
        return ResUtil.getLayoutId(getActivity(), getLayoutName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding comes first because the later steps read the bound views.
        bindViews(view);
        readArguments();
        fillContent();
        setListeners();
    }

    public void show(Activity activity) {
        showDialog(activity);
    }
}
