package com.just.ble.stub;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.just.ble.mvp.model.RequestMessage;
import com.just.ble.mvp.model.type.CommondEnum;
import com.just.ble.mvp.model.type.UUIDProtoEnum;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the spa device, a Bluetooth LE host that is not rebuilt here. It is played on
 * Robolectric's Bluetooth shadows (ShadowBluetoothAdapter, ShadowBluetoothDevice,
 * ShadowBluetoothGatt): it advertises its name and RSSI to running LE scans, accepts a GATT
 * connection, offers the service with the write + notify characteristic, and answers each command
 * frame the app writes by changing its own state and notifying a state frame built from it.
 */
public class SpaDevice {

    /** Client Characteristic Configuration descriptor, written by the app to enable notification. */
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Mute is the plain state with this bit set (see Constant: 0x01 | 0x80 = 0x81). */
    private static final int MUTE = 0x80;

    private static final int STANDBY = CommondEnum.RECEIVE_STATE_SHUTDOWN.getCommond();
    private static final int SPA = CommondEnum.RECEIVE_STATE_SPA.getCommond();
    private static final int DISINFECTION = CommondEnum.RECEIVE_STATE_DISINFECTION.getCommond();

    private final BluetoothDevice device;
    private final String name;
    private final int rssi;
    private final BluetoothGattCharacteristic characteristic;
    private final BluetoothGattService service;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<byte[]> received = new ArrayList<>();

    private BluetoothGatt gatt;
    private int mode = STANDBY;
    private int water = CommondEnum.RECEIVE_STATE_WATER_LITTLE.getCommond();
    private int supplies = 100;
    private int hour;
    private int minute;

    /** A host with Bluetooth LE, its adapter on, location permissions granted, location services on. */
    public static void prepareHost() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        if (!lm.isLocationEnabled()) shadowOf(lm).setLocationEnabled(true);
    }

    /** A device in range that can be found and connected. */
    public static SpaDevice powerOn(String mac, String name, int rssi) {
        return new SpaDevice(mac, name, rssi);
    }

    private SpaDevice(String mac, String name, int rssi) {
        this.name = name;
        this.rssi = rssi;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        characteristic = new BluetoothGattCharacteristic(UUID.fromString(UUIDProtoEnum.CHARACTERISTIC.getValue()),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CCC,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service = new BluetoothGattService(UUID.fromString(UUIDProtoEnum.SERVICE.getValue()),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(characteristic);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** Delivers one advertisement (name in the scan record, RSSI) to every LE scan now running. */
    public void advertise() {
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        byte[] record = new byte[5 + n.length];
        record[0] = 2;                  // flags: LE general discoverable, no BR/EDR
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (n.length + 1); // complete local name
        record[4] = 0x09;
        System.arraycopy(n, 0, record, 5, n.length);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            scan.onLeScan(device, rssi, record);
        }
    }

    /** A new GATT client (the app's connectGatt): offer the service and report the link up. */
    private synchronized void accept(final BluetoothGatt newGatt) {
        final ShadowBluetoothGatt g = shadowOf(newGatt);
        g.addDiscoverableService(service);
        g.allowCharacteristicNotification(characteristic);
        g.setGattCallback(new Link(g.getGattCallback()));
        gatt = newGatt;
        main.post(() -> g.notifyConnection(device.getAddress()));
    }

    /**
     * A write of one or more 8-byte request frames. A frame repeated within the same write (the
     * app sends each frame doubled) is one command.
     */
    private synchronized void receive(final BluetoothGatt from, final BluetoothGattCallback app, byte[] data) {
        byte[] last = null;
        for (int i = 0; i + 8 <= data.length; i += 8) {
            byte[] frame = Arrays.copyOfRange(data, i, i + 8);
            if (frame[0] != RequestMessage.PROTO_HEAD || Arrays.equals(frame, last)) continue;
            last = frame;
            received.add(frame);
            final byte[] state = answer(frame);
            main.post(() -> {
                if (!shadowOf(from).isConnected()) return; // the link went down before the answer
                BluetoothGattCharacteristic changed = new BluetoothGattCharacteristic(characteristic.getUuid(),
                        characteristic.getProperties(), characteristic.getPermissions());
                changed.setValue(state);
                app.onCharacteristicChanged(from, changed);
            });
        }
    }

    /** Applies one command to the device's state and returns the state frame it notifies. */
    private byte[] answer(byte[] frame) {
        int cmd = frame[1];
        int state = mode & ~MUTE;
        if (cmd == CommondEnum.SPASWITCH.getCommond()) {
            if (state == SPA) {
                state = STANDBY;
            } else if (supplies > 0) {
                state = SPA;
                supplies = Math.max(0, supplies - 10);
            }
        } else if (cmd == CommondEnum.DISINFECTIONMODE.getCommond()) {
            state = state == DISINFECTION ? STANDBY : DISINFECTION;
        } else if (cmd == CommondEnum.SILENTMODE.getCommond()) {
            mode ^= MUTE;
        } else if (cmd == CommondEnum.SMALLWATER.getCommond()) {
            water = CommondEnum.RECEIVE_STATE_WATER_LITTLE.getCommond();
        } else if (cmd == CommondEnum.BIGWATER.getCommond()) {
            water = CommondEnum.RECEIVE_STATE_WATER_MIDDLE.getCommond();
        }
        mode = state | (mode & MUTE);
        hour = frame[5];
        minute = frame[6];
        return new byte[]{RequestMessage.PROTO_HEAD, frame[1], (byte) mode, (byte) water, (byte) supplies,
                (byte) hour, (byte) minute};
    }

    public synchronized int mode() {
        return mode;
    }

    public synchronized int water() {
        return water;
    }

    public synchronized int supplies() {
        return supplies;
    }

    public synchronized void setSupplies(int supplies) {
        this.supplies = supplies;
    }

    /** Each command frame taken, in order. */
    public synchronized List<byte[]> received() {
        return new ArrayList<>(received);
    }

    public synchronized boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    /** The device drops the link: the app's gatt callback gets STATE_DISCONNECTED. */
    public synchronized void dropLink() {
        if (gatt != null) shadowOf(gatt).notifyDisconnection(device.getAddress());
    }

    /**
     * Runs the main looper (its clock moving on with the wait) until the condition holds; the BLE
     * library works on its own threads and posts back to the main thread.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within 10 s");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The link as the device sees it: passes every GATT event on to the app and takes its writes. */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Link(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] data = c.getValue().clone();
            app.onCharacteristicWrite(g, c, status);
            receive(g, app, data);
        }
    }
}
