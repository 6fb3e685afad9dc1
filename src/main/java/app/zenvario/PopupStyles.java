/*
 * Names the dialog style resource used by anti-addiction popups.
 */
package app.zenvario;

/** 防沉迷弹窗样式。 */
public abstract class PopupStyles {
    public static final int popupDialog = R.style.HykbAntiDialog;
}
