/*
 * Runs the dashboard for one device at a time, picked by currentIndex from the list the view
 * holds. onCreate sets up the pager and, once the window is laid out, binds BLEService. When the
 * service connects, the presenter subscribes to the engine's bus on the main thread and connects
 * the current device. Bus messages then drive the view through onResponse. Page changes and
 * retries clear the link and connect again, and the command handlers only send while the service
 * is bound.
 */
package com.just.ble.mvp.presenters;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.just.ble.R;
import com.just.ble.listener.BLEService;
import com.just.ble.mvp.model.BTDevice;
import com.just.ble.mvp.model.ResponseMessage;
import com.just.ble.mvp.views.DashView;
import com.polidea.rxandroidble.RxBleConnection;

import java.util.Locale;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Drives the dashboard: binds BLEService, connects to the device of the current page and shows
 * what the engine reports on its RxBus. Commands only write; the screen follows the device's
 * answer.
 */
public class DashPresenter extends BasePresenter {

    private Activity activity;
    private DashView dashView;

    private BLEService bleService;
    /**
     * Holds what bindService returned, so onDestroy unbinds only a binding that was actually made.
     */
    private boolean isBound = false;
    private Subscription rxBusSubscription;
    //当前页的设备下标
    private int currentIndex;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder must be BLEService's BluetoothBinder; any other binder fails this cast.
            bleService = ((BLEService.BluetoothBinder) service).getService();
            // The engine's callbacks use the bus, so it is fetched (and listened to) before the
            // engine is asked for anything.
            rxBusSubscription = bleService.getEngine().getRxBusSingleton().toObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            if (o instanceof ResponseMessage)
                                onResponse((ResponseMessage) o);
                        }
                    });
            connectCurrentDevice();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the reference is dropped; the bus subscription stays until onDestroy. While
            // bleService is null, the command handlers, retryConnect and onPageSelected do
            // nothing.
            bleService = null;
        }
    };

    @Inject
    public DashPresenter(Activity activity) {
        this.activity = activity;
        // The injected activity must implement DashView, otherwise construction throws
        // ClassCastException.
        this.dashView = (DashView) activity;
    }

    @Override
    public void onCreate() {
        // Read before initViewPage, which may call onPageSelected and overwrite it.
        currentIndex = dashView.getDeviceIndex();
        dashView.initViewPage(dashView.getDeviceList());
        // The pager adds its pages at its first layout, and the view calls look the current page
        // up, so the rest waits until the window has been laid out.
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                dashView.setInitialState();
                // Binding is asynchronous: bleService stays null until onServiceConnected runs.
                isBound = activity.bindService(new Intent(activity, BLEService.class), serviceConnection, Context.BIND_AUTO_CREATE);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The subscription is null if the service never connected.
        if (rxBusSubscription != null)
            rxBusSubscription.unsubscribe();
        dashView.clearSPADISSubscription();
        // Unbinding lets the service close the link.
        if (isBound) {
            activity.unbindService(serviceConnection);
            isBound = false;
        }
        bleService = null;
    }

    /**
     * 重新连接当前设备
     */
    public void retryConnect() {
        if (bleService == null)
            return;
        // The old link is cleared before readyConnect, so the new attempt does not start on top of
        // it.
        bleService.clearConnection();
        connectCurrentDevice();
    }

    /**
     * 切换设备：断开当前连接，恢复初始界面，连接该页的设备
     */
    public void onPageSelected(int position) {
        currentIndex = position;
        // Called from initViewPage before the service is bound; onServiceConnected then connects
        // the device of this page.
        if (bleService == null)
            return;
        bleService.clearConnection();
        // The screen is reset before the new device connects, so it shows no state left over from
        // the previous device.
        dashView.setInitialState();
        connectCurrentDevice();
    }

    public void onNormalWaterClick(View v) {
        // Each command only writes; the view changes when the device answers with a NOTIFICATION
        // frame.
        if (bleService != null)
            bleService.smallWater();
    }

    public void onBigWaterClick(View v) {
        if (bleService != null)
            bleService.bigWater();
    }

    public void onSPAClick(View v) {
        if (bleService != null)
            bleService.SpaSwitch();
    }

    public void onDisinfectionClick(View v) {
        if (bleService != null)
            bleService.disinfectionMode();
    }

    public void setMute() {
        if (bleService != null)
            bleService.silentMode();
    }

    private void connectCurrentDevice() {
        // Needs bleService to be non-null and currentIndex to be inside the list; every caller
        // checks bleService first. The saved name wins when it is not empty: a device named "X"
        // with customName "" shows "X".
        BTDevice device = dashView.getDeviceList().get(currentIndex);
        dashView.setDeviceName(TextUtils.isEmpty(device.getCustomName()) ? device.getName() : device.getCustomName());
        dashView.showLoadingDialog();
        bleService.readyConnect(device.getMac());
    }

    private void onResponse(ResponseMessage message) {
        // Events not listed here, such as SCAN or READ, are ignored.
        switch (message.getCmmondE()) {
            case CONNECT:
                dashView.hideLoadingDialog();
                // On success the connected state is shown and the device state is requested.
                if (message.isSucess()) {
                    dashView.showConnectState();
                    dashView.setDeviceConnectState(activity.getString(R.string.connected));
                    bleService.readDeviceState();
                } else {
                    dashView.showDisConnectState();
                }
                break;
            case NOTIFICATION_STATE:
                // The engine reports the connection state as text, so it is compared with the text
                // of DISCONNECTED.
                if (message.getObject() instanceof BTDevice
                        && RxBleConnection.RxBleConnectionState.DISCONNECTED.toString().equals(((BTDevice) message.getObject()).getConnectState())) {
                    dashView.showDisConnectState();
                }
                break;
            case NOTIFICATION:
                // Only a device frame carries a state; the "notification set up" message has none.
                if (message.isSucess() && message.getCommond() != null && message.getCommond().length >= 7) {
                    dashView.changeMode(message.getDeviceState(), message.getSuppliesInfo());
                    dashView.setWaterState(message.getWaterState());
                    // A supplies value of 0 switches the view to its empty form instead of a
                    // progress value.
                    if (message.getSuppliesInfo() == 0)
                        dashView.transformSuppliesIsNull();
                    else
                        dashView.setProcessView(message.getSuppliesInfo());
                    // The two time bytes are shown zero-padded: high 5 and low 7 give "05:07".
                    dashView.setTime(String.format(Locale.getDefault(), "%02d:%02d", message.getTimeHigh(), message.getTimeLow()));
                }
                break;
            case WRITE:
                // Only failures are reported, as a toast with the message's info.
                if (!message.isSucess())
                    Toast.makeText(activity, message.getInfo(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
