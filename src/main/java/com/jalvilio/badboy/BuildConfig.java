package com.jalvilio.badboy;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
