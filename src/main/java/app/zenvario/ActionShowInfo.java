/*
 * Parcelable pair of a show flag and a function string, filled from JSON by
 * AntiMessage.parseShowInfo. The parcel holds the flag as one byte and then the string, and the
 * Parcel constructor must read them in that order.
 */
package app.zenvario;

import android.os.Parcel;
import android.os.Parcelable;

public final class ActionShowInfo implements Parcelable {
    
    public static final Creator<ActionShowInfo> CREATOR = new Creator<ActionShowInfo>() {
        @Override
        public ActionShowInfo createFromParcel(Parcel in) {
            return new ActionShowInfo(in);
        }

        @Override
        public ActionShowInfo[] newArray(int size) {
            return new ActionShowInfo[size];
        }
    };
    public boolean show;
    public String func;

    public ActionShowInfo(boolean show, String func) {
        this.show = show;
        this.func = func;
    }

    public ActionShowInfo(Parcel in) {
        // Any nonzero byte reads back as true, and writeToParcel only ever writes 1 or 0.
        this.show = in.readByte() != 0;
        this.func = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (show ? 1 : 0));
        dest.writeString(func);
    }
}
