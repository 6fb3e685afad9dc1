/*
 * Receives a click on a FloatPopup view, together with the popup itself.
 */
package popup;

import android.view.View;

/** 悬浮窗控件点击。 */
public interface OnPopupClickListener {
    void onClick(FloatPopup popup, View view);
}
