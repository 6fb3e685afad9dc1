/*
 * Exposes the R.id values of the SDK dialog views as constants, so classes outside app.zenvario
 * can bind them.
 */
package sdk;

import app.zenvario.R;

/** SDK 弹窗布局中的控件 id。 */
public abstract class ViewIds {
    public static final int tvTitle = R.id.tv_title;
    public static final int tvMessage = R.id.tv_message;
    public static final int btnExit = R.id.btn_exit;
    public static final int tvContent = R.id.tv_content;
    public static final int btnConfirm = R.id.btn_confirm;
}
