/*
 * Maps module interfaces to implementation classes and lazily creates one instance per interface.
 * The constructor seeds six defaults. init then scans the application meta-data for "PHX_MODULE."
 * keys that name an interface and an implementation class, and records each pair for which no
 * mapping exists yet. getModule returns a registered instance if there is one; otherwise it builds
 * the mapped class through its public (Context) constructor, caches the result and returns it. The
 * public registration and lookup methods all synchronize on the loader.
 */
package com.huawei.cbg.phoenix.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.huawei.cbg.phoenix.PhX;
import com.huawei.cbg.phoenix.analytics.PhxTrack;
import com.huawei.cbg.phoenix.environment.PhxEnvironment;
import com.huawei.cbg.phoenix.log.PhxDefaultLog;
import com.huawei.cbg.phoenix.modules.IPhxAppManagement;
import com.huawei.cbg.phoenix.modules.IPhxEnvironment;
import com.huawei.cbg.phoenix.modules.IPhxLog;
import com.huawei.cbg.phoenix.modules.IPhxModule;
import com.huawei.cbg.phoenix.modules.IPhxNetwork;
import com.huawei.cbg.phoenix.modules.IPhxRemoteConfig;
import com.huawei.cbg.phoenix.modules.ITrack;
import com.huawei.cbg.phoenix.network.PhxNetwork;
import com.huawei.cbg.phoenix.update.plugin.PhxAppManagement;
import com.huawei.cbg.phoenix.update.remoteconfig.PhxRemoteConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

@Keep
public class PhxModuleLoader {

    public static final String MODULE_KEY_PREFIX = "PHX_MODULE.";

    public static final String TAG = "PhxModuleLoader";

    public final Context mContext;

    /**
     * Interface to implementation class, where the first registration wins; the instance map below
     * keeps the last instance registered for each interface.
     */
    public final Map<Class<? extends IPhxModule>, Class<? extends IPhxModule>> mModuleClasses = new HashMap<>();
    public final Map<Class<? extends IPhxModule>, IPhxModule> mModuleInstances = new HashMap<>();

    /**
     * Static, so it is shared by every loader; it is stamped when init finishes.
     */
    public static long initTime;

    public PhxModuleLoader(Context context) {
        mContext = context;
        mModuleClasses.put(IPhxLog.class, PhxDefaultLog.class);
        mModuleClasses.put(IPhxNetwork.class, PhxNetwork.class);
        mModuleClasses.put(ITrack.class, PhxTrack.class);
        mModuleClasses.put(IPhxAppManagement.class, PhxAppManagement.class);
        mModuleClasses.put(IPhxRemoteConfig.class, PhxRemoteConfig.class);
        mModuleClasses.put(IPhxEnvironment.class, PhxEnvironment.class);
    }

    /**
     * 初始化组件
     */
    public void init() {
        // The meta-data scan runs before the time is stamped, so initTime marks the end of
        // registration.
        loadModuleConfigs(mContext);
        setInitTime(System.currentTimeMillis());
    }

    public static long getInitTime() {
        return initTime;
    }

    public static void setInitTime(long initTime) {
        PhxModuleLoader.initTime = initTime;
    }

    /**
     * 注册组件
     * @param moduleCls 组件在PhX管理的唯一标识
     * @param implCls 组件的实现类
     * @return 是否注册成功
     */
    public synchronized <T extends IPhxModule> boolean registerModule(Class<T> moduleCls,
        Class<? extends T> implCls) {
        if (implCls == null) {
            PhX.log().e(TAG, "implClass is null");
            return false;
        }

        // An existing mapping is kept. Because the constructor pre-registers six interfaces,
        // meta-data entries for those interfaces end up here with a warning and do not replace
        // them.
        if (mModuleClasses.get(moduleCls) == null) {
            mModuleClasses.put(moduleCls, implCls);
            return true;
        } else {
            PhX.log().w(TAG, "module <" + moduleCls.getName() + "> is already registered as <" + mModuleClasses.get(
                moduleCls).getName() + ">, ignore: " + implCls.getName());
            return false;
        }
    }

