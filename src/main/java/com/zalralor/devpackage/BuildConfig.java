package com.zalralor.devpackage;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.zalralor.app_61347";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1508930262;
    public static final String VERSION_NAME = "6.23.34";
    public static final String DOMAIN = "appvendor.example";
}
