/*
 * Builds a signed token string. The uid, expiry, salt and privilege expiry are turned into
 * fixed-width text, signed with HMAC-SHA1 keyed by the app certificate, then joined after the
 * literal prefix "004". createToken always signs under the service string "ACS".
 */
package com.zentafen.wetalk.utils.signing;

import java.io.ByteArrayOutputStream;

public class TokenSigner {

    public static String createToken(String appID, String appCertificate, String channelName, int uid, int expiredTs, long salt, int privilegeExpiredTs) throws Exception {
        return TokenSigner.createSignedToken(appID, appCertificate, channelName, uid, expiredTs, salt, privilegeExpiredTs,"ACS");
    }

    private static String createSignedToken(String appID, String appCertificate, String channelName, int uid, int expiredTs, long salt, int privilegeExpiredTs, String service) throws Exception {
        // Padding works by prepending zeros and then cutting off as many characters as the number
        // has, so uid 42 gives "0000000042".
        String uidStr = ("0000000000" + Integer.toString(uid)).substring(Integer.toString(uid).length());
        // The expiry is written as lowercase hex padded to 8 characters, so 255 gives "000000ff".
        String expiredTsStr = ("00000000" + Integer.toHexString(expiredTs)).substring(Integer.toHexString(expiredTs).length());
        // Only the low 32 bits of the salt are kept, read as unsigned, so -1 gives 4294967295,
        // which still fits in 10 digits.
        long saltLong = salt & 0xffffffffL;
        String saltStr = ("0000000000" + Long.toString(saltLong)).substring(Long.toString(saltLong).length());
        String privilegeExpiredTsStr = ("0000000000" + Integer.toString(privilegeExpiredTs)).substring(Integer.toString(privilegeExpiredTs).length());
        // The channel name and salt are signed but left out of the output, which reads "004" + 40
        // hex signature + appID + uid(10) + expiry(8) + privilege expiry(10).
        return String.format("%s%s%s%s%s%s", "004", signPayload(appID,appCertificate,channelName,uidStr,expiredTsStr,saltStr,privilegeExpiredTsStr, service), appID, uidStr, expiredTsStr, privilegeExpiredTsStr);
    }

    private static String signPayload(String appID, String appCertificate, String channelName, String uidStr, String expiredTsStr, String saltStr, String privilegeExpiredTsStr, String service) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The presign byte order is fixed: service, app ID, uid, expiry, channel, salt, privilege
        // expiry. Reordering these writes changes every signature.
        baos.write(service.getBytes());
        baos.write(appID.getBytes());
        baos.write(uidStr.getBytes());
        baos.write(expiredTsStr.getBytes());
        baos.write(channelName.getBytes());
        baos.write(saltStr.getBytes());
        baos.write(privilegeExpiredTsStr.getBytes());

        byte[] presign = baos.toByteArray();
        byte[] signed = HmacSigner.hmacSha1ForString(appCertificate, presign);

        return HmacSigner.toHexString(signed);
    }
}
