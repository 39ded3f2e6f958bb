/*
 * A text span that opens the screen for a group, user, topic, collection or web link when tapped,
 * and draws itself in the title bar colour without underline. Constructors store a string id
 * (optionally with a name) or a system message; onClick picks the target from ClickType and builds
 * the Intent or Bundle for it. GS spans read the group id and access flags from the system
 * message, while the other types use the stored id.
 */
package com.huawei.huaweiconnect.jdc.common.component;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyClickableSpan extends ClickableSpan {

	private Context context;
	private ClickType type;

	/**
	 * Target id for every type except GS; for URL it holds the full link.
	 */
	private String id;
	private String name;
	private SysMessageEntity sysMessageEntity;

	/**
	 * 构造函数 主要用于页面点击
	 * 
	 * @param context
	 * @param type
	 * @param value
	 */
	public MyClickableSpan(Context context, ClickType type, String value) {
		this.context = context;
		this.type = type;
		this.id = value;
	}

	/**
	 * 用于帖子点击传递帖子ID
	 * 
	 * @param context
	 * @param type
	 * @param value
	 * @param topicName
	 */
	public MyClickableSpan(Context context, ClickType type, String value, String topicName) {
		this.context = context;
		this.type = type;
		this.id = value;
		this.name = topicName;
	}

	/**
	 * 用于消息跳转传递SysMessageEntity
	 * 
	 * @param context
	 * @param type
	 * @param sysMessageEntity
	 */
	public MyClickableSpan(Context context, ClickType type, SysMessageEntity sysMessageEntity) {
		this.context = context;
		this.type = type;
		this.sysMessageEntity = sysMessageEntity;
	}

	@Override
	public void onClick(View widget) {
		String key = id;
		// For GS the message's group id replaces id; with the message constructor id is null, so a
		// message without a group id makes the tap do nothing.
		if (type == ClickType.GS) { // 空间点击时使用SysMessageEntity的Id
			if (sysMessageEntity != null && sysMessageEntity.getGroupId() != null) {
				key = sysMessageEntity.getGroupId();
			}
		}
		// No key means no navigation at all.
		if (key != null) {
			Intent intent = new Intent();
			Bundle data;
			switch (type) {
			case GSINFO:
				// GSINFO opens the detail screen for a not-joined group built from id and name.
				GroupSpace groupSpace = new GroupSpace();
				groupSpace.setGroupSpaceId(id);
				groupSpace.setGroupSpaceName(name);
				groupSpace.setIsJoined(0);
				intent.setClass(context, GroupSpaceDetailActivity.class);
				intent.putExtra("groupSpace", groupSpace);
				context.startActivity(intent);
				break;
			case GS:
				dealGS(intent);
				break;
			case USER:
				data = new Bundle();
				data.putString("uid", id);
				Commons.changeActivity(context, ContactPersonInfoActivity.class, data);
				break;
			case TOPIC:
				intent.setClass(context, BBSTopicDetailActivity.class);
				Bundle bundle = new Bundle();
				TopicEntity topicData = new TopicEntity();
				// The topic id must be a decimal integer, otherwise parseInt throws.
				topicData.setTopicId(Integer.parseInt(id));
				topicData.setTopicTitle(name);
				bundle.putParcelable("topicData", topicData);
				intent.putExtras(bundle);
				context.startActivity(intent);
				break;
			case URL:
				dealUrl(intent);
				break;
			case COLLECTION:
			    intent.setClass(context, CollectionTopicListActivity.class);
                Bundle bundleData = new Bundle();
                bundleData.putString("collectionId", id);
                intent.putExtras(bundleData);
                context.startActivity(intent);
                break;
	      // USER_PRO has no case of its own, so it lands here and the tap does nothing.
	      default:
	        break;
			}
		}
	}
    /**
     * url的处理
     */
    private void dealUrl(Intent intent) {
        Pattern p = Pattern.compile("^http://.*mod=space&uid=(.+)$");
        String url = id;
        Matcher m = p.matcher(url);
        if (m.find()) {
            Commons.openContactPersonActivity(context, m.group(1));
        } else if (url.startsWith("http") || url.startsWith("https")) {
            if (!url.matches(".*huawei\\.com.*")) {
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                context.startActivity(intent);
            }
        }
    }
    /**
     * 群组点击的处理
     */
    private void dealGS(Intent intent) {
        // Reads sysMessageEntity directly, so GS spans must come from the message constructor.
        GroupSpace gSpace = new GroupSpace();
        gSpace.setGroupSpaceId(sysMessageEntity.getGroupId());
        // Either flag equal to "1" opens the topic list under extra key "groupspace"; otherwise
        // the detail screen opens under "groupSpace" with isJoined 0.
        if (StringUtils.isNoBlank(sysMessageEntity.getIsJoined()) && sysMessageEntity.getIsJoined().equals("1")
                || StringUtils.isNoBlank(sysMessageEntity.getGviewperm()) && sysMessageEntity.getGviewperm().equals("1")) {
            intent.setClass(context, GroupSpaceTopicListActivity.class);
            intent.putExtra("groupspace", gSpace);
        } else {
            intent.setClass(context, GroupSpaceDetailActivity.class);
            gSpace.setIsJoined(0);
            intent.putExtra("groupSpace", gSpace);
        }
        context.startActivity(intent);
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Replaces the default link look with no underline and the title bar colour, read through
        // ContextCompat.
        ds.setUnderlineText(false);
        ds.setColor(ContextCompat.getColor(context, R.color.title_bar_base_color));
    }

    public enum ClickType {
        GSINFO, GS, USER, TOPIC, USER_PRO,URL, COLLECTION
    }
}
