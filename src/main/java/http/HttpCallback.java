/*
 * Callback base whose onResponse may throw JSONException; HttpClient then calls onError instead.
 */
package http;

import org.json.JSONException;

/** JSON 请求的结果，在主线程回调。 */
public abstract class HttpCallback {
    /** 请求失败或状态码不是 2xx */
    public abstract void onError(int code, String msg);

    public abstract void onResponse(String body) throws JSONException;
}
