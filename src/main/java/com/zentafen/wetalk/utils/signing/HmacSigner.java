/*
 * Provides HMAC-SHA1 helpers for TokenSigner. The certificate string becomes the key bytes, the
 * presign bytes are MACed into a 20-byte result, and the result is encoded as lowercase hex.
 */
package com.zentafen.wetalk.utils.signing;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSigner {

    static byte[] hmacSha1ForString(String certificate, byte[] presign) throws NoSuchAlgorithmException, InvalidKeyException {
        byte[] keyBytes = certificate.getBytes();
        return hmacSha1(keyBytes, presign);
    }

    static byte[] hmacSha1(byte[] keyBytes, byte[] presign) throws NoSuchAlgorithmException, InvalidKeyException {
        SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "RAW");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        
        return mac.doFinal(presign);
    }

    static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();

        for (byte ds : data) {
            // "%02x" pads each byte to two digits and prints negative bytes as unsigned values, so
            // 5 gives "05" and -1 gives "ff".
            sb.append(String.format("%02x", ds));
        }

        return sb.toString();
    }

}
