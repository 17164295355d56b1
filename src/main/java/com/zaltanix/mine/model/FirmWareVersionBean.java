/*
 * Maps a response whose payload, under JSON key "r", carries three firmware release records, each
 * made of a version name, a path and an md5 string, suffixed Inner, Outer and 250. Gson fills the
 * fields through the @SerializedName keys, and the common response fields come from BaseResponse.
 * The class only stores and returns these values.
 */
package com.zaltanix.mine.model;

import com.google.gson.annotations.SerializedName;
import com.zaltanix.common.base.BaseResponse;

public class FirmWareVersionBean extends BaseResponse {

    /**
     * Null when the response has no "r" key or it is JSON null, so check it before calling getters
     * on it.
     */
    @SerializedName("r")
    private VersionInfo result;

    public VersionInfo getResult() {
        return result;
    }

    public void setResult(VersionInfo result) {
        this.result = result;
    }

    /**
     * This is a non-static inner class, so building one with new needs an enclosing
     * FirmWareVersionBean, as in outer.new VersionInfo(). Each key below equals its field name, so
     * renaming only the Java field keeps the JSON mapping.
     */
    public class VersionInfo {
        @SerializedName("md5Inner")
        private String md5Inner;
        @SerializedName("versionNameInner")
        private String versionNameInner;
        @SerializedName("pathInner")
        private String pathInner;

        @SerializedName("md5Outer")
        private String md5Outer;
        @SerializedName("versionNameOuter")
        private String versionNameOuter;
        @SerializedName("pathOuter")
        private String pathOuter;

        /**
         * The 250 group is read and written like the other two, but toString leaves it out.
         */
        @SerializedName("md5250")
        private String md5250;
        @SerializedName("versionName250")
        private String versionName250;
        @SerializedName("path250")
        private String path250;

        /**
         * Prints the Inner triple and then the Outer triple, each in name, path, md5 order. A
         * missing value prints as null, for example versionNameInner='null'.
         */
        @Override
        public String toString() {
            return "VersionInfo{" +
                    "versionNameInner='" + versionNameInner + '\'' +
                    ", pathInner='" + pathInner + '\'' +
                    ", md5Inner='" + md5Inner + '\'' +
                    ", versionNameOuter='" + versionNameOuter + '\'' +
                    ", pathOuter='" + pathOuter + '\'' +
                    ", md5Outer='" + md5Outer + '\'' +
                    '}';
        }

        public void setVersionName250(String versionName250) {
            this.versionName250 = versionName250;
        }

        public void setPath250(String path250) {
            this.path250 = path250;
        }

        public void setMd5250(String md5250) {
            this.md5250 = md5250;
        }

        public String getVersionName250() {
            return versionName250;
        }

        public String getPath250() {
            return path250;
        }

        public String getMd5250() {
            return md5250;
        }

        public void setVersionNameInner(String versionNameInner) {
            this.versionNameInner = versionNameInner;
        }

        public void setPathInner(String pathInner) {
            this.pathInner = pathInner;
        }

        public void setMd5Inner(String md5Inner) {
            this.md5Inner = md5Inner;
        }

        public void setVersionNameOuter(String versionNameOuter) {
            this.versionNameOuter = versionNameOuter;
        }

        public void setPathOuter(String pathOuter) {
            this.pathOuter = pathOuter;
        }

        public void setMd5Outer(String md5Outer) {
            this.md5Outer = md5Outer;
        }

        public String getVersionNameInner() {
            return versionNameInner;
        }

        public String getPathInner() {
            return pathInner;
        }

        public String getMd5Inner() {
            return md5Inner;
        }

        public String getVersionNameOuter() {
            return versionNameOuter;
        }

        public String getPathOuter() {
            return pathOuter;
        }

        public String getMd5Outer() {
            return md5Outer;
        }
    }
}
