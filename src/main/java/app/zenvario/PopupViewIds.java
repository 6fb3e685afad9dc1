/*
 * Collects the popup layout's R.id values under descriptive names, for lookups with findViewById.
 */
package app.zenvario;

/** 防沉迷弹窗布局中的控件 id。 */
public abstract class PopupViewIds {
    public static final int buttonLayout = R.id.ll_buttons;
    public static final int closeLayout = R.id.ll_close;
    public static final int popupTitle = R.id.tv_title;
    public static final int tipsContent = R.id.tv_content;
    public static final int countdownText = R.id.tv_countdown;
    public static final int bottomAnnotation = R.id.tv_tips;
    public static final int linkText = R.id.tv_link;
}
