package com.nordatro.baixue.touch_weighing.mode.web;

/**
 * Where a zipped log goes and which file it is.
 */
public class UploadLogParam {
    private String url;
    private String filePath;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
