package com.huawei.cbg.phoenix;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.huawei.cbg.phoenix.eventbus.PhxEventBus;
import com.huawei.cbg.phoenix.eventbus.PhxMiniEvents;
import com.huawei.cbg.phoenix.face.login.IPxHttpsCookieProcess;
import com.huawei.cbg.phoenix.log.PhxFileLog;
import com.huawei.cbg.phoenix.modules.IPhxAccount;
import com.huawei.cbg.phoenix.modules.IPhxAppManagement;
import com.huawei.cbg.phoenix.modules.IPhxEnvironment;
import com.huawei.cbg.phoenix.modules.IPhxEventBus;
import com.huawei.cbg.phoenix.modules.IPhxFileTransfer;
import com.huawei.cbg.phoenix.modules.IPhxLog;
import com.huawei.cbg.phoenix.modules.IPhxMiniEvents;
import com.huawei.cbg.phoenix.modules.IPhxModule;
import com.huawei.cbg.phoenix.modules.IPhxNetwork;
import com.huawei.cbg.phoenix.modules.IPhxRemoteConfig;
import com.huawei.cbg.phoenix.modules.IPhxShare;
import com.huawei.cbg.phoenix.modules.ITrack;
import com.huawei.cbg.phoenix.permissions.IPhxPermissions;
import com.huawei.cbg.phoenix.permissions.PhxPermissionsImpl;
import com.huawei.cbg.phoenix.security.media.IPhxSecurityMedia;
import com.huawei.cbg.phoenix.util.PhxLifecycleUtil;
import com.huawei.cbg.phoenix.util.PhxModuleLoader;

/**
 * PhoenixFramework Main Entrance
 * <p>
 * - Initialize framework with application context and appId,
 * - registers the default modules,
 * - and provides static getters for the registered modules.
 */
public final class PhX {
    /**
     * One shared instance serves every caller of gson().
     */
    public static final Gson gson = new Gson();
    public static Context mContext;
    public static PhxModuleLoader sModuleLoader;
    public static String mAppId;

    /**
     * init PhX, must not be called more than once
     *
     * @param context it should be an Application's context
     * @param appId   appId for Api Gateway
     */
    public static synchronized void init(Context context, String appId) {
        // A non-null mContext marks PhX as initialized. Because init is synchronized, a second or
        // concurrent call always throws.
        if (mContext != null) {
            throw new IllegalStateException("DO NOT call init() repeatedly");
        }

        // The application context is stored so this static field never holds an activity.
        mContext = context.getApplicationContext();
        mAppId = appId;

        // The loader must exist and be initialized before any registerModule call; module() throws
        // NullPointerException until then.
        sModuleLoader = new PhxModuleLoader(mContext);
        sModuleLoader.init();

        // register service after sModuleLoader initialized
        sModuleLoader.registerModule(IPhxPermissions.class, PhxPermissionsImpl.class);
        sModuleLoader.registerModule(IPhxEventBus.class, PhxEventBus.class);
        sModuleLoader.registerModule(IPhxMiniEvents.class, PhxMiniEvents.class);

        // The application context must be an Application, or the cast throws. mContext is already
        // set by then, so a retry after such a failure throws IllegalStateException instead.
        PhxLifecycleUtil.setLifecycleCallbacks((Application) context.getApplicationContext());

        // The startup event is sent only when the track lookup returns a module; otherwise init
        // finishes without it.
        if (PhX.tracker() != null) {
            PhX.tracker().event("_phx_startup", null);
        }

    }

    /**
     * get gson parse instance
     */
    public static Gson gson() {
        return gson;
    }

    /**
     * Phoenix application context.
     *
     * @return app context
     */
    public static Context getApplicationContext() {
        return mContext;
    }

    /**
     * get module by ModuleName
     *
     * @param moduleClazz interface class
     * @param <T>         interface type
     * @return module instance
     */
    public static <T extends IPhxModule> T module(Class<T> moduleClazz) {
        // Not synchronized, unlike init and registerModule. Calling it before init throws
        // NullPointerException because sModuleLoader is still null.
        return sModuleLoader.getModule(moduleClazz);
    }

    /**
     * register a module instance for the given interface.
     *
     * @param moduleInterface interface class
     * @param module          instance
     * @param <T>             interface type
     * @return result of the module loader's registration
     */
    public static synchronized <T extends IPhxModule> boolean registerModule(Class<T> moduleInterface, T module) {
        // Shares the class lock with init, so registration cannot interleave with default module
        // setup.
        return sModuleLoader.registerModule(moduleInterface, module);
    }

    /**
     * @return the manager of permissions
     */
    public static IPhxPermissions permissions() {
        return module(IPhxPermissions.class);
    }

    /**
     * @return the manager of account info
     */
    public static IPhxAccount account() {
        return module(IPhxAccount.class);
    }

    /**
     * @return the manager of log
     */
    public static IPhxLog log() {
        return module(IPhxLog.class);
    }

    /**
     * @return the manager of track.
     */
    public static ITrack tracker() {
        return module(ITrack.class);
    }

    /**
     * @return event bus
     */
    public static IPhxEventBus events() {
        return module(IPhxEventBus.class);
    }

    /**
     * @return the manager of network
     */
    public static IPhxNetwork network() {
        return module(IPhxNetwork.class);
    }

    /**
     * @return the manager of appmanagement
     */
    public static IPhxAppManagement appManagement() {
        return module(IPhxAppManagement.class);
    }

    /**
     * @return the manager of remote config
     */
    public static IPhxRemoteConfig remoteConfig() {
        return module(IPhxRemoteConfig.class);
    }

    /**
     * @return security media
     */
    public static IPhxSecurityMedia securityMedia() {
        return module(IPhxSecurityMedia.class);
    }

    /**
     * Share and Social
     * @return share module
     */
    public static IPhxShare share() {
        return module(IPhxShare.class);
    }

    /**
     * File Transfer
     *
     * @return file transfer module
     */
    public static IPhxFileTransfer fileTransfer() {
        return module(IPhxFileTransfer.class);
    }

    /**
     * Https Cookie Process
     *
     * @return https cookie process module
     */
    public static IPxHttpsCookieProcess httpsCookieProcess() {
        return module(IPxHttpsCookieProcess.class);
    }

    /**
     * @return the manager of device environment param.
     */
    public static IPhxEnvironment environment() {
        return module(IPhxEnvironment.class);
    }

    /**
     * get appId for Api Gateway
     * @return appId for Api Gateway
     */
    public static String getAppId() {
        return mAppId;
    }

    /**
     * closes the file log on exit.
     */
    public static void onExit() {
        PhxFileLog.getInstance(5).closeFileIO();
    }
}
