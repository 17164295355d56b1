package com.zaltanix.common.model;

/**
 * A received voice message: where to fetch the recording.
 */
public class DownloadVoiceReport {
    /**
     * Only the location; the recording itself is fetched separately.
     */
    private String url;

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }
}
