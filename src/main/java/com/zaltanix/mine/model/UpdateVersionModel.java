/*
 * Maps an app update check reply. JSON key "r" holds the version record, which Gson reads into
 * UpdateVersionBean, and the base response fields come from BaseResponse. Nothing is done beyond
 * storing values.
 */
package com.zaltanix.mine.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zaltanix.common.base.BaseResponse;

public class UpdateVersionModel extends BaseResponse {
    /**
     * Public and also behind getResponse, so it can be read either way; it is null when "r" is
     * absent.
     */
    @Expose
    @SerializedName("r")
    public UpdateVersionBean response;

    public UpdateVersionBean getResponse() {
        return response;
    }

    public void setResponse(UpdateVersionBean response) {
        this.response = response;
    }

    /**
     * This is an inner class, not a static one, so creating it directly needs an enclosing
     * UpdateVersionModel instance.
     */
    public class UpdateVersionBean {

        private String appVersion;

        /**
         * Stays 0 when the key is missing or null, since a primitive long cannot hold null.
         */
        private long releaseDate;
        private String cont;
        private String appUrl;
        /**
         * A String, not a boolean, so callers compare its text; a JSON true arrives as "true".
         */
        private String isForceUpdate;
        private String areaversion;

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public long getReleaseDate() {
            return releaseDate;
        }

        public void setReleaseDate(long releaseDate) {
            this.releaseDate = releaseDate;
        }

        public String getCont() {
            return cont;
        }

        public void setCont(String cont) {
            this.cont = cont;
        }

        public String getAppUrl() {
            return appUrl;
        }

        public void setAppUrl(String appUrl) {
            this.appUrl = appUrl;
        }

        public String getIsForceUpdate() {
            return isForceUpdate;
        }

        public void setIsForceUpdate(String isForceUpdate) {
            this.isForceUpdate = isForceUpdate;
        }

        public String getAreaversion() {
            return areaversion;
        }

        public void setAreaversion(String areaversion) {
            this.areaversion = areaversion;
        }
    }
}
