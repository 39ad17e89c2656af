/*
 * Drives the app on the host in a fixed order: one service instance answers every bind, the
 * launcher is built, and the devices advertise only once a scan runs. When two rows appear, their
 * names and states are printed and the first row is clicked. The dashboard is then built from the
 * intent that click started, and each print waits on a status text that a notified state frame
 * fills.
 */
package com.just.ble.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.just.ble.R;
import com.just.ble.listener.BLEService;
import com.just.ble.ui.activity.DashActivity;
import com.shinelw.library.ColorArcProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (not a test; its name keeps plain `mvn test` from running it):
 * {@code mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false}. Robolectric is the
 * host: Bluetooth on, permissions granted, two spa device stand-ins powered on; the app starts from
 * its launcher, and what the main list and the dashboard show is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SpaDevice.prepareHost();
        SpaDevice first = SpaDevice.powerOn("C8:FD:19:00:00:01", "SH-HC-0001", -58);
        SpaDevice second = SpaDevice.powerOn("C8:FD:19:00:00:02", "SH-HC-0002", -77);
        // The host runs the app's bound service: one instance for every client that binds it.
        BLEService service = Robolectric.buildService(BLEService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BLEService.class),
                service.onBind(new Intent(app, BLEService.class)));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
        // An advertisement reaches only scans already registered, so advertising before the app
        // starts scanning would be lost.
        SpaDevice.waitFor(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        first.advertise();
        second.advertise();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_device);
        SpaDevice.waitFor(() -> list.getChildCount() == 2);

        System.out.println("\n=== " + launcher.getSimpleName() + " (launcher) ===");
        System.out.println(text(main, R.id.tv_version));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View state = row.findViewById(R.id.btn_connected).getVisibility() == View.VISIBLE
                    ? row.findViewById(R.id.btn_connected) : row.findViewById(R.id.btn_not_connect);
            System.out.println("  " + text(row, R.id.tv_device_name) + "  [" + ((TextView) state).getText() + "]");
        }

        list.getChildAt(0).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        DashActivity dash = Robolectric.buildActivity(DashActivity.class, started).setup().get();
        SpaDevice.waitFor(() -> !status(dash, R.id.btn_status_time).isEmpty());
        print(dash, "after the state frame");

        String before = status(dash, R.id.btn_status);
        System.out.println("\n(click SPA)");
        dash.findViewById(R.id.tv_spa).performClick();
        SpaDevice.waitFor(() -> !status(dash, R.id.btn_status).equals(before));
        print(dash, "after SPA");
    }

    private static void print(DashActivity dash, String when) {
        ViewPager pager = (ViewPager) dash.findViewById(R.id.myViewPager);
        View page = pager.findViewWithTag(pager.getCurrentItem());
        Toolbar toolbar = (Toolbar) dash.findViewById(R.id.toolBar);
        View mute = toolbar.getMenu().findItem(R.id.mute).getActionView();
        System.out.println("\n=== DashActivity, " + when + " ===");
        System.out.println(text(dash, R.id.tv_device_name) + " " + text(dash, R.id.tv_device_connect_state)
                + "   page " + (pager.getCurrentItem() + 1) + "/" + pager.getAdapter().getCount());
        System.out.println("status: " + status(dash, R.id.btn_status) + "   time: " + status(dash, R.id.btn_status_time)
                + "   supplies: " + Math.round(((ColorArcProgressBar) page.findViewById(R.id.progressBar)).getCurrentValues()));
        System.out.println("selected: normal water=" + dash.findViewById(R.id.llyt_normal_water).isSelected()
                + ", big water=" + dash.findViewById(R.id.llyt_big_water).isSelected()
                + ", SPA=" + (dash.subscriptionSPA.hasSubscriptions() ? "blinking" : dash.findViewById(R.id.tv_spa).isSelected())
                + ", disinfection=" + (dash.subscriptionDIS.hasSubscriptions() ? "blinking" : dash.findViewById(R.id.tv_Disinfection).isSelected())
                + ", mute=" + mute.isSelected());
    }

    private static String status(DashActivity dash, int id) {
        ViewPager pager = (ViewPager) dash.findViewById(R.id.myViewPager);
        return text(pager.findViewWithTag(pager.getCurrentItem()), id);
    }

    private static String text(Object parent, int id) {
        View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
