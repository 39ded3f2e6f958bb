/*
 * Returns the language code of the application's current resource locale, such as en or zh.
 */
package app.picker;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;

public class LanguageUtils {
  public static String getLanguage(){
    return GroupSpaceApplication.getCtx().getResources().getConfiguration().locale.getLanguage();
  }
}
