package com.dorbenor.android;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.dorbenor.android.simpleimport";
}
