package app.zenvario;

import widget.BaseDialog;

/**
 * Empty subclass; it only gives BaseDialog a name in this package.
 */
public final class PopupDialogBase extends BaseDialog {
}
