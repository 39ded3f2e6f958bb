/*
 * Maps between org.json values and plain Java objects, and wraps one parsed JSON object for keyed
 * reads with defaults. Two reflection paths fill objects. ObjectParser, listFormat and listParser
 * go through setPropValue, which uses BeanUtils field info and TypeConverter and recurses into
 * list fields. parse goes through invoke, which matches declared fields to set-prefixed setters
 * for five value types. getJSONObject, toJSONArray and toJSONObject go the other way, reading
 * getters and recursing through lists and maps. Most failures are logged and turned into null,
 * zero, empty or skipped values rather than thrown.
 */
package app.common;

import com.huawei.huaweiconnect.jdc.library.utils.BeanUtils;
import com.huawei.huaweiconnect.jdc.library.utils.BeanUtils.FieldInfo;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.common.utils.TypeConverter;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * Each fromObj call returns a new instance holding its own parse, so a handle keeps reading
     * the text it was made from whatever other calls parse meanwhile.
     */
    public JSONObject jsonObj;
    public static LogUtils logUtil = LogUtils.getIns(JsonUtils.class);

    /**
     * Returns null when clazz has no accessible no-argument constructor. Field errors are caught
     * inside setPropValue, so a partly filled object can come back.
     */
    @SuppressWarnings("unchecked")
    public static <T> T ObjectParser (JSONObject jsonObj, Class<T> clazz) {
        T obj = null;
        try {
            obj = clazz.newInstance();
            List<FieldInfo> fieldList = BeanUtils.getEntityFieldInfo(clazz);
            setPropValue(obj, fieldList, jsonObj);
        } catch (InstantiationException e) {
            logUtil.debug("public static <T> T ObjectParser: InstantiationException ");
        } catch (IllegalAccessException e) {
            logUtil.debug("public static <T> T ObjectParser: IllegalAccessException ");
        }
        return obj;
    }

    public static JsonUtils fromObj(String json) {
        // A null input gives an instance that reads nothing.
        JsonUtils jsonUtil = new JsonUtils();
        if (json == null) {
            return jsonUtil;
        }
        try {
            jsonUtil.jsonObj = new JSONObject(json);
        } catch (JSONException e) {
            logUtil.debug("public static JsonUtils fromObj: JSONException ");
            // Malformed text leaves an empty object, while null input leaves jsonObj null; both
            // make every getter return its default.
            jsonUtil.jsonObj = new JSONObject();
        }

        return jsonUtil;
    }

    public static JSONObject getJSONObject(Object obj) {
        JSONObject jsonObj = new JSONObject();

        if (obj == null) {
            return jsonObj;
        }

        // 获取类型
        Class<?> cls = obj.getClass();
        // Primitive wrappers such as Integer give an empty object instead of being read through
        // getters.
        if (JsonUtils.isWrapClass(cls)) {
            return jsonObj;
        }
        List<FieldInfo> fieldList = BeanUtils.getEntityFieldInfo(cls);
        for (FieldInfo info : fieldList) {
            String name = info.getFieldName();
            try {
                Method getter = info.getGetterMethod();
                // org.json removes the key when the value is null, so null properties are left
                // out. A failing getter skips only its own field.
                jsonObj.put(name, getter.invoke(obj));
            } catch (Exception e) {
                logUtil.debug("public static JSONObject getJSONObject: JSONException ");
            }
        }
        return jsonObj;
    }

    /**
     * Matches each declared field present in json to a setter named set plus the capitalised field
     * name, taking exactly the field's type; for example, field userName of type String needs
     * setUserName(String). Only String, double, int, boolean and long fields, boxed or not, are
     * set, and other types are skipped, but their setter must still exist. A missing setter or an
     * unconvertible value throws out of here and makes parse return null.
     */
    private <T> void invoke(Class<T> clz, T obj, JSONObject json, T emptyT) throws Exception {
        Field[] fields = clz.getDeclaredFields();
        for (Field field : fields) {
            if (json.has(field.getName())) {
                Method method = emptyT.getClass().getDeclaredMethod("set" + String.valueOf(field.getName().charAt(0)).toUpperCase() + field.getName().substring(1), field.getType());
                if (json.has(field.getName()) && json.get(field.getName()) != null) {
                    if (field.getType() == String.class) {
                        method.invoke(obj, json.getString(field.getName()));
                    } else if (field.getType() == Double.class || field.getType() == double.class) {
                        method.invoke(obj, json.getDouble(field.getName()));
                    } else if (field.getType() == Integer.class || field.getType() == int.class) {
                        // org.json coerces numeric text here, so "12" sets 12, while text that is
                        // not a number throws.
                        method.invoke(obj, json.getInt(field.getName()));
                    } else if (field.getType() == Boolean.class || field.getType() == boolean.class) {
                        method.invoke(obj, json.getBoolean(field.getName()));
                    } else if (field.getType() == Long.class || field.getType() == long.class) {
                        method.invoke(obj, json.getLong(field.getName()));
                    }
                }
            }
        }
    }

    public static boolean isWrapClass(Class<?> clz) {
        try {
            // Each primitive wrapper has a public static TYPE field holding its primitive class,
            // for example Integer.TYPE is int.class. Classes without such a field return false.
            Field typeField = clz.getField("TYPE");
            if (!Modifier.isStatic(typeField.getModifiers())) {
                return false;
            }
            Object type = typeField.get(null);
            return type instanceof Class && ((Class<?>) type).isPrimitive();
        } catch (NoSuchFieldException e) {
            logUtil.debug("public static boolean isWrapClass: NoSuchFieldException ");
            return false;
        } catch (IllegalAccessException e) {
            logUtil.debug("public static boolean isWrapClass: IllegalAccessException ");
            return false;
        }
    }

    public static JSONObject jsonObjectFormat(String json) {
        JSONObject jsonObject = null;
        try {
            // Unparseable text is logged and the method returns null.
            jsonObject = new JSONObject(json);
        } catch (JSONException ex) {
            logUtil.debug(ex.getMessage());
        }
        if (jsonObject != null && jsonObject instanceof JSONObject) {
            return jsonObject;
        } else {
            return null;
        }
    }


    public static <T> List<T> listFormat(String json, Class<T> clazz) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(json);
        } catch (JSONException ex) {
            logUtil.debug("public static <T> List<T> listFormat: JSONException ");
        }
        // Returns null when the text is not a JSON array; otherwise returns the listParser result.
        if (jsonArray != null && jsonArray instanceof JSONArray) {
            return listParser(jsonArray, clazz);
        } else {
            return null;
        }
    }

    public static <T> List<T> listParser(JSONArray jsonArray, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        List<FieldInfo> fieldList = BeanUtils.getEntityFieldInfo(clazz);
        if (jsonArray == null) {
            return null;
        }
        // Elements that are not objects, or for which clazz cannot be instantiated, are skipped,
        // so the list can be shorter than the array. The field list is looked up once and reused
        // for every element.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json;
            T obj;
            try {
                json = jsonArray.getJSONObject(i);
                obj = clazz.newInstance();
            }catch (Exception e) {
                continue;
            }
            setPropValue(obj, fieldList, json);
            list.add(obj);
        }
        return list;
    }

    public static void setPropValue(Object obj, List<FieldInfo> fieldList, JSONObject json) {
        for (FieldInfo info : fieldList) {
            String fname = info.getFieldName();
            // Fields without a key keep whatever value the object already had.
            if (!json.has(fname)) {
                continue;
            }
            Object oval = null;
            try {
                oval = json.get(fname);
            } catch (JSONException e1) {
                continue;
            }
            // Values rejected by StringUtils.isNoBlankAndNullStr are skipped the same way.
            if (oval == null || !StringUtils.isNoBlankAndNullStr(oval.toString())) {
                continue;
            }
            try {
                Class<?> typecls = info.getTypeClass();
                Object object = oval;
                Class<?> extypecls = info.getExtType();
                if (typecls == List.class) {
                    // A list field is parsed element by element only when its element type is
                    // known and the value is a JSONArray; otherwise the raw value goes to the
                    // setter.
                    if (extypecls != null && (oval instanceof JSONArray)) {
                        object = listParser((JSONArray)oval, extypecls);
                    }
                } else {
                    // Every other type is built by TypeConverter from the value's string form, and
                    // a null result leaves the field unset.
                    object = TypeConverter.convert(typecls, oval.toString());
                }
                if (object != null) {
                    info.getSetterMethod().invoke(obj, object);
                }
            } catch (Exception e) {
                // A failing field is printed and skipped, and the loop goes on with the next one.
                e.printStackTrace();
            }
        }
    }

    public static JSONArray toJSONArray(List<?> list) {
        JSONArray array = new JSONArray();
        // Map items become objects, strings, numbers and booleans are put as they are, and anything
        // else goes through getJSONObject. Together with toJSONObject this handles lists of maps
        // nested in maps.
        for (Object item : list) {
            if (item instanceof Map<?, ?>) {
                @SuppressWarnings("unchecked")
                Map<String, Object> mapval = (Map<String, Object>) item;
                array.put(toJSONObject(mapval));
            } else if (item instanceof String || item instanceof Number || item instanceof Boolean) {
                array.put(item);
            } else {
                array.put(getJSONObject(item));
            }
        }
        return array;
    }

    public static JSONObject toJSONObject(Map<String, Object> mapObj) {
        JSONObject json = new JSONObject();
        try {
            // A list value is turned into a JSONArray first. A put that throws, such as one with a
            // non-finite number, ends the loop and returns the keys added so far.
            for (String key : mapObj.keySet()) {
                Object value = mapObj.get(key);
                if (value instanceof List<?>) {
                    @SuppressWarnings("unchecked")
                    List<Object> listval = (List<Object>) value;
                    value = toJSONArray(listval);
                }
                json.put(key, value);
            }
        } catch (JSONException e) {
            logUtil.debug("public static JSONObject toJSONObject: JSONException ");
        }
        return json;
    }


    public JSONArray getJsonArray(String key) {
        // Returns null both when the key is missing and when its value is not an array.
        if (jsonObj != null && jsonObj.has(key)) {
            try {
                return jsonObj.getJSONArray(key);
            } catch (JSONException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public JSONObject getJsonObject(String key) {
        if (jsonObj != null && jsonObj.has(key)) {
            try {
                return jsonObj.getJSONObject(key);
            } catch (JSONException e) {
                return null;
            }
        } else {
            return null;
        }
    }


    public int getInt(String key) {
        // A missing key and an unconvertible value both give 0, the same as a stored 0; use
        // containsKey to tell them apart.
        if (jsonObj != null && jsonObj.has(key)) {
            try {
                return jsonObj.getInt(key);
            } catch (JSONException e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public double getDouble(String key) {
        if (jsonObj != null && jsonObj.has(key)) {
            try {
                return jsonObj.getDouble(key);
            } catch (JSONException e) {
                return 0.0;
            }
        } else {
            return 0.0;
        }
    }

    public String getString(String key) {
        if (jsonObj != null && jsonObj.has(key)) {
            try {
                return jsonObj.getString(key);
            } catch (JSONException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public Object getValue(String key){
        if (jsonObj != null && jsonObj.has(key)) {
            try {
                // getString renders any value as text, so numbers and objects pass this check too.
                // Missing keys and rejected values give "" rather than null.
                if(StringUtils.isNoBlankAndNullStr(jsonObj.getString(key))) {
                    return jsonObj.get(key);
                }
            } catch (JSONException e) {
                logUtil.debug("public Object getValue: JSONException ");
            }
        }
        return "";
    }

    public boolean suc() {
        try {
            // True only when a success key exists and reads as true. A missing key, false, or a
            // value org.json cannot turn into a boolean gives false.
            if (jsonObj != null && jsonObj.has("success") && jsonObj.getBoolean("success")) {
                return true;
            }
        } catch (JSONException e) {
            logUtil.debug("public boolean suc: JSONException ");
        }
        return false;
    }

    public <T> List<T> parse(Class<T> claz, JSONArray JArray) {
        List<T> objs = new ArrayList<>();
        try {
            // Used only to look up setters. Any exception ends the loop and returns null.
            T emptyT = claz.newInstance();
            for (int i = 0; i < JArray.length(); i++) {
                if (JArray.get(i) != null) {
                    T obj = claz.newInstance();
                    // Each element is turned back into text and parsed again, so only elements
                    // holding an object, or the text of one, get through. Any other element throws
                    // and the whole call returns null.
                    JSONObject json = new JSONObject(JArray.get(i).toString());
                    invoke(claz, obj, json, emptyT);
                    objs.add(obj);
                }
            }
        } catch (Exception e) {
            logUtil.debug("public static <T> List<T> parse: InvocationTargetException ");
            return null;
        }

        return objs;
    }

    public boolean containsKey(String key) {
        if (jsonObj != null && jsonObj.has(key)) {
            return true;
        } else {
            return false;
        }
    }

    public <T> List<T> getListFromStr(String json,Class<T> claz){
        if (StringUtils.isBlank(json)) {
            return null;
        }
        // Parses json twice, each time into a new instance. A missing or blank
        // "data" gives null. A "data" that is not an array also gives null.
        if ("".equals(fromObj(json).getValue("data").toString())) {
            return null;
        } else {
            Object data = JsonUtils.fromObj(json).getValue("data");
            return data instanceof JSONArray ? parse(claz, (JSONArray) data) : null;
        }
    }
}
