/*
 * Adds a nested result object holding imageUrl to the errorCode and errorMessage it inherits.
 */
package com.zaltanix.common.model;

import com.google.gson.annotations.SerializedName;
import com.zaltanix.common.base.NewBaseResponse;

/**
 * Answer to an image upload: where the stored image is served.
 */
public class UploadImageModel extends NewBaseResponse {
    /**
     * Maps the JSON key result onto the field response. Because the key is fixed here, the field
     * can be renamed without breaking the mapping.
     */
    @SerializedName("result")
    private UploadImage response;

    public UploadImage getResponse() { return response; }

    public void setResponse(UploadImage response) { this.response = response; }

    public static class UploadImage {
        private String imageUrl;

        public String getImageUrl() { return imageUrl; }

        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    }
}
