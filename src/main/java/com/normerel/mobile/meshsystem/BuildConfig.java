package com.normerel.mobile.meshsystem;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.samplenet.mobile.meshsystem";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "samplenet";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "1.0.7.0928";
  public static final String APP_ID = "SampleNet";
}
