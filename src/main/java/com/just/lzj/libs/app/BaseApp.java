/*
 * An Application subclass that only passes onCreate to the parent.
 */
package com.just.lzj.libs.app;

import android.app.Application;

public class BaseApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
