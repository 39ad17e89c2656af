/*
 * Shows the live state of one or more Bluetooth devices and passes user actions to mPresenter,
 * which calls back through the DashView methods here. Each device gets a ViewPager page tagged
 * with its position, and the per-page widgets are always looked up through the tag of the current
 * item. The device list and selected index survive recreation through the saved-state bundle. SPA
 * and disinfection buttons can blink through two shared subscription holders, and the check and
 * clear methods stop that blinking. changeMode maps each device mode to a fixed combination of
 * button states, status text, colour and visible panel.
 */
package com.just.ble.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.just.ble.R;
import com.just.ble.app.BundleKeys;
import com.just.ble.mvp.model.BTDevice;
import com.just.ble.mvp.model.type.CommondEnum;
import com.just.ble.mvp.presenters.DashPresenter;
import com.just.ble.mvp.views.DashView;
import com.just.ble.reject.components.AppComponent;
import com.just.ble.reject.components.DaggerActivityComponent;
import com.just.ble.reject.modules.ActivityModule;
import com.just.ble.ui.adapter.ViewPageProcessAdapter;
import com.just.core.basic.util.AndroidUtil;
import com.liangfeizc.slidepageindicator.PageIndicator;
import com.shinelw.library.ColorArcProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class DashActivity extends BaseActivity<DashPresenter> implements DashView {

    /**
     * Page states for transformProcessState, where each value shows one of the current page's
     * three panels; any other value leaves all three hidden.
     */
    public static final int PROCESS_STATE_NOT_CONNECT=0;
    public static final int PROCESS_STATE_WORKING=1;
    public static final int PROCESS_STATE_SUPPLIES_IS_NONE=2;

    @Bind(R.id.tv_device_name)
    TextView tvDeviceName;
    @Bind(R.id.tv_device_connect_state)
    TextView tvDeviceConnectState;
    @Bind(R.id.toolBar)
    Toolbar toolBar;
    @Bind(R.id.myViewPager)
    ViewPager myViewPager;
    @Bind(R.id.indicator)
    PageIndicator indicator;
    @Bind(R.id.llyt_normal_water)
    LinearLayout llytNormalWater;
    @Bind(R.id.llyt_big_water)
    LinearLayout llytBigWater;
    @Bind(R.id.iv_mask)
    ImageView ivMask;
    @Bind(R.id.tv_spa)
    TextView tvSpa;
    @Bind(R.id.tv_Disinfection)
    TextView tvDisinfection;
    @Bind(R.id.tv_phone_num)
    TextView tvPhoneNum;

    /**
     * Each holder keeps at most one running blink timer for its button. The sparkle methods add a
     * timer only when the holder is empty, and clear() unsubscribes it while leaving the composite
     * reusable, so a later sparkle can start again.
     */
    public CompositeSubscription subscriptionSPA = new CompositeSubscription();
    public CompositeSubscription subscriptionDIS = new CompositeSubscription();

    /**
     * Both are set in onCreateOptionsMenu and stay null until the menu exists, which is why the
     * show methods check them for null.
     */
    private MenuItem muteButton;
    private MenuItem retryButton;
    /**
     * These come from the launching intent or saved state and are written back in
     * onSaveInstanceState, so recreation returns to the same device page.
     */
    private ArrayList<BTDevice> deviceList;
    private int deviceIndex;
    private ViewPageProcessAdapter processAdapter;
    /**
     * Holds one inflated page per device, in device order.
     */
    private List<View> processViews;

    private final static String TAG = DashActivity.class.getSimpleName();


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable(BundleKeys.RequestCode.DEVICE_LIST, deviceList);
        outState.putInt(BundleKeys.RequestCode.DEVICE_INDEX, deviceIndex);
    }

    @Override
    protected void initLocalParam(Bundle savedInstanceState) {

        // AndroidUtil is given both the saved state and the launching intent for each key. The
        // cast relies on the value being stored as an ArrayList, as onSaveInstanceState does.
        deviceList = (ArrayList<BTDevice>) AndroidUtil.getSerializable(savedInstanceState, getIntent(), BundleKeys.RequestCode.DEVICE_LIST);
        deviceIndex = AndroidUtil.getInt(savedInstanceState, getIntent(), BundleKeys.RequestCode.DEVICE_INDEX);

        // Starts empty here and is filled by initViewPage.
        processViews=new ArrayList<>();

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // renderActivity uses toolBar, so it runs only after the layout is set and the base
        // initViews has run.
        setContentView(R.layout.ac_dash);
        super.initViews(savedInstanceState);
        renderActivity();
    }

    /**
     * 初始化页面
     */
    private void renderActivity() {

        //设置标题
        setSupportActionBar(toolBar);
        setTitle("");

        setSwipeBackEnable(false);

        toolBar.setNavigationIcon(R.drawable.ic_dash_back);

    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent, ActivityModule activityModule) {
        DaggerActivityComponent.builder()
                .appComponent(appComponent)
                .activityModule(activityModule)
                .build()
                .inject(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dash_menu, menu);

        retryButton = menu.findItem(R.id.retry);//找到重试按钮
        muteButton = menu.findItem(R.id.mute);//找到静音按钮

        //自定义静音按钮
        muteButton.setActionView(R.layout.menu_item_silence);
        // The mute item uses a custom action view, which takes its own clicks instead of routing
        // them through the menu. This listener therefore forwards them to onOptionsItemSelected so
        // they still reach mPresenter.setMute().
        muteButton.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //onOptionsItemSelected调用这个方法就会调用
                onOptionsItemSelected(muteButton);

            }
        });

        //设置返回按钮背景
        toolBar.getChildAt(2).setBackgroundResource(R.drawable.bg_menu_back);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Retry and mute each make one presenter call. Every item then falls through to the
        // superclass, whose result is returned.
        switch (item.getItemId()) {
            case R.id.retry:
                mPresenter.retryConnect();
                break;
            case R.id.mute:
                mPresenter.setMute();

        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void setDeviceName(String deviceName) {
        tvDeviceName.setText(deviceName);
    }

    /**
     * 显示静音按钮
     *
     * @param isShow
     */
    public void showMuteButton(boolean isShow) {
        // Either call also hides retry, and showRetryButton does the reverse for mute. The order
        // of these calls therefore decides which item stays visible.
        if (muteButton != null)
            muteButton.setVisible(isShow);
        if (retryButton != null)
            retryButton.setVisible(false);
    }

    /**
     * 设置大水按钮为选择背景图片
     */

    public void checkBigWaterBtn(boolean isCheck) {
        llytBigWater.setSelected(isCheck);
    }

    /**
     * 设置普通水按钮为选择背景图片
     */
    public void checkNormalWaterBtn(boolean isCheck) {
        llytNormalWater.setSelected(isCheck);
    }

    /**
     * 设置SPA按钮的背景图片
     */
    public void checkSPABtn(boolean isCheck) {
        // Stops any blink first; otherwise the next timer tick would flip the selected state set
        // here.
        subscriptionSPA.clear();
        tvSpa.setSelected(isCheck);
    }


    /**
     * 设置消毒按钮的背景图片
     */
    public void checkDisinfectionBtn(boolean isCheck) {
        // Same rule as checkSPABtn, applied to the disinfection button and its timer.
        subscriptionDIS.clear();
        tvDisinfection.setSelected(isCheck);
    }

    /**
     * The four toggles flip the selected state, and the blink timers call them on each tick.
     */
    @Override
    public void toggleBigWaterBtn() {
        if (llytBigWater.isSelected())
            llytBigWater.setSelected(false);
        else
            llytBigWater.setSelected(true);
    }

    @Override
    public void toggleDisinfectionBtn() {
        if (tvDisinfection.isSelected())
            tvDisinfection.setSelected(false);
        else
            tvDisinfection.setSelected(true);
    }

    @Override
    public void toggleNormalWaterBtn() {
        if (llytNormalWater.isSelected())
            llytNormalWater.setSelected(false);
        else
            llytNormalWater.setSelected(true);
    }

    @Override
    public void toggleSPABtn() {
        if (tvSpa.isSelected())
            tvSpa.setSelected(false);
        else
            tvSpa.setSelected(true);
    }

    @Override
    public void disableSPABtn(boolean isDisable) {
        // The flag is inverted: true disables the button and false enables it.
        tvSpa.setEnabled(!isDisable);
    }

    @Override
    public void disableDisinfectionBtn(boolean isDisable) {
        tvDisinfection.setEnabled(!isDisable);
    }

    @Override
    public void sparkleSPABtn(int milliSeconds) {
        // A timer starts only when none is running, so repeated mode updates neither stack blinks
        // nor change the period of a running one. For example, sparkleSPABtn(500) followed by
        // sparkleSPABtn(1000) keeps the 500 ms toggle, one on/off cycle per second. interval ticks
        // off the main thread, so observeOn moves each toggle onto it before the view is touched.
        if (!subscriptionSPA.hasSubscriptions())
            subscriptionSPA.add(
                    Observable.interval(milliSeconds, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    toggleSPABtn();
                                }
                            }));
    }

    @Override
    public void sparkleDisinfectionBtn(int milliSeconds) {
        // Uses the same guard as the SPA blink. A running disinfection timer keeps its period
        // until checkDisinfectionBtn or clearSPADISSubscription clears it.
        if (!subscriptionDIS.hasSubscriptions())

            subscriptionDIS.add(Observable.interval(milliSeconds, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            toggleDisinfectionBtn();
                        }
                    }));
    }

    @Override
    public void setTime(final String timeStr) {

        // The lookup and text change are posted to the pager, so they run later on the UI thread
        // against whichever page is current at that moment.
        myViewPager.post(new Runnable() {
            @Override
            public void run() {
                // Pages are found by tag. initViewPage tags each page with its Integer position,
                // and the boxed current index equals that tag; for example, current item 1 finds
                // the page tagged 1.
                TextView tvStatus = (TextView) myViewPager.findViewWithTag(myViewPager.getCurrentItem()).findViewById(R.id.btn_status_time);
                tvStatus.setText(timeStr);
            }
        });
    }

    @Override
    public int getDeviceIndex() {
        return deviceIndex;
    }

    @Override
    public ArrayList<BTDevice> getDeviceList() {
        return deviceList;
    }

    @Override
    public void setStatusTextColor(int color) {
        // Status and time get the same colour. Unlike setTime, this runs at once, so the current
        // page must already be in the pager.
        View currentProcess = myViewPager.findViewWithTag(myViewPager.getCurrentItem());
        TextView tvTime = (TextView) currentProcess.findViewById(R.id.btn_status_time);
        TextView tvStatus = (TextView) currentProcess.findViewById(R.id.btn_status);
        tvStatus.setTextColor(color);
        tvTime.setTextColor(color);
    }

    @Override
    public void setWaterState(int water) {
        // Only the two recognised values change the buttons, and each sets one and clears the
        // other; any other value leaves both as they were.
        if (water == CommondEnum.RECEIVE_STATE_WATER_LITTLE.getCommond()) {

            checkBigWaterBtn(false);
            checkNormalWaterBtn(true);

        } else if (water == CommondEnum.RECEIVE_STATE_WATER_MIDDLE.getCommond()) {
            checkBigWaterBtn(true);
            checkNormalWaterBtn(false);
        }
    }

    @Override
    public void toggleMuteButton() {
        // These mute methods work on the action view's selected and enabled state. Unlike
        // showMuteButton they do not check for null, so onCreateOptionsMenu must already have set
        // muteButton.
        if (muteButton.getActionView().isSelected())
            muteButton.getActionView().setSelected(false);
        else
            muteButton.getActionView().setSelected(true);
    }

    @Override
    public void setCheckMuteButton(boolean isCheck) {
        muteButton.getActionView().setSelected(isCheck);
    }

    @Override
    public void disableMuteButton(boolean isDisable) {
        muteButton.getActionView().setEnabled(!isDisable);
    }

    @Override
    public void setDeviceConnectState(String state) {
        // Wraps the text in parentheses; for example, "connected" becomes "(connected)".
        tvDeviceConnectState.setText(String.format("(%s)", state));
    }


    @Override
    public void setDeviceState(String state) {
        TextView tvStatus = (TextView) myViewPager.findViewWithTag(myViewPager.getCurrentItem()).findViewById(R.id.btn_status);
        // Null or empty text leaves the previous status on the page.
        if (!TextUtils.isEmpty(state)) {
            tvStatus.setText(state);
        }
    }

    @Override
    public void changeMode(int mode, int process) {
        // The mask is hidden for every mode, including one that matches no branch below; such a
        // mode changes nothing else.
        showMask(false);
        // Each branch pairs a mode with its mute variant, and the variant differs only in checking
        // the mute button. A process of 0 disables SPA in every branch, and nothing in changeMode
        // enables it again; setInitialState does.
        if (mode == CommondEnum.RECEIVE_STATE_SHUTDOWN.getCommond() || mode == CommondEnum.RECEIVE_STATE_SPA_SHUTDOWN_MUTE.getCommond()) {
            //1.关机
            clearSPADISSubscription();
            checkDisinfectionBtn(false);
            //当过程为0时，spa设置为灰色，当有进度0-1时，spa按钮处于初始化状态
            if (process == 0)
                disableSPABtn(true);
            else
                checkSPABtn(false);

            setDeviceState(getString(R.string.shutdown));
            transformProcessState(PROCESS_STATE_WORKING);
            setStatusTextColor(ContextCompat.getColor(this,R.color.dash_normal_grey_text));
            if (mode == CommondEnum.RECEIVE_STATE_SPA_SHUTDOWN_MUTE.getCommond())
                setCheckMuteButton(true);
            else
                setCheckMuteButton(false);

        } else if (mode == CommondEnum.RECEIVE_STATE_SPA_WAITING.getCommond() || mode == CommondEnum.RECEIVE_STATE_SPA_WAITING_MUTE.getCommond()) {
            //2.SPA
            if (process == 0)
                disableSPABtn(true);
            else
                sparkleSPABtn(500);

            // In this waiting mode SPA blinks every 500 ms, twice as fast as the 1000 ms used
            // while SPA runs. checkDisinfectionBtn stops only the disinfection timer, so the SPA
            // blink started above keeps going.
            checkDisinfectionBtn(false);
            transformProcessState(PROCESS_STATE_WORKING);
            setDeviceState(getString(R.string.spaing));
            setStatusTextColor(ContextCompat.getColor(this,R.color.dash_spa_blue_text));
            if (mode == CommondEnum.RECEIVE_STATE_SPA_WAITING_MUTE.getCommond())
                setCheckMuteButton(true);
            else
                setCheckMuteButton(false);

        } else if (mode == CommondEnum.RECEIVE_STATE_SPA_WAITED.getCommond() || mode == CommondEnum.RECEIVE_STATE_SPA_WAITED_MUTE.getCommond()) {
            //3.已预约
            subscriptionSPA.clear();
            // The SPA timer was cleared just before this, even when process is 0, so this mode
            // never keeps blinking. With progress, the button is shown as selected and steady.
            if (process == 0)
                disableSPABtn(true);
            else
                checkSPABtn(true);
            checkDisinfectionBtn(false);
            setDeviceState(getString(R.string.waited));
            transformProcessState(PROCESS_STATE_WORKING);
            setStatusTextColor(ContextCompat.getColor(this,R.color.dash_spa_blue_text));
            if (mode == CommondEnum.RECEIVE_STATE_SPA_WAITED_MUTE.getCommond())
                setCheckMuteButton(true);
            else
                setCheckMuteButton(false);

        } else if (mode == CommondEnum.RECEIVE_STATE_SPA.getCommond() || mode == CommondEnum.RECEIVE_STATE_SPA_MUTE.getCommond()) {

            //4.正在使用SPA
            if (process == 0)
                disableSPABtn(true);
            else
                sparkleSPABtn(1000);
            checkDisinfectionBtn(false);

            setDeviceState(getString(R.string.spa));
            transformProcessState(PROCESS_STATE_WORKING);
            setStatusTextColor(ContextCompat.getColor(this,R.color.dash_spa_blue_text));
            if (mode == CommondEnum.RECEIVE_STATE_SPA_MUTE.getCommond())
                setCheckMuteButton(true);
            else
                setCheckMuteButton(false);

        } else if (mode == CommondEnum.RECEIVE_STATE_DISINFECTION.getCommond() || mode == CommondEnum.RECEIVE_STATE_DISINFECTION_MUTE.getCommond()) {

            //5.正在消毒
            sparkleDisinfectionBtn(1000);
            // Here the disinfection blink starts first and checkDisinfectionBtn is not called,
            // because that would clear the timer just added. With progress, checkSPABtn(false)
            // stops any SPA blink.
            if (process == 0)
                disableSPABtn(true);
            else
                checkSPABtn(false);
            setDeviceState(getString(R.string.disinfectinting));
            transformProcessState(PROCESS_STATE_WORKING);

            setStatusTextColor(ContextCompat.getColor(this,R.color.dash_dis_green_text));
            if (mode == CommondEnum.RECEIVE_STATE_DISINFECTION_MUTE.getCommond())
                setCheckMuteButton(true);
            else
                setCheckMuteButton(false);

        }
    }

    @Override
    public void clearSPADISSubscription() {
        subscriptionSPA.clear();
        subscriptionDIS.clear();
    }

    @Override
    public void setProcessView(int i) {
        // Sets the arc progress on the current page only; other devices' pages keep their values.
        getCurrentProcessView().setCurrentValues(i);
    }

    @Override
    public void transformProcessState(int type) {

        // All three panels and the phone number are hidden first, so for a known type exactly one
        // panel is visible afterwards. Because this hides tvPhoneNum, transformSuppliesIsNull must
        // show it after calling this, not before.
        getCurrentProcessView().setVisibility(View.GONE);
        getCurrentNotConnectImage().setVisibility(View.GONE);
        getCurrentSuppliesIsNull().setVisibility(View.GONE);
        tvPhoneNum.setVisibility(View.GONE);

        if (type == PROCESS_STATE_NOT_CONNECT) {
            getCurrentNotConnectImage().setVisibility(View.VISIBLE);
        } else if (type == PROCESS_STATE_SUPPLIES_IS_NONE) {
            getCurrentSuppliesIsNull().setVisibility(View.VISIBLE);
        } else if (type == PROCESS_STATE_WORKING) {
            getCurrentProcessView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void transformSuppliesIsNull() {
        transformProcessState(PROCESS_STATE_SUPPLIES_IS_NONE);
        disableSPABtn(true);
        tvPhoneNum.setVisibility(View.VISIBLE);
    }

    @Override
    public void initViewPage(List<BTDevice> deviceList) {
        //每台设备一页进度条，以位置作为标签
        for (int i = 0; i < deviceList.size(); i++) {
            // The tag is what findViewWithTag(getCurrentItem()) matches in the getters. For
            // example, three devices give pages tagged 0, 1 and 2, and current item 2 resolves to
            // the last page.
            View view = LayoutInflater.from(this).inflate(R.layout.layout_dash_progress, null);
            view.setTag(i);
            processViews.add(view);
        }

        processAdapter = new ViewPageProcessAdapter(processViews);
        myViewPager.setAdapter(processAdapter);
        myViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each newly selected page position goes to the presenter.
                mPresenter.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        indicator.setViewPager(myViewPager);
        // The listener is already attached, so moving to a deviceIndex other than 0 reaches the
        // presenter just as a swipe would.
        myViewPager.setCurrentItem(deviceIndex);

    }

    @Override
    public void showMask(boolean visible) {
        if (visible)
            ivMask.setVisibility(View.VISIBLE);
        else
            ivMask.setVisibility(View.GONE);
    }

    @Override
    public void showRetryButton(boolean show) {
        // Mirror of showMuteButton: showing or hiding retry also hides mute.
        if (retryButton != null)
            retryButton.setVisible(show);
        if (muteButton != null)
            muteButton.setVisible(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancel of the Bluetooth enable prompt shows a toast, and any other result retries the
        // connection 500 ms later on the main thread.
        if (requestCode == BundleKeys.RequestCode.BLUETOOTH_REQUEST_ENABLE) {
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "请手动打开蓝牙", Toast.LENGTH_SHORT).show();
            } else {
                //说明蓝牙开启
                tvDeviceName.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.retryConnect();
                    }
                }, 500);

            }

        }
    }

    @Override
    public void showDisConnectState() {
        showRetryButton(true);
        showMuteButton(false);
        checkBigWaterBtn(false);
        // checkSPABtn and checkDisinfectionBtn also clear both blink timers, so no button keeps
        // flashing while disconnected.
        checkSPABtn(false);
        checkDisinfectionBtn(false);
        checkNormalWaterBtn(false);
        setDeviceState(getString(R.string.spa_state));
        // Needed again because showMuteButton(false) above also hid retry; this call is what
        // leaves retry visible.
        showRetryButton(true);
        setDeviceConnectState(getString(R.string.disconnected));
        showMask(true);
        // Runs last, so the not-connected image replaces the progress panel on the current page.
        transformProcessState(PROCESS_STATE_NOT_CONNECT);

    }

    @Override
    public void showConnectState() {

        // Order matters here: showRetryButton hides mute, so showing mute has to come after it.
        showRetryButton(false);
        showMuteButton(true);
        showMask(false);

        transformProcessState(PROCESS_STATE_WORKING);

    }

    @Override
    public void setInitialState() {
        // Sets selection and enabled state directly, without going through the check methods, so
        // blink timers are not cleared here. This is where SPA and disinfection become enabled
        // again.
        showMask(true);
        llytNormalWater.setSelected(false);
        llytBigWater.setSelected(false);
        tvSpa.setEnabled(true);
        tvSpa.setSelected(false);
        tvDisinfection.setEnabled(true);
        tvDisinfection.setSelected(false);
        setDeviceState(getString(R.string.spa_state));
        // setTime posts its change, so the empty time is applied after this method returns.
        setTime("");
        getCurrentProcessView().setCurrentValuesNoAnim(0);

    }


    /**
     * Each click handler only forwards the view to the matching presenter method.
     */
    @OnClick(R.id.llyt_normal_water)
    void onNormalWaterClick(View v) {
        mPresenter.onNormalWaterClick(v);
    }

    @OnClick(R.id.llyt_big_water)
    void onBigWaterClick(View v) {
        mPresenter.onBigWaterClick(v);
    }

    @OnClick(R.id.tv_Disinfection)
    void onDisinfectionClick(View v) {
        mPresenter.onDisinfectionClick(v);
    }

    @OnClick(R.id.tv_spa)
    void onSPAClick(View v) {
        mPresenter.onSPAClick(v);
    }


    /**
     * These three getters look up widgets inside the current page through its position tag. They
     * follow the pager, so after a swipe they return the new page's views.
     */
    private ColorArcProgressBar getCurrentProcessView() {
        return (ColorArcProgressBar) myViewPager.findViewWithTag(myViewPager.getCurrentItem()).findViewById(R.id.progressBar);
    }

    private ImageView getCurrentNotConnectImage() {
        return (ImageView) myViewPager.findViewWithTag(myViewPager.getCurrentItem()).findViewById(R.id.ivNotConnect);
    }

    private TextView getCurrentSuppliesIsNull() {
        return (TextView) myViewPager.findViewWithTag(myViewPager.getCurrentItem()).findViewById(R.id.ivUnunited);
    }


}
