/*
 * Checks three things in order: that the device has the BLE feature, that it has a Bluetooth
 * adapter, and that the adapter is enabled. Each of the first two failures shows a toast. If
 * Bluetooth is off, it asks the user to turn it on.
 */
package com.just.ble.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.just.ble.app.BundleKeys;

public class BlueToothUtil {
  public static boolean checkBluetoothSupport(Activity activity, BluetoothAdapter bluetoothAdapter) {
    boolean support = true;
    if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
      Toast.makeText(activity, "此设备不支持ble", Toast.LENGTH_SHORT).show();
      support = false;
    } else if (bluetoothAdapter == null) {
      Toast.makeText(activity, "此设备不支持ble", Toast.LENGTH_SHORT).show();
      support = false;
    } else if (!bluetoothAdapter.isEnabled()) {
      // Bluetooth is off, ask the user to enable it
      Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
      // The result comes back to this activity's onActivityResult.
      activity.startActivityForResult(enableBtIntent, BundleKeys.RequestCode.BLUETOOTH_REQUEST_ENABLE);
      // Returns false while the enable request is still pending. The answer arrives later through
      // the request code.
      support = false;
    }
    return support;
  }
}
