/*
 * Wraps org.json in two ways: an instance from fromObj holds one parsed object and offers typed
 * reads that fall back to false, 0, null or "" instead of throwing. Static methods map JSON arrays
 * and objects onto beans. They take field names, types and setters from
 * BeanUtils.getEntityFieldInfo and turn scalar text into field types with TypeConverter. In the
 * other direction, toJSONObject, toJSONArray and getJSONObject walk maps, lists and getters to
 * build JSON, and call each other for nested lists and maps. The instance method parse is a
 * separate reflection path that derives set-prefixed setter names from declared fields.
 */
package com.huawei.huaweiconnect.jdc.common.utils;

import com.huawei.huaweiconnect.jdc.library.utils.BeanUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * JsonUtils <br>
 *
 */
public class JsonUtils {
    /**
     * Each fromObj call returns a new instance holding its own parse, so a handle keeps reading
     * the string it was made from.
     */
    private JSONObject jsonObj;

    /**
     * Shared by every instance and static method; JSON and reflection failures are logged here as
     * short debug messages and never rethrown.
     */
    private static LogUtils logUtil = LogUtils.getIns(JsonUtils.class);

    /**
     * 获取返回字符串中的success值,判断操作是否成功 <br>
     */
    public boolean suc() {
        try {
            // org.json getBoolean accepts a JSON boolean or the text "true"/"false" in any case;
            // any other value throws and ends up as false, as does a missing key or an unparsed
            // instance.
            if (null != jsonObj && jsonObj.has("success") && jsonObj.getBoolean("success")) {
                return true;
            }
        } catch (JSONException e) {
            logUtil.d("public boolean suc: JSONException ");
        }
        return false;
    }

    /**
     * 实例化JsonUtils <br>
     */
    public static JsonUtils fromObj(String res) {
        JsonUtils jsonUtil = new JsonUtils();
        if (res == null) {
            // Null input gives an instance whose reads see nothing.
            return jsonUtil;
        } else {
            try {
                jsonUtil.jsonObj = new JSONObject(res);
            } catch (JSONException e) {
                logUtil.d("public static JsonUtils fromObj: JSONException ");
                // Malformed text is replaced by an empty object, so a bad string and "{}" give the
                // same reads.
                jsonUtil.jsonObj = new JSONObject();
            }
        }
        return jsonUtil;
    }

    /**
     * JsonUtils中是否包含某字段 <br>
     */
    public boolean containsKey(String key) {
        // A key mapped to JSON null still counts as present, because org.json has() only checks
        // that the key exists.
        return !(null == jsonObj || !jsonObj.has(key));
    }

    /**
     * 从JsonUtils中获取Int字段的值 <br>
     */
    public int getInt(String key) {
        int res = 0;
        if (null != jsonObj && jsonObj.has(key)) {
            try {
                // org.json coerces numeric strings and truncates decimals, e.g. "12" gives 12 and
                // 3.9 gives 3. A missing or unreadable value leaves 0, which callers cannot tell
                // from a stored 0.
                res = jsonObj.getInt(key);
            } catch (JSONException e) {
            }
        }
        return res;
    }

    /**
     * 从JsonUtils中获取String字段的值 <br>
     */
    public String getString(String key) {
        String res = null;
        if (null != jsonObj && jsonObj.has(key)) {
            try {
                // A missing key or a failed read gives null rather than "".
                res = jsonObj.getString(key);
            } catch (JSONException e) {
            }
        }
        return res;
    }

    /**
     * 从JsonUtils中获取double字段的值 <br>
     */
    public double getDouble(String key) {
        double res = 0;
        if (null != jsonObj && jsonObj.has(key)) {
            try {
                // 0 for a missing or non-numeric value, as with getInt.
                res = jsonObj.getDouble(key);
            } catch (JSONException e) {
            }
        }
        return res;

    }

    /**
     * 从JsonUtils中获取JSONObject字段的值 <br>
     */
    public JSONObject getJsonObject(String key) {
        JSONObject res = null;
        if (null != jsonObj && jsonObj.has(key)) {
            try {
                // Null when the key is missing or its value is not a JSON object.
                res = jsonObj.getJSONObject(key);
            } catch (JSONException e) {
            }
        }
        return res;
    }

    /**
     * 从JsonUtils中获取JSONArray字段的值 <br>
     */
    public JSONArray getJsonArray(String key) {
        JSONArray res = null;
        if (null != jsonObj && jsonObj.has(key)) {
            try {
                // Null when the key is missing or its value is not a JSON array.
                res = jsonObj.getJSONArray(key);
            } catch (JSONException e) {
            }
        }
        return res;
    }

