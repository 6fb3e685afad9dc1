/*
 * Holds the anti-addiction settings from a server response. parse reads the scalar settings, then
 * builds AntiMessage lists from the pop_config and countdown arrays and one offline message; the
 * getters return the stored values. Missing keys become 0 or empty strings through the JSON opt
 * methods.
 */
package app.zenvario;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import util.Logger;

/** 防沉迷配置 */
public final class ZenvaRioConfig {
    public int idcardStatus;
    public int interval;
    public String token;
    public int timeRemaining;
    /**
     * Raw lists of AntiMessage, null until parse runs on a non-null object.
     */
    public ArrayList popConfigs;
    public ArrayList countdowns;
    public AntiMessage offlinePopup;

    /** 获取实名状态 */
    public final int getIdcardStatus() {
        return this.idcardStatus;
    }

    /** 解析配置 */
    public final void parse(JSONObject service) {
        // A null object leaves every field as it was.
        if (service == null) {
            return;
        }
        this.idcardStatus = service.optInt("idcard_status");
        this.interval = service.optInt("interval");
        service.optInt("playtime");
        this.timeRemaining = service.optInt("time_remaining");
        this.token = service.optString("token");
        JSONArray antiConfigArray = service.optJSONArray("pop_config");
        // Each parse replaces popConfigs with a new list, empty when the array is absent, so
        // entries from an earlier parse are dropped.
        popConfigs = new ArrayList();
        int len = 0;
        if (antiConfigArray != null) {
            len = antiConfigArray.length();
            Logger.debug("parsePopConfig", "1111111111111111 len:" + len);
            for (int i = 0; i < len; i++) {
                Logger.debug("parsePopConfig", "222");
                // Key mapping: content goes to the tip, tips to parseTags, buttons to
                // parseActions, final to parseCountdown, close_button to parseShowInfo and
                // switch_account_button to parsePopupInfo.
                JSONObject antiConfig = antiConfigArray.optJSONObject(i);
                AntiMessage message = new AntiMessage();
                // PopupDialog treats type 1 as the popup it shows and type 2 as the exit message.
                message.setType(antiConfig.optInt("type"));
                message.setOnlyFirst(antiConfig.optInt("only_first"));
                message.setMoment(antiConfig.optInt("moment"));
                message.setTitle(antiConfig.optString("title"));
                message.setTip(antiConfig.optString("content"));
                message.parseTags(antiConfig.optJSONArray("tips"));
                message.parseLink(antiConfig.optJSONObject("link"));
                message.parseActions(antiConfig.optJSONArray("buttons"));
                message.parseCountdown(antiConfig.optJSONObject("final"));
                message.parseShowInfo(antiConfig.optJSONObject("close_button"));
                message.parsePopupInfo(antiConfig.optJSONObject("switch_account_button"));
                // PopupDialog's countdown line uses these three. Only pop_config entries set them
                // here.
                message.setBeforeStart(antiConfig.optInt("before_start"));
                message.setBeforeStartText(antiConfig.optString("before_start_text"));
                message.setBeforeStartFormat(antiConfig.optString("before_start_format"));
                Logger.debug("parsePopConfig", "333");
                popConfigs.add(message);
                Logger.debug("parsePopConfig", "333 size:" + popConfigs.size());
            }

        }
        // 倒计时
        int countdownCount = 0;
        JSONArray countdownArray = service.optJSONArray("countdown");
        // As with popConfigs, each parse builds a new list.
        countdowns = new ArrayList();
        if (countdownArray != null) {
            countdownCount = countdownArray.length();
            for (int i = 0; i < countdownCount; i++) {
                JSONObject countdownConfig = countdownArray.optJSONObject(i);
                // Countdown entries assign fields directly instead of using setters, and unlike
                // pop_config entries they do not read switch_account_button.
                AntiMessage countdownMessage = new AntiMessage();
                countdownMessage.type = countdownConfig.optInt("type");
                countdownMessage.onlyFirst = countdownConfig.optInt("only_first");
                countdownMessage.moment = countdownConfig.optInt("moment");
                countdownMessage.title = countdownConfig.optString("title");
                countdownMessage.tip = countdownConfig.optString("content");
                countdownMessage.parseTags(countdownConfig.optJSONArray("tips"));
                countdownMessage.parseLink(countdownConfig.optJSONObject("link"));
                countdownMessage.parseActions(countdownConfig.optJSONArray("buttons"));
                countdownMessage.parseCountdown(countdownConfig.optJSONObject("final"));
                countdownMessage.parseShowInfo(countdownConfig.optJSONObject("close_button"));
                countdowns.add(countdownMessage);
            }

        }
        // 下线通知
        JSONObject offlineConfig = service.optJSONObject("offline");
        // offlinePopup is replaced only when the response has an offline object; otherwise the one
        // from an earlier parse stays.
        if (offlineConfig != null) {
            offlinePopup = new AntiMessage();
            // Parsed like countdown entries, without switch_account_button or the before-start
            // fields.
            offlinePopup.type = offlineConfig.optInt("type");
            offlinePopup.onlyFirst = offlineConfig.optInt("only_first");
            offlinePopup.moment = offlineConfig.optInt("moment");
            offlinePopup.title = offlineConfig.optString("title");
            offlinePopup.tip = offlineConfig.optString("content");
            offlinePopup.parseTags(offlineConfig.optJSONArray("tips"));
            offlinePopup.parseLink(offlineConfig.optJSONObject("link"));
            offlinePopup.parseActions(offlineConfig.optJSONArray("buttons"));
            offlinePopup.parseCountdown(offlineConfig.optJSONObject("final"));
            offlinePopup.parseShowInfo(offlineConfig.optJSONObject("close_button"));
        }
    }

    /** 获取间隔 */
    public final int getInterval() {
        return this.interval;
    }

    /** 获取弹窗列表 */
    public final ArrayList getPopConfigs() {
        // Returns the stored list itself, not a copy, so callers share it with this config; it is
        // null until parse runs on a non-null object.
        return this.popConfigs;
    }

    /** 获取 token */
    public final String getToken() {
        // Empty when the response had no token; null until parse runs on a non-null object.
        return this.token;
    }
}
