/*
 * Posts a map as a UTF-8 form body and reports the reply to a callback. asyncConnect starts a new
 * thread for each request; that thread calls connect, turns an IOException or a non-200 status
 * into onFault, and turns a 200 body into onComplete along with the caller's custom object.
 * connect builds the body, sends it with 10-second connect and read timeouts, reads the whole
 * reply and disconnects on every path.
 */
package com.jy.integrate.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends a form to the SDK's server on a worker thread. The callback runs on that thread:
 * onComplete with the body on HTTP 200, onFault on any other status or a network error.
 */
public class HttpConnectionUtil {

    /**
     * POST is the only value, and its name() is the exact string given to setRequestMethod.
     */
    public enum HttpMethod {
        POST
    }

    public interface HttpConnectionCallback {
        /**
         * custom is the object given to asyncConnect, handed back unchanged.
         */
        void onComplete(String response, Object custom);

        void onFault();
    }

    public static void asyncConnect(final String url, final Map<String, Object> params, final HttpMethod method,
                                    final Object custom, final HttpConnectionCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response;
                try {
                    response = connect(url, params, method);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onFault();
                    return;
                }
                // connect returns null only for a status other than 200.
                if (response == null) {
                    callback.onFault();
                } else {
                    callback.onComplete(response, custom);
                }
            }
        }).start();
    }

    /** The body of an HTTP 200 answer, or null for any other status. */
    private static String connect(String url, Map<String, Object> params, HttpMethod method) throws IOException {
        // Each entry becomes key=value, with entries joined by & in the map's iteration order; for
        // example, a=1 and b="x y" give a=1&b=x+y. A null value becomes the text null through
        // String.valueOf.
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Both values are in milliseconds; a timeout is a SocketTimeoutException, which is an
            // IOException, so it ends in onFault.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(method.name());
            // Without doOutput, HttpURLConnection refuses getOutputStream, so this must precede
            // the write.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // getResponseCode finishes the exchange; for any other status the body is never read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads 4 KB chunks until read returns -1 and decodes all the bytes only at the
                // end, so a multi-byte UTF-8 character split across two chunks still decodes
                // correctly.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            // Runs on every path, including the null return and any exception thrown above.
            connection.disconnect();
        }
    }
}
