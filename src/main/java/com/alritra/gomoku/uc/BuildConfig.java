package com.alritra.gomoku.uc;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
