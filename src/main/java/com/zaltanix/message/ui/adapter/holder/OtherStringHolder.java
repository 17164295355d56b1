/*
 * Caches one text row's content, time and play-icon views, with no logic.
 */
package com.zaltanix.message.ui.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class OtherStringHolder {
    public TextView content;
    public TextView time;
    public ImageView playText;
}
