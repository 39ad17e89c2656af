/*
 * The two outcomes a response can have: success or failure.
 */
package com.just.ble.mvp.model.type;

public enum ResponseStatusType {
    SUCCESS, FAIL
}
