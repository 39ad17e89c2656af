/*
 * Drives MainActivity through Robolectric against advertising SpaDevice objects and checks the
 * device list, renaming, deletion, reordering and navigation. Before each test, host() prepares
 * SpaDevice's host and registers a freshly created BLEService's binder with the shadow
 * application, so that binding to that component in this application returns it. Each test then
 * starts the activity, waits until an LE scan callback is registered, makes devices advertise and
 * waits for the expected row count. Only after that does it read rows through the small lookup
 * helpers. Rows come from view holders, so the main looper is idled after each change so that the
 * RecyclerView can bind them.
 */
package com.just.ble.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.just.ble.R;
import com.just.ble.app.BundleKeys;
import com.just.ble.listener.BLEService;
import com.just.ble.mvp.model.BTDevice;
import com.just.ble.mvp.model.DeviceManage;
import com.just.ble.stub.SpaDevice;
import com.just.ble.ui.activity.AboutActivity;
import com.just.ble.ui.activity.DashActivity;
import com.just.ble.ui.activity.MainActivity;
import com.just.ble.ui.adapter.MainAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/** The main screen, started as the launcher, with the spa device stand-in in range. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Two fixed addresses; MAC1 is also the key under which DeviceManage stores and returns a
     * renamed device.
     */
    private static final String MAC1 = "00:11:22:33:44:01";
    private static final String MAC2 = "00:11:22:33:44:02";

    @Before
    public void host() {
        SpaDevice.prepareHost();
        Application app = RuntimeEnvironment.getApplication();
        BLEService service = Robolectric.buildService(BLEService.class).create().get();
        // The binder returned by the service's own onBind is what a bind to the BLEService
        // component receives.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BLEService.class), service.onBind(null));
    }

    private static MainActivity launch() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Returns only once at least one LE scan callback is registered, so that devices advertise
        // after scanning has started.
        SpaDevice.waitFor(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        return a;
    }

    /** Lets each device advertise and waits until the list has that many rows. */
    private static void advertise(MainActivity a, int rows, SpaDevice... devices) {
        for (SpaDevice d : devices) d.advertise();
        SpaDevice.waitFor(() -> adapter(a).getItemCount() == rows);
        // The short idle lets queued main-thread work run, such as the RecyclerView laying out new
        // rows, before row() looks up view holders.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static MainAdapter adapter(MainActivity a) {
        return (MainAdapter) a.getRecyclerView().getAdapter();
    }

    private static View row(MainActivity a, int i) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so a
        // missing row shows up here as a NullPointerException.
        return a.getRecyclerView().findViewHolderForAdapterPosition(i).itemView;
    }

    private static String name(MainActivity a, int i) {
        return ((TextView) row(a, i).findViewById(R.id.tv_device_name)).getText().toString();
    }

    private static int rssiIcon(MainActivity a, int i) {
        // Compares icons by the resource id that Robolectric recorded when the drawable was
        // created, not by pixels.
        return shadowOf(((ImageView) row(a, i).findViewById(R.id.iv_rssi)).getDrawable()).getCreatedFromResId();
    }

    private static void rename(MainActivity a, int i, String newName) {
        // Opens the row's rename dialog, types into the first EditText found in it and confirms
        // with the positive button; the idle lets the list redraw.
        row(a, i).findViewById(R.id.llyt_reset_name).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(newName);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first search that checks a view before its children, and the children in index
        // order, returning the first match or null; for a view that is not a ViewGroup the loop
        // never runs.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void startShowsTheVersion() {
        MainActivity a = launch();
        assertEquals("V1.0", ((TextView) a.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void scanListsEachDeviceOnceRefreshesAndKeepsTheListOnRecreate() {
        SpaDevice near = SpaDevice.powerOn(MAC1, "SH-HC-01", -55);
        SpaDevice far = SpaDevice.powerOn(MAC2, "SH-HC-02", -85);
        // Advertises before the activity exists, with the strongest signal of the three; the list
        // later holds exactly two rows, both SH-HC devices.
        SpaDevice.powerOn("00:11:22:33:44:09", "OTHER", -40).advertise();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        SpaDevice.waitFor(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        MainActivity a = c.get();
        // near advertises twice, but the wait is for exactly two rows, so a repeated advertisement
        // must update a row, not add one; rows get position names, not advertised names.
        advertise(a, 2, near, far, near);
        assertEquals("设备1", name(a, 0));
        assertEquals("设备2", name(a, 1));
        // Traced values: -55 gives the fourth signal icon and -85 the first; after the refresh,
        // -45 gives the fifth.
        assertEquals(R.drawable.ic_signal_04, rssiIcon(a, 0));
        assertEquals(R.drawable.ic_signal_01, rssiIcon(a, 1));
        assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.btn_not_connect).getVisibility());

        // pull-to-refresh scans again: the nearer device updates its row, no row is added
        BGARefreshLayout refresh = a.getRefreshLayout();
        // Snapshot of the current callbacks, so that the wait below detects only a callback
        // registered by the refresh.
        ArrayList<Object> oldScans = new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks());
        refresh.beginRefreshing();
        SpaDevice.waitFor(() -> {
            ArrayList<Object> scans = new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks());
            scans.removeAll(oldScans);
            return !scans.isEmpty();
        });
        // A new SpaDevice with MAC1 and a stronger signal; the wait keys on row 0's rssi, so row 0
        // must remain the MAC1 device.
        SpaDevice.powerOn(MAC1, "SH-HC-01", -45).advertise();
        SpaDevice.waitFor(() -> adapter(a).getItem(0).getRssi() == -45);
        // Two seconds of idle let delayed main-thread work run before the row count, icon and
        // refresh status are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, adapter(a).getItemCount());
        assertEquals(R.drawable.ic_signal_05, rssiIcon(a, 0));
        assertEquals(BGARefreshLayout.RefreshStatus.IDLE, refresh.getCurrentRefreshStatus());

        // recreate() destroys and rebuilds the activity; the new instance must show the same two
        // rows in the same order without any new advertisement.
        MainActivity recreated = c.recreate().get();
        assertEquals(2, adapter(recreated).getItemCount());
        assertEquals(MAC2, adapter(recreated).getItem(1).getMac());
    }

    @Test
    public void adapterOffAsksToEnableItThenScans() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With Bluetooth off, setup must have asked for it to be enabled, with request code 1.
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        assertEquals(1, request.requestCode);

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The adapter is switched on before the OK result is delivered, so the result handling
        // finds it enabled.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, null);
        SpaDevice.waitFor(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        // One advertisement producing one row shows that scanning began after the result.
        advertise(a, 1, SpaDevice.powerOn(MAC1, "SH-HC-01", -55));
    }

    @Test
    public void renameIsSavedByMacAndShownAfterANewScanAndARestart() {
        SpaDevice spa = SpaDevice.powerOn(MAC1, "SH-HC-01", -55);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        SpaDevice.waitFor(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        advertise(c.get(), 1, spa);
        rename(c.get(), 0, "Bath");
        assertEquals("Bath", name(c.get(), 0));
        // The custom name is stored in DeviceManage under the device's MAC.
        assertEquals("Bath", DeviceManage.getDeviceByMac(MAC1).getCustomName());
        // Full teardown; launch() then builds a new activity, so the name on its row can only come
        // from what was stored.
        c.pause().stop().destroy();

        MainActivity restarted = launch();
        advertise(restarted, 1, spa);
        assertEquals("Bath", name(restarted, 0));
    }

    @Test
    public void emptyNameIsRefused() {
        MainActivity a = launch();
        advertise(a, 1, SpaDevice.powerOn(MAC1, "SH-HC-01", -55));
        // Two spaces count as empty: a toast appears, nothing is stored for MAC1 and the row keeps
        // its default position name.
        rename(a, 0, "  ");
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(DeviceManage.getDeviceByMac(MAC1));
        assertEquals("设备1", name(a, 0));
    }

    @Test
    public void deleteRemovesTheRow() {
        MainActivity a = launch();
        advertise(a, 2, SpaDevice.powerOn(MAC1, "SH-HC-01", -55), SpaDevice.powerOn(MAC2, "SH-HC-02", -55));
        // Deleting row 0 removes only MAC1's row, and MAC2 moves up to position 0.
        row(a, 0).findViewById(R.id.llyt_delete).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, adapter(a).getItemCount());
        assertEquals(MAC2, adapter(a).getItem(0).getMac());
    }

    @Test
    public void moveModeShowsHandlesAndADragReordersRows() {
        MainActivity a = launch();
        advertise(a, 2, SpaDevice.powerOn(MAC1, "SH-HC-01", -55), SpaDevice.powerOn(MAC2, "SH-HC-02", -55));
        // Move mode, chosen from the menu, swaps each row's arrow for a drag handle.
        shadowOf(a).clickMenuItem(R.id.action_move);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View handle = row(a, 0).findViewById(R.id.iv_move);
        assertEquals(View.VISIBLE, handle.getVisibility());
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.iv_arrow).getVisibility());

        // drag the first row's handle down past the second row
        RecyclerView rv = a.getRecyclerView();
        int[] at = new int[2], rvAt = new int[2];
        handle.getLocationInWindow(at);
        rv.getLocationInWindow(rvAt);
        // Touch coordinates are relative to the RecyclerView, e.g. a 40x40 handle at window (300,
        // 150) with the RecyclerView at (0, 100) gives x = 320, y = 70.
        float x = at[0] - rvAt[0] + handle.getWidth() / 2f, y = at[1] - rvAt[1] + handle.getHeight() / 2f;
        int h = row(a, 0).getHeight();
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Three moves of half a row height each, 20 ms apart, with the looper idled between them;
        // the total of 1.5 row heights carries the first row past the middle of the second.
        for (int step = 1; step <= 3; step++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x, y + step * h / 2f, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + 1.5f * h, 0));
        assertEquals(MAC2, adapter(a).getItem(0).getMac());
        assertEquals(MAC1, adapter(a).getItem(1).getMac());
    }

    @Test
    public void tapOpensTheDashboardWithTheListAndIndex() {
        MainActivity a = launch();
        advertise(a, 2, SpaDevice.powerOn(MAC1, "SH-HC-01", -55), SpaDevice.powerOn(MAC2, "SH-HC-02", -55));
        // Tapping row 1 starts DashActivity for a result and passes index 1 with the whole list,
        // in which index 1 is MAC2's device.
        row(a, 1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(DashActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(BundleKeys.RequestCode.DASH_ACTIVITY, started.requestCode);
        assertEquals(1, started.intent.getIntExtra(BundleKeys.RequestCode.DEVICE_INDEX, -1));
        ArrayList<BTDevice> list = (ArrayList<BTDevice>) started.intent.getSerializableExtra(BundleKeys.RequestCode.DEVICE_LIST);
        assertEquals(MAC2, list.get(1).getMac());
    }

    @Test
    public void aboutOpensFromTheMenuWithNameAndVersion() {
        MainActivity a = launch();
        shadowOf(a).clickMenuItem(R.id.action_about);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
        // AboutActivity is built from the intent MainActivity started, so any extras in that
        // intent reach it.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        assertEquals("SPA", ((TextView) about.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }
}
