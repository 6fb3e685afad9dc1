/*
 * Singleton of settings the game supplies, read by the SDK at init and at request time. All fields
 * are public and mutable. enabled starts true, and both Server objects exist from the start, so
 * their url can be assigned directly.
 */
package config;

/**
 * Settings the game sets before the SDK's init. No address is built in: the game gives the
 * server base URLs (ending in "/"), the real-name page URL and the report URL.
 */
public final class SdkConfig {
    public abstract static class Holder {
        public static final SdkConfig instance = new SdkConfig();
    }

    public static SdkConfig getInstance() {
        return Holder.instance;
    }

    /** 服务器地址 */
    public static final class Server {
        public String url;
    }

    public String gameId;
    /** 横竖屏，随实名页面传递 */
    public int orientation;
    /** 1：实名状态为正时先重查两次，再弹实名提示 */
    public int realNameMode;
    /** 防沉迷开关 */
    public boolean enabled = true;
    /**
     * SdkManager.init hands this Server object to HttpClient, which reads its url on each form
     * post.
     */
    public Server kuaibaoServer = new Server();
    public Server apiServer = new Server();
    public String realNameUrl;
    public String reportUrl;

    public String getGameId() {
        return gameId;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getRealNameMode() {
        return realNameMode;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Server getKuaibaoServer() {
        return kuaibaoServer;
    }

    public Server getApiServer() {
        return apiServer;
    }

    public String getRealNameUrl() {
        return realNameUrl;
    }
}
