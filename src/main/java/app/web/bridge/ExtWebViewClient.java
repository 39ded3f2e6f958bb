package app.web.bridge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 自定义的WebViewClient
 */
public class ExtWebViewClient extends WebViewClient {


    /**
     * 记录需要关闭的输入流
     */
    public List<InputStream> streamList = new ArrayList<InputStream>();
    /**
     * Must be set: shouldOverrideUrlLoading calls it without a null check.
     */
    public JsBridge naviteJSController = null;
    public static final String TAG = "WebViewClientExt";
    public LogUtils logUtil = LogUtils.getIns(ExtWebViewClient.class);
    /***
     * 页面加载完成或出错时的回调
     */
    public PageFinishedCallback pageFinishedCallback = null;

    /**
     * Host hooks: onPageFinished after each finished load, onPageLoadError after a legacy error or
     * a main-frame error.
     */
    public interface PageFinishedCallback {
        void onPageFinished();

        void onPageLoadError();
    }


    public ExtWebViewClient(JsBridge uiHandle) {
        this.naviteJSController = uiHandle;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The bridge decides first; when it returns false the platform default runs, otherwise
        // true is returned and WebView does not load the URL.
        boolean handle = this.naviteJSController.shouldOverrideUrlLoadingHandle(url);
        if (!handle) {
            return super.shouldOverrideUrlLoading(view, url);
        } else {
            return handle;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse result = super.shouldInterceptRequest(view, url);

        // 如果上面拦截到的对象是空的，且当前URL是需要我们重写的
        if (result == null && (url.contains("#") || url.contains("?") || needsIceCreamSpaceInAssetUrlFix(url))) {
            // The tag under the view's own id is the one WebViewUtils.initWebView stores; without
            // an Activity there no response is built.
            Activity activity = (Activity) view.getTag(view.getId());
            if (activity != null) {
                result = generateWebResourceResponse(activity, url);
            }
        }
        return result;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if (pageFinishedCallback != null) {
            pageFinishedCallback.onPageFinished();
        }
    }

    public static boolean needsIceCreamSpaceInAssetUrlFix(String url) {
        if (!url.contains("%20"))
            return false;
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            return false;
        return true;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private WebResourceResponse generateWebResourceResponse(Activity activity, String url) {
        InputStream responseStream = null;
        // file:///android_asset/ 路径拦截
        if (url.startsWith("file:///android_asset/")) {
            String mimeType = getMimeType(url, activity);
            try {
                responseStream = getInputStreamFromUriString(url, activity);
                // The stream is not closed here because WebView reads it after this method
                // returns; it is stored so closeInputStream can release it.
                WebResourceResponse response = new WebResourceResponse(mimeType, "UTF-8", responseStream);
                //需要特别注意
                streamList.add(responseStream);
                return response;
            } catch (IOException e) {
                // On failure the code falls through to return null, leaving the request to
                // WebView.
                this.logUtil.e(" IOException ");
            }
        }
        return null;
    }

    /**
     * Content URIs open through the ContentResolver, asset URLs through AssetManager, and anything
     * else as a filesystem path from getRealPath.
     */
    public static InputStream getInputStreamFromUriString(final String uriString, Activity activity) throws IOException {
        if (uriString.startsWith("content")) {
            Uri uri = Uri.parse(uriString);
            return activity.getContentResolver().openInputStream(uri);
        }
        if (uriString.startsWith("file:///android_asset/")) {
            Uri uri = Uri.parse(uriString);
            String assetPath = uri.getPath().substring(15);
            return activity.getAssets().open(assetPath);
        }
        return new FileInputStream(getRealPath(uriString, activity));
    }

    /**
     * Content URIs ask the ContentResolver; otherwise the path extension picks the type, e.g.
     * rec.3GA lowercases to 3ga and maps to audio/3gpp, while style.css goes to MimeTypeMap.
     */
    public static String getMimeType(String requestUrl, Activity activity) {
        String mimeType = null;
        Uri uri = Uri.parse(requestUrl);
        if (requestUrl.startsWith("content://")) {
            mimeType = activity.getContentResolver().getType(uri);
        }
        else {
            String uriString = uri.getPath();
            int extensionPos = uriString.lastIndexOf('.');
            String extension = extensionPos == -1 ? uriString : uriString.substring(extensionPos + 1);
            extension = extension.toLowerCase(Locale.getDefault());
            if (extension.equals("3ga")) {
                mimeType = "audio/3gpp";
            }
            else {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }

        }
        return mimeType;
    }

    public static String getRealPath(String requestUrl, Activity activity) {
        String uriString = requestUrl;
        if (requestUrl.startsWith("content://")) {
            String[] projection = { android.provider.MediaStore.Images.ImageColumns.DATA };
            Cursor cursor = activity.managedQuery(Uri.parse(requestUrl), projection, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.ImageColumns.DATA);
                cursor.moveToFirst();
                uriString = cursor.getString(column_index);
            }
            else {
                uriString = null;
            }
        }
        else if (requestUrl.startsWith("file://")) {
            uriString = requestUrl.substring(7);
            if (uriString.startsWith("/android_asset/")) {
                uriString = null;
            }
        }
        return uriString;
    }

    /**
     * 关闭拦截Asset目录时打开的输入流
     * **/
    public void closeInputStream() {
        // An empty list returns at once; after closing, the list is cleared so a later call does
        // not close the same streams again.
        if (streamList == null || streamList.isEmpty()) {
            return;
        }
        for (InputStream responseStream : streamList) {
            try {
                responseStream.close();
            } catch (IOException e) {
                this.logUtil.e(" IOException ");
            }
        }
        streamList.clear();
    }

    public void setPageFinishedCallback(PageFinishedCallback pageFinishedCallback) {
        this.pageFinishedCallback = pageFinishedCallback;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (pageFinishedCallback != null) {
            pageFinishedCallback.onPageLoadError();
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse result = super.shouldInterceptRequest(view, request);

        String url = request.getUrl().toString();
        if (result == null && (url.contains("#") || url.contains("?") || needsIceCreamSpaceInAssetUrlFix(url))) {
            Activity activity = (Activity) view.getTag(view.getId());
            if (activity != null) {
                result = generateWebResourceResponse(activity, url);
            }
        }
        return result;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Subresource failures are ignored, so a broken image or script does not mark the whole
        // page as failed.
        if (!request.isForMainFrame()) {
            return;
        }
        if (pageFinishedCallback != null) {
            pageFinishedCallback.onPageLoadError();
        }
    }
}
