/*
 * Shows the about screen: the app's name and version. setupActivityComponent builds a Dagger
 * component from the app component and an ActivityModule and injects this activity. initViews then
 * inflates the layout, makes the toolbar's navigation button act as back and fills in the version
 * text from BuildConfig.
 */
package com.just.ble.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.just.ble.BuildConfig;
import com.just.ble.R;
import com.just.ble.mvp.presenters.AboutPresenter;
import com.just.ble.mvp.views.AboutView;
import com.just.ble.reject.components.AppComponent;
import com.just.ble.reject.components.DaggerActivityComponent;
import com.just.ble.reject.modules.ActivityModule;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends BaseActivity<AboutPresenter> implements AboutView {

    @Override
    protected void setupActivityComponent(AppComponent appComponent, ActivityModule activityModule) {
        // The component combines app-wide objects with this activity, and inject fills the
        // activity's injected fields, such as its AboutPresenter.
        DaggerActivityComponent.builder()
                .appComponent(appComponent)
                .activityModule(activityModule)
                .build()
                .inject(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The layout is set before super.initViews and before the findViewById calls below, which
        // would return null without it.
        setContentView(R.layout.ac_about);
        super.initViews(savedInstanceState);
        ((Toolbar) findViewById(R.id.toolBar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation button behaves exactly like the system back button.
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.main_version, BuildConfig.VERSION_NAME));
    }
}
