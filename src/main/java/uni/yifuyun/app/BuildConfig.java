package uni.yifuyun.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "uni.yifuyun.app";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 167;
  public static final String VERSION_NAME = "1.0.40";
  public static final String OAK = "YOUR_OAK_KEY";
  public static final String UTSVersion = "31423130333246";
}
