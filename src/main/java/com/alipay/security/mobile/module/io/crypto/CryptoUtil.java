/*
 * Encrypts strings to uppercase hex and back with AES, under a key derived from a password by PBE
 * with a 16-byte salt, 10 iterations and 128 bits. encrypt draws a fresh salt in deriveKeySpec and
 * writes it ahead of the cipher text; decrypt reads it back from the first 16 bytes to derive the
 * same key. Both use the IV from createIv and return null on any exception.
 */
package com.alipay.security.mobile.module.io.crypto;

import com.alipay.security.mobile.module.io.StringUtil;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {
   private static String keyChars = "";

   /**
    * Takes every fourth character of keyChars starting at index 0 while the index is below length
    * minus one; for a 9-character value that is indices 0 and 4 only.
    */
   public static String extractKey() {
      String enckey = new String();

      for(int i = 0; i < keyChars.length() - 1; i += 4) {
         enckey += keyChars.charAt(i);
      }

      return enckey;
   }

   public static String encrypt(String password, String plainText) {
      String ret = null;

      try {
         PBEKeySpec pbeKeySpec = deriveKeySpec(password);
         byte[] bytePlainText = plainText.getBytes();
         byte[] ivBytes = createIv();
         SecretKey secretKey = SecretKeyFactory.getInstance("").generateSecret(pbeKeySpec);
         SecretKeySpec ks = new SecretKeySpec(secretKey.getEncoded(), "AES");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(1, ks, new IvParameterSpec(ivBytes));
         byte[] finalBytes = pbeKeySpec.getSalt();
         // The output is the salt followed by the cipher output, and the whole backing array is
         // hex-encoded.
         ByteBuffer byteBuffer = ByteBuffer.allocate(finalBytes.length + cipher.getOutputSize(bytePlainText.length));
         byteBuffer.put(finalBytes);
         cipher.doFinal(ByteBuffer.wrap(bytePlainText), byteBuffer);
         ret = toHex(byteBuffer.array());
      } catch (Exception e) {
         return null;
      }

      return ret;
   }

   private static String toHex(byte[] bytes) {
      if (bytes == null) {
         return "";
      } else {
         StringBuffer ret = new StringBuffer(bytes.length * 2);
         int i = 0;

         for(int len = bytes.length; i < len; ++i) {
            byte aByte = bytes[i];
            // Masking with 15 after the shift drops sign extension, so byte -1 gives F and F,
            // written FF.
            ret.append("0123456789ABCDEF".charAt(aByte >> 4 & 15));
            ret.append("0123456789ABCDEF".charAt(aByte & 15));
         }

         return ret.toString();
      }
   }

   /**
    * Fills a 16-byte salt by reflectively invoking a method on a new instance of a class named by
    * decoded bytes; any failure is rethrown unchanged.
    */
   private static PBEKeySpec deriveKeySpec(String password) {
      try {
         Class c = Class.forName(new String(ByteDecoder.decode("")));
         Object instance = c.newInstance();
         byte[] salt = new byte[16];
         Method midRandom = c.getMethod("", salt.getClass());
         midRandom.setAccessible(true);
         midRandom.invoke(instance, new Object[]{salt});
         return new PBEKeySpec(password.toCharArray(), salt, 10, 128);
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   public static String decrypt(String password, String hex) {
      String plainText = null;

      String ret;
      try {
         PBEKeySpec pbeKeySpec = deriveKeySpec(password);
         // An odd trailing hex digit is ignored, and input of 16 bytes or fewer has no cipher
         // text, so plainBytes stays null and the method returns null.
         int len = hex.length() / 2;
         byte[] toBytes = new byte[len];

         for(int i = 0; i < len; ++i) {
            toBytes[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).byteValue();
         }

         byte[] ivBytes = createIv();
         byte[] plainBytes = null;
         // the first 16 bytes hold the salt, the rest is the cipher text
         if (len > 16) {
            PBEKeySpec keySpec = new PBEKeySpec(pbeKeySpec.getPassword(), Arrays.copyOf(toBytes, 16), 10, 128);
            SecretKey secretKey = SecretKeyFactory.getInstance("").generateSecret(keySpec);
            SecretKeySpec ks = new SecretKeySpec(secretKey.getEncoded(), "AES");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(2, ks, new IvParameterSpec(ivBytes));
            plainBytes = cipher.doFinal(toBytes, 16, len - 16);
         }

         if (plainBytes == null) {
            throw new Exception();
         }

         plainText = new String(plainBytes);
         if (!StringUtil.isValidText(plainText)) {
            return null;
         }

         ret = plainText;
      } catch (Exception e) {
         return null;
      }

      return ret;
   }

   private static byte[] createIv() {
      try {
         StringBuilder builder = new StringBuilder();

         for(int i = 0; i < 48; i += 2) {
            builder.append("".charAt(i));
         }

         return ByteDecoder.decode(builder.toString());
      } catch (Exception e) {
         return null;
      }
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
