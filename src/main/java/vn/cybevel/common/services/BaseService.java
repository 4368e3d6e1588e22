/*
 * Opens a URL connection with 15-second connect and read limits and returns its input stream. The
 * caller owns the stream and must close it.
 */
package vn.cybevel.common.services;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Opens network streams for the library's loaders.
 */
public class BaseService {
    /**
     * In milliseconds, shared by the connect and read limits.
     */
    private static final int TIMEOUT = 15000;

    public InputStream openStream(String url) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection.getInputStream();
    }
}
