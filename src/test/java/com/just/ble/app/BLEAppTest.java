package com.just.ble.app;

import android.content.Context;

import com.just.ble.reject.components.AppComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BLEAppTest {

    @Test
    public void startBuildsTheAppGraph() {
        BLEApp app = (BLEApp) RuntimeEnvironment.getApplication();
        assertSame(app, BLEApp.getInstance());
        AppComponent component = BLEApp.getAppComponent();
        assertSame(app, component.getApplication());
        assertSame(component.getDataBaseManage(), component.getDataBaseManage());
        assertNotNull(component.getDataBaseManage().getDaoSession().getDeviceDao());
        assertSame(app.getSystemService(Context.BLUETOOTH_SERVICE), component.getBluetoothManager());
    }
}
