/*
 * Parcelable holder of a show flag, a title and a function string, built by
 * AntiMessage.parsePopupInfo from the JSON show, name and func keys. The parcel layout is flag
 * byte, title, then func, and the Parcel constructor reads them back in that order.
 */
package app.zenvario;

import android.os.Parcel;
import android.os.Parcelable;

public final class PopupInfo implements Parcelable {

    public static final Creator<PopupInfo> CREATOR = new Creator<PopupInfo>() {
        @Override
        public PopupInfo createFromParcel(Parcel in) {
            return new PopupInfo(in);
        }

        @Override
        public PopupInfo[] newArray(int size) {
            return new PopupInfo[size];
        }
    };
    public boolean show;
    public String title;
    public String func;

    public PopupInfo(boolean show, String title, String func) {
        this.show = show;
        this.title = title;
        this.func = func;
    }

    public PopupInfo(Parcel in) {
        // Any nonzero byte reads back as true; only 1 or 0 is ever written.
        this.show = in.readByte() != 0;
        this.title = in.readString();
        this.func = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (show ? 1 : 0));
        dest.writeString(title);
        dest.writeString(func);
    }
}
