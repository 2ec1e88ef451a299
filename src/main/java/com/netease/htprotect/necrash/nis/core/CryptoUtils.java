/*
 * Provides RSA public-key encryption, AES/CBC/PKCS5 encryption and decryption, and random
 * alphanumeric strings. Every encrypted result is Base64 with NO_WRAP, the same encoding
 * aesDecrypt expects, so aesEncrypt output round-trips given the same key and IV strings.
 * rsaEncrypt logs failures through SdkLog and returns null, while the AES helpers and
 * loadPublicKey let exceptions propagate.
 */
package com.netease.htprotect.necrash.nis.core;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtils {
    private static String randomString(final int len) {
        final StringBuilder builder = new StringBuilder();
        final char[] chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
        for (int i = 0; i < len; i++) {
            // The index is round(random × 61), which falls in 0..61. For example, 0.5 gives 30.5,
            // which rounds to 31, which is 'F'. 'a' and '9' are each reached from only half as
            // wide a slice of the range as the other characters.
            builder.append(chars[(int) Math.round(Math.random() * (chars.length - 1))]);
        }
        return builder.toString();
    }
    private static String rsaEncrypt(final String originalStr, final String key) {
        try {
            final byte[] decodeBase64 = Base64.decode(key, Base64.NO_WRAP);
            final X509EncodedKeySpec x509ks = new X509EncodedKeySpec(decodeBase64);
            final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            final PublicKey publicKey = keyFactory.generatePublic(x509ks);
            final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 padding caps the input at the key's byte length minus 11, for example 245
            // bytes for a 2048-bit key. Longer input throws, which the catch turns into a null
            // result.
            final byte[] bs = cipher.doFinal(originalStr.getBytes());
            final String result = new String(Base64.encode(bs, Base64.NO_WRAP));
            return result;
        } catch (final Exception e) {
            SdkLog.logError(e.getMessage());
        }
        return null;
    }

    private static String aesEncrypt(final String src, final String key, final String ivStr) throws Exception {
        // The key string's default-charset bytes must be 16, 24 or 32 long, and the IV's must be
        // 16, or init throws.
        final SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        final IvParameterSpec iv = new IvParameterSpec(ivStr.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
        final byte[] original = cipher.doFinal(src.getBytes());
        final String base64 = new String(Base64.encode(original, Base64.NO_WRAP));
        return base64;
    }

    /**
     * Decode a Base64 string into an X.509-encoded RSA PublicKey.
     *
     * @param base64 Base64-encoded X.509 (SubjectPublicKeyInfo) public key bytes wrapped as a Base64 string
     * @return The RSA PublicKey decoded from the provided Base64 X.509 data
     * @throws Exception If Base64 decoding, X.509 key spec parsing, or RSA public key generation fails
     */
    private static PublicKey loadPublicKey(final String base64) throws Exception {
        final byte[] bYtes = Base64.decode(base64, Base64.NO_WRAP);
        final X509EncodedKeySpec ks = new X509EncodedKeySpec(bYtes);
        final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(ks);
    }
    private static String aesDecrypt(final String base64, final String key, final String ivStr) throws Exception {
        final SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
        final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        final IvParameterSpec iv = new IvParameterSpec(ivStr.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
        // Bad Base64 or wrong padding after decryption throws out of this method.
        final byte[] base64s = Base64.decode(base64, Base64.NO_WRAP);
        final byte[] original = cipher.doFinal(base64s);
        return new String(original);
    }
}
