package com.just.ble.ui.activity;

import android.os.Bundle;

import com.just.ble.app.BLEApp;
import com.just.ble.mvp.presenters.BasePresenter;
import com.just.ble.reject.components.AppComponent;
import com.just.ble.reject.modules.ActivityModule;
import com.just.ble.util.SweetAlertUtil;
import com.just.core.basic.act.SwipeBackActivity;

import javax.inject.Inject;

import butterknife.ButterKnife;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Injects the presenter before anything else runs, binds the views the subclass has set, and starts
 * the presenter once they exist.
 */
public abstract class BaseActivity<P extends BasePresenter> extends SwipeBackActivity {

    @Inject
    protected P mPresenter;

    private SweetAlertDialog loadingDialog;

    @Override
    protected void onCustomConfig(Bundle savedInstanceState) {
        super.onCustomConfig(savedInstanceState);
        setupActivityComponent(BLEApp.getAppComponent(), new ActivityModule(this));
    }

    @Override
    protected void onInitLocalData(Bundle savedInstanceState) {
        super.onInitLocalData(savedInstanceState);
        initLocalParam(savedInstanceState);
    }

    /**
     * The subclass sets its layout before calling this.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onAfterInitViews(Bundle savedInstanceState) {
        super.onAfterInitViews(savedInstanceState);
        mPresenter.onCreate();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        hideLoadingDialog();
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    protected abstract void setupActivityComponent(AppComponent appComponent, ActivityModule activityModule);

    protected void initLocalParam(Bundle savedInstanceState) {
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = SweetAlertUtil.getLoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
