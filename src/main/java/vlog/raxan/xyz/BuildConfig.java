package vlog.raxan.xyz;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "vlog.raxan.xyz";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "6.6.6";
  public static final int VERSION_CODE = 1501;
}
