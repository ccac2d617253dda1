package com.prisanex.bluewallpaper.wallpaperhd1;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.prisanex.bluewallpaper.wallpaperhd1";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "1.18";
}
