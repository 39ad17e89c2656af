/*
 * Declares the device commands a protocol layer must offer: password settings, disinfection and
 * naming, a state read, and button actions.
 */
package com.just.ble.mvp.model;

public interface IProto {

    //密码相关
    void openPasswordVerification();
    void closePasswordVerification();
    void updatePassword(String pwd);

    //灭菌相关
    void disinfectionMode();
    void updateDeviceName(String name);

    //读取下位机状态
    void readDeviceState();

    //按键相关
    void SpaSwitch();
    void bigWater();
    void smallWater();
    void silentMode();

}
