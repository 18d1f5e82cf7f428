package com.ym.network;

public final class R {
    private R() {
    }
}
