package com.just.ble;

/**
 * Written by hand, as the Android build would generate it: the debug flag and the version of the
 * manifest.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.just.ble";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
