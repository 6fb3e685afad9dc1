package app.zenvario;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import model.ActionInfo;
import model.LinkInfo;

/**
 * One anti-addiction message. The controller shows type 1 in a popup dialog and type 2 as a
 * floating tip.
 */
public final class AntiMessage implements Parcelable {

    public static final Creator<AntiMessage> CREATOR = new Creator<AntiMessage>() {
        @Override
        public AntiMessage createFromParcel(Parcel in) {
            return new AntiMessage(in);
        }

        @Override
        public AntiMessage[] newArray(int size) {
            return new AntiMessage[size];
        }
    };
    public int type;
    public int level;
    public int duration;
    public String title;
    public String tip;
    public ArrayList<String> tags;
    public LinkInfo linkInfo;
    /**
     * Raw list that holds ActionInfo objects built by parseActions.
     */
    public ArrayList actionList;
    public CountdownInfo countdown;
    public ActionShowInfo showInfo;
    public PopupInfo popupInfo;
    public String source;
    public String extra;

    /**
     * For a ban, the controller uses the first message's status as the countdown's remaining
     * seconds.
     */
    public int status;

    public AntiMessage(Parcel in) {
        type = in.readInt();
        level = in.readInt();
        duration = in.readInt();
        title = in.readString();
        tip = in.readString();
        tags = in.createStringArrayList();
        linkInfo = in.readParcelable(LinkInfo.class.getClassLoader());
        actionList = in.createTypedArrayList(ActionInfo.CREATOR);
        countdown = in.readParcelable(CountdownInfo.class.getClassLoader());
        showInfo = in.readParcelable(ActionShowInfo.class.getClassLoader());
        source = in.readString();
        extra = in.readString();
        status = in.readInt();
    }

    /**
     * Used when building a message from JSON through the setters and parse methods.
     */
    public AntiMessage() {

    }
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }



    /**
     * Always replaces actionList, so a null array leaves an empty list rather than null. Entries
     * with url_info also get url and target. Missing string keys become "" through optString.
     */
    public void parseActions(JSONArray arr) {
        actionList = new ArrayList();
        if (arr == null) {
            return;
        }
        int size = arr.length();
        for (int i = 0; i < size; i++) {
            JSONObject obj = arr.optJSONObject(i);
            String name = obj.optString("name");
            String func = obj.optString("func");

            JSONObject urlInfo = obj.optJSONObject("url_info");
            if (urlInfo != null) {
                String url = urlInfo.optString("url");
                String target = urlInfo.optString("target");

                ActionInfo action = new ActionInfo(name, func, url, target);
                actionList.add(action);
            } else {
                ActionInfo action = new ActionInfo(name, func);
                actionList.add(action);

            }
        }
    }

    /**
     * A null object leaves any earlier showInfo in place. A missing "show" key reads as false.
     */
    public void parseShowInfo(JSONObject obj) {
        if (obj == null) {
            return;
        }
        boolean show = obj.optBoolean("show");
        String func = obj.optString("func");
        showInfo = new ActionShowInfo(show, func);
    }

    public ArrayList getActions() {
        return actionList;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Always replaces tags, so a null array gives an empty list. optString turns non-string
     * entries into their text form and missing ones into "".
     */
    public void parseTags(JSONArray arr) {
        tags = new ArrayList();
        if (arr == null) {
            return;
        }
        int size = arr.length();
        for (int i = 0; i < size; i++) {
            String tag = arr.optString(i);
            tags.add(tag);
        }
    }

    /**
     * A null object leaves any earlier countdown in place. A missing "time" becomes 0.
     */
    public void parseCountdown(JSONObject obj) {
        if (obj == null) {
            return;
        }
        int time = obj.optInt("time");
        String func = obj.optString("func");

        JSONObject urlObj = obj.optJSONObject("url_info");
        if (urlObj != null) {
            String url = urlObj.optString("url");
            String target = urlObj.optString("target");

            countdown = new CountdownInfo(time, func, url, target);
        } else {
            countdown = new CountdownInfo(time, func);
        }
    }

    public String getTip() {
        return tip;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    /**
     * Without url_info the link gets an empty url and target. The float click handler therefore
     * checks the url with isEmpty before opening it.
     */
    public void parseLink(JSONObject obj) {
        if (obj == null) {
            return;
        }
        String name = obj.optString("name");
        JSONObject urlObj = obj.optJSONObject("url_info");
        if (urlObj != null) {
            String url = urlObj.optString("url");
            String target = urlObj.optString("target");
            linkInfo = new LinkInfo(name, url, target);
        } else {
            linkInfo = new LinkInfo(name, "", "");
        }
    }

    public LinkInfo getLink() {
        return linkInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The JSON "name" value becomes the popup title.
     */
    public void parsePopupInfo(JSONObject obj) {
        if (obj == null) {
            return;
        }
        boolean show = obj.optBoolean("show");
        String func = obj.optString("func");
        String name = obj.optString("name");

        popupInfo = new PopupInfo(show, name, func);
    }

    public int getDuration() {
        return duration;
    }

    public PopupInfo getPopupInfo() {
        return popupInfo;
    }

    public List getTags() {
        return tags;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any reader must consume the fields in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(level);
        dest.writeInt(duration);
        dest.writeString(title);
        dest.writeString(tip);
        dest.writeStringList(tags);
        dest.writeParcelable(linkInfo, flags);
        dest.writeTypedList(actionList);
        dest.writeParcelable(countdown, flags);
        dest.writeParcelable(showInfo, flags);
        dest.writeString(source);
        dest.writeString(extra);
        dest.writeInt(status);

    }
}
