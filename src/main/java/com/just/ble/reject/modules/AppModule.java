/*
 * Dagger module that holds the application instance and builds from it the app-wide singletons:
 * the application itself, a DataBaseManage and the system BluetoothManager.
 */
package com.just.ble.reject.modules;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.just.ble.app.BLEApp;
import com.just.ble.greendao.DataBaseManage;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {

    /**
     * Set once in the constructor; each provider relies on it, so it must be non-null before the
     * component is built.
     */
    private BLEApp application;

    public AppModule(BLEApp application) {
        this.application = application;
    }

    @Provides @Singleton
    public BLEApp provideApplication(){
        return application;
    }


    @Provides @Singleton
    public DataBaseManage provideDataBaseManage(){
        return new DataBaseManage(application);
    }

    @Provides @Singleton
    public BluetoothManager provideBluetoothManager(){
        // The cast is needed because getSystemService returns Object; @Singleton makes this lookup
        // run once per component.
        return (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
    }

}
