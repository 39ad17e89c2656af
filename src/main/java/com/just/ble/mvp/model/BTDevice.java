/*
 * Holds one scanned device: its RSSI, MAC, reported name, connection state as text, and an
 * optional name chosen by the user. The class is Serializable so that MainPresenter can put a list
 * of them into a Bundle for DashActivity.
 */
package com.just.ble.mvp.model;

import java.io.Serializable;

/**
 * A scanned device as the list and the dashboard show it; customName is the name the user gave it.
 */
public class BTDevice implements Serializable {

    private int rssi;
    private String mac;
    private String name;
    private String connectState;
    private String customName;

    public BTDevice() {
    }

    /**
     * customName is left null here. MainPresenter fills it from the database or from the row
     * already listed for this MAC.
     */
    public BTDevice(int rssi, String mac, String name, String connectState) {
        this.rssi = rssi;
        this.mac = mac;
        this.name = name;
        this.connectState = connectState;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getConnectState() {
        return connectState;
    }

    public void setConnectState(String connectState) {
        this.connectState = connectState;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }
}
