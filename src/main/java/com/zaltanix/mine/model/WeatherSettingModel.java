package com.zaltanix.mine.model;

import com.zaltanix.common.base.BaseResponse;

import java.util.List;

/**
 * The weather reminder settings of a shore user: entry id "1" is the reminder, isOpen "1" on.
 */
public class WeatherSettingModel extends BaseResponse {
    private List<WeatherSetting> result;

    public List<WeatherSetting> getResult() { return result; }

    public void setResult(List<WeatherSetting> result) { this.result = result; }

    /**
     * One setting as the server sends it; both fields are strings, so compare with equals, e.g.
     * "1".equals(getIsOpen()).
     */
    public static class WeatherSetting {
        private String id;
        private String isOpen;

        public String getId() { return id; }

        public void setId(String id) { this.id = id; }

        public String getIsOpen() { return isOpen; }

        public void setIsOpen(String isOpen) { this.isOpen = isOpen; }
    }
}
