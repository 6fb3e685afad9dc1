/*
 * Posts the two maps as one JSON object, under header and body, to SdkConfig's reportUrl through
 * the SDK manager's requester, and callback gets the outcome.
 */
package report;

import org.json.JSONObject;

import java.util.Map;

import config.SdkConfig;
import core.SdkManager;
import http.HttpCallback;

/** 事件上报：把 header 和 body 以 JSON POST 到上报地址。 */
public abstract class EventReporter {
    public static void report(Map header, Map body, HttpCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("header", new JSONObject(header));
            json.put("body", new JSONObject(body));
        } catch (org.json.JSONException e) {
            // A JSONException leaves as an unchecked IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
        SdkManager.getInstance().getRequester().post(SdkConfig.getInstance().reportUrl, json, callback);
    }
}
