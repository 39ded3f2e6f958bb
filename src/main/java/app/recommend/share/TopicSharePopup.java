/*
 * Builds a bottom share popup that offers two WeChat targets for a forum topic. After
 * construction, setData must be called. It inflates the two share items into the share row and
 * then attaches click listeners bound to the given topic. A click builds a ShareEntity, passes it
 * to shareWechat, and dismisses the popup. destoryView empties the share row.
 */
package app.recommend.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.wxapi.ShareEntity;

import app.collection.typeclass.popup.BasePopupWindow;
import app.base.AppConfig;
import app.net2.RetrofitFactory;

/**
 * <p>
 * Description:广场话题列表分享弹窗布局
 */
public class TopicSharePopup extends BasePopupWindow {
    public HorizontalScrollView shareModuleHorizontalScrollView;
    public HorizontalScrollView topicModuleHorizontalScrollView;
    public LinearLayout shareModule;
    public TextView cancelButton;
    public TextView tvLine;

    public View shareToWeixin;
    public View shareToWeixinGroup;
    /**
     * Kept so that the items can be inflated and the share text read from resources.
     */
    public Context context;

    /**
     * 构造方法
     *
     * @param context       activity对象
     * @param parent        父view
     * @param width         布局宽度
     * @param height        布局高度
     */

    public TopicSharePopup(Context context, View parent, int width, int height) {
        // R.style.AnimBottom is the window animation style given to the base popup.
        super(context, parent, width, height, R.style.AnimBottom);
        this.context = context;
    }

    /**
     * 初始化界面
     */
    private void initView(TopicEntity topicEntity) {
        shareModuleHorizontalScrollView = popupwindowView.findViewById(R.id.hs_share_module);
        topicModuleHorizontalScrollView = popupwindowView.findViewById(R.id.hs_topic_module);
        // The topic row and the divider are hidden, so only the share row and the cancel button
        // are shown.
        topicModuleHorizontalScrollView.setVisibility(View.GONE);
        shareModule = shareModuleHorizontalScrollView.findViewById(R.id.ll_share_module);
        cancelButton = popupwindowView.findViewById(R.id.tv_cancel_button);
        tvLine = popupwindowView.findViewById(R.id.tv_line);
        tvLine.setVisibility(View.GONE);

        //分享微信信息
        shareToWeixin = LayoutInflater.from(context).inflate(R.layout.topic_popupwind_item, shareModule, false);
        addChildViewToParentView(shareToWeixin, shareModule, R.drawable.share_weixin, R.string.share_popup_weixin);
        shareToWeixinGroup = LayoutInflater.from(context).inflate(R.layout.topic_popupwind_item, shareModule, false);
        addChildViewToParentView(shareToWeixinGroup, shareModule, R.drawable.share_friend_group, R.string.share_popup_friend_group);
    }

    /***
     * 微信分享
     * @param topicEntity           话题实体信息
     */
    private void intitListener(TopicEntity topicEntity) {
        shareToWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat button passes 0 and the friend-circle button passes 1 as shareWechat's
                // second argument. The ShareEntity is built at click time from the captured topic.
                shareWechat(createShareEntity(topicEntity), 0);
                popupWindow.dismiss();
            }
        });
        //微信分享到朋友圈
        shareToWeixinGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWechat(createShareEntity(topicEntity), 1);
                popupWindow.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 清除布局中的视图集合
     */
    public void destoryView() {
        // Removes the inflated share items from the row; the next setData inflates them again.
        shareModule.removeAllViews();
    }

    /***
     * 请求实体话题详情信息布局控件
     * @param topicEntity          话题实体信息
     */
    public void setData(TopicEntity topicEntity) {
        // initView must run before intitListener, because the listeners are set on views that
        // initView creates. Reversing the calls would dereference null fields.
        initView(topicEntity);
        intitListener(topicEntity);
    }

    /***
     * 拼接微信分享信息，及微信分享页面跳转路径
     * @param topicEntity           广场话题信息
     */
    private ShareEntity createShareEntity(TopicEntity topicEntity) {
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setContent(context.getResources().getString(R.string.share_to_weixin_content_info));
        shareEntity.setTitle(topicEntity.getTopicTitle());
        String eevExtraUrl = RetrofitFactory.getEevExtraUrl();
        // The configured "topic_wechar_url" template is appended to the base URL. Its format
        // specifiers are filled with the app language and then the topic id, in that order.
        String str = String.format(eevExtraUrl + AppConfig.getContext().getValueByKey("topic_wechar_url"),
                AppConfig.getContext().getLanguage(),
                topicEntity.getTopicId()); //微信分享页面跳转路径拼接
        String envUrl = AppConfig.getContext().getEnvUrl();
        //根据环境拼接
        if (AppConfig.getContext().isForumEnv(envUrl)) {
            // The prefix goes between the base URL and the path.
            str = eevExtraUrl + "/community" + str.substring(eevExtraUrl.length());
        }
        shareEntity.setUrl(str);
        shareEntity.setType("share_type_topic");
        // Converts the numeric topic id to a string by concatenating it with an empty string.
        shareEntity.setId(topicEntity.getTopicId() + "");
        return shareEntity;
    }
}
