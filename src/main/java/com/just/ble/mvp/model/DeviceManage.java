/*
 * Looks up a stored Device by MAC address through the greenDAO session taken from BLEApp's app
 * component, so BLEApp.onCreate must have run first.
 */
package com.just.ble.mvp.model;

import com.just.ble.DeviceDao;
import com.just.ble.app.BLEApp;
import com.just.ble.model.Device;

import java.util.List;

public class DeviceManage {

    /**
     * 通过Mac地址在数据库查询Device
     * @param mac Mac地址
     * @return  Device
     */
    public static Device getDeviceByMac(String mac){
        DeviceDao deviceDao = BLEApp.getAppComponent().getDataBaseManage().getDaoSession().getDeviceDao();
        List<Device> list =  deviceDao.queryBuilder().where(DeviceDao.Properties.Mac_address.eq(mac)).build().list();
        // An empty result gives null; if several rows share the MAC, the first one in the list is
        // returned.
        return list.size() != 0?list.get(0):null;
    }
}
