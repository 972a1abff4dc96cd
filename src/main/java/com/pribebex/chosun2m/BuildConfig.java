package com.pribebex.chosun2m;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.pribebex.chosun2m";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.14.3";
  public static final int VERSION_CODE = 3;
}
