/*
 * Extends the WebView client so a native JS controller gets first claim on navigations, asset URLs
 * with query strings or fragments are served straight from the APK, and the outcome of each page
 * load is reported through PageFinishedCallback. The Activity used for asset reads comes from the
 * view tag that WebViewUtil.initWebView stores under the view's id. Streams handed to the WebView
 * are kept in streamList and stay open until closeInputStream runs. receivedError links the error
 * callbacks to onPageFinished: an error during one load suppresses the finished callback for that
 * load, then resets.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui.component.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WebViewClientExt extends WebViewClient {

    private static final String TAG = "WebViewClientExt";

    /**
     * Set by a main-frame or legacy load error and cleared at the end of each onPageFinished, so
     * it covers one page load at a time.
     */
    private boolean receivedError;

    /**
     * Asset streams given to WebResourceResponse objects; the WebView reads them later, so they
     * cannot be closed when the response is built.
     */
    private List<InputStream> streamList = new ArrayList<InputStream>();
    private NativeJSController naviteJSController = null;

    private LogUtils logUtil = LogUtils.getIns(WebViewClientExt.class);

    private PageFinishedCallback pageFinishedCallback = null;

    /**
     * Set in onPageStarted; onPageFinished subtracts it to log the load duration in ms.
     */
    private long start = 0L;

    public WebViewClientExt(NativeJSController naviteJSController) {
        this.naviteJSController = naviteJSController;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // The controller sees every URL first; only when it returns false does the default
        // WebViewClient behaviour decide.
        boolean isHandled = naviteJSController.shouldOverrideUrlLoadingHandle(url);
        if (!isHandled) {
            isHandled = super.shouldOverrideUrlLoading(webView, url);
        }
        return isHandled;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // This older callback carries no frame information, so any error counts as a page error.
        receivedError = true;
        if(pageFinishedCallback != null){
            pageFinishedCallback.onPageLoadError();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Subresource failures are ignored, so one broken asset does not mark the whole page as
        // failed.
        if (!request.isForMainFrame()) {
            return;
        }
        receivedError = true;
        if(pageFinishedCallback != null){
            pageFinishedCallback.onPageLoadError();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse ret = super.shouldInterceptRequest(view, url);
        if (ret == null && (url.contains("#") || url.contains("?") || WebViewClientExt.needsIceCreamSpaceInAssetUrlFix(url))) {
            // The tag must be an Activity or null; any other type makes this cast throw.
            Activity ac = (Activity) view.getTag(view.getId());
            if (ac != null) {
                ret = generateWebResourceResponse(ac, url);
            }
        }

        // Runs for every intercepted URL, whether or not it was served locally, on a new
        // background thread per request.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Commons.syncCookie(url);
            }
        }.start();
        return ret;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(view, sslErrorHandler, sslError);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    public static InputStream getInputStreamFromUriString(String uriString, Activity ac) throws IOException {
        InputStream stream = null;
        // A "content" prefix goes through the ContentResolver, the asset prefix through the
        // AssetManager, and anything else is opened as a file path from getRealPath; the caller
        // must close the stream.
        if (uriString.startsWith("content")) {
            Uri uri = Uri.parse(uriString);
            stream = ac.getContentResolver().openInputStream(uri);
        } else if (uriString.startsWith("file:///android_asset/")) {
            Uri uri = Uri.parse(uriString);
            String relativePath = uri.getPath().substring(15);
            stream = ac.getAssets().open(relativePath);
        } else {
            stream = new FileInputStream(getRealPath(uriString, ac));
        }
        return stream;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private WebResourceResponse generateWebResourceResponse(Activity activity, String url) {
        // Non-asset URLs return null, so the WebView loads them itself.
        if (url.startsWith("file:///android_asset/")) {
            InputStream isStream = null;
            String mimetype = getMimeType(url, activity);
            try {
                isStream = getInputStreamFromUriString(url, activity);
                WebResourceResponse response = new WebResourceResponse(mimetype, "UTF-8", isStream);
                // Kept so closeInputStream can close it after the WebView has read it.
                streamList.add(isStream);
                return response;
            } catch (IOException e) {
                // On failure null is returned and the WebView falls back to its own loading.
                logUtil.e(" IOException ");
            }
        }
        return null;
    }

    public static String getRealPath(String uriString, Activity ctx) {
        String path = null;
        if (uriString.startsWith("content://")) {
            String[] proj = {MediaStore.Images.Media.DATA};
            // The file path is the MediaStore DATA column of the first row.
            Cursor cur = ctx.managedQuery(Uri.parse(uriString), proj, null, null, null);
            if (cur != null) {
                int column_index = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cur.moveToFirst();
                path = cur.getString(column_index);
            }
        } else if (uriString.startsWith("file://")) {
            path = uriString.substring(7);
            if (path.startsWith("/android_asset/")) {
                // Asset URLs have no filesystem path, so null is returned for them.
                path = null;
            }
        } else {
            // Anything without a content or file scheme is taken as a path already.
            path = uriString;
        }
        return path;
    }

    public static String getMimeType(String uriString, Activity ac) {
        String fileMimeType = "";
        Uri uri = Uri.parse(uriString);
        if (uriString.startsWith("content://")) {
            // Content URIs take the provider's declared type, which may be null.
            return ac.getContentResolver().getType(uri);
        }

        String fileExtension = uri.getPath();
        // The extension is the text after the last dot of the URI path.
        int lastDot = fileExtension.lastIndexOf('.');
        if (lastDot != -1) {
            fileExtension = fileExtension.substring(lastDot + 1);
        }

        // Lower-case the extension for the MimeTypeMap lookup.
        fileExtension = fileExtension.toLowerCase(Locale.getDefault());
        // "3ga" is mapped by hand; other extensions go to MimeTypeMap, e.g. "web/index.HTML" gives
        // "html" and then "text/html", while unknown ones yield null.
        if (fileExtension.equals("3ga")) {
            fileMimeType = "audio/3gpp";
        } else {
            fileMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
        }
        return fileMimeType;
    }

    private static boolean needsIceCreamSpaceInAssetUrlFix(String url) {
        if (url.contains("%20")) {
            // True only on API 14 and 15, and only for URLs containing "%20".
            switch (Build.VERSION.SDK_INT) {
                case Build.VERSION_CODES.ICE_CREAM_SANDWICH:
                case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
                    return true;
                default:
                    return false;
            }
        }

        return false;
    }

    // Closes the asset streams handed out to the WebView.
    public void closeInputStream() {

        // Nothing to close when no asset was served.
        if (streamList == null || streamList.isEmpty()) {
            return;
        }

        for (InputStream stream : streamList) {
            try {
                stream.close();
            } catch (IOException e) {
                logUtil.e(" IOException ");
            }
        }
        // Clearing stops a later call from closing the same streams again.
        streamList.clear();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        start = System.currentTimeMillis();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        long end = System.currentTimeMillis() - start;
        Log.i(TAG, "onPageFinished: " + end);
        // The finished callback fires only if no error was recorded during this load; in that case
        // onPageLoadError was sent instead.
        if (pageFinishedCallback != null && !receivedError) {
            pageFinishedCallback.onPageFinished();
        }
        // Reset so the next load starts without an error.
        receivedError = false;
    }

    public void setPageFinishedCallback(PageFinishedCallback pageFinishedCallback) {
        this.pageFinishedCallback = pageFinishedCallback;
    }

    /**
     * Implemented by the page host; for a given load it receives either onPageFinished or, one or
     * more times, onPageLoadError.
     */
    public interface PageFinishedCallback {
        void onPageFinished();

        void onPageLoadError();
    }
}
