package com.zenralix.lazycat;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
