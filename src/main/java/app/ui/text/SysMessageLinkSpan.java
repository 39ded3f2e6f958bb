/*
 * A clickable text span for system messages that opens the screen its link type points to: a
 * collection list, a group space, a topic, a user profile or a web page. Each constructor fills a
 * different part of the state. Most types use id, and some also use name, while GS links read the
 * group from the SysMessageEntity. When drawn, the link has no underline and takes the title bar
 * color.
 */
package app.ui.text;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.ui.ContactPersonInfoActivity;
import com.huawei.huaweiconnect.jdc.business.discovery.ui.CollectionTopicListActivity;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceDetailActivity;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceTopicListActivity;
import com.huawei.huaweiconnect.jdc.business.message.entity.SysMessageEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;

import app.common.AppUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SysMessageLinkSpan extends ClickableSpan {
    public Context context;
    public LinkType type;
    public String id;
    public String name;
    public SysMessageEntity sysMessageEntity;

    /**
     * Used for types that need only an id, such as USER, COLLECTION or URL, where id holds the
     * full URL.
     */
    public SysMessageLinkSpan(Context context, LinkType type, String id) {
        super();
        this.context = context;
        this.type = type;
        this.id = id;
    }

    /**
     * Used for GS links; id stays null, so onClick takes the group id from the entity and ignores
     * the click when it is null.
     */
    public SysMessageLinkSpan(Context context, LinkType type, SysMessageEntity sysMessageEntity) {
        super();
        this.context = context;
        this.type = type;
        this.sysMessageEntity = sysMessageEntity;
    }

    /**
     * Used for GSINFO and TOPIC, where name becomes the group space name or the topic title.
     */
    public SysMessageLinkSpan(Context context, LinkType type, String id, String name) {
        super();
        this.context = context;
        this.type = type;
        this.id = id;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        // For GS the entity's group id replaces id; a null result for any type makes the click do
        // nothing.
        String idStr = id;
        if (type == LinkType.GS) {
            if (sysMessageEntity != null && sysMessageEntity.getGroupId() != null) {
                idStr = sysMessageEntity.getGroupId();
            }
        }
        if (idStr == null) {
            return;
        }
        Intent i = new Intent();

        switch (type) {
            case COLLECTION:
                i.setClass(context, CollectionTopicListActivity.class);
                Bundle b = new Bundle();
                b.putString("collectionId", id);
                i.putExtras(b);
                context.startActivity(i);
                break;
            case GS:
                dealGS(i);
                break;
            case GSINFO:
                GroupSpace gspace = new GroupSpace();
                gspace.setGroupSpaceId(id);
                gspace.setGroupSpaceName(name);
                gspace.setIsJoined(0);
                i.setClass(context, GroupSpaceDetailActivity.class);
                i.putExtra("groupSpace", gspace);
                context.startActivity(i);
                break;
            case TOPIC:
                i.setClass(context, BBSTopicDetailActivity.class);
                Bundle bd = new Bundle();
                TopicEntity tbean = new TopicEntity();
                // The id must be a decimal integer, or parseInt throws NumberFormatException.
                tbean.setTopicId(Integer.parseInt(id));
                tbean.setTopicTitle(name);
                bd.putParcelable("topicData", tbean);
                i.putExtras(bd);
                context.startActivity(i);
                break;

            case URL:
                dealUrl(i);
                break;
            case USER:
                Bundle bundle = new Bundle();
                bundle.putString("uid", id);
                AppUtils.changeActivity(context, ContactPersonInfoActivity.class, bundle);
                break;
            // USER_PRO and any other unlisted type do nothing.
            default:
                break;
        }
    }

    private void dealUrl(Intent i) {
        // 用户主页链接
        Pattern pattern = Pattern.compile("^http://.*mod=space&uid=(.+)$");
        String url = id;
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            String uid = matcher.group(1);
            AppUtils.openContactPersonActivity(context, uid);
        } else if (url.startsWith("http") || url.startsWith("https")) {
            // Other http(s) links that match this host pattern are ignored; the rest open through
            // ACTION_VIEW in whatever app handles the URL. Non-http links are ignored too.
            if (!url.matches(".*vendor\\.example.*")) {
                i.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                i.setData(content_url);
                context.startActivity(i);
            }
        }
    }

    private void dealGS(Intent i) {
        GroupSpace gspace = new GroupSpace();
        gspace.setGroupSpaceId(sysMessageEntity.getGroupId());
        // When isJoined is "1" or gviewperm is "1", the link goes straight to the topic list under
        // the extra "groupspace". Otherwise it opens the detail page under "groupSpace" with
        // isJoined 0. The two extra keys differ in case.
        if (StringUtils.isNoBlank(sysMessageEntity.getIsJoined()) && sysMessageEntity.getIsJoined().equals("1")
                || StringUtils.isNoBlank(sysMessageEntity.getGviewperm()) && sysMessageEntity.getGviewperm().equals("1")) {
            i.setClass(context, GroupSpaceTopicListActivity.class);
            i.putExtra("groupspace", gspace);
        } else {
            i.setClass(context, GroupSpaceDetailActivity.class);
            gspace.setIsJoined(0);
            i.putExtra("groupSpace", gspace);
        }
        context.startActivity(i);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Keeps the default link drawing state from super, then removes the underline and colors
        // the text with the title bar color resource.
        ds.setUnderlineText(false);
        ds.setColor(androidx.core.content.ContextCompat.getColor(context, R.color.title_bar_base_color));
    }

    public static enum LinkType {
        // 群空间详情链接
        GSINFO,
        // 系统消息中的群空间链接
        GS,
        // 用户主页链接
        USER,
        // 话题主页链接
        TOPIC,
        USER_PRO,
        /* 网页链接 */
        URL,
        /* 合集帖子列表链接 */
        COLLECTION

    }
}
