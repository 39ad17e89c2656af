package com.just.ble.app;

/**
 * Mute states are the plain states with bit 0x80 set, e.g. 0x01 | 0x80 = 0x81; water levels reuse
 * 0x01 to 0x03, so context decides meaning.
 */
public class Constant {
    /**
     * 喷淋状态 待机状态
     */
    public static final int WAIT_STATE = 0x01;
    /**
     * 喷淋状态 喷淋状态
     */
    public static final int SPA_STATE = 0x02;
    /**
     * 喷淋状态 消毒状态
     */
    public static final int  DISINFECTION_STATE = 0x03;

    /**
     * 喷淋状态 静音待机状态
     */
    public static final int  WAIT_MUTE_STATE = 0x81;

    /**
     * 喷淋状态 静音模式状态
     */
    public static final int  SPA_MUTE_STATE = 0x82;

    /**
     * 静音消毒状态
     */
    public static final int  DISINFECTION_MUTE_STATE = 0x83;

    /**
     * 喷淋水状态 小水状态
     */
    public static final int WATER_LITTER_STATE = 0x01;
    /**
     * 喷淋水状态 中水状态
     */
    public static final int WATER_MIDDLE_STATE = 0x02;
    /**
     * 喷淋水状态 大水状态
     */
    public static final int WATER_BIG_STATE = 0x03;

}
