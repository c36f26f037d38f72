package com.tonyodev.fetch2;

/**
 * Stand-in for Fetch2's NetworkType (com.tonyodev.fetch2). The stand-in Fetch downloads on any
 * network, which is what ALL asks for.
 */
public enum NetworkType {
    ALL
}
