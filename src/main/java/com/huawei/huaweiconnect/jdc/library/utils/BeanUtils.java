/*
 * Writes a bean's properties into an Android Parcel and reads them back using reflection on getter
 * and setter pairs. getEntityFieldInfo builds a FieldInfo for each field that has a matching
 * public getter and setter, walking superclasses first, and caches the list per class name.
 * writeToParcel and readFromParcel walk that same list in order, so a Parcel must be read back
 * with the class it was written from. For each field they build a Parcel method name from "write"
 * or "read" plus a type name such as "Int", "String" or "List". Fields whose accessors or Parcel
 * method cannot be found are skipped, and reflection errors are only logged.
 */
package com.huawei.huaweiconnect.jdc.library.utils;

import android.os.Parcel;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 对象辅助类
 * 
 * 
 */
public class BeanUtils {
    /**
     * 日志输出对象
     */
    private static LogUtils logUtil = LogUtils.getIns(BeanUtils.class);

    /**
     * Fallback type name from getParcelType for any type it does not map, so the lookup becomes
     * "writeObject" or "readObject".
     */
    private static final String ObjectClass = "Object";

    /**
     * 按类名缓存实体类的字段信息
     */
    private static Map<String, List<FieldInfo>> entityFieldCacheMap = new ConcurrentHashMap<String, List<FieldInfo>>();

    /**
     * 获取实体类的字段列表
     * 
     * @param clz 实体类
     * @return 字段信息列表
     */
    public static List<FieldInfo> getEntityFieldInfo(Class<?> clz) {
        // Reflection runs only on a cache miss; the class's canonical name is the key.
        String clzName = clz.getCanonicalName();
        List<FieldInfo> list;
        if (entityFieldCacheMap.containsKey(clzName)) {
            list = entityFieldCacheMap.get(clzName);
        } else {
            List<FieldInfo> fieldInfoList = new ArrayList<FieldInfo>();
            findAndAddEntityField(clz, fieldInfoList);
            // 只缓存本应用包下的类
            if (clzName.startsWith("com.huawei.huaweiconnect.jdc")) {
                // Classes outside the package prefix checked above are not cached and are scanned
                // by reflection again on every call.
                entityFieldCacheMap.put(clzName, fieldInfoList);
            }
            list = fieldInfoList;
        }
        return list;
    }

    /**
     * Records the element class when the field's generic type has exactly one argument that is a
     * concrete class, e.g. List<String> gives String.class; Map<K, V> or List<T> leave extType
     * null.
     */
    private static FieldInfo getFieldInfo(Field field, FieldInfo fieldInfo) {
        Type genericType = field.getGenericType();
        if (genericType instanceof ParameterizedType) {
            Type[] extTypes = ((ParameterizedType) genericType).getActualTypeArguments();
            if (extTypes != null && extTypes.length == 1 && extTypes[0] instanceof Class<?>) {
                fieldInfo.setExtType((Class<?>) extTypes[0]);
            }
        }
        return fieldInfo;
    }

    /**
     * Recurses into the superclass before reading this class's own fields, so inherited fields
     * come first in the list; it stops at Object or a null superclass.
     */
    private static void findAndAddEntityField(Class<?> clz, List<FieldInfo> fieldInfoList) {
        Type parent = clz.getSuperclass();
        if (parent != null && parent != Object.class) {
            findAndAddEntityField((Class<?>) parent, fieldInfoList);
        }
        Field[] fields = clz.getDeclaredFields();
        setFieldInfoList(fields, clz, fieldInfoList);
    }