    /**
     * 从JsonUtils中获取Object字段的值 <br>
     */
    public Object getValue(String key) {
        if (null != jsonObj && jsonObj.has(key)) {
            try {
                // The text form is checked first. When it fails StringUtils.isNoBlankAndNullStr,
                // "" is returned instead of the raw value. Every path returns either the stored
                // value or "", so callers may call toString on the result.
                String resValue = jsonObj.getString(key);
                if (StringUtils.isNoBlankAndNullStr(resValue)) {
                    return jsonObj.get(key);
                } else {
                    return "";
                }
            } catch (JSONException e) {
                logUtil.d("public Object getValue: JSONException ");
            }
        }
        return "";
    }

    /**
     * JSON字串转成对象列表 <br>
     */
    public <T> List<T> getListFromStr(String result, Class<T> clazz) {
        // Returns null when the input is blank, "data" is missing or blank, or "data" is not an
        // array.
        List<T> dataList = null;
        if (StringUtils.isBlank(result)
            || "".equals(JsonUtils.fromObj(result).getValue("data").toString())) {
            return dataList;
        }
        // This parses the string a second time, into another new instance.
        Object data = JsonUtils.fromObj(result).getValue("data");
        // The list comes from parse, so it is also null whenever parse hits any of its failures.
        dataList = data instanceof JSONArray ? parse(clazz, (JSONArray) data) : null;
        return dataList;
    }

    /**
     * 将JSONArray解析为对象列表 <br>
     */
    public <T> List<T> parse(Class<T> clazz, JSONArray jsonArray) {
        // Any exception ends parsing, and null is returned.
        List<T> dataList = new ArrayList<T>();
        // 定义目标JavaBean
        try {
            // Used only to find setters. A class without an accessible no-arg constructor fails
            // here and yields null.
            T prototype = clazz.newInstance();
            // 定义jsonObject
            JSONObject jsonObject;
            // Element order is kept, and each element gives exactly one new bean.
            for (int i = 0; i < jsonArray.length(); i++) {
                if (null != jsonArray.get(i)) {
                    T t = clazz.newInstance();

                    // Each element is re-parsed from its text, so it must be a JSON object. A
                    // number or string element throws JSONException, and the whole call returns
                    // null.
                    jsonObject = new JSONObject(jsonArray.get(i).toString());

                    // 获取所有的字段，填充到原型中
                    Field[] beanFields = clazz.getDeclaredFields();
                    // 依次加载属性值
                    for (Field property : beanFields) {
                        // Only fields declared directly on clazz are looked at; inherited fields
                        // are not filled.
                        if (jsonObject.has(property.getName())) {
                            // Field "userName" gives "setUserName". The setter must be declared on
                            // clazz itself with exactly the field's type; otherwise
                            // NoSuchMethodException ends the whole parse with null.
                            String getMethodName = "set"
                                + String.valueOf(property.getName().charAt(0)).toUpperCase()
                                + property.getName().substring(1);
                            Method method = prototype.getClass().getDeclaredMethod(getMethodName,
                                property.getType());
                            if (jsonObject.has(property.getName())
                                && null != jsonObject.get(property.getName())) {
                                // Only String, double, int, boolean and long fields, boxed or
                                // primitive, are set; other fields keep their constructor values.
                                // A value that cannot convert, such as "abc" for an int field,
                                // throws and the whole result becomes null.
                                if (property.getType() == String.class) {
                                    method.invoke(t, jsonObject.getString(property.getName()));
                                } else if (property.getType() == Double.class
                                    || property.getType() == double.class) {
                                    method.invoke(t, jsonObject.getDouble(property.getName()));
                                } else if (property.getType() == Integer.class
                                    || property.getType() == int.class) {
                                    method.invoke(t, jsonObject.getInt(property.getName()));
                                } else if (property.getType() == Boolean.class
                                    || property.getType() == boolean.class) {
                                    method.invoke(t, jsonObject.getBoolean(property.getName()));
                                } else if (property.getType() == Long.class
                                    || property.getType() == long.class) {
                                    method.invoke(t, jsonObject.getLong(property.getName()));
                                }
                            }
                        }
                    }
                    dataList.add(t);
                }
            }
            return dataList;
        } catch (JSONException e) {
            logUtil.d("public static <T> List<T> parse: JSONException ");
        } catch (NoSuchMethodException e) {
            logUtil.d("public static <T> List<T> parse: NoSuchMethodException ");
        } catch (InstantiationException e) {
            logUtil.d("public static <T> List<T> parse: InstantiationException ");
        } catch (IllegalAccessException e) {
            logUtil.d("public static <T> List<T> parse: IllegalAccessException ");
        } catch (InvocationTargetException e) {
            logUtil.d("public static <T> List<T> parse: InvocationTargetException ");
        }

        return null;
    }

