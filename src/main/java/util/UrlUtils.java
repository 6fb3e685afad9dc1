/*
 * Tells http and https links from others through URLUtil.isNetworkUrl.
 */
package util;

import android.webkit.URLUtil;

/** 链接检查。 */
public abstract class UrlUtils {
    /** http 或 https 链接 */
    public static boolean isValidUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }
}
