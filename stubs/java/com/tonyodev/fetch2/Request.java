package com.tonyodev.fetch2;

/**
 * Stand-in for Fetch2's Request (com.tonyodev.fetch2): a url to download into a file path.
 */
public class Request {
    private final String url;
    private final String file;
    private Priority priority = Priority.NORMAL;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    /** Downloads go over any network, as ALL asks. */
    public void setNetworkType(NetworkType networkType) {
    }
}
