/*
 * Constant holder for int request codes and string bundle keys; DEVICE_INDEX and DEVICE_LIST are
 * string extra keys even though they sit inside RequestCode.
 */
package com.just.ble.app;

public class BundleKeys {

    public static class RequestCode {
        public static final int BLUETOOTH_REQUEST_ENABLE = 0x0001;
        public static final int DASH_ACTIVITY = 0x0002;
        public static final String DEVICE_INDEX = "device_index";
        public static final String DEVICE_LIST = "device_model";
    }

    public static class SaveInstanceCode {
        public static final String BTDEVICE_LIST = "btdevice_list";
    }
}
