/*
 * Opens and connects a GET HttpURLConnection that uses one value for both its connect and read
 * timeouts, and logs the reported content length.
 */
package com.tortator.initiation.server;

import com.lanrivel.pub.util.java.Logger;

import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectionOpener {
    private static final String LOG_TAG = "c";

    /**
     * timeout is in milliseconds, and 0 means no limit. After a failure the exception is only
     * logged, and the result is still returned, or null if the URL could not be opened. A content
     * length of -1 means the server did not report one.
     */
    public static HttpURLConnection openConnection(String url, int timeout) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.connect();
            long length = connection.getContentLength();
            Logger.debug(LOG_TAG + " getContentLength " + length + " " + url);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn(LOG_TAG + " getContentLength " + url + " e=" + e);
        }
        return connection;
    }
}
