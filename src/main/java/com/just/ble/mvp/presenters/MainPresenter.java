/*
 * Keeps the device list screen in step with BLE scans. onCreate wires the RecyclerView adapter, a
 * drag-only ItemTouchHelper and the pull-to-refresh layout, then binds BLEService. Once bound, the
 * presenter subscribes to the engine's bus and starts a scan. Each successful SCAN result goes
 * through showScanDevice, which merges it by MAC with names saved in the database and with the
 * rows already shown. Tapping a row stops the scan and opens DashActivity with a copy of the list,
 * and renaming writes the name through DeviceDao and into the row.
 */
package com.just.ble.mvp.presenters;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.just.ble.BuildConfig;
import com.just.ble.DeviceDao;
import com.just.ble.R;
import com.just.ble.app.BLEApp;
import com.just.ble.app.BundleKeys;
import com.just.ble.listener.BLEService;
import com.just.ble.model.Device;
import com.just.ble.mvp.model.BTDevice;
import com.just.ble.mvp.model.DeviceManage;
import com.just.ble.mvp.model.ResponseMessage;
import com.just.ble.mvp.model.type.CommondEnum;
import com.just.ble.mvp.views.MainView;
import com.just.ble.ui.activity.DashActivity;
import com.just.ble.ui.adapter.MainAdapter;
import com.just.ble.ui.utils.OnStartDragListener;
import com.just.ble.util.BlueToothUtil;
import com.just.core.basic.act.BasicActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewHolder;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Device list: binds BLEService, lists what its engine scans (one row per MAC), and handles
 * pull-to-refresh, rename, delete, move mode and opening the dashboard.
 */
