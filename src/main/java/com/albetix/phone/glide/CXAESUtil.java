package com.albetix.phone.glide;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) for encrypted media files, and the names they are cached under.
 */
public class CXAESUtil {

    public static byte[] base64Decode(CharSequence text) {
        return Base64.decode(text.toString(), Base64.DEFAULT);
    }

    /**
     * The cache file name of a media url: the MD5 of key and url, in hex.
     */
    public static String encryptFileName(String key, String url) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("MD5").digest((key + url).getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * Writes the decrypted file to outPath. A file that is not encrypted (no valid AES blocks) is
     * written as it is.
     */
    public static void decryptFile(File in, String outPath, String key) throws IOException {
        byte[] data = Files.readAllBytes(in.toPath());
        byte[] out;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            out = cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            out = data;
        }
        try (FileOutputStream fos = new FileOutputStream(outPath)) {
            fos.write(out);
        }
    }
}
