package com.just.ble.mvp.presenters;

import android.app.Activity;

import com.just.ble.mvp.views.AboutView;

import javax.inject.Inject;

/**
 * BaseActivity needs an injectable presenter; the about screen has nothing for it to do.
 */
public class AboutPresenter extends BasePresenter {

    private AboutView aboutView;

    @Inject
    public AboutPresenter(Activity activity) {
        this.aboutView = (AboutView) activity;
    }
}
