package com.prinonex.healthmemo.constants;

/**
 * Values shared across screens: the device id sent as "ipaddress", the master-data flag and the
 * server's base URL.
 */
public class HealthMemoConstants {

    /** Device id (ANDROID_ID), set by SplashActivity. */
    public static String deviceId;

    /** Set when fresh master data has been saved. */
    public static boolean updateAvailable;

    /** Base URL of the API; the system property healthmemo.baseUrl overrides it. */
    public static String getBaseUrl() {
        // Paths are appended directly to this value, so it has to end with a slash.
        return System.getProperty("healthmemo.baseUrl", "https://records.example//ehr/api/V1/");
    }
}
