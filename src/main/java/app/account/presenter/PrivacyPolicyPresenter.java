/*
 * Supplies the privacy and terms screens. At construction it splits the comma-separated tids value
 * from NoticeNewsHelper's protocol info into ids. It then loads one topic's content through
 * PrivacyPolicyModel and hands it to the LoadDataCallback in a Bundle. The WebView overload wraps
 * topic HTML in a page that caps image width and frees table cell widths; setTitleBar must be
 * called before it is given a topic that has content.
 */
package app.account.presenter;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.huawei.huaweiconnect.jdc.business.main.model.PrivacyPolicyModel;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import com.huawei.huaweiconnect.jdc.common.cache.ACache;
import app.fragment.base.callback.LoadDataCallback;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import com.huawei.huaweiconnect.jdc.business.main.manager.NoticeNewsHelper;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.ui.text.ActivityBundleUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyPolicyPresenter {

    public static final String TYPE_FRIST_START = "frist_start";//首次启动协议声明
    public static final String TYPE_PRIVACY_STATEMENT = "privacy_statement";//隐私保护声明
    public static final String TYPE_CHECK = "check";//Check页面协议声明
    /**
     * The constructor overwrites this default with the caller's value, which may be null.
     */
    public String type = TYPE_CHECK;

    public Context context;
    public PrivacyPolicyModel model;
    public LoadDataCallback view;
    /**
     * Filled once, in the constructor; entries keep their surrounding characters until getTopicId
     * strips them.
     */
    public ArrayList<String> ids = new ArrayList<>();
    public CustomTitleBar titleBar;

    public PrivacyPolicyPresenter(Context context, LoadDataCallback view, String type) {
        this.context = context;
        this.view = view;
        this.type = type;
        model = new PrivacyPolicyModel(context);
        createIds();
    }

    private void createIds() {
        // The value is cast to String; a blank value leaves ids empty.
        String tidsStr = (String) NoticeNewsHelper.getInstance().getProtocolInfo().get("tids");
        if (StringUtils.isNoBlank(tidsStr)) {
            // Pieces are added in order without trimming, and duplicates are kept.
            for (String tid : tidsStr.split(",")) {
                ids.add(tid);
            }
        }
    }

    public ArrayList<String> getIds() {
        return this.ids;
    }

    /**
     * 获取每一个主题的相应ID
     */
    public String getTopicId(int position) {
        if (ids != null && ids.size() > 0) {
            // Drops the first and last character of the stored entry, so "'42'" yields "42".
            // position must lie in 0..size-1 or get throws; an entry shorter than two characters
            // makes substring throw; an empty list returns "".
            return ids.get(position).substring(1, ids.get(position).length() - 1);
        }
        return "";
    }

    /**
     * 本地是否有缓存
     */
    public boolean isLoadDataExist(String topicId) {
        // 取本地缓存id
        String localTid = ACache.get(context).getAsString("tids_" + topicId);
        // Only checks for a non-blank string cached under "tids_" plus the topicId; the cached
        // value itself is not returned.
        return StringUtils.isNoBlank(localTid);
    }

    /**
     * 获取协议内容
     */
    public void loadTopicData(String topicId) {
        final Bundle bundle = new Bundle();
        // One Bundle per call serves both the success and the failure report.
        model.loadTopicData(topicId, true, new OkHttpResponseCallback(new ResultCallback() {

            @Override
            public void onSuccess(JSONObject object) {
                JSONObject data = null;
                try {
                    // Only the topicContent object is forwarded, turned back into a JSON string
                    // under key data; if the key is missing, failure is reported with code -1 and
                    // an empty message.
                    data = object.getJSONObject("topicContent");
                    bundle.putString("data", data.toString());
                    view.loadDataSuccess(bundle);
                } catch (JSONException e) {
                    view.loadDataFail(ActivityBundleUtil.putDataToBundle(-1, "", bundle));

                }
            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onFailure(int code, String msg) {
                view.loadDataFail(ActivityBundleUtil.putDataToBundle(code, msg, bundle));

            }
        }));
    }

    /**
     * 加载服务条款content
     */
    public void loadTopicData(WebView webView, TopicEntity topic) {
        // When topic is null or its content is blank, nothing is loaded, and the title and WebView
        // stay unchanged.
        if (topic != null && StringUtils.isNoBlank(topic.getContent())) {
            // titleBar is set only through setTitleBar; if it is still null here, this line
            // throws.
            titleBar.setTitleText(topic.getTopicTitle());
            StringBuilder buffer = new StringBuilder();
            buffer.append("<html><head><style>img{max-width:300px !important;}</style></head><body>");
            buffer.append(topic.getContent());
            buffer.append("<script type=\"text/javascript\">");
            // The script runs after the content in the body, so every td already exists. It
            // removes fixed widths and lets the text wrap so that wide tables fit the screen.
            buffer.append("var tds = document.getElementsByTagName('td');");
            buffer.append("for(var i=0;i<tds.length;i++) {");
            buffer.append("var td = tds[i];");
            buffer.append("td.removeAttribute('width');");
            buffer.append("td.style.maxWidth = '100%';");
            buffer.append("td.style.minWidth = '100%';");
            buffer.append("td.style.whiteSpace = 'pre-line';");
            buffer.append("td.style.width = '';");
            buffer.append("}");
            buffer.append("</script>");
            buffer.append("</body></html>");
            // An empty base URL and history URL are passed, with the page given as UTF-8 HTML.
            webView.loadDataWithBaseURL("", buffer.toString(), "text/html", "UTF-8", "");
        }
    }

    public void setTitleBar(CustomTitleBar titleBar) {
        this.titleBar = titleBar;
    }
}
