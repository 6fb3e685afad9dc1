/*
 * Parcelable link with a name, url and target, written and read in that order.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/** 提示中的链接：文字、url 和打开方式。 */
public final class LinkInfo implements Parcelable {

    public static final Creator<LinkInfo> CREATOR = new Creator<LinkInfo>() {
        @Override
        public LinkInfo createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the reads match writeToParcel's order of
            // name, url, target.
            return new LinkInfo(in.readString(), in.readString(), in.readString());
        }

        @Override
        public LinkInfo[] newArray(int size) {
            return new LinkInfo[size];
        }
    };
    public String name;
    public String url;
    public String target;

    public LinkInfo(String name, String url, String target) {
        this.name = name;
        this.url = url;
        this.target = target;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must stay the same as the reads in CREATOR, or values land in the wrong
        // fields.
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(target);
    }
}
