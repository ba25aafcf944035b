package com.eltanix.speechsdk;

public final class R {
    private R() {
    }
}
