package com.just.ble.mvp.presenters;

/**
 * BaseActivity calls onCreate once its views are bound and onDestroy when it is destroyed.
 */
public abstract class BasePresenter {

    public void onCreate() {
    }

    public void onDestroy() {
    }
}
