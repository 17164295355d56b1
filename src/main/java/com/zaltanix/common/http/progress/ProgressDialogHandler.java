/*
 * Turns SHOW and DISMISS messages into showing and stopping a CustomProgress. It runs on the main
 * looper, so callers on any thread may post these messages. The dialog is created on the first
 * show and dropped on dismiss, and cancelling it calls back the ProgressCancelListener.
 */
package com.zaltanix.common.http.progress;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows and dismisses the loading dialog (CustomProgress) on the main thread.
 */
public class ProgressDialogHandler extends Handler {
    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;

    private final Context context;
    private final ProgressCancelListener cancelListener;
    private final boolean cancelable;
    private CustomProgress progress;

    public ProgressDialogHandler(Context context, ProgressCancelListener cancelListener, boolean cancelable) {
        super(Looper.getMainLooper());
        this.context = context;
        this.cancelListener = cancelListener;
        this.cancelable = cancelable;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                // Reuses the existing dialog when a second show arrives before any dismiss.
                if (progress == null) progress = new CustomProgress(context);
                progress.show(context, "", cancelable, dialog -> {
                    if (cancelListener != null) cancelListener.onCancelProgress();
                });
                break;
            case DISMISS_PROGRESS_DIALOG:
                if (progress != null) {
                    progress.stop();
                    // Cleared so that the next show builds a fresh dialog. A dismiss that arrives
                    // with no dialog does nothing.
                    progress = null;
                }
                break;
            default:
                break;
        }
    }
}
