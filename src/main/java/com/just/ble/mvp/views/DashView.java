/*
 * Callback contract a dashboard presenter drives to update its screen: mode and progress display,
 * toggle, check, disable and sparkle controls for the water, disinfection, SPA and mute buttons,
 * connection and device text, and a device pager whose position and list it reads back.
 */
package com.just.ble.mvp.views;

import com.just.ble.mvp.model.BTDevice;

import java.util.ArrayList;
import java.util.List;

public interface DashView extends IBaseView {

    /**
     * Mode and process arrive together, so one call updates both parts of the display.
     */
    void changeMode(int mode, int process);

    void toggleNormalWaterBtn();

    void checkNormalWaterBtn(boolean isCheck);

    void toggleBigWaterBtn();

    void checkBigWaterBtn(boolean isCheck);

    void toggleDisinfectionBtn();

    void checkDisinfectionBtn(boolean isCheck);

    void disableDisinfectionBtn(boolean isDisable);

    void sparkleDisinfectionBtn(int milliSeconds);

    void toggleSPABtn();

    void checkSPABtn(boolean isCheck);

    void disableSPABtn(boolean isDisable);

    void sparkleSPABtn(int milliSeconds);

    void toggleMuteButton();

    void showMuteButton(boolean visible);

    void disableMuteButton(boolean isDisable);

    void setCheckMuteButton(boolean isCheck);

    void setInitialState();

    void setDeviceConnectState(String text);

    void showConnectState();

    void showDisConnectState();

    void setDeviceState(String text);

    void setDeviceName(String text);

    void setTime(String text);

    void initViewPage(List<BTDevice> deviceList);//初始化ViewPage并实例里面的Adapter

    void showRetryButton(boolean visible); //显示重连接按钮

    void showMask(boolean visible);

    void setProcessView(int process);

    void transformProcessState(int process);

    void setWaterState(int state);//进度条转换的状态

    void transformSuppliesIsNull();

    /**
     * Pair this index with getDeviceList to find the selected BTDevice; the two must describe the
     * same pager contents.
     */
    int getDeviceIndex();//获得ViewPage的当前项，得到当前项目得设备对象;

    ArrayList<BTDevice> getDeviceList();

    void clearSPADISSubscription();//清除二个subscriber

    void setStatusTextColor(int color);
}
