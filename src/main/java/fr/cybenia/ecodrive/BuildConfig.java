package fr.cybenia.ecodrive;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "fr.cybenia.ecodrive";
  public static final String BUILD_TYPE = "playstore";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 30050002;
  public static final String VERSION_NAME = "3.5.2";
}
