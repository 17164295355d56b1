/*
 * Three no-argument callbacks, onInit, onStar and onSuccess, for callers.
 */
package com.zaltanix.common.listener;

public interface OnPlayListener {
    void onInit();
    void onStar();
    void onSuccess();
}
