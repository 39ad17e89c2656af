package com.just.ble.model;

/**
 * Entity mapped to table "DEVICE": a saved device, found by its MAC, with the name the user gave it.
 */
public class Device {

    private Long id;
    private String mac_address;
    private String customName;

    public Device() {
    }

    public Device(Long id) {
        this.id = id;
    }

    public Device(Long id, String mac_address, String customName) {
        this.id = id;
        this.mac_address = mac_address;
        this.customName = customName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMac_address() {
        return mac_address;
    }

    public void setMac_address(String mac_address) {
        this.mac_address = mac_address;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

}
