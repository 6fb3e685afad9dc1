/*
 * Two static network helpers: reportInterfaceError hands an anti-addiction API error to
 * EventReporter as header and body maps, and sendHeartbeat posts the user's play duration to the
 * API server, passing the reply to a RequestListener through HeartbeatCallback.
 */
package app.zenvario;

import java.util.HashMap;

import core.ParamEncoder;
import config.SdkConfig;
import core.SdkManager;
import http.HttpClient;
import net.RequestListener;
import report.EventReporter;
import util.UserInfo;

public abstract class ApiReporter {
    public static void reportInterfaceError(String requestUrl, int errorCode, String errorMsg) {
        // ==================== 上报接口请求错误 ====================
        HashMap<String, Object> headerMap = new HashMap<>();
        headerMap.put("requestUrl", requestUrl);
        headerMap.put("errorCode", errorCode);
        headerMap.put("errorMsg", errorMsg);
        headerMap.put("action", "防沉迷接口请求");
        headerMap.put("bizType", "anti");
        // The same version string is repeated in the body map, so the two must be changed
        // together.
        headerMap.put("sdkVersion", "1.1.2.0");
        headerMap.put("fcm_switch", SdkManager.getInstance().getFcmSwitch());

        HashMap<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("packageName", SdkManager.getInstance().getContext().getPackageName());
        bodyMap.put("sdkVersion", "1.1.2.0");
        bodyMap.put("KBU", ParamEncoder.encode(UserInfo.getKbu()));
        EventReporter.report(headerMap, bodyMap, null);
    }

    public static void sendHeartbeat(String gid, String token, int ptid, long duration, final RequestListener listener) {
        final HashMap<String, Object> params = new HashMap<>();
        // Appending "" turns each value into a String, so a null token or gid is sent as the text
        // "null"; ptid alone stays an Integer.
        params.put("uid", UserInfo.getUid() + "");
        params.put("token", token + "");
        params.put("duration", duration + "");
        params.put("ptid", ptid);
        params.put("gid", gid + "");
        // The same params map goes to HeartbeatCallback, so the listener is told exactly which
        // values were sent.
        new HttpClient(SdkConfig.getInstance().getApiServer()).post("hykb/heartbeat"
                , params, new HeartbeatSigner().sign(), new HeartbeatCallback(listener, params));

    }
}
