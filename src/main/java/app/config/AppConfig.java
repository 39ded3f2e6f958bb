/*
 * Shares one settings object whose Properties, once assigned, supply string values by key, with a
 * caller default when absent; the dialog style number comes from "dialog_style".
 */
package app.config;

import java.util.Properties;

public class AppConfig {
	public static AppConfig config = new AppConfig();
	public Properties systemProperties = null;

	public static AppConfig getInstance() {
		return config;
	}

	/**
	 * Returns 2 only for exactly "alertdialog"; a missing key or any other value, including the
	 * default "mpdialog", gives 1.
	 */
	public int getDialogStyle() {
		String dialogStyle = getValueFromConfig("dialog_style", "mpdialog");
		if (dialogStyle.equals("alertdialog")) {
			return 2;
		}
		return 1;
	}


	public String getValueFromConfig(String key, String defaultVal) {
		if (systemProperties != null && systemProperties.get(key) != null) {
			return (String) systemProperties.get(key);
		} else {
			return defaultVal;
		}
	}


}
