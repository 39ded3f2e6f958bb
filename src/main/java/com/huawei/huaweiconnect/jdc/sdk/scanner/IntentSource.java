package com.huawei.huaweiconnect.jdc.sdk.scanner;

/**
 * These are the different sources that can trigger a barcode scan in our application.
 */
enum IntentSource {
    /**
     * Zxing's Barcode Scanner application
     */
    NATIVE_APP_INTENT,

    PRODUCT_SEARCH_LINK,

    ZXING_LINK,

    /**
     * None of the above.
     */
    NONE
}
