/*
 * The same ANDROID_ID always maps to the same UUID, because nameUUIDFromBytes hashes the bytes
 * into a type 3, MD5-based UUID. The random branch returns a new value on every call, so it stays
 * stable only if the caller stores it.
 */
package com.zentafen.wetalk.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * The id this install reports as its device (BaseApplication keeps it in pref jm_device_id): a
 * UUID derived from the system's ANDROID_ID, or a random one where that id is missing or is the
 * value many old devices share.
 */
public class DeviceIdUtil {

    private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId) || SHARED_ANDROID_ID.equals(androidId)) {
            return UUID.randomUUID().toString();
        }
        // UTF-8 fixes the bytes regardless of the device's default charset.
        return UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8"))).toString();
    }
}
