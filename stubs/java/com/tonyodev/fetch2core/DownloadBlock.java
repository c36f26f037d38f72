package com.tonyodev.fetch2core;

/**
 * Stand-in for Fetch2's DownloadBlock (com.tonyodev.fetch2core), a part of a split download.
 * The stand-in Fetch downloads each file in one part and reports no blocks.
 */
public interface DownloadBlock {
}
