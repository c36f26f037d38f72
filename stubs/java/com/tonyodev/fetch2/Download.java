package com.tonyodev.fetch2;

/**
 * Stand-in for Fetch2's Download (com.tonyodev.fetch2): a request's url, file and current status,
 * as the listener sees it.
 */
public class Download {
    private final String url;
    private final String file;
    private volatile Status status = Status.QUEUED;

    Download(Request request) {
        this.url = request.getUrl();
        this.file = request.getFile();
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    public Status getStatus() {
        return status;
    }

    void setStatus(Status status) {
        this.status = status;
    }
}
