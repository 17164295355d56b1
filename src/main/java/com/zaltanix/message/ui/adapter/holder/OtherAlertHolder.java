/*
 * Plain holder for one alert row's views: ship name, alert type, location, time and play icon.
 */
package com.zaltanix.message.ui.adapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class OtherAlertHolder {
    public TextView shipName;
    public TextView alertType;
    public TextView alertLocation;
    public TextView alertTime;
    public ImageView playTextImg;
}
