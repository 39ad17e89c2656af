/*
 * Main-screen view contract that hands out its RecyclerView and BGARefreshLayout, so the caller
 * binds list data and pull-to-refresh itself.
 */
package com.just.ble.mvp.views;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

public interface MainView extends IBaseView {

    void setVersion(String version);//设置标题栏的Version

    RecyclerView getRecyclerView();//获得RecycleView;

    BGARefreshLayout getRefreshLayout();//获得RefreshLayout

}
