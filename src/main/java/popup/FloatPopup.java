/*
 * Shows a tip layout in a PopupWindow over the activity's decor view. It hides again through
 * hideTask, which is posted on the static HandlerHolder.mainHandler to run duration milliseconds
 * later. The setters return this for chaining. setLayout must run before setText,
 * setOnClickListener or show, because those read contentView and popupWindow, which stay null
 * until then. Each click listener receives this popup so that it can dismiss it.
 */
package popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.zenvario.HandlerHolder;

/**
 * A floating tip over the activity, built by chaining; it hides by itself after its duration.
 */
public final class FloatPopup {
    public final Activity activity;
    public View contentView;
    public PopupWindow popupWindow;
    public int duration;
    public int gravity;
    public int offset;

    /**
     * One fixed Runnable instance, so removeCallbacks in show and dismiss can find and drop the
     * pending hide.
     */
    public final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public FloatPopup(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public FloatPopup setDuration(int millis) {
        duration = millis;
        return this;
    }

    public FloatPopup setLayout(int layoutId) {
        contentView = LayoutInflater.from(activity).inflate(layoutId, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public FloatPopup setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public FloatPopup setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public FloatPopup setText(int id, CharSequence text) {
        ((TextView) contentView.findViewById(id)).setText(text);
        return this;
    }

    public FloatPopup setOnClickListener(int id, final OnPopupClickListener listener) {
        contentView.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(FloatPopup.this, v);
            }
        });
        return this;
    }

    /** Shows the tip, or keeps it up, for another duration. */
    public FloatPopup show() {
        if (!popupWindow.isShowing()) {
            // offset serves as both the x and the y offset from the gravity edge.
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), gravity, offset, offset);
        }
        // Dropping the earlier hide restarts the clock: with duration 5000, shows at 0 and at 3000
        // ms hide the tip at 8000 ms.
        HandlerHolder.mainHandler.removeCallbacks(hideTask);
        HandlerHolder.mainHandler.postDelayed(hideTask, duration);
        return this;
    }

    public void dismiss() {
        HandlerHolder.mainHandler.removeCallbacks(hideTask);
        popupWindow.dismiss();
    }
}