    /**
     * JSON格式转实体类列表
     *
     * @param json JSON字符串
     * @param entityClass 实体类
     */
    public static <T> List<T> listFormat(String json, Class<T> entityClass) {
        // Text that is not a JSON array is logged and gives null; an array is handed to
        // listParser.
        Object obj = null;
        try {
            obj = new JSONArray(json);
        } catch (JSONException e) {
            logUtil.d("public static <T> List<T> listFormat: JSONException ");
        }
        if (null != obj && obj instanceof JSONArray) {
            return listParser((JSONArray) obj, entityClass);
        } else {
            return null;
        }
    }

    /**
     * 实体解析方法
     *
     * @param jsonObject JSONObject
     * @param entityClass 实体类
     */
    public static <T> T ObjectParser(JSONObject jsonObject, Class<T> entityClass) {
        // Keys missing from jsonObject leave the new entity's fields at their constructor values.
        // Null is returned only when the class cannot be instantiated.
        T entity = null;
        try {
            entity = entityClass.newInstance();
            List<BeanUtils.FieldInfo> fieldInfos = BeanUtils.getEntityFieldInfo(entityClass);
            setPropValue(entity, fieldInfos, jsonObject);
        } catch (InstantiationException e) {
            logUtil.d("public static <T> T ObjectParser: InstantiationException ");
        } catch (IllegalAccessException e) {
            logUtil.d("public static <T> T ObjectParser: IllegalAccessException ");
        }
        return entity;
    }

    /**
     * 设置属性值 <br>
     */
    private static void setPropValue(Object entity, List<BeanUtils.FieldInfo> fieldInfos,
        JSONObject jsonObject) {
        // Fields come from BeanUtils, so both the key names and the setters used follow its field
        // list.
        for (BeanUtils.FieldInfo fieldInfo : fieldInfos) {
            String fieldKey = fieldInfo.getFieldName();
            if (jsonObject.has(fieldKey)) {
                Object val;
                try {
                    val = jsonObject.get(fieldKey);
                } catch (JSONException e1) {
                    continue;
                }
                // Null values and text that fails StringUtils.isNoBlankAndNullStr are skipped, so
                // the field keeps its current value.
                if (null != val && StringUtils.isNoBlankAndNullStr(val.toString())) {
                    try {
                        Class<?> typeClass = fieldInfo.getTypeClass();
                        Class<?> extClz = fieldInfo.getExtType();
                        // A List field with a known element type and a JSONArray value is filled
                        // by recursing through listParser. Otherwise the raw JSON value is passed
                        // to the setter as it is.
                        if (typeClass == List.class) {
                            if (null != extClz && val instanceof JSONArray) {
                                val = listParser((JSONArray) val, extClz);
                            }
                        } else {
                            // TypeConverter returns null for blank text and for types it does not
                            // handle; the null check below then skips the setter.
                            val = TypeConverter.convert(typeClass, val.toString());
                        }
                        if (null != val) {
                            fieldInfo.getSetterMethod().invoke(entity, val);
                        }

                    } catch (IllegalAccessException | InvocationTargetException | ParseException e) {
                        // A failure only skips this field. A bad number such as "12a" for an int
                        // field throws NumberFormatException, which is an IllegalArgumentException
                        // and so is caught in the second catch.
                        continue;
                    } catch (IllegalArgumentException e1) {
                        continue;
                    }
                }
            }
        }
    }

