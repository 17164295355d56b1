/*
 * Caches one voice row's views (status icon, container layout, time, read status, length and play
 * icon), with no logic.
 */
package com.zaltanix.message.ui.adapter.holder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class UserVoiceHolder {
    public ImageView status;
    public RelativeLayout relativeLayout;
    public TextView time;
    public TextView readStatus;
    public TextView length;
    public ImageView playVoiceImg;
}
