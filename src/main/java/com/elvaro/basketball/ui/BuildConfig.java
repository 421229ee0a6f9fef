package com.elvaro.basketball.ui;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
