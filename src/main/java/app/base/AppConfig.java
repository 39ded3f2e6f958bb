/*
 * Loads app settings from the bundled groupspace.properties asset and derives server URLs and
 * upload size limits from them. initContext stores the application Context in a static field and
 * then builds the shared instance. The constructor reads the properties, then calls loadAssets,
 * which picks an environment URL from the phoenix_env manifest metadata and composes the other
 * URLs from it. uploadActionUrl is built last from serverUrl. getContext returns null until
 * initContext has run.
 */
package app.base;

import android.content.Context;
import android.content.pm.PackageManager;

import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import app.picker.LanguageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppConfig
{

    public static final String VT_HEADER_KEY = "vt";

    public static final String VT_HEADER_VALUE = "gsMobile";

    public static final String HTTP_HEAD_CONNECTION = "Connection";

    public static final String HTTP_HEAD_CONNECTION_KEEP_ALIVE = "keep-alive";

    public static final int HTTP_TIMEOUT = 30 * 1000;

    public static final String HUAWEI_CONNECT_SUFFIX = "/portal";

    public static final String ENV_FORUM = "forum";

    /**
     * Set only by initContext, so getContext returns null before that call.
     */
    public static AppConfig instance;

    /**
     * loadAssets reads this to reach the PackageManager, so it must be set before the constructor
     * runs, as initContext does.
     */
    public static Context application;

    public Properties pro = null;

    public LogUtils logUtil = LogUtils.getIns(AppConfig.class);

    public String envName;

    public String envUrl;

    public String serverUrl;

    public String uploadActionUrl;

    public String appApkUrl;

    public String countUserUrl;

    public long videoUploadMaxSize;

    public long logoUploadMaxSize;

    public static final String CHARSET = "UTF-8";

    public AppConfig(Context context)
    {
        InputStream in = null;
        try
        {
            // Created before the asset is opened, so a missing or unreadable asset still leaves an
            // empty Properties for loadAssets and getValueByKey to read.
            pro = new Properties();
            in = context.getAssets().open("groupspace.properties");
            if (in != null)
            {
                pro.load(in);
                in.close();
            }
        }
        catch (IOException e)
        {

            // A failed open or load is only logged; construction goes on with whatever keys were
            // read.
            logUtil.d(" IOException ");
            try
            {
                if (in != null)
                {
                    in.close();
                }
            }
            catch (IOException e1)
            {

                logUtil.d(" IOException ");
            }

        }

        // Must run before the next line, because uploadActionUrl is built from the serverUrl set
        // here; a serverUrl S becomes S?actionFlag=upload.
        loadAssets();

        uploadActionUrl = serverUrl + "?actionFlag=upload";

    }

    public static AppConfig getContext()
    {
        return instance;
    }

    public static void initContext(Context context)
    {
        application = context;
        instance = new AppConfig(context);
    }

    public String getAppApkUrl()
    {
        return appApkUrl;
    }

    public Context getAppContext()
    {
        return application;
    }

    public String getCountUserUrl()
    {
        return countUserUrl;
    }

    public String getEnvName()
    {
        return envName;
    }

    public String getEnvUrl()
    {
        return envUrl;
    }

    public String getLanguage()
    {
        return LanguageUtils.getLanguage();
    }

    public long getLogoUploadMaxSize()
    {
        return logoUploadMaxSize;
    }

    public String getServerUrl()
    {
        return serverUrl;
    }

    public String getUploadActionUrl()
    {
        return uploadActionUrl;
    }

    public Object getValueByKey(String key)
    {
        return pro.getProperty(key);
    }

    public long getVideoUploadMaxSize()
    {
        return videoUploadMaxSize;
    }

    /**
     * Plain substring test, so a URL containing forum anywhere counts; loadAssets never passes
     * null because its lookups default to an empty string.
     */
    public boolean isForumEnv(String envUrl)
    {
        return envUrl.contains(ENV_FORUM);
    }

    public void loadAssets()
    {
        try
        {
            // String.valueOf turns a missing phoenix_env entry into the text null, which selects
            // sit_env below; a missing metaData bundle, an unknown package or a null application
            // throws instead and lands in the catch.
            String CHANNEL = String.valueOf(application.getPackageManager().getApplicationInfo(application.getPackageName(),
                PackageManager.GET_META_DATA).metaData.get("phoenix_env"));
            // Any value containing pro, not only an exact match, selects the production URL.
            if (CHANNEL.contains("pro"))
            {
                envUrl = pro.getProperty("pro_env", "");

            }
            else
            {
                envUrl = pro.getProperty("sit_env", "");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            envUrl = pro.getProperty("pro_env", "");
        }

        // Example: envUrl E and server path P give E/portalP here and EP in the test branch;
        // countUserUrl below never gets the /portal suffix.
        if (isForumEnv(envUrl))
        {// 正式环境
            serverUrl = envUrl + HUAWEI_CONNECT_SUFFIX + pro.getProperty("server");
            envName = "release";
        }
        else
        {
            envName = "test";
            serverUrl = envUrl + pro.getProperty("server");
        }
        appApkUrl = pro.getProperty("apk_url");
        countUserUrl = envUrl + pro.getProperty("dsdp_count_user_action");

        // The 41943040 defaults equal 40 × 1024 × 1024; a non-numeric property makes parseLong
        // throw NumberFormatException out of the constructor.
        videoUploadMaxSize = Long.parseLong(pro.getProperty("video_upload_max_size", "41943040"));
        logoUploadMaxSize = Long.parseLong(pro.getProperty("logo_upload_max_size", "41943040"));
    }
}