    /**
     * 实体列表解析方法
     *
     * @param jsonArray JSONArray列表内容
     * @param entityClass 实体类
     */
    public static <T> List<T> listParser(JSONArray jsonArray, Class<T> entityClass) {
        // Elements that are not JSON objects, or that cannot be instantiated, are skipped. The
        // result can therefore be shorter than the input array.
        T item;
        JSONObject valObj;
        List<T> retList = new ArrayList<T>();

        // Field info is looked up once and shared by every item in the loop.
        List<BeanUtils.FieldInfo> fieldInfos = BeanUtils.getEntityFieldInfo(entityClass);

        // A null array gives null, while an empty array gives an empty list.
        if (null == jsonArray) {
            retList = null;
        } else {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    valObj = jsonArray.getJSONObject(i);
                    item = entityClass.newInstance();
                } catch (InstantiationException | IllegalAccessException | JSONException e) {
                    continue;
                }
                setPropValue(item, fieldInfos, valObj);
                retList.add(item);
            }
        }
        return retList;
    }

    /**
     * JSONObject格式化
     *
     * @param json JSON
     */
    public static JSONObject jsonObjectFormat(String json) {
        Object obj = null;
        try {
            obj = new JSONObject(json);
        } catch (JSONException e) {
            // On failure only the exception message is logged, and null is returned.
            logUtil.d(e.getMessage());
        }
        if (null != obj && obj instanceof JSONObject) {
            return (JSONObject) obj;
        } else {
            return null;
        }
    }

    /**
     * map转json
     *
     * @param map map对象
     * @return json 结果json
     */
    public static JSONObject toJSONObject(Map<String, Object> map) {
        // List values become JSONArrays through toJSONArray, which sends Map elements back here,
        // so maps and lists nested inside lists are converted at any depth. Other values,
        // including Maps held directly as values, are put unchanged.
        JSONObject result = new JSONObject();
        try {
            for (String key : map.keySet()) {
                Object o = map.get(key);
                if (o instanceof List<?>) {
                    o = toJSONArray((List<?>) o);
                }
                result.put(key, o);
            }
        } catch (JSONException e) {
            // A JSONException, for example from a non-finite double, stops the loop; keys put
            // before it remain in the result.
            logUtil.d("public static JSONObject toJSONObject: JSONException ");
        }

        return result;
    }

    /**
     * Builds a JSONObject from a bean's getters, keyed by the field names BeanUtils reports. A
     * null bean or a primitive wrapper gives an empty object. Getter results are put as they are,
     * so nested beans or lists are not converted here. A getter returning null leaves its key out,
     * because org.json put with a null value removes the key.
     */
    public static JSONObject getJSONObject(Object bean) {
        JSONObject result = new JSONObject();
        if (null == bean) {
            return result;
        }

        Class<?> clz = bean.getClass(); // 获取类类型
        if (isWrapClass(clz)) {
            return result;
        }

        List<BeanUtils.FieldInfo> fieldInfos = BeanUtils.getEntityFieldInfo(clz);
        String key;
        Object val;
        for (BeanUtils.FieldInfo fieldInfo : fieldInfos) {
            key = fieldInfo.getFieldName();
            try {
                // A getter that fails skips only its own key; the loop goes on with the next
                // field.
                val = fieldInfo.getGetterMethod().invoke(bean);
                result.put(key, val);
            } catch (IllegalAccessException e) {
                logUtil.d("public static JSONObject getJSONObject: IllegalAccessException ");
            } catch (IllegalArgumentException e) {
                logUtil.d("public static JSONObject getJSONObject: IllegalArgumentException ");
            } catch (InvocationTargetException e) {
                logUtil.d("public static JSONObject getJSONObject: InvocationTargetException ");
            } catch (JSONException e) {
                logUtil.d("public static JSONObject getJSONObject: JSONException ");
            }
        }

        return result;
    }

    /**
     * list转jsonarray
     *
     * @param list list对象
     * @return jsonArray 结果json
     */
    public static JSONArray toJSONArray(List<?> list) {
        // Maps are taken to have String keys. Strings, numbers and booleans are put as they are,
        // e.g. [1, 2] stays [1, 2]. Every other element goes through getJSONObject.
        JSONArray result = new JSONArray();
        // Maps are taken to have String keys; strings, numbers and booleans are put as they are,
        // and any other element goes through getJSONObject.
        for (Object item : list) {
            if (item instanceof Map<?, ?>) {
                result.put(toJSONObject((Map<String, Object>) item));
            } else if (item instanceof String || item instanceof Number || item instanceof Boolean) {
                result.put(item);
            } else {
                result.put(getJSONObject(item));
            }
        }

        return result;
    }

    /**
     * 如果是基本类型的封装类，返回true
     */
    public static boolean isWrapClass(Class<?> clz) {
        // Primitive wrappers declare a public static TYPE field holding their primitive class.
        // Integer's TYPE is int.class, so the result is true. String has no such field, so
        // NoSuchFieldException gives false, and a TYPE field that is not a primitive class also
        // gives false.
        boolean res;
        try {
            Field typeField = clz.getField("TYPE");
            Object type = Modifier.isStatic(typeField.getModifiers()) ? typeField.get(null) : null;
            res = type instanceof Class<?> && ((Class<?>) type).isPrimitive();
        } catch (NoSuchFieldException e) {
            logUtil.d("public static boolean isWrapClass: NoSuchFieldException ");
            res = false;
        } catch (IllegalAccessException e) {
            logUtil.d("public static boolean isWrapClass: IllegalAccessException ");
            res = false;
        }
        return res;
    }
}
