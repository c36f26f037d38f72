package com.nordatro.baixue.touch_weighing.mode;

/**
 * One file to download: the remote url and the local path it is written to.
 */
public class DownloadParam {
    private String url;
    private String path;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
