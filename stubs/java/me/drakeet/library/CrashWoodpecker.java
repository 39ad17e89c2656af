// Stand-in for the unserved library me.drakeet.library (CrashWoodpecker.init), written from its caller
// com.just.ble.app.BLEApp.
package me.drakeet.library;

import android.app.Application;
import android.util.Log;

/** Reports an uncaught crash in the log, then hands it on to the handler that was there before. */
public class CrashWoodpecker {
    private static final String TAG = "CrashWoodpecker";

    public static void init(Application application) {
        final String appName = application.getPackageName();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Log.e(TAG, appName + " crashed in thread " + thread.getName(), throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
