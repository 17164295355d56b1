/*
 * Shows and updates the popup that goes with a voice recording: showRecordingDialog inflates the
 * layout into a new Dialog and keeps its icon, volume image and label, and the other methods
 * restyle those three views. Every update method first checks that the dialog exists and is
 * showing, so calls made before showRecordingDialog or after dismissDialog do nothing.
 * dismissDialog drops the dialog reference, which turns later updates into no-ops until the next
 * show.
 */
package com.zaltanix.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltanix.lib_common.R;

/**
 * 语音通信时的dialog窗体
 */
public class DialogManager {

    private ImageView mIcon;
    private ImageView mVoice;
    private TextView mLabel;
    private Dialog mDialog;
    private Context mContext;

    public DialogManager(Context context) {
        mContext = context;
    }

    public void showRecordingDialog() {
        // Each call builds a new Dialog and rebinds the three views, so state set on a previous
        // dialog is not carried over; dismissDialog must run first or the old dialog stays on
        // screen unreferenced.
        mDialog = new Dialog(mContext, R.style.dialog_recording);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_recorder_dialog, null);
        mDialog.setContentView(view);

        mIcon = view.findViewById(R.id.id_recorder_dialog_icon);
        mVoice = view.findViewById(R.id.id_recorder_dialog_voice);
        mLabel = view.findViewById(R.id.id_recorder_dialog_label);

        mDialog.show();
    }

    /**
     * Full recording look: icon, volume image and label are all visible, with the recording icon
     * and its hint text.
     */
    public void recording() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setVisibility(View.VISIBLE);
            mVoice.setVisibility(View.VISIBLE);
            mLabel.setVisibility(View.VISIBLE);

            mIcon.setImageResource(R.mipmap.ic_recording);
            mLabel.setText(R.string.communication_send_voice_cancel_1);
        }
    }

    /**
     * Hides the volume image so only the cancel icon and its hint remain.
     */
    public void wantToCancel() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setVisibility(View.VISIBLE);
            mVoice.setVisibility(View.GONE);
            mLabel.setVisibility(View.VISIBLE);

            mIcon.setImageResource(R.mipmap.ic_recording_cancel);
            mLabel.setText(R.string.communication_send_voice_cancel_2);
        }
    }

    public void tooShort() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setVisibility(View.VISIBLE);
            mVoice.setVisibility(View.GONE);
            mLabel.setVisibility(View.VISIBLE);

            mIcon.setImageResource(R.mipmap.ic_voice_too_short);
            mLabel.setText(R.string.communication_send_voice_short);
        }
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Replaces only the label text and leaves the icon and visibility as they are; RecordButton
     * uses it for the countdown in the last ten seconds.
     */
    public void setLabel(String lab) {
        if (mDialog != null && mDialog.isShowing()) {
            mLabel.setText(lab);
        }
    }

    /**
     * The volume image is looked up by name at run time in this app's package, so a level of 3
     * selects the mipmap named ic_recording_v3.
     */
    public void updateVoiceLevel(int level) {
        if (mDialog != null && mDialog.isShowing()) {
            int ids = mContext.getResources().getIdentifier("ic_recording_v" + level, "mipmap", mContext.getPackageName());
            mVoice.setImageResource(ids);
        }
    }
}
