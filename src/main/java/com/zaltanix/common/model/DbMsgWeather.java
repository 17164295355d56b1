package com.zaltanix.common.model;

import java.util.List;

/**
 * Content of a weather message (contentType 100): the area (key, later its name) and its weather.
 */
public class DbMsgWeather {
    /**
     * key first holds the area key and is later replaced by the area's name.
     */
    private String key;
    /**
     * The slots come in order: now, then 24, 48 and 72 hours.
     */
    private List<LocationWeatherBean> value;

    public String getKey() { return key; }

    public void setKey(String key) { this.key = key; }

    public List<LocationWeatherBean> getValue() { return value; }

    public void setValue(List<LocationWeatherBean> value) { this.value = value; }
}
