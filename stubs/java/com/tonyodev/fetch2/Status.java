package com.tonyodev.fetch2;

/**
 * Stand-in for Fetch2's Status (com.tonyodev.fetch2): the states a stand-in download goes through.
 */
public enum Status {
    QUEUED,
    DOWNLOADING,
    COMPLETED,
    FAILED
}
