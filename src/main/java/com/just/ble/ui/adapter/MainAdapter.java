/*
 * Binds a list of BTDevice models to RecyclerView rows, each showing a signal icon chosen from
 * RSSI, a display name and a connected or not-connected badge. Open swipe menus are tracked in a
 * shared list, so opening one closes the others. In moving mode each row shows a drag handle,
 * swiping is disabled, and touching the handle asks the drag listener to start a drag. onItemMove
 * then reorders the data. setMoviing and setRefresh change flags that fillData reads, then rebind
 * every row.
 */
package com.just.ble.ui.adapter;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.just.ble.R;
import com.just.ble.mvp.model.BTDevice;
import com.just.ble.ui.utils.ItemTouchHelperAdapter;
import com.just.ble.ui.utils.OnStartDragListener;
import com.polidea.rxandroidble.RxBleConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainAdapter extends BGARecyclerViewAdapter<BTDevice> implements ItemTouchHelperAdapter {
  private boolean isRefresh = false;
  private boolean isMoviing = false;
  /**
   * Each open first empties this list and then adds the new layout, so it normally holds only the
   * most recently opened menu.
   */
  private List<BGASwipeItemLayout> mOpenedSil = new ArrayList<BGASwipeItemLayout>();//存放已被打开的侧滑菜单
  /**
   * Receives the row's holder when its drag handle is pressed.
   */
  private final OnStartDragListener mDragStartListener;

  public MainAdapter(RecyclerView recyclerView, OnStartDragListener dragListener) {
    super(recyclerView, R.layout.item_main);
    mDragStartListener = dragListener;
  }

  @Override
  protected void setItemChildListener(BGAViewHolderHelper helper) {
    super.setItemChildListener(helper);
    //侧滑菜单打开时先关闭其他已打开的菜单，并设置删除和重命名按钮的点击事件
    BGASwipeItemLayout swipe = helper.getView(R.id.sil_item_bgaswipe_root);
    swipe.setDelegate(new BGASwipeItemLayout.BGASwipeItemLayoutDelegate() {
      @Override
      public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout) {
        // Others are closed before the new layout is added, so the layout that just opened is not
        // closed along with them.
        closeOpenedSwipeItemLayoutWithAnim();
        mOpenedSil.add(swipeItemLayout);
      }

      @Override
      public void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout) {
        mOpenedSil.remove(swipeItemLayout);
      }

      @Override
      public void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout) {
        // Closing as soon as a swipe begins keeps two menus from sliding open at the same moment.
        closeOpenedSwipeItemLayoutWithAnim();
      }
    });
    // Delete and rename taps are passed to the base adapter's item-child click listener rather
    // than handled here.
    helper.setItemChildClickListener(R.id.llyt_delete);
    helper.setItemChildClickListener(R.id.llyt_reset_name);
  }


  @Override
  protected void fillData(final BGAViewHolderHelper bgaViewHolderHelper, final int position, BTDevice model) {
    //set rssi
    int rssi = model.getRssi();
    // The thresholds are checked from strongest down, so -65 fails >= -60 and passes >= -70,
    // giving ic_signal_03. Below -100 no branch matches and the icon is not set.
    if (rssi >= -50) {
      bgaViewHolderHelper.setImageResource(R.id.iv_rssi, R.drawable.ic_signal_05);
    } else if (rssi >= -60) {
      bgaViewHolderHelper.setImageResource(R.id.iv_rssi, R.drawable.ic_signal_04);
    } else if (rssi >= -70) {
      bgaViewHolderHelper.setImageResource(R.id.iv_rssi, R.drawable.ic_signal_03);
    } else if (rssi >= -80) {
      bgaViewHolderHelper.setImageResource(R.id.iv_rssi, R.drawable.ic_signal_02);
    } else if (rssi >= -90) {
      bgaViewHolderHelper.setImageResource(R.id.iv_rssi, R.drawable.ic_signal_01);
    } else if (rssi >= -100) {
      bgaViewHolderHelper.setImageResource(R.id.iv_rssi, R.drawable.ic_signal_bg);
    }

    // An empty custom name is replaced with the label plus position + 1, so position 0 becomes
    // 设备1. That name is written back to the model, so it stays with the device after the row
    // moves.
    if (!(TextUtils.isEmpty(getDatas().get(position).getCustomName()))) {
      bgaViewHolderHelper.setText(R.id.tv_device_name, getDatas().get(position).getCustomName());
    } else {
      String customName = "设备" + (position + 1);
      getDatas().get(position).setCustomName(customName);
      bgaViewHolderHelper.setText(R.id.tv_device_name, customName);
    }

    // Matches the state string against the enum constant's toString. getConnectState must not
    // return null here.
    if (model.getConnectState().equals(RxBleConnection.RxBleConnectionState.CONNECTED.toString())) {
      bgaViewHolderHelper.setVisibility(R.id.btn_connected, View.VISIBLE);
      bgaViewHolderHelper.setVisibility(R.id.btn_not_connect, View.GONE);
    } else {
      bgaViewHolderHelper.setVisibility(R.id.btn_not_connect, View.VISIBLE);
      bgaViewHolderHelper.setVisibility(R.id.btn_connected, View.GONE);
    }

    //移动或刷新时禁止侧滑
    final BGASwipeItemLayout swipeItemLayout = bgaViewHolderHelper.getView(R.id.sil_item_bgaswipe_root);
    // In moving mode the drag handle replaces the arrow, swiping is turned off and the row is
    // shown as selected.
    if (isMoviing()) {
      bgaViewHolderHelper.setVisibility(R.id.iv_move, View.VISIBLE);
      bgaViewHolderHelper.setVisibility(R.id.iv_arrow, View.GONE);
      swipeItemLayout.setSwipeAble(false);
      bgaViewHolderHelper.getConvertView().setSelected(true);
    } else {
      bgaViewHolderHelper.setVisibility(R.id.iv_arrow, View.VISIBLE);
      bgaViewHolderHelper.setVisibility(R.id.iv_move, View.GONE);
      swipeItemLayout.setSwipeAble(true);
      bgaViewHolderHelper.getConvertView().setSelected(false);
    }
    // This runs after the moving-mode branch, so refresh mode turns swiping off even when that
    // branch enabled it.
    if (isRefresh)
      swipeItemLayout.setSwipeAble(false);
    // The listener is set again on each bind so it refers to this row's holder. A touch-down
    // starts the drag at once, and returning false lets the touch event keep going to other
    // handlers.
    bgaViewHolderHelper.getView(R.id.iv_move).setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (MotionEventCompat.getActionMasked(event) ==
                MotionEvent.ACTION_DOWN) {
          mDragStartListener.onStartDrag(bgaViewHolderHelper.getRecyclerViewHolder());
        }
        return false;
      }
    });
  }

  public void closeOpenedSwipeItemLayoutWithAnim() {
    for (BGASwipeItemLayout sil : mOpenedSil) {
      // Animated close; closeOpenedSwipeItemLayout below closes instantly instead.
      sil.closeWithAnim();
    }
    mOpenedSil.clear();
  }

  public void closeOpenedSwipeItemLayout() {
    for (BGASwipeItemLayout sil : mOpenedSil) {
      sil.close();
    }
    mOpenedSil.clear();
  }

  public boolean isAllItemClosed() {
    return mOpenedSil.size() == 0;
  }


  @Override
  public boolean onItemMove(int fromPosition, int toPosition) {
    // Swaps the two entries in the data list, then notifies the view so the row moves. Returning
    // true reports that the move was accepted.
    Collections.swap(getDatas(), fromPosition, toPosition);
    notifyItemMoved(fromPosition, toPosition);
    return true;
  }

  @Override
  public void onItemDismiss(int position) {
    //nothing here
  }

  public boolean isMoviing() {
    return isMoviing;
  }

  public void setMoviing(boolean moviing) {
    isMoviing = moviing;
    // Rebinds every row so fillData applies the new handle, selection and swipe state.
    notifyDataSetChanged();
  }

  public void setRefresh(boolean refresh) {
    isRefresh = refresh;
    // Rebinds every row so swiping is turned on or off to match the flag.
    notifyDataSetChanged();
  }
}
