/*
 * Static pass-throughs to the settings object returned by ConfigManager.getInstance().getConfig().
 * Each call fetches that object again, so nothing is cached here. A getter reflects whatever the
 * settings object holds at the time of the call, including values set through the setters here.
 */
package app.sdk.config.api;

import android.content.Context;

import app.sdk.config.core.ConfigManager;

import java.util.Set;

/**
 * 全局配置的对外接口
 */
public abstract class GlobalConfig {

	/**
	 * Reads the key set from the manager itself, not from its settings object as every other
	 * method here does.
	 */
	public static Set<String> getConfigKeys() {
		return ConfigManager.getInstance().getConfigKeys();
	}

	public static void setEnabled(final boolean enabled) {
		ConfigManager.getInstance().getConfig().setEnabled(enabled);
	}

	/**
	 * Passes the array on unchanged. What counts as ignored is decided by the settings object.
	 */
	public static void setIgnoredKeys(final String[] ignoredKeys) {
		ConfigManager.getInstance().getConfig().setIgnoredKeys(ignoredKeys);
	}

	public static String getServerUrl() {
		return ConfigManager.getInstance().getConfig().getServerUrl();
	}

	/**
	 * Outside the test environment the stored debug tag is not read, and an empty string is
	 * returned.
	 */
	public static String getDebugTag(boolean isTestEnv) {
		if (isTestEnv) {
			return ConfigManager.getInstance().getConfig().getDebugTag();
		} else {
			return "";
		}
	}

	public static String getAppId() {
		return ConfigManager.getInstance().getConfig().getAppId();
	}

	public static String getChannel() {
		return ConfigManager.getInstance().getConfig().getChannel();
	}

	public static void setUserId(final String userId) {
		ConfigManager.getInstance().getConfig().setUserId(userId);
	}

	public static String getUserId() {
		return ConfigManager.getInstance().getConfig().getUserId();
	}

	public static void setToken(final String token) {
		ConfigManager.getInstance().getConfig().setToken(token);
	}

	public static String getToken() {
		return ConfigManager.getInstance().getConfig().getToken();
	}

	public static String getDeviceId() {
		return ConfigManager.getInstance().getConfig().getDeviceId();
	}

	public static boolean isDebugMode() {
		return ConfigManager.getInstance().getConfig().isDebugMode();
	}

	public static String[] getIgnoredKeys() {
		return ConfigManager.getInstance().getConfig().getIgnoredKeys();
	}

	public static boolean isUploadAllowed() {
		return ConfigManager.getInstance().getConfig().isUploadAllowed();
	}

	public static int getMaxSize() {
		return ConfigManager.getInstance().getConfig().getMaxSize();
	}

	public static int getMaxCount() {
		return ConfigManager.getInstance().getConfig().getMaxCount();
	}

	/**
	 * Returns whatever Context the settings object holds. Nothing in this class sets it.
	 */
	public static Context getContext() {
		return ConfigManager.getInstance().getConfig().getContext();
	}

	public static String getProcessName() {
		return ConfigManager.getInstance().getConfig().getProcessName();
	}
}
