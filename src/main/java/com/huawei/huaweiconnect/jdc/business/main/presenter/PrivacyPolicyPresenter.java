/*
 * Loads privacy-policy topics and shows them in a WebView, backed by an ACache store keyed by
 * topic id. The ids come from the protocol info's comma-separated tids value, read once at
 * construction. Fresh content is fetched through PrivacyPolicyModel and handed to the view as JSON
 * in a Bundle. saveTopicData caches a page's JSON, and loadOldData rebuilds a TopicEntity from
 * that cache and renders it.
 */
package com.huawei.huaweiconnect.jdc.business.main.presenter;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.huawei.huaweiconnect.jdc.business.base.callback.CommonViewInterface;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.main.manager.NoticeNewsHelper;
import com.huawei.huaweiconnect.jdc.business.main.model.PrivacyPolicyModel;
import com.huawei.huaweiconnect.jdc.business.main.ui.PrivacyPolicyActivity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.common.cache.ACache;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;
import com.huawei.huaweiconnect.jdc.common.http.HttpContext;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PrivacyPolicyActivity中的业务Presenter层
 *
 */

public class PrivacyPolicyPresenter{

    public static final String TYPE_FRIST_START = "frist_start";
    public static final String TYPE_CHECK = "check";
    public static final String TYPE_PRIVACY_STATEMENT = "privacy_statement";
    private Context context;
    /**
     * Holds the raw tids entries, each still carrying the leading and trailing character that
     * getTopicId strips.
     */
    private ArrayList<String> ids = new ArrayList<>();
    private CustomTitleBar titleBar;
    private CommonViewInterface view;
    private PrivacyPolicyModel model;
    private String type = TYPE_CHECK;//首次打开,检查隐私政策更新,隐私政策

    public PrivacyPolicyPresenter(Context context, CommonViewInterface view, String type) {
        this.context = context;
        this.view = view;
        this.type = type;
        this.model = new PrivacyPolicyModel(context);
        createIds();
    }

