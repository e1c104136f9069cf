package com.dorbenor.android.simpleimport;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorbenor.android.simpleimport";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dorbenorBaseProd";
  public static final String FLAVOR_brand = "dorbenor";
  public static final String FLAVOR_environment = "prod";
  public static final String FLAVOR_subbrand = "base";
  public static final int VERSION_CODE = 904073831;
  public static final String VERSION_NAME = "2024.09.2";
}
