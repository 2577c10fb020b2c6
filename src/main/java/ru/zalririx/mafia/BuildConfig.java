package ru.zalririx.mafia;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ru.zalririx.mafia";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 111;
  public static final String VERSION_NAME = "1.8.6";
  public static final String YANDEX_METRICA_KEY = "YOUR_YANDEX_METRICA_KEY";
  public static final String MERCHANT_ID_GP = "YOUR_MERCHANT_ID";
  public static final String SERVER_API = "https://api.shop.example";
  public static final String SERVER_IMG = SERVER_API + "/img";
  public static final String SITE_NAME = "https://shop.example";
  public static final int DATABASE_VERSION = 22;
  public static final String DATABASE_NAME = "MafiaDB";
}
