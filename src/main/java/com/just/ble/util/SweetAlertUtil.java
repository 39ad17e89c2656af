/*
 * Builds a progress-style dialog with an app-blue bar and the title Loading that the user cannot
 * cancel. The caller is responsible for showing and dismissing it.
 */
package com.just.ble.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.just.ble.R;

public class SweetAlertUtil {
  public static SweetAlertDialog getLoadingDialog(Context context) {
    SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
    pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(context, R.color.dash_spa_blue_text));
    pDialog.setTitleText("Loading");
    pDialog.setCancelable(false);
    return pDialog;
  }
}
