/*
 * Caches one text row's content, time, status icon and read-status views.
 */
package com.zaltanix.message.ui.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class UserStringHolder {
    public TextView content;
    public ImageView status;
    public TextView time;
    public TextView readStatus;

}
