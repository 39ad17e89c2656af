/*
 * Drives one Bluetooth LE device through an RxAndroidBle client. It scans for devices whose name
 * starts with a fixed prefix, connects by MAC address, subscribes to characteristic notifications,
 * and reads and writes characteristics. Each outcome, success or failure, becomes a
 * ResponseMessage tagged with a CommondEnum and is sent on the RxBus returned by
 * getRxBusSingleton; it is dropped when the bus has no observers. The methods share the MAC
 * address, the single stored connection, the isConnected flag, and two subscription groups that
 * closeConnect and stopScan cancel. The usual order is readyConnect, which sets the MAC, connects,
 * starts state tracking and stores the connection once notifications work, followed by write or
 * read. read opens its own connection if none is stored, while write does nothing without one.
 */
package com.just.ble.mvp.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.just.ble.BuildConfig;
import com.just.ble.mvp.model.type.CommondEnum;
import com.just.ble.mvp.model.type.ResponseStatusType;
import com.just.ble.util.RxBus;
import com.polidea.rxandroidble.RxBleClient;
import com.polidea.rxandroidble.RxBleConnection;
import com.polidea.rxandroidble.RxBleDevice;
import com.polidea.rxandroidble.RxBleScanResult;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class HankeBTEngine {

    public static final String TAG = HankeBTEngine.class.getSimpleName();

    /**
     * Created only by getRxBusSingleton and null until then. Every callback below calls
     * hasObservers on it directly.
     */
    private RxBus _rxBus;

    private Context context;
    private RxBleClient rxBleClient;
    /**
     * Set by init or by readyConnect. observeConnectionStateChanges and write only log when it is
     * null, and sendConnectState copies it into each state message.
     */
    private String macAddress;

    /**
     * Becomes true when readyConnect finishes notification setup or a CONNECTED state arrives.
     * Becomes false on DISCONNECTED or closeConnect.
     */
    private boolean isConnected = false;
    /**
     * The one stored link. readyConnect stores it only after notifications are set up, and read
     * stores whatever connection it opens. DISCONNECTED and closeConnect clear it.
     */
    private RxBleConnection rxBleConnection = null;

    /**
     * Holds the connection, notification, state, read and write subscriptions so closeConnect can
     * cancel them together. Scans live apart in scanSubscriptions so stopScan can end a scan
     * without touching the link.
     */
    private CompositeSubscription _subscriptions = new CompositeSubscription();
    private CompositeSubscription scanSubscriptions = new CompositeSubscription();
    private Map<String, RxBleConnection> connectionMap = new HashMap<>();

    /**
     * The context is kept because establishConnection and resetRxClient need it again later.
     */
    public HankeBTEngine(Context context) {
        this.context = context;
        rxBleClient = RxBleClient.create(context);
    }

    /**
     * closeConnect calls this after cancelling subscriptions, so later getBleDevice calls go
     * through the fresh client.
     */
    public void resetRxClient() {
        rxBleClient = RxBleClient.create(context);
    }

    /**
     * Only records the MAC and opens no connection. It is needed before
     * observeConnectionStateChanges or write when readyConnect has not set the MAC.
     */
    public void init(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * Subscribes to the state stream of the device at macAddress and forwards each state through
     * sendConnectState. Each call adds one more subscription to _subscriptions, and readyConnect
     * calls it once per successful connection.
     */
    public synchronized void observeConnectionStateChanges(final String uuid) {
        if (macAddress == null) {
            Log.e(TAG, "please init macAddress");
        } else {
            _subscriptions.add(rxBleClient.getBleDevice(macAddress)
                    .observeConnectionStateChanges()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<RxBleConnection.RxBleConnectionState>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Stack traces print only in debug builds. The failure is reported as
                            // NOTIFICATION_STATE FAIL either way.
                            if (BuildConfig.DEBUG) e.printStackTrace();
                            if (_rxBus.hasObservers()) {
                                _rxBus.send(new ResponseMessage(CommondEnum.NOTIFICATION_STATE, ResponseStatusType.FAIL, "监听连接状态失败!"));
                            }
                        }

                        @Override
                        public void onNext(RxBleConnection.RxBleConnectionState rxBleConnectionState) {
                            // States are compared by their text. Only CONNECTED and DISCONNECTED
                            // change isConnected; the intermediate states leave it as it is but
                            // are still forwarded. DISCONNECTED also drops the stored connection,
                            // so read and write stop using the dead link.
                            if (rxBleConnectionState.toString().equals(RxBleConnection.RxBleConnectionState.CONNECTED.toString())) {
                                isConnected = true;
                            }

                            if (rxBleConnectionState.toString().equals(RxBleConnection.RxBleConnectionState.DISCONNECTED.toString())) {
                                isConnected = false;
                                rxBleConnection = null;
                            }

                            // The flags are updated before the message goes out, so an observer
                            // that checks isConnected() afterwards sees the new value.
                            sendConnectState(rxBleConnectionState);
                        }
                    }));
        }
    }

    /**
     * Sets up notifications on the given characteristic over the stored connection, and does
     * nothing when none is stored. Setup yields an inner Observable of values, which is then
     * subscribed. Each value arrives as NOTIFICATION SUCCESS with its bytes, and a failure at
     * either stage sends NOTIFICATION FAIL. No observeOn is applied here, so these callbacks run
     * on whatever thread the library emits on.
     */
    public void notifycationData(String uuid){
        if(null != rxBleConnection){
            _subscriptions.add(rxBleConnection.setupNotification(UUID.fromString(uuid)).subscribe(new Observer<Observable<byte[]>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ResponseMessage responseMessage = new ResponseMessage(CommondEnum.NOTIFICATION,ResponseStatusType.FAIL,"获取数据失败");
                    if (_rxBus.hasObservers()) {
                        _rxBus.send(responseMessage);
                    }
                }

                @Override
                public void onNext(Observable<byte[]> observable) {

                    // Both the setup and the value subscription go into _subscriptions, so
                    // closeConnect stops the value stream too.
                    _subscriptions.add(observable.subscribe(new Observer<byte[]>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ResponseMessage responseMessage = new ResponseMessage(CommondEnum.NOTIFICATION,ResponseStatusType.FAIL,"获取数据失败");
                            if (_rxBus.hasObservers()) {
                                _rxBus.send(responseMessage);
                            }
                        }

                        @Override
                        public void onNext(byte[] bytes) {
                            // The ResponseMessage constructor parses the bytes into frame fields
                            // and also keeps the array whole.
                            ResponseMessage responseMessage = new ResponseMessage(CommondEnum.NOTIFICATION,ResponseStatusType.SUCCESS,"获取数据成功",bytes);
                            if (_rxBus.hasObservers()) {
                                _rxBus.send(responseMessage);
                            }
                        }

                    }));
                }
            }));
        }
    }

    /**
     * Connects with autoConnect false. On success it starts state tracking and sets up
     * notifications on uuid. onErrorReturn turns a connection error into a null value, so a failed
     * connect reaches onNext with null rather than onError. Once the notification stream is
     * subscribed, it sends NOTIFICATION SUCCESS, then CONNECT SUCCESS, then stores the connection
     * and sets isConnected.
     */
    public synchronized void readyConnect(final String macAddress, final String uuid) {
        this.macAddress = macAddress;
        // The MAC is stored first, so sendConnectState and the later read and write calls target
        // this device.
        _subscriptions.add(rxBleClient.getBleDevice(macAddress)
                .establishConnection(context, false)
                .onErrorReturn(new Func1<Throwable, RxBleConnection>() {
                    @Override
                    public RxBleConnection call(Throwable throwable) {
                        return null;
                    }
                })
                .map(new Func1<RxBleConnection, RxBleConnection>() {
                    @Override
                    public RxBleConnection call(RxBleConnection rxBleConnection) {
                        if (rxBleConnection == null) {
                            // The subscriber below reports the failure, once.
                            rxBleConnection = null;
                        } else {
                            // State tracking is started here, so it runs only for a connection
                            // that actually opened.
                            observeConnectionStateChanges(uuid);
                            // A final copy is needed because the anonymous observer below stores
                            // it only once setup succeeds.
                            final RxBleConnection connection = rxBleConnection;
                            _subscriptions.add(rxBleConnection.setupNotification(UUID.fromString(uuid))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<Observable<byte[]>>() {
                                        @Override
                                        public void onCompleted() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            if (BuildConfig.DEBUG) e.printStackTrace();
                                            ResponseMessage responseMessage = new ResponseMessage(CommondEnum.NOTIFICATION, ResponseStatusType.FAIL, "设置监听失败");
                                            if (_rxBus.hasObservers()) {
                                                _rxBus.send(responseMessage);
                                            }
                                        }

                                        @Override
                                        public void onNext(Observable<byte[]> observable) {
                                            // The value stream is subscribed first, and only then
                                            // are the setup and connect successes reported.
                                            _subscriptions.add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<byte[]>() {
                                                @Override
                                                public void onCompleted() {
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    if (BuildConfig.DEBUG) e.printStackTrace();
                                                    ResponseMessage responseMessage = new ResponseMessage(CommondEnum.NOTIFICATION, ResponseStatusType.FAIL, "获取数据失败");
                                                    if (_rxBus.hasObservers()) {
                                                        _rxBus.send(responseMessage);
                                                    }
                                                }

                                                @Override
                                                public void onNext(byte[] bytes) {
                                                    ResponseMessage responseMessage = new ResponseMessage(CommondEnum.NOTIFICATION, ResponseStatusType.SUCCESS, "获取数据成功", bytes);
                                                    if (_rxBus.hasObservers()) {
                                                        _rxBus.send(responseMessage);
                                                    }
                                                }
                                            }));
                                            ResponseMessage responseMessage = new ResponseMessage(CommondEnum.NOTIFICATION, ResponseStatusType.SUCCESS, "设置监听成功");
                                            if (_rxBus.hasObservers()) {
                                                _rxBus.send(responseMessage);
                                            }
                                            if (_rxBus.hasObservers()) {
                                                _rxBus.send(new ResponseMessage(CommondEnum.CONNECT, ResponseStatusType.SUCCESS, "连接成功!"));
                                            }
                                            // the connection only counts as usable once notifications are set up
                                            setRxBleConnection(connection);
                                            isConnected = true;
                                        }
                                    }));
                        }
                        // Hands on the connection, or null on failure, to the subscriber below,
                        // which acts only on null.
                        return rxBleConnection;
                    }
                })
                .subscribe(new Observer<RxBleConnection>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Connection errors were already turned into null above, so this sees
                        // errors raised later in the chain, such as UUID.fromString rejecting a
                        // malformed uuid.
                        if (BuildConfig.DEBUG) e.printStackTrace();
                        if (_rxBus.hasObservers()) {
                            _rxBus.send(new ResponseMessage(CommondEnum.CONNECT, ResponseStatusType.FAIL, "连接失败!"));
                        }
                    }

                    @Override
                    public void onNext(RxBleConnection rxBleConnection) {
                        // A null here means the connection failed. A real connection needs nothing
                        // more because the map step already handled it.
                        if (rxBleConnection == null) {
                            if (_rxBus.hasObservers()) {
                                _rxBus.send(new ResponseMessage(CommondEnum.CONNECT, ResponseStatusType.FAIL, "连接失败!"));
                            }
                        }
                    }
                })
        );
    }

    /**
     * Requires macAddress and a stored connection. The connection is stored only after
     * readyConnect has set up notifications, and let go when the link drops. If either is
     * missing, nothing is written and no WRITE message is sent.
     */
    public synchronized void write(final String uuid, final byte[] data) {

        if (macAddress == null) {
            Log.e(TAG, "please init macAddress");
        } else {
            if (getRxBleConnection() != null) {
                if (getRxBleConnection() == null) {
                    _subscriptions.add(rxBleClient.getBleDevice(macAddress)
                            .establishConnection(context, true)
                            .map(new Func1<RxBleConnection, RxBleConnection>() {
                                @Override
                                public RxBleConnection call(RxBleConnection connection) {
                                    HankeBTEngine.this.rxBleConnection = connection;
                                    return connection;
                                }
                            })
                            .flatMap(new Func1<RxBleConnection, Observable<byte[]>>() {
                                @Override
                                public Observable<byte[]> call(RxBleConnection rxBleConnection) {
                                    return rxBleConnection.writeCharacteristic(UUID.fromString(uuid), data);
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<byte[]>() {
                                @Override
                                public void call(byte[] bytes) {
                                    if (_rxBus.hasObservers()) {
                                        _rxBus.send(new ResponseMessage(CommondEnum.WRITE, ResponseStatusType.SUCCESS, "写入成功"));
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (BuildConfig.DEBUG) throwable.printStackTrace();
                                    if (_rxBus.hasObservers()) {
                                        _rxBus.send(new ResponseMessage(CommondEnum.WRITE, ResponseStatusType.FAIL, "写入失败"));
                                    }
                                }
                            }));
                } else {
                    // Writes over the stored connection and sends one WRITE SUCCESS per emitted
                    // value, or WRITE FAIL on error.
                    _subscriptions.add(rxBleConnection.writeCharacteristic(UUID.fromString(uuid), data)
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<byte[]>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (BuildConfig.DEBUG) e.printStackTrace();
                                    if (_rxBus.hasObservers()) {
                                        _rxBus.send(new ResponseMessage(CommondEnum.WRITE, ResponseStatusType.FAIL, "写入失败"));
                                    }
                                }

                                @Override
                                public void onNext(byte[] bytes) {
                                    if (_rxBus.hasObservers()) {
                                        _rxBus.send(new ResponseMessage(CommondEnum.WRITE, ResponseStatusType.SUCCESS, "写入成功"));
                                    }
                                }
                            }));
                }
            }
        }
    }

    /**
     * Reads the characteristic once. If no connection is stored, it first opens one with
     * autoConnect false and then reads through it. It sets up no notifications and does not set
     * isConnected itself. The result arrives as READ SUCCESS with the bytes, or as READ FAIL.
     */
    public void read(final String uuid) {
        if (rxBleConnection == null) {
            _subscriptions.add(rxBleClient.getBleDevice(macAddress)
                    .establishConnection(context, false)
                    .map(new Func1<RxBleConnection, RxBleConnection>() {
                        @Override
                        public RxBleConnection call(RxBleConnection connection) {
                            // Storing the link here lets a later write, which needs a stored
                            // connection, reuse the link that read opened.
                            HankeBTEngine.this.rxBleConnection = connection;
                            return connection;
                        }
                    })
                    .flatMap(new Func1<RxBleConnection, Observable<byte[]>>() {
                        @Override
                        public Observable<byte[]> call(RxBleConnection rxBleConnection) {
                            return rxBleConnection.readCharacteristic(UUID.fromString(uuid));
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<byte[]>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (BuildConfig.DEBUG) e.printStackTrace();
                            if (_rxBus.hasObservers()) {
                                _rxBus.send(new ResponseMessage(CommondEnum.READ, ResponseStatusType.FAIL, "读取失败"));
                            }
                        }

                        @Override
                        public void onNext(byte[] bytes) {
                            // Frames shorter than seven bytes still succeed, but their parsed
                            // fields stay at zero.
                            ResponseMessage responseMessage = new ResponseMessage(CommondEnum.READ, ResponseStatusType.SUCCESS, "读取成功", bytes);
                            if (_rxBus.hasObservers()) {
                                _rxBus.send(responseMessage);
                            }
                        }
                    }));
        } else {
            _subscriptions.add(rxBleConnection.readCharacteristic(UUID.fromString(uuid)).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<byte[]>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (BuildConfig.DEBUG) e.printStackTrace();
                            if (_rxBus.hasObservers()) {
                                _rxBus.send(new ResponseMessage(CommondEnum.READ, ResponseStatusType.FAIL, "读取失败"));
                            }
                        }

                        @Override
                        public void onNext(byte[] bytes) {
                            ResponseMessage responseMessage = new ResponseMessage(CommondEnum.READ, ResponseStatusType.SUCCESS, "读取成功", bytes);
                            if (_rxBus.hasObservers()) {
                                _rxBus.send(responseMessage);
                            }
                        }
                    }));
        }
    }

    /**
     * Wraps the current macAddress and the state's text in a BTDevice and sends it as
     * NOTIFICATION_STATE SUCCESS. It runs for every state the device reports.
     */
    public void sendConnectState(RxBleConnection.RxBleConnectionState rxBleConnectionState) {
        BTDevice btDevice = new BTDevice();
        btDevice.setMac(macAddress);
        btDevice.setConnectState(rxBleConnectionState.toString());
        ResponseMessage responseMessage = new ResponseMessage(CommondEnum.NOTIFICATION_STATE, ResponseStatusType.SUCCESS, "监听连接状态成功",btDevice );
        if (_rxBus.hasObservers()) {
            _rxBus.send(responseMessage);
        }
    }

    /**
     * Closes any connection first, which also ends earlier scans and replaces the client, then
     * starts a new scan. Unnamed devices are dropped before startsWith is called, and the prefix
     * test is case-sensitive: "SH-HC01" passes, while "sh-hc01" and an empty name do not.
     */
    public void scanDevice() {
        closeConnect();
        scanSubscriptions.add(rxBleClient.scanBleDevices()
                .filter(new Func1<RxBleScanResult, Boolean>() {
                    @Override
                    public Boolean call(RxBleScanResult rxBleScanResult) {
                        return TextUtils.isEmpty(rxBleScanResult.getBleDevice().getName()) ? false : rxBleScanResult.getBleDevice().getName().startsWith("SH-HC");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RxBleScanResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (BuildConfig.DEBUG) e.printStackTrace();
                        ResponseMessage responseMessage = new ResponseMessage(CommondEnum.SCAN, ResponseStatusType.FAIL, "扫描失败");
                        if (_rxBus.hasObservers()) {
                            _rxBus.send(responseMessage);
                        }
                    }

                    @Override
                    public void onNext(RxBleScanResult rxBleScanResult) {
                        Log.i(TAG, "扫描到的设备名: " + rxBleScanResult.getBleDevice().getName());
                        RxBleDevice d = rxBleScanResult.getBleDevice();
                        // Each match becomes a BTDevice carrying signal strength, MAC, name and
                        // the text of its connection state.
                        BTDevice btDevice = new BTDevice(rxBleScanResult.getRssi(), d.getMacAddress(), d.getName(), d.getConnectionState().toString());
                        ResponseMessage responseMessage = new ResponseMessage(CommondEnum.SCAN, ResponseStatusType.SUCCESS, "扫描成功", btDevice);
                        if (_rxBus.hasObservers()) {
                            _rxBus.send(responseMessage);
                        }
                    }
                }));
    }

    /**
     * Cancels only scans. Connection subscriptions and stored state stay in place.
     */
    public void stopScan() {
        scanSubscriptions.clear();
    }

    /**
     * Cancels scans and every connection subscription, which in RxAndroidBle releases the link,
     * then clears the stored state and builds a new client. clear() leaves both composites usable
     * for later adds, unlike unsubscribe().
     */
    public void closeConnect() {
        scanSubscriptions.clear();
        _subscriptions.clear();
        rxBleConnection = null;
        isConnected = false;
        resetRxClient();
    }

    public boolean isConnected() {
        return isConnected;
    }

    public String getMacAddress() {
        return macAddress;
    }

    /**
     * Creates the bus on the first call and returns that same instance afterwards. It must run
     * before any BLE callback fires.
     */
    public RxBus getRxBusSingleton() {
        if (_rxBus == null) {
            _rxBus = new RxBus();
        }
        return _rxBus;
    }

    public synchronized RxBleConnection getRxBleConnection() {
        return rxBleConnection;
    }

    /**
     * readyConnect uses this to store the link once notifications are ready. DISCONNECTED, read
     * and closeConnect assign the field directly.
     */
    public synchronized void setRxBleConnection(RxBleConnection rxBleConnection) {
        this.rxBleConnection = rxBleConnection;
    }
}
