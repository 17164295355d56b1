/*
 * Shows one shared progress dialog, held in a static field, with an optional message line. show
 * builds and displays a dialog only when none is held, so repeated calls while one is up do
 * nothing. stop, or a cancel by the user, dismisses it and clears the field so the next show can
 * build a fresh one. The instance a caller uses only launches: show and stop act on the static
 * dialog, not on the receiver.
 */
package com.zaltanix.common.http.progress;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaltanix.lib_common.R;

/**
 * 自定义加载动画
 */

public class CustomProgress extends Dialog {
    /**
     * The visible dialog, or null when none is showing.
     */
    static  CustomProgress dialog;

    public CustomProgress(Context context) {
        super(context);
    }

    public CustomProgress(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void show(Context context, CharSequence message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // A second show while one is up is ignored, including its message and listeners.
        if (dialog != null) {
            return;
        }
        dialog = new CustomProgress(context, R.style.NiceDialog);
        dialog.setTitle("");
        dialog.setContentView(R.layout.dialog_progress);
        // A null or empty message hides the text view.
        if (message == null || message.length() == 0) {
            dialog.findViewById(R.id.tv_progress_des).setVisibility(View.GONE);
        } else {
            ((TextView) dialog.findViewById(R.id.tv_progress_des)).setText(message);
        }

        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        // Gravity is set on the attributes object directly; the dim of 0.2 is then applied through
        // setAttributes.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.show();

    }

    public void stop() {
        if (dialog != null) {
            dialog.dismiss();
            // The dim goes back to 1.0, and the field is cleared so the next show builds a new
            // dialog.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.dimAmount = 1.0f;
            dialog.getWindow().setAttributes(lp);
            dialog = null;
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        // super.cancel has already dismissed this dialog when it is the shared one.
        if (dialog != null){
            dialog.dismiss();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.dimAmount = 1.0f;
            dialog.getWindow().setAttributes(lp);
            dialog = null;
        }

    }
}
