/*
 * Application subclass that, at process start, installs crash and leak reporting, saves itself in
 * a static field and builds the Dagger component around an AppModule holding this instance; both
 * static getters return null until onCreate has run.
 */
package com.just.ble.app;

import com.just.ble.reject.components.AppComponent;
import com.just.ble.reject.components.DaggerAppComponent;
import com.just.ble.reject.modules.AppModule;
import com.just.lzj.libs.app.BaseApp;
import com.squareup.leakcanary.LeakCanary;

import me.drakeet.library.CrashWoodpecker;

/**
 * 创建一个Application
 */

public class BLEApp extends BaseApp {

    public static BLEApp application;

    private static AppComponent mAppComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        CrashWoodpecker.init(this);
        LeakCanary.install(this);
        application = this;
        // DeviceManage reaches the database through this component, so any lookup made before this
        // line would fail.
        mAppComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
    }

    public static BLEApp getInstance() {
        return application;
    }


    public static AppComponent getAppComponent() {
        return mAppComponent;
    }


}
