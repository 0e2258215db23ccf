// Plain stand-in for com.facebook.FacebookSdk (sign-in service): never initialized here.
package com.facebook;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static boolean isInitialized() {
        return false;
    }
}
