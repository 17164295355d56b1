/*
 * Two no-argument callbacks, confirm and cancel, for a caller to implement.
 */
package com.zaltanix.common.listener;

public interface OnDialogListener {
    void confirm();
    void cancel();
}
