/*
 * Reads and writes single entries found through getConfigEntry, which looks up a group by tag from
 * ConfigManager and then an entry by key. When either is missing, getters return fixed defaults:
 * an empty string, 0L, a null map, true for isEnabled, 7 for getRetryCount and 10 for getMaxCount.
 * Setters do nothing in that case.
 */
package app.sdk.config.api;

import app.sdk.config.core.ConfigEntry;
import app.sdk.config.core.ConfigGroup;
import app.sdk.config.core.ConfigManager;

import java.util.Map;

/**
 * 配置项的查询与设置接口
 */
public abstract class ConfigQuery {

	public static String getLabel(String groupTag, String key) {
		ConfigEntry entry = getConfigEntry(groupTag, key);
		return entry != null ? entry.getLabel() : "";
	}

	public static String getMeta(String groupTag, String key) {
		ConfigEntry entry = getConfigEntry(groupTag, key);
		return entry != null ? entry.getMeta() : "";
	}

	public static String getSource(String groupTag, String key) {
		ConfigEntry entry = getConfigEntry(groupTag, key);
		return entry != null ? entry.getSource() : "";
	}

	public static String getPath(String groupTag, String key) {
		ConfigEntry entry = getConfigEntry(groupTag, key);
		return entry != null ? entry.getPath() : "";
	}

	public static int getRetryCount(String groupTag, String key) {
		ConfigEntry entry = getConfigEntry(groupTag, key);
		// The 7 applies only when no entry is found. An entry's own count is returned as is.
		return entry != null ? entry.getRetryCount() : 7;
	}

	public static int getMaxCount(String groupTag, String key) {
		ConfigEntry entry = getConfigEntry(groupTag, key);
		return entry != null ? entry.getMaxCount() : 10;
	}

	public static Map<String, String> getMap(String groupTag, String key) {
		ConfigEntry entry = getConfigEntry(groupTag, key);
		// Returns null for a missing entry, unlike the string getters, so callers must check it
		// before iterating.
		return entry != null ? entry.getMap() : null;
	}

	public static boolean isEnabled(String groupTag, String key) {
		ConfigEntry entry = getConfigEntry(groupTag, key);
		// Defaults to true, while ConfigAccess.isEnabled returns false for the same missing entry.
		return entry != null ? entry.isEnabled() : true;
	}

	public static String getKeyValue(String groupTag, String key) {
		ConfigEntry entry = getConfigEntry(groupTag, key);
		return entry != null ? entry.getKeyValue() : "";
	}

	public static long getLongValue(String groupTag, String key) {
		ConfigEntry entry = getConfigEntry(groupTag, key);
		return entry != null ? entry.getLongValue() : 0L;
	}

	public static ConfigEntry getConfigEntry(String groupTag, String key) {
		ConfigGroup group = ConfigManager.getInstance().getGroup(groupTag);
		return group != null ? group.getEntry(key) : null;
	}

	public static String getText(String groupTag, String key) {
		ConfigEntry entry = getConfigEntry(groupTag, key);
		return entry != null ? entry.getText() : "";
	}

	/**
	 * Sets one timestamp on the oper, maint, preins and diffprivacy entries of the
	 * _default_config_tag group. Any entry that is absent is skipped and does not stop the others.
	 */
	public static void setTimestampOfAllDefault(final long timestamp) {
		ConfigEntry operDefault = getConfigEntry("_default_config_tag", "oper");
		ConfigEntry maintDefault = getConfigEntry("_default_config_tag", "maint");
		ConfigEntry inspectDefault = getConfigEntry("_default_config_tag", "preins");
		ConfigEntry privacyDefault = getConfigEntry("_default_config_tag", "diffprivacy");

		if (operDefault != null) {
			operDefault.setTimestamp(timestamp);
		}

		if (maintDefault != null) {
			maintDefault.setTimestamp(timestamp);
		}

		if (inspectDefault != null) {
			inspectDefault.setTimestamp(timestamp);
		}

		if (privacyDefault != null) {
			privacyDefault.setTimestamp(timestamp);
		}
	}

	public static void setTimestamp(final long timestamp, String groupTag, String key) {
		ConfigEntry configEntry = getConfigEntry(groupTag, key);
		if (configEntry != null) {
			configEntry.setTimestamp(timestamp);
		}
	}

	/**
	 * A missing group or entry drops the value without any sign, so callers cannot tell whether
	 * the write happened.
	 */
	public static void setValue(String value, String groupTag, String key) {
		ConfigEntry configEntry = getConfigEntry(groupTag, key);
		if (configEntry != null) {
			configEntry.setValue(value);
		}
	}

	/**
	 * Returns the entry's raw value, not ConfigValue.getValue as ConfigAccess.getValue does, so
	 * the two getValue methods can differ for the same key.
	 */
	public static String getValue(String groupTag, String key) {
		ConfigEntry entry = getConfigEntry(groupTag, key);
		return entry != null ? entry.getRawValue() : "";
	}

	/**
	 * Returns the tag as the group reports it, or an empty string when no group matches the given
	 * tag.
	 */
	public static String getGroupTag(String groupTag) {
		ConfigGroup group = ConfigManager.getInstance().getGroup(groupTag);
		return group != null ? group.getGroupTag() : "";
	}
}
