package com.nordatro.objectboxlib;

public final class R {

    private R() {
    }
}
