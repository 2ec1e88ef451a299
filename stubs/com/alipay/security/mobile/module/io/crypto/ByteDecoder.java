// Stand-in for the decoder of CryptoUtil's hidden strings (class, cipher and IV), which stay hidden: it decodes
// nothing and gives no bytes.
package com.alipay.security.mobile.module.io.crypto;

public final class ByteDecoder {
    public static byte[] decode(String text) {
        return new byte[0];
    }
}
