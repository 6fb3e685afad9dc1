/*
 * Sends the SDK's POST requests. post with a JSONObject goes to a full URL. post with a Map builds
 * a form body plus sign for a path on the configured server, and adapts the answer to a
 * RequestCallback. Both paths go through send, which runs on the shared executor thread, and
 * answer, which moves to the main thread and calls onResponse or onError. The executor is static,
 * so every client shares one queue.
 */
package http;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import config.SdkConfig;
import net.RequestCallback;
import util.ThreadUtil;

/**
 * POSTs on one background thread, in the order asked, and answers on the main thread. A failed
 * request reaches onError with -1, a non-2xx answer with its status code.
 */
public final class HttpClient {
    /**
     * One static thread serves every client, so a slow request, with up to 10 s to connect and 10
     * s to read, delays all later ones.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final SdkConfig.Server server;

    public HttpClient(SdkConfig.Server server) {
        this.server = server;
    }

    /** JSON body to a full URL. */
    public void post(String url, JSONObject body, HttpCallback callback) {
        send(url, "application/json; charset=utf-8", body.toString(), callback);
    }

    /** Form body plus sign to a path on this client's server. */
    public void post(String path, Map params, String sign, final RequestCallback callback) {
        StringBuilder form = new StringBuilder();
        for (Object key : params.keySet()) {
            // Keys and values are URL-encoded in the map's iteration order, each pair followed by
            // '&', with the sign last. {a=1} with sign "s" gives "a=1&sign=s"; an empty map gives
            // only "sign=s".
            form.append(encode(key)).append('=').append(encode(params.get(key))).append('&');
        }
        form.append("sign=").append(encode(sign));
        // A null server url makes "null" plus the path. new URL then fails with
        // MalformedURLException, an IOException, so the callback gets onError with code -1.
        send(server.url + path, "application/x-www-form-urlencoded", form.toString(), new HttpCallback() {
            @Override
            public void onError(int code, String msg) {
                // The form-post result is adapted to RequestCallback's heartbeat methods, which
                // receive the raw body.
                callback.onHeartbeatError(code, msg);
            }

            @Override
            public void onResponse(String body) {
                callback.onHeartbeatSuccess(body);
            }
        });
    }

    private static String encode(Object value) {
        try {
            // String.valueOf turns a null key or value into the text "null".
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void send(final String url, final String contentType, final String body, final HttpCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // code stays -1 when the request fails before any status arrives.
                int code = -1;
                boolean ok = false;
                String text;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", contentType);
                    OutputStream out = conn.getOutputStream();
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                    out.close();
                    code = conn.getResponseCode();
                    ok = code >= 200 && code < 300;
                    // For a non-2xx status the body is not read; text is the status message, such
                    // as "Not Found".
                    text = ok ? read(conn.getInputStream()) : conn.getResponseMessage();
                } catch (IOException e) {
                    ok = false;
                    text = String.valueOf(e);
                }
                answer(callback, code, text, ok);
            }
        });
    }

    private static void answer(final HttpCallback callback, final int code, final String text, final boolean ok) {
        if (callback == null) {
            return;
        }
        // Callbacks always run on the main thread, and in the order the background thread finished
        // the requests.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!ok) {
                    callback.onError(code, text);
                    return;
                }
                try {
                    callback.onResponse(text);
                } catch (JSONException e) {
                    // A 2xx answer whose body the callback cannot parse becomes onError with the
                    // HTTP code, for example 200.
                    callback.onError(code, String.valueOf(e));
                }
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns -1 at end of stream; the bytes are decoded as UTF-8 whatever
        // charset the response declares.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