    private static void setFieldInfoList(Field[] fields, Class<?> clz, List<FieldInfo> fieldInfoList) {
        String fieldName;
        for (int i = 0; i < fields.length; i++) {
            FieldInfo fieldInfo = new FieldInfo();
            Field field = fields[i];
            fieldName = field.getName();
            // Names shorter than two characters are skipped because the next steps read charAt(1).
            if (fieldName == null || fieldName.length() < 2) {
                continue;
            }
            fieldInfo = getFieldInfo(field, fieldInfo);
            Class<?> typeClass = field.getType();
            char firstChar = fieldName.charAt(0);
            char secoundChar = fieldName.charAt(1);
            String getterMethodName = null;
            String setterMethodName = null;
            String suffix = fieldName;
            // Only names whose first two characters are both lowercase get accessor names, e.g.
            // "name" gives getName/setName, while "mName" or "URL" get none and are skipped below.
            if (Character.isLowerCase(firstChar) && Character.isLowerCase(secoundChar)) {
                if (typeClass == boolean.class) {
                    // For a primitive boolean named "isRead" the getter is isRead and the setter
                    // is setRead, and suffix stays "isRead".
                    if (fieldName.startsWith("is")) {
                        getterMethodName = fieldName;
                        setterMethodName = "set" + fieldName.substring(2);
                    } else {
                        // A primitive boolean "done" gives isDone/setDone; a Boolean wrapper field
                        // falls into the get branch instead.
                        firstChar = Character.toUpperCase(firstChar);
                        suffix = firstChar + fieldName.substring(1);
                        getterMethodName = "is" + suffix;
                        setterMethodName = "set" + suffix;
                    }
                } else {
                    firstChar = Character.toUpperCase(firstChar);
                    suffix = firstChar + fieldName.substring(1);
                    getterMethodName = "get" + suffix;
                    setterMethodName = "set" + suffix;
                }
            }
            if (getterMethodName == null || setterMethodName == null) {
                continue;
            }
            Method getterMethod;
            Method setterMethod;
            try {
                // getMethod finds public methods only, inherited ones included, and the setter
                // must take exactly the field's declared type; if either is missing,
                // NoSuchMethodException drops the field silently.
                getterMethod = clz.getMethod(getterMethodName);
                setterMethod = clz.getMethod(setterMethodName, typeClass);
                if (getterMethod == null || setterMethod == null) {
                    continue;
                }
                String typeName = getParcelType(typeClass);
                fieldInfo.setTypeClass(typeClass);
                fieldInfo.setSuffix(suffix);
                fieldInfo.setTypeName(typeName);
                fieldInfo.setFieldName(fieldName);
                fieldInfo.setSetterMethod(setterMethod);
                fieldInfo.setGetterMethod(getterMethod);
                fieldInfoList.add(fieldInfo);
            } catch (NoSuchMethodException e) {
            }
        }
    }

    /**
     * 写parcel参数
     * 
     * @param dest 目标parcel
     * @param bean 待写入的对象
     */
    public static void writeToParcel(Parcel dest, Object bean) {
        // For each cached field the getter's value is passed to the Parcel method "write" +
        // typeName; e.g. an Integer field calls writeInt(int), with invoke unboxing the value.
        List<FieldInfo> fieldList = getEntityFieldInfo(bean.getClass());
        for (FieldInfo fieldInfo : fieldList) {
            Method getterMethod = fieldInfo.getGetterMethod();
            try {
                Object result = getterMethod.invoke(bean);
                // The lookup uses the Parcel parameter type for the field's type, for example int
                // for Integer. If the Parcel has no write method taking that type, the field is skipped.
                Method parcelMethod = getParcelMethod(dest, "write" + fieldInfo.getTypeName(),
                        getParcelParamType(fieldInfo.getTypeClass()));
                // Null when getParcelMethod found no such public method, e.g. writeObject for an
                // unmapped type.
                if (parcelMethod != null) {
                    parcelMethod.invoke(dest, result);
                }
            } catch (IllegalAccessException e) {
                // Passing null to a primitive parameter, such as a null Integer to writeInt,
                // throws IllegalArgumentException; it is logged and nothing is written for that
                // field.
                logUtil.d(" IllegalAccessException ");
            } catch (IllegalArgumentException e) {
                logUtil.d(" IllegalArgumentException ");
            } catch (InvocationTargetException e) {
                logUtil.d(" InvocationTargetException ");
            }
        }
    }

