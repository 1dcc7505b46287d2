/*
 * Streams an HTTP GET into a file in blocks of up to 8 KB and reports progress through a callback
 * after each block. Any status other than 200 ends the call with an IOException before the file is
 * opened.
 */
package com.pelrodor.utils.android;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

    public interface IDownloadCallback {
        void onProgress(long currentSize, long totalSize);
    }

    /**
     * Downloads url into target (its directory is created), reporting progress after each block.
     * totalSize is -1 when the server sends no length.
     */
    public static void downloadFile(String url, File target, IDownloadCallback callback) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Both limits are 20 seconds, one for connecting and one for each read; a read that stalls
        // longer throws.
        conn.setConnectTimeout(20000);
        conn.setReadTimeout(20000);
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IOException("HTTP " + conn.getResponseCode());
        }
        // The value is -1 when the length is unknown or larger than Integer.MAX_VALUE.
        long total = conn.getContentLength();
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buf = new byte[8192];
            long current = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                // A read may return fewer than 8192 bytes, so the number of callbacks follows the
                // read sizes, not the file size divided by 8192.
                current += n;
                if (callback != null) {
                    callback.onProgress(current, total);
                }
            }
        } finally {
            // Runs on success and on failure: the file is closed first, then the stream and the
            // connection. Bytes already written stay in the target file after an error.
            out.close();
            in.close();
            conn.disconnect();
        }
    }
}
