/*
 * Callback through which a loading dialog reports that the user cancelled it.
 */
package com.zaltanix.common.http.progress;

public interface ProgressCancelListener {
    void onCancelProgress();
}
