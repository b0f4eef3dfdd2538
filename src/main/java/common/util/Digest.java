/*
 * Hashes text with MD5 over its UTF-8 bytes and writes the 16 result bytes as 32 hex digits. hash
 * and digest are lower-case shortcuts to encode.
 */
package common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string's UTF-8 bytes as 32 hex digits. hash and digest give lower-case digits, which
 * cache file names and request signatures use; encode gives upper- or lower-case digits.
 */
public class Digest {

    public static String encode(String text, boolean upperCase) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // b & 0xff reads the signed byte as unsigned, so -1 prints as ff instead of a
                // sign-extended value. %02x pads, so 10 becomes 0a and every byte keeps two
                // digits.
                sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has MD5.
            throw new IllegalStateException(e);
        }
    }

    public static String hash(String text) {
        return encode(text, false);
    }

    public static String digest(String text) {
        return hash(text);
    }
}
