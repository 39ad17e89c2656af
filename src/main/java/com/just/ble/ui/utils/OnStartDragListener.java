/*
 * Callback asked to begin dragging the given row holder, such as from a handle.
 */
package com.just.ble.ui.utils;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewHolder;

/**
 * <p>
 *     ItemTouchHelper的开始拖动接口
 * </p>
 */

public interface OnStartDragListener {

    void onStartDrag(BGARecyclerViewHolder viewHolder);

}
