package com.just.ble.ui.utils;

/**
 * <p>
 *  被滑动的view 需要实现这个接口
 * </p>
 */

public interface ItemTouchHelperViewHolder {

    /**
     * Called when the item becomes selected for dragging.
     */
    void onItemSelected();


    /**
     * Called when dragging of the item ends.
     */
    void onItemClear();

}
