package com.just.ble.mvp.model;

import com.just.ble.app.BLEApp;
import com.just.ble.model.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DeviceManageTest {

    @Test
    public void findsASavedDeviceByMacAndNothingForAnUnknownOne() {
        BLEApp.getAppComponent().getDataBaseManage().getDaoSession().getDeviceDao()
                .insert(new Device(null, "00:11:22:33:44:55", "Bathroom"));
        assertEquals("Bathroom", DeviceManage.getDeviceByMac("00:11:22:33:44:55").getCustomName());
        assertNull(DeviceManage.getDeviceByMac("66:77:88:99:AA:BB"));
    }
}
