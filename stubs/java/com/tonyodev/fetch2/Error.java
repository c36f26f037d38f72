package com.tonyodev.fetch2;

/**
 * Stand-in for Fetch2's Error (com.tonyodev.fetch2): why a download failed, NONE when it was
 * enqueued without fault.
 */
public enum Error {
    NONE,
    REQUEST_NOT_SUCCESSFUL,
    UNKNOWN
}