    /**
     * 读parcel参数
     * 
     * @param source 来源parcel
     * @param bean 待填充的对象
     */
    public static void readFromParcel(Parcel source, Object bean) {
        // Reads fields in the same list order writeToParcel used, since a Parcel is read
        // sequentially.
        List<FieldInfo> fieldList = getEntityFieldInfo(bean.getClass());
        for (FieldInfo fieldInfo : fieldList) {
            Method setterMethod = fieldInfo.getSetterMethod();
            try {
                String typeName = fieldInfo.getTypeName();
                // List fields are filled into a new ArrayList through readList with the bean's
                // class loader, and that ArrayList is handed to the setter.
                if ("List".equalsIgnoreCase(typeName)) {
                    List<Object> list = new ArrayList<Object>();
                    source.readList(list, bean.getClass().getClassLoader());
                    setterMethod.invoke(bean, list);
                    continue;
                } else {
                    // Other types use the no-argument reader, e.g. readInt; invoke unboxes the
                    // returned Integer for an int setter.
                    Method parcelMethod = getParcelMethod(source, "read" + typeName,
                            (Class<?>) null);
                    if (parcelMethod != null) {
                        Object result = parcelMethod.invoke(source);
                        setterMethod.invoke(bean, result);
                    }
                }
            } catch (IllegalAccessException e) {
                logUtil.e(" IllegalAccessException ");
            } catch (IllegalArgumentException e) {
                logUtil.e(" IllegalArgumentException ");
            } catch (InvocationTargetException e) {
                logUtil.e(" InvocationTargetException ");
            }
        }
    }

    /**
     * Looks up a public method on the object's class, with no parameters when paramType is null,
     * and returns null instead of throwing when none exists.
     */
    protected static Method getParcelMethod(Object obj, String methodName, Class<?> paramType) {
        Method method = null;
        try {
            if (paramType == null) {
                method = obj.getClass().getMethod(methodName);
            } else {
                method = obj.getClass().getMethod(methodName, paramType);
            }
        } catch (NoSuchMethodException e) {
            logUtil.d(" NoSuchMethodException ");
        }
        return method;
    }

    /**
     * Maps wrapper types to primitives because the Parcel write methods are looked up with
     * primitive parameters, and ArrayList to List for writeList(List); other types, e.g. String,
     * pass through unchanged.
     */
    private static Class<?> getParcelParamType(Class<?> clz) {
        if (clz == Integer.class) {
            return int.class;
        } else if (clz == Boolean.class) {
            return boolean.class;
        } else if (clz == Long.class) {
            return long.class;
        } else if (clz == Float.class) {
            return float.class;
        } else if (clz == Double.class) {
            return double.class;
        } else if (clz == ArrayList.class) {
            return List.class;
        }
        return clz;
    }

    /**
     * Gives the same name for a primitive and its wrapper, e.g. int and Integer both give "Int";
     * any type not listed gives ObjectClass.
     */
    protected static String getParcelType(Class<?> clz) {
        if (clz == Integer.class || clz == int.class) {
            return "Int";
        } else if (clz == Boolean.class || clz == boolean.class) {
            return "Boolean";
        } else if (clz == Long.class || clz == long.class) {
            return "Long";
        } else if (clz == Float.class || clz == float.class) {
            return "Float";
        } else if (clz == Double.class || clz == double.class) {
            return "Double";
        } else if (clz == String.class) {
            return "String";
        } else if (clz == ArrayList.class || clz == List.class) {
            return "List";
        }
        return ObjectClass;
    }

    /**
     * 字段信息
     */
    public static class FieldInfo {
        /**
         * Declared field type, used for the setter lookup and the write parameter type.
         */
        private Class<?> typeClass;
        private String fieldName;
        /**
         * The capitalized field name, e.g. "Name", or the whole field name for an "is"-prefixed
         * primitive boolean.
         */
        private String suffix;
        /**
         * Suffix after "write" or "read" in the Parcel method name, as returned by getParcelType.
         */
        private String typeName;
        /**
         * Single generic element class when one could be resolved, otherwise null.
         */
        private Class<?> extType;
        private Method setterMethod;
        private Method getterMethod;

        public Class<?> getTypeClass() {
            return typeClass;
        }

        public void setTypeClass(Class<?> typeClass) {
            this.typeClass = typeClass;
        }

        public String getFieldName() {
            return fieldName;
        }

        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getSuffix() {
            return suffix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public Class<?> getExtType() {
            return extType;
        }

        public void setExtType(Class<?> extType) {
            this.extType = extType;
        }

        public Method getSetterMethod() {
            return setterMethod;
        }

        public void setSetterMethod(Method setterMethod) {
            this.setterMethod = setterMethod;
        }

        public Method getGetterMethod() {
            return getterMethod;
        }

        public void setGetterMethod(Method getterMethod) {
            this.getterMethod = getterMethod;
        }
    }
}
