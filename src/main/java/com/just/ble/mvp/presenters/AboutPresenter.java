package com.just.ble.mvp.presenters;

import javax.inject.Inject;

/**
 * BaseActivity needs an injectable presenter; the about screen has nothing for it to do.
 */
public class AboutPresenter extends BasePresenter {

    @Inject
    public AboutPresenter() {
    }
}
