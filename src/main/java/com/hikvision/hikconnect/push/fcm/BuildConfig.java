package com.hikvision.hikconnect.push.fcm;

public final class BuildConfig {
  public static final String BUILD_TYPE = "release";

  public static final String LIBRARY_PACKAGE_NAME = "com.hikvision.hikconnect.push.fcm";

  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final int APP_TYPE = 3148;

  public static final String APP_SCHEME = "prama";

  public static final String OEM_APPLICATION_ID = "com.elvoro.prama";

  public static final boolean IS_TABLET_COMPONENT = (0 != 0);

  public static final boolean IS_HAVE_PRIVACY_STATE = (1 != 0);

  public static final int CLIENT_TYPE = 1002;

  public static final String VERSION_NAME = "1.0";

  public static final boolean IS_HAVE_SERVICE_STATE = (1 != 0);

  public static final int CUSTOM_NO = 3000148;

  public static final int VERSION_CODE = 1;

  public static final String ENCRYPT_TYPE = "NORMAL";

  public static final String PAGKAGE_DATE = "2024-04-26";

  public static final int SUPPORT_AREA_ID = 0;

  public static final boolean MINIFY_ENABLED = (0 != 0);

  public static final boolean IS_DEFAULT_FONTSCALE = (1 != 0);

  public static final String PUSH_TYPE = "prama";
}
