/*
 * Loads getUrl() into the web_view of the hykb_anti_web_dialog layout, with JavaScript on and a
 * bridge object registered under JS_NAME. The bridge's two methods forward to this dialog's
 * onSucceed and onFailed. Those defaults only log, so subclasses override them to act on the
 * page's answer, and they supply getUrl.
 */
package ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.zenvario.R;
import util.Logger;
import util.ThreadUtil;

/**
 * A WebView on getUrl(). The page calls window.AntiSdk.onSucceed(code, msg) or onFailed(code, msg);
 * both reach this dialog on the main thread. onShow runs each time the dialog is shown.
 */
public abstract class WebDialog extends SimpleDialog {
    public static final String JS_NAME = "AntiSdk";
    public WebView webView;

    public abstract String getUrl();

    public void onSucceed(int code, String msg) {
        Logger.debug(tag, "onSucceed code = " + code + ", msg = " + msg);
    }

    public void onFailed(int code, String msg) {
        Logger.error(tag, "onFailed code = " + code + ", msg = " + msg);
    }

    public void onShow() {
        Logger.debug(tag, "onShow " + getUrl());
    }

    @Override
    public void show(Activity activity) {
        super.show(activity);
        onShow();
    }

    @Override
    public String getLayoutName() {
        return "hykb_anti_web_dialog";
    }

    @Override
    public void bindViews(View root) {
        webView = root.findViewById(R.id.web_view);
    }

    @Override
    public void readArguments() {
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void fillContent() {
        // Without JavaScript enabled, the page's script could not reach the bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is added before loadUrl so the page finds it on its first load.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onSucceed(final int code, final String msg) {
                // WebView calls JavascriptInterface methods on its own background thread, so each
                // call hops to the main thread before it touches the dialog.
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WebDialog.this.onSucceed(code, msg);
                    }
                });
            }

            @JavascriptInterface
            public void onFailed(final int code, final String msg) {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WebDialog.this.onFailed(code, msg);
                    }
                });
            }
        }, JS_NAME);
        // fillContent runs on every view creation, so each showing reloads the page.
        webView.loadUrl(getUrl());
    }

    @Override
    public void setListeners() {
    }
}
