/*
 * Parcelable button description whose four strings are written and read in the order text, action,
 * url, target.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/** 弹窗按钮：文字、动作（func），以及可选的 url 和打开方式。 */
public final class ActionInfo implements Parcelable {

    public static final Creator<ActionInfo> CREATOR = new Creator<ActionInfo>() {
        @Override
        public ActionInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the four reads fill the fields in the
            // order writeToParcel wrote them.
            return new ActionInfo(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public ActionInfo[] newArray(int size) {
            return new ActionInfo[size];
        }
    };
    public String text;
    public String action;
    public String url;
    public String target;

    public ActionInfo(String text, String action) {
        // The short form stores empty strings, not null, for url and target.
        this(text, action, "", "");
    }

    public ActionInfo(String text, String action, String url, String target) {
        this.text = text;
        this.action = action;
        this.url = url;
        this.target = target;
    }

    public String getAction() {
        return action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(action);
        dest.writeString(url);
        dest.writeString(target);
    }
}
