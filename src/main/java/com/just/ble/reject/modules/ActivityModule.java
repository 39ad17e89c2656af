package com.just.ble.reject.modules;

import android.app.Activity;

import com.just.ble.reject.ActivityScope;

import dagger.Module;
import dagger.Provides;

/**
 * Hands the activity being injected to the presenters built for it.
 */
@Module
public class ActivityModule {

    private Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Provides @ActivityScope
    public Activity provideActivity() {
        return activity;
    }
}
