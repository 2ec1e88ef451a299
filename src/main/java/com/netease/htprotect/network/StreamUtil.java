/*
 * Drains an input stream into a byte array, as NetworkClient does for a 200 response body.
 */
package com.netease.htprotect.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtil {
    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies up to 4096 bytes per read; a stream that is empty yields an empty array.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            // Closes the stream both on success and when a read throws, so callers need not close
            // it.
            in.close();
        }
    }
}
