/*
 * Shared contract for the view interfaces here, covering only loading-dialog visibility.
 */
package com.just.ble.mvp.views;

public interface IBaseView {

    /**
     * 显示加载框
     */
    void showLoadingDialog();

    /**
     * 隐藏加载框
     */
    void hideLoadingDialog();
}
