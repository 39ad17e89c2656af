/*
 * Callbacks that report a row being moved or dismissed by touch.
 */
package com.just.ble.ui.utils;

/**
 * <p>
* ItemTouchHelper的回调，需要传递给这个给ItemTouchHelper
 * </p>
 */

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);

}
