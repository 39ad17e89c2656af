/*
 * Dagger component for one activity lifetime that combines app-wide objects with ActivityModule
 * bindings and fills @Inject fields of the three activities.
 */
package com.just.ble.reject.components;

import com.just.ble.reject.ActivityScope;
import com.just.ble.reject.modules.ActivityModule;
import com.just.ble.ui.activity.AboutActivity;
import com.just.ble.ui.activity.DashActivity;
import com.just.ble.ui.activity.MainActivity;

import dagger.Component;

/**
 * Through this dependency, only objects exposed by AppComponent's getters are reachable.
 */
@ActivityScope
@Component(dependencies = AppComponent.class,modules = {ActivityModule.class})
public interface ActivityComponent {
    void inject(MainActivity activity);
    void inject(DashActivity activity);
    void inject(AboutActivity activity);//获得Activity中被@inject注解的成员变量为其注入相应的依赖
}
