/*
 * Binds the DashActivity's views and click handlers through ButterKnife. bind looks up each
 * required view in the source by resource id and casts it into the matching field of the target.
 * For the four buttons it also attaches a click listener that forwards to the target's handler,
 * passing the clicked view. unbind nulls the same eleven fields that bind sets, so each bind
 * should be paired with one unbind.
 */
package com.just.ble.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.just.ble.R;

public class DashActivity$$ViewBinder<T extends com.just.ble.ui.activity.DashActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the bind when the id is absent from the layout. The description
    // string names the field, and any handler, in that error. castView uses it the same way when
    // the view's type does not fit the field.
    view = finder.findRequiredView(source, R.id.tv_device_name, "field 'tvDeviceName'");
    target.tvDeviceName = finder.castView(view, R.id.tv_device_name, "field 'tvDeviceName'");
    view = finder.findRequiredView(source, R.id.tv_device_connect_state, "field 'tvDeviceConnectState'");
    target.tvDeviceConnectState = finder.castView(view, R.id.tv_device_connect_state, "field 'tvDeviceConnectState'");
    view = finder.findRequiredView(source, R.id.toolBar, "field 'toolBar'");
    target.toolBar = finder.castView(view, R.id.toolBar, "field 'toolBar'");
    view = finder.findRequiredView(source, R.id.myViewPager, "field 'myViewPager'");
    target.myViewPager = finder.castView(view, R.id.myViewPager, "field 'myViewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    // One view serves as both field and click target, so the listener goes on the view found here
    // right after the cast. DebouncingOnClickListener drops rapid repeated clicks before calling
    // doClick.
    view = finder.findRequiredView(source, R.id.llyt_normal_water, "field 'llytNormalWater' and method 'onNormalWaterClick'");
    target.llytNormalWater = finder.castView(view, R.id.llyt_normal_water, "field 'llytNormalWater'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onNormalWaterClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llyt_big_water, "field 'llytBigWater' and method 'onBigWaterClick'");
    target.llytBigWater = finder.castView(view, R.id.llyt_big_water, "field 'llytBigWater'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBigWaterClick(p0);
        }
      });
    // The mask is bound as a field only; no click listener is attached to it.
    view = finder.findRequiredView(source, R.id.iv_mask, "field 'ivMask'");
    target.ivMask = finder.castView(view, R.id.iv_mask, "field 'ivMask'");
    view = finder.findRequiredView(source, R.id.tv_spa, "field 'tvSpa' and method 'onSPAClick'");
    target.tvSpa = finder.castView(view, R.id.tv_spa, "field 'tvSpa'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSPAClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_Disinfection, "field 'tvDisinfection' and method 'onDisinfectionClick'");
    target.tvDisinfection = finder.castView(view, R.id.tv_Disinfection, "field 'tvDisinfection'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDisinfectionClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_phone_num, "field 'tvPhoneNum'");
    target.tvPhoneNum = finder.castView(view, R.id.tv_phone_num, "field 'tvPhoneNum'");
  }

  /**
   * Clears exactly the fields set in bind. After this, the target's methods that use those views,
   * such as the toggles, would meet null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.tvDeviceName = null;
    target.tvDeviceConnectState = null;
    target.toolBar = null;
    target.myViewPager = null;
    target.indicator = null;
    target.llytNormalWater = null;
    target.llytBigWater = null;
    target.ivMask = null;
    target.tvSpa = null;
    target.tvDisinfection = null;
    target.tvPhoneNum = null;
  }
}
