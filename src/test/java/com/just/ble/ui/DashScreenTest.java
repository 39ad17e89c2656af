package com.just.ble.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.just.ble.R;
import com.just.ble.app.BundleKeys;
import com.just.ble.listener.BLEService;
import com.just.ble.mvp.model.BTDevice;
import com.just.ble.mvp.model.type.CommondEnum;
import com.just.ble.stub.SpaDevice;
import com.just.ble.ui.activity.DashActivity;
import com.shinelw.library.ColorArcProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The dashboard, started as the main screen starts it, driving the spa device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DashScreenTest {
    private static final String MAC1 = "00:11:22:33:44:01";
    private static final String MAC2 = "00:11:22:33:44:02";

    private SpaDevice spa1;
    private SpaDevice spa2;
    private ActivityController<DashActivity> controller;
    private DashActivity dash;

    @Before
    public void host() {
        SpaDevice.prepareHost();
        spa1 = SpaDevice.powerOn(MAC1, "SH-HC-01", -50);
        spa2 = SpaDevice.powerOn(MAC2, "SH-HC-02", -60);
        Application app = RuntimeEnvironment.getApplication();
        BLEService service = Robolectric.buildService(BLEService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BLEService.class), service.onBind(null));
    }

    @After
    public void leave() {
        // Also stops the blink timers, which would otherwise tick on after the test.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Opens the dashboard on the first device, as MainPresenter does, and waits for its state. */
    private void open() {
        ArrayList<BTDevice> devices = new ArrayList<>();
        BTDevice first = new BTDevice(-50, MAC1, "SH-HC-01", "DISCONNECTED");
        first.setCustomName("Bath");
        devices.add(first);
        devices.add(new BTDevice(-60, MAC2, "SH-HC-02", "DISCONNECTED"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashActivity.class)
                .putExtra(BundleKeys.RequestCode.DEVICE_LIST, devices)
                .putExtra(BundleKeys.RequestCode.DEVICE_INDEX, 0);
        controller = Robolectric.buildActivity(DashActivity.class, intent).setup();
        dash = controller.get();
        waitForState(dash.getString(R.string.shutdown));
    }

    private TextView text(int id) {
        return (TextView) dash.findViewById(id);
    }

    private View page(int id) {
        ViewPager pager = (ViewPager) dash.findViewById(R.id.myViewPager);
        return pager.findViewWithTag(pager.getCurrentItem()).findViewById(id);
    }

    private String status() {
        return ((TextView) page(R.id.btn_status)).getText().toString();
    }

    private void waitForState(String state) {
        SpaDevice.waitFor(() -> status().equals(state) && ((TextView) page(R.id.btn_status_time)).length() > 0);
    }

    /** Runs a command, checks that its frame reached the device, and returns the frame. */
    private byte[] command(SpaDevice spa, Runnable click, CommondEnum cmd) {
        int before = spa.received().size();
        click.run();
        SpaDevice.waitFor(() -> spa.received().size() == before + 1);
        byte[] frame = spa.received().get(before);
        assertEquals(cmd.getCommond(), frame[1]);
        return frame;
    }

    private View muteView() {
        return ((Toolbar) dash.findViewById(R.id.toolBar)).getMenu().findItem(R.id.mute).getActionView();
    }

    @Test
    public void connectsShowsTheStateFrameAndPagesToTheSecondDevice() {
        spa2.setSupplies(0);
        open();
        assertEquals("Bath", text(R.id.tv_device_name).getText().toString());
        assertEquals("(" + dash.getString(R.string.connected) + ")", text(R.id.tv_device_connect_state).getText().toString());
        byte[] read = spa1.received().get(0);
        assertEquals(CommondEnum.READSTATE.getCommond(), read[1]);
        assertEquals(String.format("%02d:%02d", read[5], read[6]), ((TextView) page(R.id.btn_status_time)).getText().toString());
        assertEquals(100, (int) ((ColorArcProgressBar) page(R.id.progressBar)).getCurrentValues());
        // At the default screen size both lines keep a height below the arc.
        assertTrue(page(R.id.btn_status).getHeight() > 0 && page(R.id.btn_status_time).getHeight() > 0);
        assertTrue(page(R.id.progressBar).getHeight() > 0);
        assertTrue(dash.findViewById(R.id.llyt_normal_water).isSelected());
        assertEquals(View.GONE, dash.findViewById(R.id.iv_mask).getVisibility());

        ((ViewPager) dash.findViewById(R.id.myViewPager)).setCurrentItem(1);
        SpaDevice.waitFor(() -> page(R.id.ivUnunited).getVisibility() == View.VISIBLE);
        assertEquals("SH-HC-02", text(R.id.tv_device_name).getText().toString());
        assertEquals(CommondEnum.READSTATE.getCommond(), spa2.received().get(0)[1]);
        assertEquals(View.GONE, page(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, dash.findViewById(R.id.tv_phone_num).getVisibility());
        assertFalse(dash.findViewById(R.id.tv_spa).isEnabled());
        SpaDevice.waitFor(() -> !spa1.isConnected());
    }

    @Test
    public void eachCommandReachesTheDeviceAndItsAnswerShows() {
        open();
        command(spa1, () -> dash.findViewById(R.id.tv_spa).performClick(), CommondEnum.SPASWITCH);
        waitForState(dash.getString(R.string.spa));
        SpaDevice.waitFor(() -> ((ColorArcProgressBar) page(R.id.progressBar)).getCurrentValues() == spa1.supplies());

        command(spa1, () -> dash.findViewById(R.id.tv_Disinfection).performClick(), CommondEnum.DISINFECTIONMODE);
        waitForState(dash.getString(R.string.disinfectinting));
        assertEquals(dash.getColor(R.color.dash_dis_green_text), text(R.id.btn_status).getCurrentTextColor());

        command(spa1, () -> dash.findViewById(R.id.llyt_big_water).performClick(), CommondEnum.BIGWATER);
        SpaDevice.waitFor(() -> dash.findViewById(R.id.llyt_big_water).isSelected());
        assertFalse(dash.findViewById(R.id.llyt_normal_water).isSelected());

        command(spa1, () -> dash.findViewById(R.id.llyt_normal_water).performClick(), CommondEnum.SMALLWATER);
        SpaDevice.waitFor(() -> dash.findViewById(R.id.llyt_normal_water).isSelected());
        assertFalse(dash.findViewById(R.id.llyt_big_water).isSelected());

        assertFalse(muteView().isSelected());
        byte[] mute = command(spa1, () -> muteView().performClick(), CommondEnum.SILENTMODE);
        SpaDevice.waitFor(() -> muteView().isSelected());
        assertEquals(CommondEnum.RECEIVE_STATE_DISINFECTION_MUTE.getCommond(), spa1.mode());
        SpaDevice.waitFor(() -> text(R.id.btn_status_time).getText().toString()
                .equals(String.format("%02d:%02d", mute[5], mute[6])));
    }

    @Test
    public void droppedLinkShowsDisconnectedAndRetryConnectsAgain() {
        open();
        Toolbar toolbar = (Toolbar) dash.findViewById(R.id.toolBar);
        assertFalse(toolbar.getMenu().findItem(R.id.retry).isVisible());

        spa1.dropLink();
        String disconnected = "(" + dash.getString(R.string.disconnected) + ")";
        SpaDevice.waitFor(() -> text(R.id.tv_device_connect_state).getText().toString().equals(disconnected));
        assertEquals(View.VISIBLE, page(R.id.ivNotConnect).getVisibility());
        assertEquals(View.VISIBLE, dash.findViewById(R.id.iv_mask).getVisibility());
        assertTrue(toolbar.getMenu().findItem(R.id.retry).isVisible());
        assertFalse(toolbar.getMenu().findItem(R.id.mute).isVisible());

        // The mask takes the taps; a command sent anyway is not taken, as the engine has let the
        // dead link go.
        int reads = spa1.received().size();
        dash.findViewById(R.id.tv_spa).performClick();
        assertEquals(reads, spa1.received().size());

        toolbar.getMenu().performIdentifierAction(R.id.retry, 0);
        SpaDevice.waitFor(() -> spa1.received().size() > reads && spa1.isConnected());
        waitForState(dash.getString(R.string.shutdown));
        assertEquals("(" + dash.getString(R.string.connected) + ")", text(R.id.tv_device_connect_state).getText().toString());
        assertEquals(View.GONE, page(R.id.ivNotConnect).getVisibility());
        assertTrue(toolbar.getMenu().findItem(R.id.mute).isVisible());
    }
}
