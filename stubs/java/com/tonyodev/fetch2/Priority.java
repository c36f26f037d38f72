package com.tonyodev.fetch2;

/**
 * Stand-in for Fetch2's Priority (com.tonyodev.fetch2): HIGH requests of one enqueue call start
 * before NORMAL ones.
 */
public enum Priority {
    NORMAL,
    HIGH
}
