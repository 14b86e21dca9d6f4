package net.dorlevik.carmanager.util;

import android.text.TextUtils;

import net.dorlevik.carmanager.http.ApiClient;

/**
 * Normalises the media urls the server returns. toFullUrl gives a path on the server's host
 * (callers put it after the host themselves); resolveUrl gives an absolute url.
 */
public class PhotoUrlUtils {

    private PhotoUrlUtils() {
    }

    /**
     * Returns the url as a host-relative path starting with "/". An absolute url keeps only its
     * path and query, so callers that prepend the host never double it.
     */
    public static String toFullUrl(String url) {
        // Null and empty come back as given.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Backslashes become slashes before the scheme is searched. Example: "img\a.jpg" gives
        // "/img/a.jpg".
        String path = url.trim().replace('\\', '/');
        int scheme = path.indexOf("://");
        if (scheme > 0) {
            int slash = path.indexOf('/', scheme + 3);
            path = slash < 0 ? "/" : path.substring(slash);
        }
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        return path;
    }

    /**
     * Returns an absolute url: an absolute input is kept, a path is put on the server's host.
     */
    public static String resolveUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String trimmed = url.trim();
        if (trimmed.contains("://")) {
            return trimmed;
        }
        // Without a base url only the host-relative path can be given.
        if (ApiClient.baseUrl == null) {
            return toFullUrl(trimmed);
        }
        return ApiClient.baseUrl.replace("/SuperviseAppService/", toFullUrl(trimmed));
    }
}
