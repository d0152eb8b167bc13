package com.calridex.weihelite;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.calridex.weihelite";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    public static final boolean MICROKERNEL_IS_DEBUG = false;
    public static final boolean MICROKERNEL_DEBUG_LOG = false;
    public static final boolean MICROKERNEL_AD_USE_SERVER_CONFIG = true;
    public static final boolean MICROKERNEL_SPLASH_AD_IS_OPEN = false;
    public static final boolean MICROKERNEL_INTERSTITIAL_AD_IS_OPEN = false;
    public static final String MICROKERNEL_SERVER_URL = "http://127.0.0.1:18090/";
}
