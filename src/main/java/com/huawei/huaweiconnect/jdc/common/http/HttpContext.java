/*
 * Process-wide holder of HTTP settings read from the groupspace.properties asset. initContext must
 * run first: it stores the application context and builds the single instance, whose constructor
 * loads the properties and then derives the server, upload and statistics URLs and the size limits
 * through loadAssets. Until then getContext returns null.
 */
package com.huawei.huaweiconnect.jdc.common.http;

import android.content.Context;
import android.content.res.AssetManager;

import com.huawei.hae.mcloud.bundle.base.util.AppUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Description: 请求上下文 <br/>
 * 
 */
public class HttpContext {
    public static final String VT_HEADER_KEY = "vt";

    public static final String VT_HEADER_VALUE = "gsMobile";

    public static final String HTTP_HEAD_CONNECTION = "Connection";

    public static final String HTTP_HEAD_CONNECTION_KEEP_ALIVE = "keep-alive";

    /**
     * 30 seconds expressed in milliseconds.
     */
    public static final int HTTP_TIMEOUT = 30 * 1000;

    public static final String CHARSET = "UTF-8";
    
    private static HttpContext instance = null;

    /**
     * Set together with instance by initContext; both stay null until it is called.
     */
    private static Context application = null;

    private LogUtils logUtil = LogUtils.getIns(HttpContext.class);
    
    private Properties pro = null;
    
    private String serverUrl;
    
    private long videoUploadMaxSize;
    
    private long logoUploadMaxSize;
    
    private String appApkUrl;
    
    private String envUrl;
    
    private String countUserUrl;
    
    private String envName;

    /**
     * 文件上传请求路径
     */
    private String uploadActionUrl;

    /**
     * Instantiates a new http context.
     */
    private HttpContext(Context ctx) {
        InputStream is = null;
        try {
            // 初始化pro对象
            pro = new Properties();
            // 获得assets资源管理器
            AssetManager assets = ctx.getAssets();
            // 获得assets下的groupspace.properties的输入流
            is = assets.open("groupspace.properties");
            // AssetManager.open throws IOException when the asset is missing, so the catch covers
            // that case and the properties stay empty, which makes loadAssets use its defaults.
            if (is != null) {
                // 以流的形式加载groupspace.properties
                pro.load(is);
                is.close();
            }
        } catch (IOException e) {
            logUtil.d(" IOException ");
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                    logUtil.d(" IOException ");
                }
            }
        }
        // Must run before the next line, which builds on serverUrl.
        loadAssets();
        // Example: a serverUrl of X yields X?actionFlag=upload.
        uploadActionUrl = serverUrl+"?actionFlag=upload";
    }

    /**
     * Gets the single instance of HttpContext.
     * 
     * @return single instance of HttpContext
     */
    public static HttpContext getContext() {
        return instance;
    }
    
    public String getLanguage(){
        return AppUtils.getLanguage();
    }
    
    public Context getAppContext() {
        return application;
    }

    /**
     * Inits the context.
     * 
     * @param application the application
     */
    public static void initContext(Context application) {
        // Calling this again replaces the instance and rereads the asset.
        HttpContext.application = application;
        HttpContext.instance = new HttpContext(application);
    }

    /**
     * 获取上传文件路径
     * @return
     */
    public String getUploadActionUrl() {
        return uploadActionUrl;
    }
    
    /**
     * <br/>
     * 加载config配置文件 <br/>
     */
    public void loadAssets() {
        // The env value has four parts separated by |: name, first URL, second URL and a flag.
        String url= pro.getProperty("env","test|http://server.example|http://10.64.97.203|0");
        // A limit of 4 keeps any further | inside the last part; fewer parts fall to the else
        // branch and fixed test values.
        String[] envUrl = url.split("\\|", 4);
        if(envUrl!=null&&envUrl.length==4){
            envName=envUrl[0];
            // Example: name|A|B|1 gives envName name and envUrl B; any other flag, such as in
            // name|A|B|0, gives A.
            if(envUrl[3].equals("1")){
                this.envUrl = envUrl[2];
            }else{
                this.envUrl = envUrl[1];
            }
        }else{
            this.envName="test";
            this.envUrl = "http://server.example";
        }
        // serverUrl and countUserUrl are the chosen base URL followed by a path taken from the
        // properties.
        this.serverUrl = this.envUrl+pro.getProperty("server");
        appApkUrl = pro.getProperty("apk_url");
        countUserUrl = this.envUrl+pro.getProperty("dsdp_count_user_action");
        // The default 41943040 is 40 × 1024 × 1024; a non-numeric value makes parseLong throw
        // NumberFormatException, which escapes loadAssets and the constructor.
        videoUploadMaxSize = Long.parseLong(pro.getProperty("video_upload_max_size","41943040"));
        logoUploadMaxSize = Long.parseLong(pro.getProperty("logo_upload_max_size","41943040"));
    }

    public String getServerUrl(){
        return serverUrl;
    }
    
    /**
     * <br/>
     * 根据key从pro对象获取value值 <br/>
     * 
     * @param key 键
     * @return Object 根据键得到的值
     */
    public Object getValueByKey(String key) {
        // Returns null for an absent key; values read here are raw, not joined with envUrl.
        return pro.getProperty(key);
    }

    public String getAppApkUrl() {
        return appApkUrl;
    }

    public long getVideoUploadMaxSize() {
        return videoUploadMaxSize;
    }
    
    public long getLogoUploadMaxSize() {
        return logoUploadMaxSize;
    }

    public String getEnvUrl() {
        return envUrl;
    }
    
    public String getEnvName() {
        return envName;
    }

    public String getCountUserUrl() {
        return countUserUrl;
    }
    
}