public class MainPresenter extends BasePresenter implements BGARefreshLayout.BGARefreshLayoutDelegate,
        BGAOnRVItemClickListener, BGAOnItemChildClickListener {

    /**
     * The scan never completes, so the refresh header is shown this long after a new scan starts.
     */
    private static final int REFRESH_MS = 1500;

    private Activity activity;
    private MainView mainView;
    private MainAdapter mainAdapter;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Starts empty; restoreDeviceList may replace it before onCreate hands it to the adapter.
     */
    private ArrayList<BTDevice> deviceList = new ArrayList<>();

    private BLEService bleService;
    /**
     * Holds what bindService returned, so onDestroy unbinds only a binding that was made.
     */
    private boolean isBound = false;
    private Subscription busSubscription;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder must be BLEService's BluetoothBinder, otherwise this cast fails.
            bleService = ((BLEService.BluetoothBinder) service).getService();
            // The engine creates its bus here; it must exist before the scan can report anything.
            busSubscription = bleService.getEngine().getRxBusSingleton().toObservable()
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            onBusEvent(o);
                        }
                    });
            // This is the first scan; later scans come from pull-to-refresh.
            scanDevice();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the reference is dropped; while it is null, scanDevice and the stop-scan on a
            // row tap are skipped.
            bleService = null;
        }
    };

    @Inject
    public MainPresenter(Activity activity) {
        this.activity = activity;
        // The injected activity must implement MainView; MainAdapter also needs it as an
        // OnStartDragListener, and a row tap needs it as a BasicActivity.
        this.mainView = (MainView) activity;
    }

    @Override
    public void onCreate() {
        mainView.setVersion(BuildConfig.VERSION_NAME);

        RecyclerView recyclerView = mainView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mainAdapter = new MainAdapter(recyclerView, (OnStartDragListener) activity);
        mainAdapter.setOnRVItemClickListener(this);
        mainAdapter.setOnItemChildClickListener(this);
        mainAdapter.setDatas(deviceList);
        recyclerView.setAdapter(mainAdapter);

        // Drags start only from a row's move handle (OnStartDragListener), never by long press.
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Rows can be dragged up or down; swipe flags are 0, so the helper starts no
                // swipes.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // The adapter decides whether the move is accepted; its result is returned to the
                // helper as is.
                return mainAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                mainAdapter.onItemDismiss(viewHolder.getAdapterPosition());
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }
        });
        itemTouchHelper.attachToRecyclerView(recyclerView);

        BGARefreshLayout refreshLayout = mainView.getRefreshLayout();
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(activity, false));

        // Binding is asynchronous; scanning starts only when onServiceConnected runs.
        isBound = activity.bindService(new Intent(activity, BLEService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        // The subscription is null if the service never connected.
        if (busSubscription != null) {
            busSubscription.unsubscribe();
        }
        if (isBound) {
            activity.unbindService(serviceConnection);
            isBound = false;
        }
    }

    /**
     * Scans once the service is bound and Bluetooth is usable; otherwise checkBluetoothSupport
     * toasts or asks to enable Bluetooth (its result comes back to the activity).
     */
    public void scanDevice() {
        // The adapter is fetched on every call, so a Bluetooth state that changed since the last
        // scan is seen.
        BluetoothAdapter adapter = BLEApp.getAppComponent().getBluetoothManager().getAdapter();
        if (bleService != null && BlueToothUtil.checkBluetoothSupport(activity, adapter)) {
            bleService.getEngine().scanDevice();
        }
    }

    private void onBusEvent(Object event) {
        // Only ResponseMessage objects of type SCAN are handled; anything else on the shared bus
        // is dropped.
        if (!(event instanceof ResponseMessage)) {
            return;
        }
        ResponseMessage message = (ResponseMessage) event;
        if (message.getCmmondE() != CommondEnum.SCAN) {
            return;
        }
        // A successful message without a BTDevice does nothing; a failed one shows its info as a
        // toast.
        if (message.isSucess() && message.getObject() instanceof BTDevice) {
            showScanDevice((BTDevice) message.getObject());
        } else if (!message.isSucess()) {
            Toast.makeText(activity, message.getInfo(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A device already listed only gets its row updated; its name stays unless one is saved.
     */
    private void showScanDevice(BTDevice device) {
        // Name order: a name saved in the database wins, otherwise the name already on the listed
        // row is kept. For example, MAC A listed at row 2 as "Bath" with no saved row keeps "Bath"
        // and replaces row 2. An unlisted MAC with no saved row is appended with a null
        // customName.
        Device saved = DeviceManage.getDeviceByMac(device.getMac());
        int index = indexOfMac(device.getMac());
        if (saved != null) {
            device.setCustomName(saved.getCustomName());
        } else if (index != -1) {
            device.setCustomName(mainAdapter.getItem(index).getCustomName());
        }
        if (index != -1) {
            mainAdapter.setItem(index, device);
        } else {
            mainAdapter.addLastItem(device);
        }
    }

    private int indexOfMac(String mac) {
        // A linear search that returns the first row whose MAC matches, or -1. Each listed device
        // needs a non-null MAC, because equals is called on it.
        List<BTDevice> datas = mainAdapter.getDatas();
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getMac().equals(mac)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
        // Open swipe menus are closed and the adapter is told a refresh is running before the scan
        // starts.
        mainAdapter.closeOpenedSwipeItemLayoutWithAnim();
        mainAdapter.setRefresh(true);
        scanDevice();
        // The header ends after REFRESH_MS whether or not any device was found, and the adapter's
        // refresh flag is cleared at the same time.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.endRefreshing();
                mainAdapter.setRefresh(false);
            }
        }, REFRESH_MS);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout there is nothing more to load.
        return false;
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        // A tap while a swipe menu is open only closes the menu.
        if (!mainAdapter.isAllItemClosed()) {
            mainAdapter.closeOpenedSwipeItemLayoutWithAnim();
            return;
        }
        if (bleService != null) {
            // The scan is stopped before the dashboard takes over the device.
            bleService.getEngine().stopScan();
        }
        Bundle bundle = new Bundle();
        // A copy of the rows is sent, so later changes to this list do not affect what
        // DashActivity received; position is the index into that copy.
        bundle.putSerializable(BundleKeys.RequestCode.DEVICE_LIST, new ArrayList<>(mainAdapter.getDatas()));
        bundle.putInt(BundleKeys.RequestCode.DEVICE_INDEX, position);
        ((BasicActivity) activity).startActivityForResult(DashActivity.class, BundleKeys.RequestCode.DASH_ACTIVITY, bundle);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        // Closed first: the row's view is reused for other devices.
        mainAdapter.closeOpenedSwipeItemLayout();
        if (childView.getId() == R.id.llyt_delete) {
            // The row is deleted only from the list; a name saved in the database stays.
            mainAdapter.removeItem(position);
        } else if (childView.getId() == R.id.llyt_reset_name) {
            showRenameDialog(mainAdapter.getItem(position).getMac());
        }
    }

    private void showRenameDialog(final String mac) {
        final EditText etName = new EditText(activity);
        etName.setHint(R.string.main_rename_hint);
        etName.setSingleLine();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.main_rename_title)
                .setView(etName)
                .setNegativeButton(R.string.main_cancel, null)
                .setPositiveButton(R.string.main_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The input is trimmed, so a name of only spaces counts as empty and is
                        // not saved.
                        String name = etName.getText().toString().trim();
                        if (TextUtils.isEmpty(name)) {
                            Toast.makeText(activity, R.string.main_name_empty, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The name is saved first. The row is then found by MAC at confirm time,
                        // and if the device is no longer listed only the database changes.
                        saveCustomName(mac, name);
                        int index = indexOfMac(mac);
                        if (index != -1) {
                            mainAdapter.getItem(index).setCustomName(name);
                            mainAdapter.notifyItemChanged(index);
                        }
                    }
                })
                .show();
    }

    private void saveCustomName(String mac, String name) {
        // Looks up the saved row by MAC: with none, a row with a null id is inserted and the DAO
        // assigns its id; otherwise the existing row's name is replaced.
        DeviceDao deviceDao = BLEApp.getAppComponent().getDataBaseManage().getDaoSession().getDeviceDao();
        Device device = DeviceManage.getDeviceByMac(mac);
        if (device == null) {
            deviceDao.insert(new Device(null, mac, name));
        } else {
            device.setCustomName(name);
            deviceDao.update(device);
        }
    }

    public void startDrag(BGARecyclerViewHolder viewHolder) {
        // Long-press drag is off, so this call is the only way a row drag begins.
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * @return whether move mode is now on
     */
    public boolean toggleMoveMode() {
        // Open swipe menus are closed before the mode flips.
        mainAdapter.closeOpenedSwipeItemLayout();
        mainAdapter.setMoviing(!mainAdapter.isMoviing());
        return mainAdapter.isMoviing();
    }

    public ArrayList<BTDevice> getDeviceList() {
        // Returns a copy, so the caller cannot change the adapter's rows.
        return new ArrayList<>(mainAdapter.getDatas());
    }

    /**
     * Called before onCreate, with the list saved by a previous instance.
     */
    public void restoreDeviceList(ArrayList<BTDevice> devices) {
        // The list replaces the field that onCreate later gives to the adapter.
        deviceList = devices;
    }
}
