/*
 * Two no-argument callbacks, shot and choice, that a caller implements.
 */
package com.zaltanix.common.listener;

public interface OnSelectImgListener {
    void shot();
    void choice();
}
