/*
 * Static lookups over ConfigManager's groups. Each method finds a group by tag, then an entry by
 * key, and reads one property. A missing group or entry is not an error: string getters return an
 * empty string and boolean checks return false. getConfigValue does the two-step lookup shared by
 * the value-based accessors. isOn and isEnabled repeat it inline because they read the entry
 * itself rather than its value.
 */
package app.sdk.config.api;

import app.sdk.config.core.ConfigEntry;
import app.sdk.config.core.ConfigGroup;
import app.sdk.config.core.ConfigManager;
import app.sdk.config.core.ConfigValue;

/**
 * 配置的对外接口
 */
public abstract class ConfigAccess {

	public static String getValue(String groupTag, String key) {
		ConfigValue configValue = getConfigValue(groupTag, key);
		return configValue != null ? configValue.getValue() : "";
	}

	public static String getUnit(String groupTag, String key) {
		ConfigValue configValue = getConfigValue(groupTag, key);
		return configValue != null ? configValue.getUnit() : "";
	}

	public static String getName(String groupTag, String key) {
		ConfigValue configValue = getConfigValue(groupTag, key);
		return configValue != null ? configValue.getName() : "";
	}

	public static String getCode(String groupTag, String key) {
		ConfigValue configValue = getConfigValue(groupTag, key);
		return configValue != null ? configValue.getCode() : "";
	}

	public static boolean isOn(String groupTag, String key) {
		boolean res = false;
		ConfigGroup group = ConfigManager.getInstance().getGroup(groupTag);

		if (group != null) {
			ConfigEntry configEntry = group.getEntry(key);

			if (configEntry != null) {
				res = configEntry.isOn();
			}
		}

		return res;
	}

	/**
	 * Reports the entry's isActive flag. ConfigQuery.isEnabled returns true for a missing entry,
	 * but this returns false.
	 */
	public static boolean isEnabled(String groupTag, String key) {
		boolean res = false;
		ConfigGroup group = ConfigManager.getInstance().getGroup(groupTag);

		if (group != null) {
			ConfigEntry configEntry = group.getEntry(key);

			if (configEntry != null) {
				res = configEntry.isActive();
			}
		}

		return res;
	}

	/**
	 * isValid, isReady, isVisible and isPending all return false when the value is missing, so
	 * false can mean either "absent" or "not set".
	 */
	public static boolean isValid(String groupTag, String key) {
		boolean valid = false;
		ConfigValue configValue = getConfigValue(groupTag, key);

		if (configValue != null) {
			valid = configValue.isValid();
		}

		return valid;
	}

	public static boolean isReady(String groupTag, String key) {
		boolean ready = false;
		ConfigValue configValue = getConfigValue(groupTag, key);

		if (configValue != null) {
			ready = configValue.isReady();
		}

		return ready;
	}

	public static boolean isVisible(String groupTag, String key) {
		boolean visible = false;
		ConfigValue configValue = getConfigValue(groupTag, key);

		if (configValue != null) {
			visible = configValue.isVisible();
		}

		return visible;
	}

	public static boolean isPending(String groupTag, String key) {
		boolean pending = false;
		ConfigValue configValue = getConfigValue(groupTag, key);

		if (configValue != null) {
			pending = configValue.isPending();
		}

		return pending;
	}

	/**
	 * Returns null when the group or entry is absent, or when the entry has no value. Callers must
	 * null-check the result.
	 */
	public static ConfigValue getConfigValue(String groupTag, String key) {
		ConfigGroup group = ConfigManager.getInstance().getGroup(groupTag);
		ConfigValue configValue = null;

		if (group != null) {
			ConfigEntry configEntry = group.getEntry(key);

			if (configEntry != null) {
				configValue = configEntry.getConfigValue();
			}
		}

		return configValue;
	}
}
