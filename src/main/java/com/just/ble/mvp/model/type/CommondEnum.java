/*
 * Pairs each constant with an int returned by getCommond. The constants fall into three groups:
 * command values, engine event codes starting at 0x100, and the states received from the device,
 * some of which take their value from Constant. The presenters switch on the constant carried by a
 * ResponseMessage to tell what it reports.
 */
package com.just.ble.mvp.model.type;

import com.just.ble.app.Constant;

/**
 * Command bytes written to the device, the engine's events, and the state values the device
 * notifies back.
 */
public enum CommondEnum {
    //命令字
    SPASWITCH(0x01),
    SMALLWATER(0x02),
    BIGWATER(0x03),
    SILENTMODE(0x04),
    DISINFECTIONMODE(0x05),
    READSTATE(0x06),

    //引擎事件
    SCAN(0x100),
    /**
     * Engine events are numbered from 0x100, above the single-byte command values 0x01 to 0x06.
     */
    CONNECT(0x101),
    WRITE(0x102),
    READ(0x103),
    NOTIFICATION(0x104),
    NOTIFICATION_STATE(0x105),

    //接收到的喷淋状态
    RECEIVE_STATE_SHUTDOWN(Constant.WAIT_STATE),
    RECEIVE_STATE_SPA_SHUTDOWN_MUTE(Constant.WAIT_MUTE_STATE),
    RECEIVE_STATE_SPA(Constant.SPA_STATE),
    RECEIVE_STATE_SPA_MUTE(Constant.SPA_MUTE_STATE),
    RECEIVE_STATE_DISINFECTION(Constant.DISINFECTION_STATE),
    RECEIVE_STATE_DISINFECTION_MUTE(Constant.DISINFECTION_MUTE_STATE),
    RECEIVE_STATE_SPA_WAITING(0x04),
    RECEIVE_STATE_SPA_WAITING_MUTE(0x84),
    RECEIVE_STATE_SPA_WAITED(0x05),
    RECEIVE_STATE_SPA_WAITED_MUTE(0x85),

    //接收到的喷淋水状态
    RECEIVE_STATE_WATER_LITTLE(Constant.WATER_LITTER_STATE),
    RECEIVE_STATE_WATER_MIDDLE(Constant.WATER_MIDDLE_STATE);

    /**
     * Set once by the constructor and never changed.
     */
    private final int commond;

    CommondEnum(int commond) {
        this.commond = commond;
    }

    public int getCommond() {
        return commond;
    }
}
