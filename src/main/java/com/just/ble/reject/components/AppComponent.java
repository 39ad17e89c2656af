/*
 * Application-wide Dagger component built from AppModule and shared by dependent components.
 */
package com.just.ble.reject.components;

import android.bluetooth.BluetoothManager;

import com.just.ble.app.BLEApp;
import com.just.ble.greendao.DataBaseManage;
import com.just.ble.reject.modules.AppModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton @Component(modules = {AppModule.class})
public interface AppComponent {

    /*提供 一个实例对象给其依赖的其他对象的接口*/

    BluetoothManager getBluetoothManager();

    DataBaseManage getDataBaseManage();

    BLEApp getApplication();
}
