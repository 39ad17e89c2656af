package com.just.ble.mvp.model;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;

import com.just.ble.listener.BLEService;
import com.just.ble.mvp.model.type.CommondEnum;
import com.just.ble.mvp.model.type.UUIDProtoEnum;
import com.just.ble.stub.SpaDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** BLEService commands and notified frames through the real engine, with the spa device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HankeBTEngineTest {

    private static final String MAC = "AA:BB:CC:DD:EE:01";

    private SpaDevice spa;
    private BLEService service;
    private final List<ResponseMessage> frames = Collections.synchronizedList(new ArrayList<ResponseMessage>());

    @Before
    public void connect() {
        SpaDevice.prepareHost();
        spa = SpaDevice.powerOn(MAC, "SH-HC-01", -50);
        service = Robolectric.buildService(BLEService.class).create().get();
        service.getEngine().getRxBusSingleton().toObservable().subscribe(o -> {
            ResponseMessage m = (ResponseMessage) o;
            if (m.getCmmondE() == CommondEnum.NOTIFICATION && m.getCommond() != null) frames.add(m);
        });
        service.readyConnect(MAC);
        SpaDevice.waitFor(() -> service.getEngine().isConnected());
    }

    private List<BluetoothGatt> gatts() {
        return shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).getBluetoothGatts();
    }

    /** Runs one command and returns what went over the air in its write. */
    private byte[] send(Runnable command) {
        int before = spa.received().size();
        command.run();
        SpaDevice.waitFor(() -> spa.received().size() == before + 1 && frames.size() == before + 1);
        List<BluetoothGatt> gatts = gatts();
        return shadowOf(gatts.get(gatts.size() - 1)).getLatestWrittenBytes();
    }

    @Test
    public void eachCommandWritesItsFrameDoubled() {
        Runnable[] commands = {service::SpaSwitch, service::smallWater, service::bigWater,
                service::silentMode, service::disinfectionMode, service::readDeviceState};
        CommondEnum[] bytes = {CommondEnum.SPASWITCH, CommondEnum.SMALLWATER, CommondEnum.BIGWATER,
                CommondEnum.SILENTMODE, CommondEnum.DISINFECTIONMODE, CommondEnum.READSTATE};
        for (int i = 0; i < commands.length; i++) {
            byte[] written = send(commands[i]);
            assertEquals(16, written.length);
            byte[] frame = Arrays.copyOf(written, 8);
            assertArrayEquals(frame, Arrays.copyOfRange(written, 8, 16));
            assertEquals(RequestMessage.PROTO_HEAD, frame[0]);
            assertEquals(bytes[i].getCommond(), frame[1]);
            assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, frame[3]);
            assertArrayEquals(frame, spa.received().get(i));
        }
    }

    @Test
    public void notifiedFrameIsParsedIntoModeWaterSuppliesAndTime() {
        send(service::SpaSwitch);
        send(service::bigWater);
        byte[] request = send(service::silentMode);
        ResponseMessage m = frames.get(2);
        assertEquals(CommondEnum.SILENTMODE.getCommond(), m.getCommondId());
        assertEquals(CommondEnum.RECEIVE_STATE_SPA_MUTE.getCommond(), m.getDeviceState());
        assertEquals(CommondEnum.RECEIVE_STATE_WATER_MIDDLE.getCommond(), m.getWaterState());
        assertEquals(spa.supplies(), m.getSuppliesInfo());
        assertEquals(request[5], m.getTimeHigh());
        assertEquals(request[6], m.getTimeLow());
    }

    @Test
    public void readAfterADroppedLinkConnectsAgain() {
        spa.dropLink();
        SpaDevice.waitFor(() -> !service.getEngine().isConnected());
        int links = gatts().size();
        service.getEngine().read(UUIDProtoEnum.CHARACTERISTIC.getValue());
        // a new link, not the dead one
        SpaDevice.waitFor(() -> gatts().size() == links + 1);
    }
}
