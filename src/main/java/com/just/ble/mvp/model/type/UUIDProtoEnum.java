package com.just.ble.mvp.model.type;

/**
 * The device's GATT service and the one characteristic that commands are written to and state
 * frames are notified on.
 */
public enum UUIDProtoEnum {
    SERVICE("0000ffe0-0000-1000-8000-00805f9b34fb"),
    CHARACTERISTIC("0000ffe1-0000-1000-8000-00805f9b34fb");

    private final String value;

    UUIDProtoEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
