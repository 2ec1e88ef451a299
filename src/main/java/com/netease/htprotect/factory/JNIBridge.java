/*
 * Wraps the object returned by JNIFactory.getInstance() behind descriptively named methods, each
 * passing its arguments unchanged to one factory method and returning that method's result. Only
 * decryptStream has logic of its own. It buffers the whole input in memory before handing it to
 * the factory, and if anything throws it rebuilds a stream with the same content. The class
 * imposes no call order.
 */
package com.netease.htprotect.factory;

import android.content.Context;

import com.netease.htprotect.HTProtectConfig;
import com.netease.htprotect.callback.HTPCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;

public final class JNIBridge {
    /**
     * Obtained once when the bridge is created, and every method calls through this same
     * reference.
     */
    private JNIFactory factory = JNIFactory.getInstance();
    
    /**
     * Delegates decoding of a string by index to the factory implementation.
     *
     * @param index the index passed to the factory
     * @param arg   an implementation-specific argument passed to the factory
     * @return the string returned by the factory
     */
    private String decodeString(final int index, final String arg) {
        return this.factory.w3facf96be4b4fd19(index, arg);
    }
    public final int verifyProtect(final String appKey, final String packageName, final String serial, final String timestamp, final String sign, final int version, final String extra) {
        return this.factory.t76euy9fu8bv485zh(appKey, packageName, serial, timestamp, sign, version, extra);
    }
    /**
     * Reads in to its end, passes the complete byte array to the factory in one call and returns
     * the factory's bytes as a new stream. The passed stream is never closed here.
     */
    public final InputStream decryptStream(final InputStream in) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            final byte[] buffer = new byte[1024];
            int len = 0;
            // read returns -1 at end of stream, which ends the loop. Only the len bytes actually
            // read are copied, so a short final read of 300 bytes adds 300 bytes, not 1024.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            // If reading or this call throws, the handler replays the bytes already copied into
            // out ahead of the unread remainder of in. The content therefore comes back complete
            // and in order even after a failure part way through.
            final byte[] decrypted = this.factory.e3aa07afb863c1kva(out.toByteArray());
            return new ByteArrayInputStream(decrypted);
        } catch (final Exception e) {
            // On any failure the caller gets back the original, undecrypted content, not a decrypted copy.
            return new SequenceInputStream(new ByteArrayInputStream(out.toByteArray()), in);
        }
    }
    public final String fetchString(final int index, final String value) {
        return this.factory.d0f149b4da6ec477(index, value);
    }
    public final String getStringByKey(final String key, final int index) {
        return this.factory.d8f5300ec791da421(key, index);
    }
    public final void initNative() {
        this.factory.f190da6241bff18bf();
    }
    public final void start(final Context context, final String key, final HTPCallback callback, final HTProtectConfig config) {
        this.factory.hccd63688a790ca65(context, key, callback, config);
    }
    public final void setOptions(final boolean flag, final int option1, final int option2, final int option3, final int option4, final int option5) {
        this.factory.u233ace17d63ca9e(flag, option1, option2, option3, option4, option5);
    }
    public final byte[] readBytes(final String value) {
        return this.factory.aebd1811194e82d9(value);
    }
    public final byte[] readBytesWithFlag(final String value, final int index, final boolean flag) {
        return this.factory.r25d273c7ad4065c1(value, index, flag);
    }
    public final byte[] encryptBytes(final byte[] value, final int index, final int length, final boolean flag0, final int option, final boolean flag1) {
        return this.factory.r25d273c7ad4065c3(value, index, length, flag0, option, flag1);
    }
    public final String encodeString(final String value, final int index) {
        return this.factory.e9edd62242ad7aecf(value, index);
    }
    public final String decryptString(final String value, final int index) {
        return this.factory.r316e12523620efb7(value, index);
    }
}
