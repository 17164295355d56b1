/*
 * Builds and shows four kinds of modal Android dialogs from library layouts, each following the
 * same steps: create a title-less Dialog, inflate and set the layout, apply the shared rounded
 * background when a window exists, fill in text, show it, then attach click handlers. Every button
 * that reports back dismisses the dialog first and then calls the listener, so the listener runs
 * while the dialog is already closing. Calls must come from the UI thread with a context that can
 * host a window, such as an Activity.
 */
package com.zaltanix.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zaltanix.common.listener.OnDialogListener;
import com.zaltanix.common.listener.OnSelectImgListener;
import com.zaltanix.lib_common.R;

public class DialogUtils {

    /**
     * Two-button confirm dialog where only the confirm button reaches the listener. Cancelable is
     * left at its default, so the back key or an outside touch closes it without any callback,
     * just as the cancel button does.
     */
    public static void showDialog(Context context, String cancel, String confirm, String message, OnDialogListener onDialogListener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_view, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.bg_dialog_normal);
        }
        TextView content = view.findViewById(R.id.alert_dialog_content);
        content.setText(message);
        TextView cancelBtn = view.findViewById(R.id.message_resend_cancel);
        TextView sendBtn = view.findViewById(R.id.message_resend_send);
        cancelBtn.setText(cancel);
        sendBtn.setText(confirm);
        dialog.show();
        sendBtn.setOnClickListener(v -> {
            dialog.dismiss();
            onDialogListener.confirm();
        });
        cancelBtn.setOnClickListener(
                v -> dialog.dismiss()
        );
    }

    /**
     * Single-button dialog with cancelling disabled, so the back key and outside touches do
     * nothing and the confirm button is the only way to close it. Pressing it always ends with the
     * listener's confirm().
     */
    public static void showLogoutDialog(Context context, String confirm, String message, OnDialogListener onDialogListener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_view_logout, null);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        if (dialog.getWindow()!=null){
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_normal);
        }
        TextView content = view.findViewById(R.id.alert_dialog_content);
        content.setText(message);
        TextView sendBtn = view.findViewById(R.id.message_resend_send);
        sendBtn.setText(confirm);
        dialog.show();
        sendBtn.setOnClickListener(v -> {
            dialog.dismiss();
            onDialogListener.confirm();
        });
    }

    /**
     * Bottom-anchored sheet offering shot and choice, each of which dismisses and then calls the
     * matching listener method, while cancel closes it with no callback. It is not cancelable, so
     * one of the three buttons must be pressed.
     */
    public static void showSelectImgDialog(Context context, OnSelectImgListener onSelectImgListener) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_select_img, null);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.bg_dialog_normal);
            window.setGravity(Gravity.BOTTOM);
        }
        TextView shot = view.findViewById(R.id.select_shot);
        TextView choice = view.findViewById(R.id.select_choice);
        TextView cancel = view.findViewById(R.id.select_cancel);
        dialog.show();
        shot.setOnClickListener(v -> {
            dialog.dismiss();
            onSelectImgListener.shot();
        });
        cancel.setOnClickListener(
                (v -> dialog.dismiss())
        );
        choice.setOnClickListener(v -> {
            dialog.dismiss();
            onSelectImgListener.choice();
        });
    }

    /**
     * Call-or-cancel dialog. Unlike showDialog, its cancel button also notifies the listener
     * through cancel(), so the caller hears back on both paths. The back key and outside touches
     * are disabled.
     */
    public static void showCallPhoneDialog(Context context, OnDialogListener onDialogListener) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_call_phone, null);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.bg_dialog_normal);
        }
        TextView call = view.findViewById(R.id.dialog_call_phone);
        TextView cancel = view.findViewById(R.id.select_cancel);
        dialog.show();
        call.setOnClickListener(v -> {
            dialog.dismiss();
            onDialogListener.confirm();
        });
        cancel.setOnClickListener(
                v -> {
                    dialog.dismiss();
                    onDialogListener.cancel();
                }
        );
    }
}
