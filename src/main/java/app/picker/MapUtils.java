/*
 * Null-tolerant helpers for reading typed values from maps, plus a factory that prefers Android's
 * ArrayMap. The getters return a default for a null map, a missing key or a null value. The int
 * and long readers also fall back to the default when the value's text does not parse.
 */
package app.picker;

import java.util.HashMap;
import java.util.Map;

import app.lark.constants.LogHelper;

/**
 * 小工具类：Map 辅助工具类。
 */
public class MapUtils {

	/**
	 * Tries the framework ArrayMap by reflection, then the support-library ArrayMap, then a plain
	 * HashMap; each failed attempt is logged before the next one.
	 */
	public static <T> Map<String, T> newMap() {
		Object result = null;
		try {
			result = Class.forName("android.util.ArrayMap").newInstance();
		} catch (Exception e) {
			LogHelper.error("Login", "", e);

			try {
				result = Class.forName("android.support.v4.util.ArrayMap").newInstance();
			} catch (Exception ee) {
				LogHelper.error("Login", "", ee);
				return new HashMap<String, T>();
			}
		}

		return (Map) result;
	}

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	public static String getString(Map<?, ?> map, String key) {
		return getString(map, key, null);
	}

	/**
	 * Fuzzy get value with given key ignoring upper case.
	 */
	public static String getValueIgnoreCase(Map<String, String> map, String key) {
		if (map != null) {
			String result = map.get(key);
			if (result != null) {
				return result;
			} else {
				return map.get(key.toLowerCase());
			}
		} else {
			return null;
		}
	}
	
	public static String getString(Map<?, ?> map, String key, String defaultValue) {
		String answer;
		if (map != null) {
			Object _answer = map.get(key);
			if (_answer != null){
				// Any non-null value is turned into text with toString, so numbers and other
				// objects are accepted.
				answer = _answer.toString();
			} else {
				answer = defaultValue;
			}
		} else {
			answer = defaultValue;
		}
		return answer;
	}

	public static Object getObject(Map<String, Object> map, String key) {
		return getObject(map, key, null);
	}
	
	public static Object getObject(Map<String, Object> map, String key, Object defaultValue) {
		Object answer;
		if (map != null) {
			answer = map.get(key);
			if (answer == null) {
				answer = defaultValue;
			}
		} else {
			answer = defaultValue;
		}
		return answer;
	}
	
	public static int getInt(Map<?, ?> map, String key) {
		return getInt(map, key, 0);
	}
	
	public static int getInt(Map<?, ?> map, String key, int defaultValue) {
		try {
			int answer;
			if (map != null) {
				Object _answer = map.get(key);
				if (_answer != null){
					// Parses the value's text: 12 or the String "12" gives 12, while 12.5 or abc
					// falls back to the default.
					answer = Integer.parseInt(_answer.toString());
				} else {
					answer = defaultValue;
				}
			} else {
				answer = defaultValue;
			}
			return answer;
		} catch (NumberFormatException e) {
			LogHelper.error(MapUtils.class.getSimpleName(), "", e);
			return defaultValue;
		}
	}
	
	public static int removeInt(Map<?, ?> map, String key) {
		return removeInt(map, key, 0);
	}
	
	public static int removeInt(Map<?, ?> map, String key, int defaultValue) {
		try {
			int answer;
			if (map != null) {
				// The entry is removed before parsing, so it is gone even when the parse fails and
				// the default is returned.
				Object _answer = map.remove(key);
				if (_answer != null) {
					answer = Integer.parseInt(_answer.toString());
				} else {
					answer = defaultValue;
				}
			} else {
				answer = defaultValue;
			}
			return answer;
		} catch (NumberFormatException e) {
			LogHelper.error(MapUtils.class.getSimpleName(), "", e);
			return defaultValue;
		}
	}

	/**
	 * The value's text is parsed like getInt; a missing, null or unparsable value gives 0.
	 */
	public static long getLong(Map<?, ?> map, String key) {
		try {
			if (map != null) {
				Object _answer = map.get(key);
				if (_answer != null) {
					return Long.parseLong(_answer.toString());
				}
			}
			return 0L;
		} catch (NumberFormatException e) {
			LogHelper.error(MapUtils.class.getSimpleName(), "", e);
			return 0L;
		}
	}

	/**
	 * Returns the value when it is a map, otherwise null.
	 */
	@SuppressWarnings("unchecked")
	public static <K, V> Map<K, V> getMap(Map<String, Object> map, String key) {
		if (map != null) {
			Object _answer = map.get(key);
			if (_answer instanceof Map) {
				// The cast is unchecked, so the key and value types are not verified here.
				return (Map<K, V>) _answer;
			}
		}
		return null;
	}

	/**
	 * Writes the entries as {key=value, key=value}; a null map gives "null".
	 */
	public static String map2String(Map<?, ?> map) {
		if (map == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			// A length above one means an entry already follows the opening brace, so a separator
			// is needed before the next one.
			if (sb.length() > 1) {
				sb.append(", ");
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return sb.append('}').toString();
	}
}
