package zing.com.zing.zing;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "zing.com.zing.zing";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "zing";
    public static final int VERSION_CODE = 48;
    public static final String VERSION_NAME = "6.3";
}
