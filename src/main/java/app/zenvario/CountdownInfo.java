/*
 * Parcelable holder of a countdown's time, func, url and target. It writes and reads these fields
 * in the same order.
 */
package app.zenvario;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "final" entry of a message: time, func key and an optional url with its target.
 */
public final class CountdownInfo implements Parcelable {

    /**
     * Rebuilds each entry through the Parcel constructor, so reading stays in step with
     * writeToParcel.
     */
    public static final Creator<CountdownInfo> CREATOR = new Creator<CountdownInfo>() {
        @Override
        public CountdownInfo createFromParcel(Parcel in) {
            return new CountdownInfo(in);
        }

        @Override
        public CountdownInfo[] newArray(int size) {
            return new CountdownInfo[size];
        }
    };
    public int time;
    public String func;
    public String url;
    public String target;

    public CountdownInfo(int time, String func) {
        // The short form stores empty strings, not null, for url and target.
        this(time, func, "", "");
    }

    public CountdownInfo(int time, String func, String url, String target) {
        this.time = time;
        this.func = func;
        this.url = url;
        this.target = target;
    }

    public CountdownInfo(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them. Changing one order
        // without the other would put values in the wrong fields.
        this.time = in.readInt();
        this.func = in.readString();
        this.url = in.readString();
        this.target = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(time);
        dest.writeString(func);
        dest.writeString(url);
        dest.writeString(target);
    }
}
