// Stand-in for Google Cloud Messaging token fetching (play-services-gcm/iid, served by no registry).
package com.prinonex.healthmemo.gcm;

import android.content.Context;
import android.provider.Settings;

/**
 * Hands out a push token derived from the device id, where InstanceID.getToken would hand out a
 * GCM token.
 */
public class PushTokenSource {

    public static String getToken(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Unlike InstanceID.getToken, nothing contacts GCM.
        return "gcm-" + (deviceId == null ? "device" : deviceId);
    }
}
