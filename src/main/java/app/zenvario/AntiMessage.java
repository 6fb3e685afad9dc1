/*
 * One anti-addiction prompt, built field by field through setters and the parse methods and passed
 * between components as a Parcelable. Each parse method takes an optional JSON part (tags,
 * actions, link, countdown, show info, popup info) and returns early or uses empty values when
 * parts are missing. writeToParcel and the Parcel constructor must keep the same field order;
 * popupInfo is not in the parcel, so an unparcelled copy has it null.
 */
package app.zenvario;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import model.ActionInfo;
import model.LinkInfo;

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
    /**
     * The controller shows type 1 as a dialog and type 2 as a floating popup.
     */
    public int type;
    public int onlyFirst;
    public int moment;
    public String title;
    public String tip;
    public ArrayList<String> tags;
    public LinkInfo linkInfo;
    /**
     * Raw list that parseActions fills with ActionInfo items, which writeToParcel and the Parcel
     * constructor rely on.
     */
    public ArrayList actionList;
    public CountdownInfo countdown;
    public ActionShowInfo showInfo;
    public PopupInfo popupInfo;
    public String beforeStartText;
    public String beforeStartFormat;

    /**
     * For a ban, the controller uses the first message's beforeStart as the countdown's remaining
     * seconds.
     */
    public int beforeStart;

    public AntiMessage(Parcel in) {
        type = in.readInt();
        onlyFirst = in.readInt();
        moment = in.readInt();
        title = in.readString();
        tip = in.readString();
        // Each read mirrors a write in writeToParcel in the same order and type, so a new field
        // has to be added at the same place in both.
        tags = in.createStringArrayList();
        linkInfo = in.readParcelable(LinkInfo.class.getClassLoader());
        actionList = in.createTypedArrayList(ActionInfo.CREATOR);
        countdown = in.readParcelable(CountdownInfo.class.getClassLoader());
        showInfo = in.readParcelable(ActionShowInfo.class.getClassLoader());
        beforeStartText = in.readString();
        beforeStartFormat = in.readString();
        beforeStart = in.readInt();
    }

    /**
     * Fields stay at their defaults (null objects, zero ints) until the setters and parse methods
     * fill them.
     */
    public AntiMessage() {

    }
    public int getBeforeStart() {
        return beforeStart;
    }

    public void setBeforeStart(int beforeStart) {
        this.beforeStart = beforeStart;
    }

    public void setBeforeStartFormat(String beforeStartFormat) {
        this.beforeStartFormat = beforeStartFormat;
    }



    public void parseActions(JSONArray arr) {
        // The list is replaced before the null check, so a null array leaves an empty list rather
        // than null or the old list.
        actionList = new ArrayList();
        if (arr == null) {
            return;
        }
        int size = arr.length();
        for (int i = 0; i < size; i++) {
            JSONObject obj = arr.optJSONObject(i);
            String name = obj.optString("name");
            String func = obj.optString("func");

            // With url_info the action carries its url and target; without it the two-argument
            // ActionInfo constructor is used.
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

    public void parseShowInfo(JSONObject obj) {
        // A null object leaves showInfo as it was, which is null on a new message.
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

    public void setMoment(int moment) {
        this.moment = moment;
    }

    public void setBeforeStartText(String beforeStartText) {
        this.beforeStartText = beforeStartText;
    }

    public void parseTags(JSONArray arr) {
        // As in parseActions, tags becomes an empty list, not null, when the array is null.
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

    public void parseCountdown(JSONObject obj) {
        if (obj == null) {
            return;
        }
        // A missing time key gives 0, and a missing func gives an empty string.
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

    public void setOnlyFirst(int onlyFirst) {
        this.onlyFirst = onlyFirst;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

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
            // Without url_info the link keeps its name with empty url and target, and the
            // controller's detail click then opens nothing.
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

    public void parsePopupInfo(JSONObject obj) {
        if (obj == null) {
            return;
        }
        // The JSON name value becomes PopupInfo's title.
        boolean show = obj.optBoolean("show");
        String func = obj.optString("func");
        String name = obj.optString("name");

        popupInfo = new PopupInfo(show, name, func);
    }

    public int getMoment() {
        return moment;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor; popupInfo is not written.
        dest.writeInt(type);
        dest.writeInt(onlyFirst);
        dest.writeInt(moment);
        dest.writeString(title);
        dest.writeString(tip);
        dest.writeStringList(tags);
        dest.writeParcelable(linkInfo, flags);
        dest.writeTypedList(actionList);
        dest.writeParcelable(countdown, flags);
        dest.writeParcelable(showInfo, flags);
        dest.writeString(beforeStartText);
        dest.writeString(beforeStartFormat);
        dest.writeInt(beforeStart);

    }
}