    public void setTitleBar(CustomTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    /**
     * 加载网页数据
     *
     * @param id
     */
    public void loadTopicData(String id) {
        // One Bundle serves every outcome of this request: it carries the topic JSON on success
        // and is handed to putDataToBundle on failure.
        final Bundle bundle = new Bundle();
        CustomCallback customCallback = new CustomCallback(new ExtendCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // getJSONObject throws when topicContent is missing or is not an object, so
                    // that case reaches the catch and fails with code -1 and an empty message.
                    JSONObject object = result.getJSONObject("topicContent");
                    if (object != null) {
                        bundle.putString("data", object.toString());
                        view.loadDataSuccess(bundle);
                    } else {
                        view.loadDataFail(CommentPresenter.putDataToBundle(-1, "", bundle));
                    }
                } catch (JSONException e) {
                    view.loadDataFail(CommentPresenter.putDataToBundle(-1, "", bundle));
                }

            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onFailure(int code, String msg) {
                view.loadDataFail(CommentPresenter.putDataToBundle(code, msg, bundle));
            }
        });
        model.loadTopicData(id, true, customCallback);
    }

    /**
     * 缓存获取数据
     *
     * @param webView
     * @param id
     */
    public void loadOldData(WebView webView, String id) {
        ACache acache = ACache.get(context);
        // The key is tids_ plus the id, the same form saveTopicData writes, so id must be the
        // stripped form that getTopicId returns.
        String cacheValue = acache.getAsString("tids_" + id);
        // A cache hit turns off the activity's progress display, which requires the view to be a
        // PrivacyPolicyActivity; a miss does nothing.
        if (StringUtils.isNoBlank(cacheValue)) {
            ((PrivacyPolicyActivity) view).setProgressEnable(false);
            JSONObject jsonObject = JsonUtils.jsonObjectFormat(cacheValue);
            // If the cached text does not parse as a JSON object, nothing is rendered.
            if (jsonObject != null) {
                TopicEntity topicInfos = JsonUtils.ObjectParser(jsonObject, TopicEntity.class);
                loadTopicData(webView, topicInfos);
            }
        }
    }

    /**
     * 加载网页数据
     *
     * @param webView
     * @param topics
     */
    public void loadTopicData(WebView webView, TopicEntity topics) {
        // Nothing is rendered for a null topic or blank content; otherwise setTitleBar must have
        // been called first.
        if (topics != null && StringUtils.isNoBlank(topics.getContent())) {
            titleBar.setTitleText(topics.getTopicTitle());
            String content = topics.getContent();
            // The appended script strips each table cell's width attribute and forces its width to
            // 100%, and the wrapping style caps images at 300px, so wide tables and images fit the
            // screen.
            StringBuffer contentCss;
            //网页中显示表格过宽处理
            content += "<script type=\"text/javascript\">var tds = document.getElementsByTagName('td');"
                    + "for(var i=0;i<tds.length;i++) {var td = tds[i];"
                    + "td.removeAttribute('width');td.style.maxWidth = '100%';"
                    + "td.style.minWidth = '100%';td.style.whiteSpace = 'pre-line';"
                    + "td.style.width = '';}</script>";
            //给图片添加宽度为300的css, 让图片缩放显示
            contentCss = new StringBuffer("<html><head><style>img{max-width:300px !important;}</style></head><body>" + content + "</body></html>");

            webView.loadDataWithBaseURL("", contentCss.toString(), "text/html", "UTF-8", "");
        }
    }

    /**
     * 根据tid查找缓存
     *
     * @param id tid
     * @return true/false
     */
    public boolean isLoadDataExist(String id) {
        ACache acache = ACache.get(context);
        String cacheValue = acache.getAsString("tids_" + id);
        return StringUtils.isNoBlank(cacheValue);
    }

    /**
     * 获取tid集合
     */
    public ArrayList<String> getIds() {
        return ids;
    }

    /**
     * 获取tid
     *
     * @param page 当前页
     */
    public String getTopicId(int page) {
        // Strips the first and last character of the entry at page, e.g. "12" with its quotes
        // becomes 12. page must be below ids.size(), and an empty list gives an empty string.
        return ids != null && ids.size() > 0 ? ids.get(page).substring(1, ids.get(page).length() - 1) : "";
    }

    /**
     * 获取tid列表
     */
    private void createIds() {
        // The value is cast to String; when it is null or blank the ids list stays empty.
        String tidsValue = (String) NoticeNewsHelper.getInstance().getProtocolInfo().get("tids");
        if (StringUtils.isNoBlank(tidsValue)) {
            // Splitting keeps each entry exactly as written, so a value of "12","34" gives two
            // entries with their quotes still on.
            String[] strings = tidsValue.split(",");
            for (String item : strings) {
                ids.add(item);
            }

        }
    }

    /**
     * 根据环境获取tid
     */
    private String getPrivacyStatementIdByEnvironment(){
        // Chooses by environment name: release, blue, or any other. Each id is returned wrapped in
        // double quotes, the form that getTopicId strips.
        String id;
        String envName = HttpContext.getContext().getEnvName();
        if(envName.equals("release")){//正式环境
            id = "\"360995\"";
        }else if(envName.equals("blue")){//蓝区
            id = "\"276443\"";
        }else
            id = "\"197293\"";//其他环境
        return id;
    }

    /**
     * 缓存网页内容到本地
     *
     * @param selectPager 当前页
     * @param allJsonStr  topicInfo
     */
    public void saveTopicData(int selectPager, String allJsonStr) {
        //缓存数据
        ACache acache = ACache.get(context);
        // The key goes through getTopicId, so it matches what isLoadDataExist and loadOldData look
        // up for that stripped id.
        acache.put("tids_" + this.getTopicId(selectPager), allJsonStr);
    }
}
