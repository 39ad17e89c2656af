/*
 * Marker view for the about screen, adding nothing beyond IBaseView.
 */
package com.just.ble.mvp.views;

public interface AboutView extends IBaseView{

}
