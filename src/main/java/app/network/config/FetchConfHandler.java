/*
 * Fetches one configuration entry from an update server and stores the result as a local file,
 * keeping per-entry state in a PrefsStore under the request's cache key. queryConfig is the entry
 * point and sends a GET with the stored ETag as If-None-Match. parseResponse then handles one of
 * three cases: a 304, a text body that saveConfigBytes writes straight to disk, or a JSON list of
 * file descriptors that parseConfigList reads and downloadFiles fetches, verifies and saves. These
 * methods share the store keys lastModified, duration, ifNoneMatch, fileVersion and storagePath,
 * and an empty returned path means no new file was produced.
 */
package app.network.config;

import android.text.TextUtils;

import com.huawei.hms.framework.common.CreateFileUtil;
import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;

import com.huawei.hms.framework.network.restclient.hwhttp.Headers;
import app.net.call.Response2;
import syvirel.config.ConfManager;
import syvirel.config.ConfigFile;
import syvirel.config.ConfigRequest;
import syvirel.config.GrayParams;
import syvirel.config.PrefsStore;
import app.network.io.StreamReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchConfHandler {
    /**
     * Directory for saved files; saves create it with mkdir, which makes only the last level of
     * the path.
     */
    public String saveDir;
    public String configKey;
    public String serverUrl;
    /**
     * Each saved file is named with this prefix plus the current time in milliseconds.
     */
    public String fileNamePrefix;
    public PrefsStore storage;
    public ConfigRequest configInfo;
    public ConfRequest requester = new ConfRequest();

    public FetchConfHandler(String serverUrl, ConfigRequest configInfo, String saveDir) {
        this.serverUrl = serverUrl;
        this.configInfo = configInfo;
        // The cache key names the store section, while queryConfig sends configInfo.getKey() as
        // the URL path segment.
        this.configKey = configInfo.getCacheKey();
        this.saveDir = saveDir;
        this.fileNamePrefix = "syvirel_config_";
        this.storage = ConfManager.getInstance().getPrefs();
    }

    public String queryConfig() {
        Response2 response = requester.queryUpdateServer(serverUrl, configInfo.getKey(), buildRequestHeaders(), getQueryParams());
        if (response == null) {
            Logger.e("FetchConfHandler", "get config info occur error.");
            // On a failed request the duration is set to "24" instead of a value from the server.
            storage.putString(configInfo.getCacheKey(), "duration", "24");
            // 失败也记录最后更新时间
            storage.putString(configInfo.getCacheKey(), "lastModified", System.currentTimeMillis() + "");
            // An empty string tells the caller that no new config file exists.
            return "";
        }
        return parseResponse(response);
    }

    public final Map<String, String> buildRequestHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("App-ID", ConfManager.getInstance().getConfigPackage());
        headers.put("traceId", ConfManager.getInstance().getUuid());

        // If-None-Match is sent only when a previous save has stored an ETag here.
        String etag = storage.getString(configKey, "ifNoneMatch");
        if (!TextUtils.isEmpty(etag)) {
            headers.put("If-None-Match", etag);
            Logger.v("FetchConfHandler", "query config platform use a http request header with Etag: " + headers.get("If-None-Match"));
        }

        syvirel.config.Headers cusHeaders = configInfo.getHeaders();
        if (cusHeaders != null) {
            Map<String, String> map = cusHeaders.getHeaders();
            if (map != null && map.size() > 0) {
                // These are added last, so custom headers replace App-ID, traceId or If-None-Match
                // when they use the same name.
                headers.putAll(map);
            }
        }

        return headers;
    }

    public final Map<String, String> getQueryParams() {
        GrayParams grayParams = configInfo.getParams();
        if (grayParams == null) {
            // Null is accepted downstream: buildQueryString returns an empty string and no query
            // is appended.
            return null;
        } else {
            return grayParams.toMap();
        }
    }

    public final String parseResponse(Response2 response) {
        String configFilePath = "";
        String configKey = configInfo.getCacheKey();
        // lastModified is updated for every response. Error codes change nothing else in the store
        // and return an empty path.
        storage.putString(configKey, "lastModified", System.currentTimeMillis() + "");
        int httpCode = response.getCode();
        Logger.v("FetchConfHandler", "query config platform return a httpcode: %s", httpCode);
        // A 304 means the stored ETag still matches, so only the duration header is refreshed and
        // an empty path is returned. The existing storagePath is left as it was.
        if (304 == httpCode) {
            Logger.v("FetchConfHandler", "query config platform return a httpcode: %s", httpCode);
            Headers headers = response.getHeaders();
            if (headers != null) {
                String duration = headers.get("duration");
                storage.putString(configKey, "duration", duration);
            }
        } else if (response.isSuccessful()) {
            Logger.v("FetchConfHandler", "ConfManager's queryConfigList method is successful.");
            Headers headers = response.getHeaders();
            if (headers != null && response.getBody() != null) {
                String etag = headers.get("ETag");
                String resulttype = headers.get("Result-Type");
                // Result-Type "0" marks a JSON list of files to download. Any other value, or a
                // missing header, is treated as the config text itself.
                if ("0".equals(resulttype)) {
                    Logger.v("FetchConfHandler", "config info's result type is file.");
                    List<ConfigFile> configFileList = new ArrayList<>();
                    try {
                        configFileList = parseConfigList(StringUtils.byte2Str(response.getBody().getBytes()));
                    } catch (IOException error) {
                        // On a read error the list stays empty, so nothing is downloaded and the
                        // path stays empty.
                        Logger.w("FetchConfHandler", "parseConfigList {IOException}", error);
                    }

                    List<String> filePaths = downloadFiles(configFileList);
                    // Every file in the list is downloaded, but only the first saved path is
                    // returned. storagePath in the store ends up holding the last verified file.
                    if (!filePaths.isEmpty()) {
                        configFilePath = filePaths.get(0);
                    }
                } else {
                    Logger.v("FetchConfHandler", "config info's result type is text.");
                    byte[] bytes = null;
                    try {
                        bytes = response.getBody().getBytes();
                    } catch (IOException error) {
                        Logger.w("FetchConfHandler", "info getBody() {IOException}", error);
                    }
                    configFilePath = saveConfigBytes(configKey, bytes);
                }

                // 记录请求间隔时长
                String duration = headers.get("duration");
                storage.putString(configKey, "duration", duration);
                // The new ETag is kept only when a file was saved, so a failed download or write
                // makes the next request fetch the full content again.
                if (!TextUtils.isEmpty(configFilePath)) {
                    storage.putString(configKey, "ifNoneMatch", etag);
                }
            } else {
                Logger.e("FetchConfHandler", "response header is null.");
            }
        }

        return configFilePath;
    }

    public final List<String> downloadFiles(List<ConfigFile> configFileList) {
        List<String> filePaths = new ArrayList<>();
        // The list order is kept, and entries that fail a URL check, the download, the write or
        // the verification are skipped.
        for (ConfigFile configFile : configFileList) {
            String path = fetchConfigFile(configFile);
            if (!TextUtils.isEmpty(path)) {
                filePaths.add(path);
            }
        }

        return filePaths;
    }

    /**
     * 从配置服务器下载配置文件并校验
     *
     * @param configFile 配置信息
     * @return 如果下载成功，则返回文件存储路径，否则返回空字符串
     */
    public final String fetchConfigFile(ConfigFile configFile) {
        String path = "";
        if (null == configFile) {
            Logger.v("FetchConfHandler", "config lists is null.");
            return path;
        }
        String downloadUrl = configFile.getFileName();
        if (TextUtils.isEmpty(downloadUrl)) {
            Logger.v("FetchConfHandler", "downloadUrl is null or empty.");
            return path;
        }
        // Only http and https URLs are requested; any other scheme returns an empty path without a
        // network call.
        if (!downloadUrl.startsWith("https://") && !downloadUrl.startsWith("http://")) {
            Logger.v("FetchConfHandler", "downloadUrl is not https or http.");
            return path;
        }

        Response2 response = downloadFile(configFile);
        if (response != null) {
            path = saveConfigFile(response, configFile);
        }

        return path;
    }

    /**
     * 下载配置文件
     *
     * @param configFile 配置文件信息
     * @return 下载结果
     */
    public final Response2 downloadFile(ConfigFile configFile) {
        String downloadUrl = configFile.getFileName();
        // The request is sent without query parameters or headers, so no App-ID, traceId or ETag
        // goes with it.
        Response2 response = requester.downloadConfig(downloadUrl);

        if (null == response) {
            Logger.e("FetchConfHandler", "download Method{configInfo == null}");
        }

        return response;
    }

    /**
     * 解析响应中的配置信息
     *
     * @param configInfo 结果字符串
     * @return 配置文件列表
     */
    public final List<ConfigFile> parseConfigList(String configInfo) {
        List<ConfigFile> configFiles = new ArrayList<>();
        if (!TextUtils.isEmpty(configInfo)) {
            try {
                // Expects a JSON array of objects with ver, signature, downloadUrl and fileId.
                // These map to the salt, the expected hash, the file name (which holds the
                // download URL) and the reserved field.
                JSONArray array = new JSONArray(configInfo);
                int configFileCount = array.length();
                for (int i = 0; i < configFileCount; i++) {
                    JSONObject body = array.getJSONObject(i);
                    if (null != body) {
                        ConfigFile configFile = new ConfigFile();
                        // getString throws if a field is missing, which ends the loop; entries
                        // parsed before that point are still returned.
                        configFile.setSalt(body.getString("ver"));
                        configFile.setExpectedHash(body.getString("signature"));
                        configFile.setFileName(body.getString("downloadUrl"));
                        configFile.setReserved(body.getString("fileId"));
                        // This is overwritten for each entry, so the last entry's version remains.
                        storage.putString(configKey, "fileVersion", body.getString("ver"));
                        configFiles.add(configFile);
                    }
                }
            } catch (JSONException error) {
                Logger.w("FetchConfHandler", "parse config list body catch JSONException.", error);
            }
        }
        return configFiles;
    }

    /**
     * 把配置文件存储在本地
     *
     * @param response   网络访问的返回
     * @param configFile 配置文件信息
     * @return 配置文件的存储路径，如果出错返回空字符串
     */
    public final String saveConfigFile(Response2 response, ConfigFile configFile) {
        String path = "";
        if (response.isSuccessful() && response.getBody() != null) {
            File floder = CreateFileUtil.newFile(saveDir);
            if (!floder.exists()) {
                Logger.v("FetchConfHandler", "save directory isn't exists.");
                boolean tem = floder.mkdir();
                Logger.v("FetchConfHandler", "save directory is created:" + tem);
            }

            InputStream input = response.getBody().getInputStream();
            if (null == input) {
                Logger.v("FetchConfHandler", "inputStream of download is null");
                return "";
            }

            long ms = System.currentTimeMillis();
            // Example: a save at millisecond 1000 writes a file named syvirel_config_1000 inside
            // saveDir.
            path = floder + File.separator + fileNamePrefix + ms;
            File file = CreateFileUtil.newFile(path);
            FileOutputStream fop = null;
            try {
                fop = CreateFileUtil.newFileOutputStream(file);
                // Reads the whole body into memory, because the verification below needs the
                // complete bytes.
                byte[] bytes = StreamReader.readInputStream(input);
                fop.write(bytes);
                fop.flush();
                fop.close();
                // The file is written before the check, so a failed signature check deletes it and
                // returns an empty path. storagePath is set only for verified files.
                if (!configFile.verify(bytes)) {
                    Logger.w("FetchConfHandler", "Fail to verify signature");
                    boolean b = file.delete();
                    Logger.v("FetchConfHandler", "config file is deleted:" + b);
                    path = "";
                } else {
                    storage.putString(configKey, "storagePath", path);
                }
            } catch (IOException error) {
                Logger.w("FetchConfHandler", "storage config file occur error.", error);
                return "";
            } finally {
                IoUtils.closeSecure(fop);
                IoUtils.closeSecure(input);
            }
        } else {
            Logger.v("FetchConfHandler", "Http code is failure or response body is null");
        }
        return path;
    }

    /**
     * 把配置文件存储在本地
     *
     * @param cfgKey 配置键
     * @param data   数据
     * @return 临时文件路径，如果写入错误返回空字符串
     */
    public final String saveConfigBytes(String cfgKey, byte[] data) {
        // Unlike saveConfigFile, these bytes are written without verification. Null or empty data
        // returns an empty path, so no ETag is saved for an empty body.
        if (data == null || data.length == 0) return "";
        String tempFilePath = "";
        File floder = CreateFileUtil.newFile(saveDir);
        if (!floder.exists()) {
            boolean tem = floder.mkdir();
            Logger.v("FetchConfHandler", "config dictory is created:" + tem);
        }
        long now = System.currentTimeMillis();
        tempFilePath = floder + File.separator + fileNamePrefix + now;
        File file = CreateFileUtil.newFile(tempFilePath);
        FileOutputStream os = null;
        try {
            // Two saves in the same millisecond share a name, so the older file is deleted and
            // recreated before writing.
            if (file.exists()) {
                Logger.v("FetchConfHandler", "config file has existed.");
                boolean b = file.delete();
                Logger.v("FetchConfHandler", "config file is deleted:" + b);
                boolean createret = file.createNewFile();
                Logger.v("FetchConfHandler", "config file is created:" + createret);
            }

            os = CreateFileUtil.newFileOutputStream(file);
            os.write(data);
            // This is recorded before the stream is closed. A write failure returns before
            // reaching this line, which leaves the previous path in the store.
            storage.putString(cfgKey, "storagePath", tempFilePath);
        } catch (IOException error) {
            Logger.w("FetchConfHandler", "write file occur error.", error);
            return "";
        } finally {
            IoUtils.closeSecure(os);
        }
        return tempFilePath;
    }
}
