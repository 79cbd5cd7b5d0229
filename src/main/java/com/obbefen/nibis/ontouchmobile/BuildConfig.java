package com.obbefen.nibis.ontouchmobile;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.obbefen.nibis.ontouchmobile";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 50;
    public static final String VERSION_NAME = "4.10";
}
