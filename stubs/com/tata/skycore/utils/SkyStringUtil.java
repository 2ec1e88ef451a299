/*
 * Replacement for the com.tata.skycore SDK (private, not served): string helpers.
 */
package com.tata.skycore.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SkyStringUtil {

    /**
     * The value's MD5 digest as 32 lowercase hex digits; empty for null or on failure.
     */
    public static String getNMLicence(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }
}
