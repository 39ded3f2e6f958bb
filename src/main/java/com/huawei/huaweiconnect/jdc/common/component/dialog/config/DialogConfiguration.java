package com.huawei.huaweiconnect.jdc.common.component.dialog.config;

import java.util.Properties;

/**
 * A configuration singleton used to customize
 * {@link com.huawei.huaweiconnect.jdc.common.component.dialog.IDialog}.
 *
 */
public class DialogConfiguration {
	private static DialogConfiguration config = new DialogConfiguration();
	private Properties systemProperties = null;

	private DialogConfiguration() {
	}

	public static DialogConfiguration getInstance() {
		return config;
	}

	// Requests the value
	public String getValueFromConfig(String key, String defaultValue) {
		String result;
		// Falls back to defaultValue when no properties are loaded or the key is absent; a stored
		// value must be a String or the cast throws.
		if (systemProperties != null && systemProperties.get(key) != null) {
			result = (String) systemProperties.get(key);
		} else {
			result = defaultValue;
		}
		return result;
	}

	/**
	 * 
	 * @return the style of IDialog (2: alert dialog, 1: MPDialog)
	 * 
	 */
	public int getDialogStyle() {
		int style;
		// Only the exact, case-sensitive value alertdialog selects 2; a missing key or any other
		// value gives 1.
		if (getValueFromConfig("dialog_style", "mpdialog").equals("alertdialog")) {
			style = 2;
		} else {
			style = 1;
		}
		return style;
	}
}
