package com.ixvevio.classic;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.ixvevio.classic";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 20;

  public static final String VERSION_NAME = "0.4.5";

  public static final String UPDATE_MANIFEST_URL = "https://updates.example/manifest.json";
}
