/*
 * Bound Android service that owns one HankeBTEngine and turns the IProto command calls into
 * Bluetooth writes. onCreate builds the engine, and clients bind to get this instance through
 * BluetoothBinder, then call setMacAddress or readyConnect on it. Each implemented command builds
 * a RequestMessage carrying a single command byte from CommondEnum and writes its bytes to the
 * CHARACTERISTIC UUID. Unbinding closes the connection.
 */
package com.just.ble.listener;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.just.ble.mvp.model.HankeBTEngine;
import com.just.ble.mvp.model.IProto;
import com.just.ble.mvp.model.RequestMessage;
import com.just.ble.mvp.model.type.CommondEnum;
import com.just.ble.mvp.model.type.UUIDProtoEnum;

public class BLEService extends Service implements IProto {

    public static final String TAG =  BLEService.class.getSimpleName();

    /**
     * One binder is returned for every bind; it hands back this service instance so same-process
     * callers can call its methods directly.
     */
    private BluetoothBinder binder = new BluetoothBinder();

    private HankeBTEngine engine;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created here, before any onBind, so every method below can use the engine without a null
        // check.
        engine = new HankeBTEngine(this);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class BluetoothBinder extends Binder{


        public BLEService getService(){
            return BLEService.this;
        }

    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The connection is dropped when clients unbind; the default super result is false, so a
        // later bind goes through onBind again rather than onRebind.
        engine.closeConnect();
        return super.onUnbind(intent);
    }

    /**
     * 连接蓝牙
     */
    public void readyConnect(String mac,String uuid){
        engine.readyConnect(mac,uuid);
    }
    /**
     * 连接蓝牙
     */
    public void readyConnect(String mac){
        // Overload that defaults to the CHARACTERISTIC UUID, the same one every command method
        // writes to.
        engine.readyConnect(mac,UUIDProtoEnum.CHARACTERISTIC.getValue());
    }

    /**
     * 这里接收Mac地址初始化，引擎
     *
     */
    public void setMacAddress(String mac){
        engine.init(mac);
    }

    /**
     * 关闭蓝牙连接
     */
    public void clearConnection(){
        engine.closeConnect();
    }

    @Override
    public void SpaSwitch() {
        // Only the command byte is set on the builder; getMultiBytes then produces the payload
        // sent to the characteristic.
        RequestMessage message = new RequestMessage.Builder()
                .setCommond((byte) CommondEnum.SPASWITCH.getCommond())//命令字
                .build();
        engine.write(UUIDProtoEnum.CHARACTERISTIC.getValue(), message.getMultiBytes());
    }

    @Override
    public void smallWater() {
        RequestMessage message = new RequestMessage.Builder()
                .setCommond((byte) CommondEnum.SMALLWATER.getCommond())//命令字
                .build();
        engine.write(UUIDProtoEnum.CHARACTERISTIC.getValue(), message.getMultiBytes());
    }

    @Override
    public void bigWater() {
        RequestMessage message = new RequestMessage.Builder()
                .setCommond((byte) CommondEnum.BIGWATER.getCommond())//命令字
                .build();
        engine.write(UUIDProtoEnum.CHARACTERISTIC.getValue(), message.getMultiBytes());
    }

    @Override
    public void silentMode() {
        RequestMessage message = new RequestMessage.Builder()
                .setCommond((byte) CommondEnum.SILENTMODE.getCommond())//命令字
                .build();
        engine.write(UUIDProtoEnum.CHARACTERISTIC.getValue(), message.getMultiBytes());
    }

    @Override
    public void disinfectionMode() {
        RequestMessage message = new RequestMessage.Builder()
                .setCommond((byte) CommondEnum.DISINFECTIONMODE.getCommond())//命令字
                .build();
        engine.write(UUIDProtoEnum.CHARACTERISTIC.getValue(), message.getMultiBytes());
    }

    @Override
    public void readDeviceState() {
        RequestMessage message = new RequestMessage.Builder()
                .setCommond((byte) CommondEnum.READSTATE.getCommond())//命令字
                .build();
        engine.write(UUIDProtoEnum.CHARACTERISTIC.getValue(), message.getMultiBytes());
    }


    @Override
    public void updatePassword(String password) {

    }
    @Override
    public void openPasswordVerification() {

    }



    @Override
    public void closePasswordVerification() {

    }

    /**
     * 更改设备名字
     * @param name 名字
     */
    @Override
    public void updateDeviceName(String name) {

    }
    /**
     * Gives callers the engine itself, so they can work with it without going through the command
     * methods.
     */
    public HankeBTEngine getEngine(){
        return engine;
    }
}
