/*
 * Caches one voice row's container layout, time, length and play-icon views, with no logic.
 */
package com.zaltanix.message.ui.adapter.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OtherVoiceHolder {
    public LinearLayout linearLayout;
    public TextView time;
    public TextView length;
    public ImageView playVoiceImg;
}
