package com.garmedex.mediationlayer.plugin.unity;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garmedex.mediationlayer.plugin.unity";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "aar";
  public static final int VERSION_CODE = 209002;
  public static final String VERSION_NAME = "2.9.2";
}
