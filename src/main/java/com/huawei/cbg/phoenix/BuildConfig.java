package com.huawei.cbg.phoenix;

/**
 * Automatically generate file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  /**
   * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.huawei.cbg.phoenix";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String LIBRARY_PACKAGE_NAME = "com.huawei.cbg.phoenix";

  public static final String PHOENIX_SDK_VERSION = "core_business_1.5.0";
  public static final String PHOENIX_CORE_SCENE = "business";
  public static final String PHOENIX_SERVICE_CHECK_UPDATE = "appmgr/ap.management.appmgr.checkUpdate";

  public static final String PHOENIX_SERVICE_GET_BUNDLE_INFO = "appmgr/ap.management.appmgr.getBundleInfo";
  public static final String PHOENIX_SERVICE_LIST_BUNDLES = "appmgr/ap.management.appmgr.listBundles";
  public static final String PHOENIX_SERVICE_REMOTE_CONFIG = "appmgr/ap.management.config.center.val";
}