    /**
     * 注册组件实例
     * @param moduleCls 组件在PhX管理的唯一标识
     * @param instance 组件的实例，通过该实例方法
     * @return 是否注册成功
     */
    public synchronized <T extends IPhxModule> boolean registerModule(Class<T> moduleCls, @NonNull T instance) {
        if (instance == null) {
            PhX.log().e(TAG, "instance is null");
            return false;
        }
        // Replaces any earlier instance for the same interface without a warning.
        mModuleInstances.put(moduleCls, instance);
        return true;
    }

    /**
     * 加载组件
     * @param classType 组件在PhX管理的唯一标识
     * @return 组件实例，加载失败时为 null
     */
    public synchronized <T extends IPhxModule> T getModule(Class<T> classType) {
        // The unchecked casts rely on the registration methods pairing each key with a subtype of
        // it.
        T moduleInstance = (T) mModuleInstances.get(classType);
        if (moduleInstance == null) {
            Class<T> moduleClass = (Class<T>) mModuleClasses.get(classType);
            if (moduleClass != null) {
                try {
                    Constructor<T> constructor = moduleClass.getConstructor(Context.class);
                    moduleInstance = constructor.newInstance(mContext);
                    // Caches the new instance through the synchronized overload; the monitor is
                    // reentrant, so the nested call does not block.
                    registerModule(classType, moduleInstance);
                } catch (InstantiationException | InvocationTargetException | NoSuchMethodException |
                    IllegalAccessException e) {
                    // On failure the method returns null and caches nothing, so a later call tries
                    // to construct the module again.
                    PhX.log().e(TAG, "Failed to init module <" + classType.getName() + ">, constructor <init>(Context"
                        + " context) may not be defined or is not public", e);
                }
            }
        }
        return moduleInstance;

    }

    /**
     * 加载支持的模块
     * @param context context
     */
    private void loadModuleConfigs(Context context) {
        try {
            // metaData is null when the app declares none; that exception, or one from a key with
            // a non-string value, ends the whole scan and is only logged.
            Bundle metaData = context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).applicationInfo.metaData;
            for (String key : metaData.keySet()) {
                if (key.startsWith(MODULE_KEY_PREFIX)) {
                    // For example, key "PHX_MODULE.com.example.IFoo" with value "
                    // com.example.FooImpl " registers "com.example.IFoo" to "com.example.FooImpl".
                    registerModule(key.substring(MODULE_KEY_PREFIX.length()), metaData.getString(key).trim());
                }
            }
        } catch (Exception e) {
            PhX.log().e(TAG, e.getMessage());
        }
    }

    private void registerModule(String moduleClsName, String implClassName) {
        if (TextUtils.isEmpty(moduleClsName) || TextUtils.isEmpty(implClassName)) {
            PhX.log().e(TAG, "moduleClsName is null");
            return;
        }
        // ITrack 不能通过 meta-data 替换
        if (moduleClsName.contains("ITrack")) {
            return;
        }
        try {
            Class<IPhxModule> iModuleCls = IPhxModule.class;
            Class<?> moduleClass = Class.forName(moduleClsName);
            // The pair is skipped without a log line unless the interface extends IPhxModule and
            // the implementation is assignable to that interface.
            if (iModuleCls.isAssignableFrom(moduleClass)) {
                Class<?> implClass = Class.forName(implClassName != null ? implClassName.trim() : implClassName);
                if (moduleClass.isAssignableFrom(implClass)) {
                    PhX.log().d(TAG, "will register module: " + moduleClsName);
                    registerModule(((Class<IPhxModule>) moduleClass), ((Class<? extends IPhxModule>) implClass));
                }
            }
        } catch (Exception e) {
            PhX.log().e(TAG, "failed to register module: " + moduleClsName, e);
        }
    }
}
