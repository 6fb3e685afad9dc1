package app.zenvario;

import dialog.BaseDialogFragment;

/**
 * Empty subclass; it only gives BaseDialogFragment a name in this package.
 */
public final class PopupDialogBase extends BaseDialogFragment {
}
