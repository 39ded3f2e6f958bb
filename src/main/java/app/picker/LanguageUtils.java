package app.picker;

import app.base.AppContextHolder;

public class LanguageUtils {
  /**
   * Follows the locale of the app context's resources configuration.
   */
  public static String getLanguage(){
    return AppContextHolder.getContext().getResources().getConfiguration().locale.getLanguage();
  }
}
