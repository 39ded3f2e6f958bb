/*
 * Shows the forum's recommendation page in a WebView and turns the page's JavaScript calls into
 * native screen changes. onCreateView inflates the layout, and initView configures the WebView
 * before the first load. A pull-to-refresh gesture reloads the same URL. The page calls the
 * annotated bridge methods with a JSON string, which getRecommanTopic parses into a TopicLink. The
 * parsed TopicLink then opens the topic detail screen, the group space screen or a user profile.
 */
package app.forum.mobile.client.business.square.recommend;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceTopicListActivity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.forum.model.TopicLink;
import app.web.bridge.WebViewUtils;
import app.net2.RetrofitFactory;
import app.common.AppUtils;
import app.picker.UserUtils;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

/**
 * <p>
 * 推荐页：用WebView加载推荐页面，并处理页面发起的跳转
 */

public class RecommendFragment extends Fragment {

    public static final String TAG = "RecommandFragment";
    public WebView webView;
    public SmartRefreshLayout smartRefreshLayout;
    /**
     * Relative path that getUrl appends to the environment base URL; the visitType query tells the
     * page it is running in the Android client.
     */
    public final static String recommand_url = "/jdc/recommendationPage?visitType=Android";
    /**
     * One Gson instance, reused to parse every bridge payload.
     */
    public Gson gson = new Gson();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(com.huawei.huaweiconnect.jdc.R.layout.fragment_recommand, container, false);
        initView(root);
        return root;
    }

    private void initView(View root) {
        webView = root.findViewById(com.huawei.huaweiconnect.jdc.R.id.webView);
        smartRefreshLayout = root.findViewById(com.huawei.huaweiconnect.jdc.R.id.smartRefreshLayout);
        // The refresh indicator is closed after a 200 ms delay whether or not the page has
        // finished reloading.
        smartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            refreshlayout.finishRefresh(200);
            webView.loadUrl(getUrl());
        });
        // Settings, the JavaScript bridge and both clients must be installed before the first
        // loadUrl, or the first page would load without them.
        initWebview();
        webView.loadUrl(getUrl());
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebview() {
        WebSettings webSettings = webView.getSettings();
        WebViewUtils.initSettings(webSettings);
        // Exposes this fragment to page JavaScript as the object "android". Script can reach only
        // the methods marked @JavascriptInterface.
        webView.addJavascriptInterface(RecommendFragment.this, "android");
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels every in-page navigation. The WebView therefore stays on
                // the recommendation page, and leaving it goes only through the bridge methods.
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Same cancellation for the request-based overload, so both old and new WebView
                // callbacks behave alike.
                return true;
            }
        };
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
        WebViewUtils.initWebView(webView, webViewClient, webChromeClient, RecommendFragment.this);
    }

    /**
     * 推荐页面：跳转至帖子详情页
     *
     * @param data 包含帖子信息
     */
    @JavascriptInterface
    public void ToTopicReply(String data) {
        toTopicDetailActivity(getRecommanTopic(data));
    }


    /**
     * 推荐页面：跳转至帖子详情页
     *
     * @param data 包含帖子信息
     */
    @JavascriptInterface
    public void ToTopicDetail(String data) {
        toTopicDetailActivity(getRecommanTopic(data));
    }

    /**
     * 推荐页面：跳转至群组详情页
     *
     * @param data 包含群组信息
     */
    @JavascriptInterface
    public void ToGroupLink(String data) {
        toGroupSpaceActivity(getRecommanTopic(data));
    }


    @JavascriptInterface
    public void ToUserInfo(String data) {
        // Uses the same JSON shape as the topic calls, but reads only the uid.
        TopicLink topicLink = getRecommanTopic(data);
        UserUtils.toPersonInfoActivity(getContext(), topicLink.getUid());
    }

    private TopicLink getRecommanTopic(String data) {
        // Malformed JSON makes Gson throw JsonSyntaxException. A null or empty string yields a
        // null TopicLink.
        TopicLink topicLink = gson.fromJson(data, new TypeToken<TopicLink>() {
        }.getType());
        return topicLink;
    }

    private String getUrl() {
        return RetrofitFactory.getEevExtraUrl() + recommand_url;
    }

    private void toTopicDetailActivity(TopicLink topicLink) {
        TopicEntity topicEntity = new TopicEntity();
        // The topic id arrives as a string. For example, "12345" becomes 12345. Text that is not
        // numeric, or that is beyond the int range, throws NumberFormatException.
        topicEntity.setTopicId(Integer.parseInt(topicLink.getTopicId()));
        topicEntity.setTopicTitle(topicLink.getTopicTitle());
        Bundle bundle = new Bundle();
        // The entity travels under the key "topicData" in the bundle handed to
        // AppUtils.changeActivity.
        bundle.putParcelable("topicData", topicEntity);
        AppUtils.changeActivity(getActivity(), BBSTopicDetailActivity.class, bundle);
    }

    private void toGroupSpaceActivity(TopicLink topicLink) {
        GroupSpace space = new GroupSpace();
        // Only the id is set on the new GroupSpace. The group type is passed as a separate
        // "groupType" extra beside the "groupspace" entity.
        space.setGroupSpaceId(topicLink.getGroupSpaceId());
        Intent intent = new Intent(getContext(), GroupSpaceTopicListActivity.class);
        intent.putExtra("groupType", topicLink.getGroupType());
        intent.putExtra("groupspace", space);
        startActivity(intent);
    }
}
