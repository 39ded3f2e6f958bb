/*
 * Renders rows of a system-message list from a database cursor, one notification per row. newView
 * inflates a row and caches its child views in a MessageCursorViewHolder tag. bindView turns the
 * cursor row into a SysMessageEntity and passes it to bindViewSysMsg, which sets the logo, fills
 * the title, tip and body texts, configures the Accept button, wires click listeners and shows the
 * timestamp. Body text is chosen by notify type: a string table maps each type to a handler method
 * that is looked up and invoked by reflection, with setContent as the fallback. The context,
 * handler and cached language flag set in the constructor are shared by every handler and
 * listener.
 */
package com.huawei.huaweiconnect.jdc.business.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CursorAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.controller.ContactManageController;
import com.huawei.huaweiconnect.jdc.business.contact.ui.ContactPersonInfoActivity;
import com.huawei.huaweiconnect.jdc.business.discovery.ui.CollectionTopicListActivity;
import com.huawei.huaweiconnect.jdc.business.group.controller.AllGroupSpaceController;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceDetailActivity;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceTopicListActivity;
import com.huawei.huaweiconnect.jdc.business.group.ui.NewMemberExamineActivity;
import com.huawei.huaweiconnect.jdc.business.message.entity.Cursor2Entity;
import com.huawei.huaweiconnect.jdc.business.message.entity.SysMessageEntity;
import com.huawei.huaweiconnect.jdc.business.message.manager.SysMsgContentGenerator;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;
import com.huawei.huaweiconnect.jdc.common.component.MyClickableSpan;
import com.huawei.huaweiconnect.jdc.common.component.MyClickableSpan.ClickType;
import com.huawei.huaweiconnect.jdc.common.image.glide.GlideUtils;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.common.utils.DateUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SysMessageCursorAdapter extends CursorAdapter {

    /**
     * Used for resources, colours, span construction and starting activities from the click
     * listeners; it is the context given to the constructor, not the one passed to newView or
     * bindView.
     */
    private Context context;

    /**
     * Not used for drawing; it is only passed on to the contact and group controllers created when
     * the Accept button is tapped.
     */
    private Handler handler;

    /**
     * Chinese-language flag read once in the constructor; setRateContent and
     * getNotifyTypeContentGroup branch on it, so a language change after construction is not seen
     * by them. setDeleteTheme queries the language itself on every bind instead.
     */
    private boolean isZh = false;

    private LogUtils logUtil = LogUtils.getIns(SysMessageCursorAdapter.class);

    /**
     * The cursor and flags go straight to CursorAdapter; context and handler are kept for the
     * handlers and listeners below.
     */
    public SysMessageCursorAdapter(Context context, Cursor c, int flags, Handler handler) {
        super(context, c, flags);
        this.context = context;
        this.handler = handler;
        isZh = Commons.getSystemLanguage(context);
        this.notifyDataSetChanged();
    }

    /**
     * @Description 创建列表项视图并缓存其子控件
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated without a parent, so the list attaches it later; the same layout serves every
        // notify type, and the handlers show or hide parts of it.
        View convertView = View.inflate(context, R.layout.friend_request_item, null);
        MessageCursorViewHolder viewHolder = new MessageCursorViewHolder();
        viewHolder.setLogo((ImageView) convertView.findViewById(R.id.logo));
        viewHolder.setAccount_photo((ImageView) convertView.findViewById(R.id.account_photo));
        viewHolder.setContent1((TextView) convertView.findViewById(R.id.content1));
        viewHolder.setContent2((TextView) convertView.findViewById(R.id.content2));
        viewHolder.setContent3((TextView) convertView.findViewById(R.id.content3));
        viewHolder.setContentTip((TextView) convertView.findViewById(R.id.content_tip));
        viewHolder.setAccept((TextView) convertView.findViewById(R.id.accept));
        viewHolder.setNotice((ImageView) convertView.findViewById(R.id.notice));
        // The holder stored as the tag is what bindView reads back, so each child view is looked
        // up once per row view rather than once per bind.
        convertView.setTag(viewHolder);
        return convertView;
    }

    /**
     * @Description 划入list时，初始或更新时走的逻辑
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        MessageCursorViewHolder vh = (MessageCursorViewHolder) view.getTag();
        // Row views are recycled and setAccept may hide the Accept button for some types;
        // resetting it to visible and the notice icon to gone first keeps a previous row's state
        // from carrying over into this one.
        vh.getAccept().setVisibility(View.VISIBLE);
        vh.getNotice().setVisibility(View.GONE);
        // CursorAdapter positions the cursor on this row before calling bindView; every later step
        // reads only this entity, not the cursor.
        SysMessageEntity entity = Cursor2Entity.getInstance().getSysMessageFromCursor(cursor);

        bindViewSysMsg(vh, entity);
    }

    /**
     * Picks the logo source from the message kind: the auction image for mall messages, the sender
     * photo for friend and invitation-reward messages, fixed drawables for reports and moderation
     * warnings, and the group-space logo for everything else. The first true check wins, so the
     * order matters when an entity matches more than one kind.
     */
    private void setImage(MessageCursorViewHolder viewHolder, SysMessageEntity entity) {
        if (entity.isMallMsg()) {
            GlideUtils.loadImage(context, entity.getAuctionImgUrl(), viewHolder.getLogo(), R.drawable.default_user_2);
        } else if (entity.isFriendMsg() || entity.isRecommendRegisterAward() || entity.isRewardInvite()) {
            GlideUtils.loadImage(context, entity.getUserImageUrl(), viewHolder.getLogo(), R.drawable.default_user_2);
        } else if (entity.isReport()) {
            viewHolder.getLogo().setImageResource(R.drawable.msg_report);
        } else if (entity.isModerateWrn()) {
            viewHolder.getLogo().setImageResource(R.drawable.topic_warning);
        } else {
            // Fallback for group, collection and other messages; this overload takes an extra true
            // flag that the other branches do not pass.
            GlideUtils.loadImage(context, entity.getGroupSpaceLogo(), viewHolder.getLogo(), R.drawable.ic_default_img, true);
        }
    }
    /**
     *
     * 功能描述: sysmsg业务对中文／其他语言的拼接做处理
     *
     * @param viewHolder 视图
     * @param entity 消息体
     */
    public void setRateContent(MessageCursorViewHolder viewHolder, SysMessageEntity entity) {
        // Only the value "1" gives the public tip; "0", any other value or null all show the
        // private tip, unlike setExamine, which leaves the tip text unchanged for unknown values.
        if ("1".equals(entity.getGviewperm())) {
            viewHolder.getContentTip().setText(R.string.group_public_tip);
        } else {
            viewHolder.getContentTip().setText(R.string.group_private_tip);
        }
        viewHolder.getContentTip().setVisibility(View.VISIBLE);
        // 组名
        setContent1(viewHolder, entity);
        String contextString ;
        SpannableString spannableString;
        //设置内容
        if (isZh) {
            // 中文
            if (entity.isRate()) {
                // Rating messages append the credit to the template before splitting, so the
                // credit ends up inside the last piece; removal messages have no credit.
                contextString = context.getResources().getString(R.string.notify_system_rate) + entity.getCredit();
            } else {
                contextString = context.getResources().getString(R.string.notify_system_rate_remove);
            }
            // The character class [ss] matches the lowercase letter s, so the template is cut at
            // each s. At least five pieces are needed, or the indexing below throws
            // ArrayIndexOutOfBoundsException; pieces after index 4 are not used. Pieces 1 and 3
            // are replaced by the topic title and sender name, and the kept pieces lose one edge
            // character each: pieces "ab","x","cde","y","fg" with title T and user U become
            // "a"+T+"d"+U+"g".
            String[] contexts = contextString.split("[ss]");
            contexts[0] = contexts[0].substring(0, contexts[0].length() - 1);
            contexts[1] = entity.getTopicTitle();
            contexts[2] = contexts[2].substring(1, contexts[2].length() - 1);
            contexts[3] = entity.getFromUser();
            contexts[4] = contexts[4].substring(1, contexts[4].length());
            contextString = contexts[0] + contexts[1] + contexts[2] + contexts[3] + contexts[4];
            spannableString = new SpannableString(contextString);
            MyClickableSpan cs2 = new MyClickableSpan(context, ClickType.TOPIC, entity.getTopicId(), contexts[1]);
            // Span offsets are cumulative lengths of the rebuilt pieces: with piece 0 of length 3
            // and a 5-character title, the topic link covers [3,8), and the user link starts right
            // after piece 2.
            spannableString.setSpan(cs2, contexts[0].length(), (contexts[0] + contexts[1]).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            MyClickableSpan cs3 = new MyClickableSpan(context, ClickType.USER, entity.getFromUserId());
            spannableString.setSpan(cs3, (contexts[0] + contexts[1] + contexts[2]).length(),
                    (contexts[0] + contexts[1] + contexts[2] + contexts[3]).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (entity.isRate()) {
                // Colours the tail of the string: the start is the total length minus the final
                // piece's length, plus 2, so the first two characters of that piece stay
                // uncoloured. For a total of 30 and a last piece of 6, the span is [26,30).
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.operate_sucess)), contextString.length() - contexts[4].length() + 2, contextString.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            // 非中文
            String contexts0;
            String contexts1;
            String contexts2;
            String contexts3;
            String contexts4;
            // Non-Chinese text is assembled from three separate resources, with single spaces
            // around the title and user name, so span offsets come straight from the piece lengths
            // and no splitting is needed.
            if (entity.isRate()) {
                contexts0 = context.getResources().getString(R.string.notify_system_rate_0) + " ";
                contexts1 = entity.getTopicTitle();
                contexts2 = " " + context.getResources().getString(R.string.notify_system_rate_1) + " ";
                contexts3 = entity.getFromUser();
                contexts4 = " " + context.getResources().getString(R.string.notify_system_rate_2);
                contextString = contexts0 + contexts1 + contexts2 + contexts3 + contexts4;
                // The credit is appended after contexts4, so it is not part of any piece, and the
                // colour span below is measured back from the end.
                contextString += entity.getCredit();
            } else {
                contexts0 = context.getResources().getString(R.string.notify_system_rate_remove_0) + " ";
                contexts1 = entity.getTopicTitle();
                contexts2 = " " + context.getResources().getString(R.string.notify_system_rate_remove_1) + " ";
                contexts3 = entity.getFromUser();
                contexts4 = " " + context.getResources().getString(R.string.notify_system_rate_remove_2);
                contextString = contexts0 + contexts1 + contexts2 + contexts3 + contexts4;
            }
            spannableString = new SpannableString(contextString);
            MyClickableSpan cs2 = new MyClickableSpan(context, ClickType.TOPIC, entity.getTopicId(), contexts1);
            spannableString.setSpan(cs2, contexts0.length(), (contexts0 + contexts1).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            MyClickableSpan cs3 = new MyClickableSpan(context, ClickType.USER, entity.getFromUserId());
            spannableString.setSpan(cs3, (contexts0 + contexts1 + contexts2).length(),
                    (contexts0 + contexts1 + contexts2 + contexts3).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (entity.isRate()) {
                // Covers exactly the credit: for a 40-character string ending in a 3-character
                // credit, the span is [37,40).
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.operate_sucess)), contextString.length() - entity.getCredit().length(),
                        contextString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Only content2 is set here; bindViewSysMsg later gives it LinkMovementMethod so the two
        // ClickableSpans respond to taps.
        viewHolder.getContent2().setText(spannableString);
    }

    /**
     * Shows the group name as one clickable GS span built from the whole entity. A blank or null
     * name becomes an empty string, so the span then has zero length.
     */
    private void setContent1(MessageCursorViewHolder viewHolder, SysMessageEntity entity) {
        String groupName = "";
        if (StringUtils.isNoBlank(entity.getGroupName())) {
            groupName = entity.getGroupName();
        }
        SpannableString ssbgroupName = new SpannableString(groupName);
        MyClickableSpan cs1 = new MyClickableSpan(context, ClickType.GS, entity);
        ssbgroupName.setSpan(cs1, 0, groupName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.getContent1().setText(ssbgroupName);
        viewHolder.getContent1().setVisibility(View.VISIBLE);
    }

    /**
     *
     * 功能描述: 被邀请人因邀注册所得积分
     *
     * @param viewHolder 视图
     * @param entity 消息体
     */
    public void setRecommendRegisterAward(MessageCursorViewHolder viewHolder, SysMessageEntity entity) {
        // The title is a fixed resource in the success colour; the entity's group name is not used
        // for this type.
        String groupName = context.getResources().getString(R.string.my_setting_invite_polite_title);
        viewHolder.getContent1().setText(groupName);
        viewHolder.getContent1().setTextColor(ContextCompat.getColor(context, R.color.operate_sucess));
        viewHolder.getContent1().setVisibility(View.VISIBLE);

        String contextString = new SysMsgContentGenerator(entity, context).setRecommendRegisterAward();
        Spannable spannableString = new SpannableStringBuilder(contextString);
        // The credit's start is the index of %1$s in the raw
        // message_system_recommend_register_award template, so the generated text is expected to
        // match that template up to the placeholder. The span then runs for the trimmed credit
        // length: a placeholder at index 4 and a credit " 50" give [4,6).
        int start1 = context.getResources().getString(R.string.message_system_recommend_register_award).indexOf("%1$s");
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.operate_sucess)), start1, start1 + entity.getCredit().trim().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The sender name is taken as the end of the trimmed text and moved one character earlier
        // when possible: a trimmed length of 20 and a 5-character name give 15, then 14, so the
        // span is [14,19). A start of 0 or below is not shifted.
        int start2 = contextString.trim().length() - entity.getFromUser().trim().length();
        if (start2 - 1 >= 0) {
            start2 = start2 - 1;
        }
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.operate_sucess)), start2,
                start2 + entity.getFromUser().trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.getContent2().setText(spannableString);
        viewHolder.getContent2().setFocusable(false);
    }

    /**
     *
     * 功能描述: 邀请人因邀请注册获取积分
     *
     * @param viewHolder 视图
     * @param entity 消息体
     */
    public void setRewardInvite(MessageCursorViewHolder viewHolder, SysMessageEntity entity) {
        String groupName = context.getResources().getString(R.string.my_setting_invite_polite_title);
        viewHolder.getContent1().setText(groupName);
        viewHolder.getContent1().setTextColor(ContextCompat.getColor(context, R.color.operate_sucess));
        viewHolder.getContent1().setVisibility(View.VISIBLE);

        String contextString = new SysMsgContentGenerator(entity, context).setRewardInvite();
        Spannable spannableString = new SpannableStringBuilder(contextString);
        // Same template-index technique as setRecommendRegisterAward, but here %1$s marks the
        // sender name, and the credit is the coloured tail.
        int start1 = context.getResources().getString(R.string.message_system_reward_invite).indexOf("%1$s");
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.operate_sucess)), start1, start1 + entity.getFromUser().trim().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The credit is expected to end the trimmed text: 18 characters with a 3-character credit
        // colour [15,18). Unlike the award case, there is no one-character shift.
        int start2 = contextString.trim().length() - entity.getCredit().trim().length();
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.operate_sucess)), start2, start2 + entity.getCredit().trim().length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.getContent2().setText(spannableString);
        viewHolder.getContent2().setFocusable(false);
    }

    /**
     * Used for group_member_join: the group name becomes a GS link, and the body is the new-member
     * text from getNotifyTypeContentGroup, which has no clickable sender for this type.
     */
    public void setExamine(MessageCursorViewHolder viewHolder, SysMessageEntity entity) {
        setContent1(viewHolder, entity);

        // If gviewperm is neither "0" nor "1", this stays 0 and no tip text is set.
        int joinTypeResId = 0;
        // 获取当前空间加入方式
        if ("0".equals(entity.getGviewperm())) {
            joinTypeResId = R.string.group_private_tip;
        } else if ("1".equals(entity.getGviewperm())) {
            joinTypeResId = R.string.group_public_tip;
        }

        viewHolder.getContentTip().setVisibility(View.VISIBLE);
        if (joinTypeResId > 0) {
            viewHolder.getContentTip().setText(joinTypeResId);
        }

        viewHolder.getContent2().setText(getNotifyTypeContentGroup(entity));
        viewHolder.getContent2().setFocusable(false);
    }


    /**
     *
     * 功能描述: 通知我的收藏达标
     *
     * @param viewHolder 视图
     * @param entity 消息体
     */
    public void setCollectionCheck(MessageCursorViewHolder viewHolder, SysMessageEntity entity) {
        // Collection-threshold notice: a fixed title and tip, plus plain body text from the
        // generator with no spans.
        String groupName = context.getResources().getString(R.string.collection_check_title);
        viewHolder.getContent1().setText(groupName);
        viewHolder.getContent1().setTextColor(ContextCompat.getColor(context, R.color.operate_sucess));
        viewHolder.getContent1().setVisibility(View.VISIBLE);
        viewHolder.getContentTip().setVisibility(View.VISIBLE);
        viewHolder.getContentTip().setText(R.string.function_entrance_collection);

        String contextString = new SysMsgContentGenerator(entity, context).setCollectionCheck();
        viewHolder.getContent2().setText(contextString);
        viewHolder.getContent2().setFocusable(false);
    }

    /**
     *
     * 功能描述: 通知我的收藏达标,收转逻辑
     *
     * @param viewHolder 视图
     * @param entity 消息体
     */
    public void setCollectionManage(MessageCursorViewHolder viewHolder, SysMessageEntity entity) {
        // Collection-management notice: the collection name links through a COLLECTION span keyed
        // by the entity's group id, and the first characters of the body link to the sender.
        String groupName = "";
        if (StringUtils.isNoBlank(entity.getGroupName())) {
            groupName = entity.getGroupName();
        }
        SpannableString ssbgroupName = new SpannableString(groupName);
        MyClickableSpan cs1 = new MyClickableSpan(context, ClickType.COLLECTION, entity.getGroupId());
        ssbgroupName.setSpan(cs1, 0, groupName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.getContent1().setText(ssbgroupName);
        viewHolder.getContent1().setTextColor(ContextCompat.getColor(context, R.color.operate_sucess));
        viewHolder.getContent1().setVisibility(View.VISIBLE);
        viewHolder.getContentTip().setVisibility(View.VISIBLE);
        viewHolder.getContentTip().setText(R.string.function_entrance_collection);

        String contextString = new SysMsgContentGenerator(entity, context).setCollectionManage();
        MyClickableSpan cs = new MyClickableSpan(context, ClickType.USER, entity.getFromUserId());
        SpannableString spannableString = new SpannableString(contextString);
        // The user span covers the first fromUser-length characters of the generated text, so that
        // text is expected to begin with the sender name.
        spannableString.setSpan(cs, 0, entity.getFromUser().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.getContent2().setText(spannableString);
        viewHolder.getContent2().setFocusable(false);
    }


    /**
     *
     * 功能描述: 收藏更新
     *
     * @param viewHolder 视图
     * @param entity 消息体
     */
    public void setCollectionUpdate(MessageCursorViewHolder viewHolder, SysMessageEntity entity) {
        // Update, create and adopt notices share this shape: the collection name as a COLLECTION
        // link, the collection tip, and a fixed body resource with every literal "[]" removed.
        String groupName = "";
        if (StringUtils.isNoBlank(entity.getGroupName())) {
            groupName = entity.getGroupName();
        }
        SpannableString ssbgroupName = new SpannableString(groupName);
        MyClickableSpan cs1 = new MyClickableSpan(context, ClickType.COLLECTION, entity.getGroupId());
        ssbgroupName.setSpan(cs1, 0, groupName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.getContent1().setText(ssbgroupName);
        viewHolder.getContent1().setTextColor(ContextCompat.getColor(context, R.color.operate_sucess));
        viewHolder.getContent1().setVisibility(View.VISIBLE);
        viewHolder.getContentTip().setVisibility(View.VISIBLE);
        viewHolder.getContentTip().setText(R.string.function_entrance_collection);

        String contextString = context.getResources().getString(R.string.collection_update).replace("[]", "");
        viewHolder.getContent2().setText(contextString);
        viewHolder.getContent2().setFocusable(false);
    }

    /**
     *
     * 功能描述: 收藏新建成功
     *
     * @param viewHolder 视图
     * @param entity 消息体
     */
    public void setCollectionCreate(MessageCursorViewHolder viewHolder, SysMessageEntity entity) {
        String groupName = "";
        if (StringUtils.isNoBlank(entity.getGroupName())) {
            groupName = entity.getGroupName();
        }
        SpannableString ssbgroupName = new SpannableString(groupName);
        MyClickableSpan cs1 = new MyClickableSpan(context, ClickType.COLLECTION, entity.getGroupId());
        ssbgroupName.setSpan(cs1, 0, groupName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.getContent1().setText(ssbgroupName);
        viewHolder.getContent1().setTextColor(ContextCompat.getColor(context, R.color.operate_sucess));
        viewHolder.getContent1().setVisibility(View.VISIBLE);
        viewHolder.getContentTip().setVisibility(View.VISIBLE);
        viewHolder.getContentTip().setText(R.string.function_entrance_collection);

        String contextString = context.getResources().getString(R.string.collection_create).replace("[]", "");
        viewHolder.getContent2().setText(contextString);
        viewHolder.getContent2().setFocusable(false);
    }

    /**
     *
     * 功能描述: 收藏收入,通知管理员
     *
     * @param viewHolder 视图
     * @param entity 消息体
     */
    public void setCollectionInclude(MessageCursorViewHolder viewHolder, SysMessageEntity entity) {
        // Collection-include notice: the header matches the other collection notices, but the body
        // links the included topic.
        String groupName = "";
        if (StringUtils.isNoBlank(entity.getGroupName())) {
            groupName = entity.getGroupName();
        }
        SpannableString ssbgroupName = new SpannableString(groupName);
        MyClickableSpan cs1 = new MyClickableSpan(context, ClickType.COLLECTION, entity.getGroupId());
        ssbgroupName.setSpan(cs1, 0, groupName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.getContent1().setText(ssbgroupName);
        viewHolder.getContent1().setTextColor(ContextCompat.getColor(context, R.color.operate_sucess));
        viewHolder.getContent1().setVisibility(View.VISIBLE);
        viewHolder.getContentTip().setVisibility(View.VISIBLE);
        viewHolder.getContentTip().setText(R.string.function_entrance_collection);

        // [x] 替换为帖子标题，[y] 去掉
        String contextString = context.getResources().getString(R.string.collection_include);
        // The title is inserted with a space on each side so it reads as a separate word; [y] is
        // dropped entirely.
        contextString = contextString.replace("[x]", " " + entity.getTopicTitle() +" " ).replace("[y]","");

        // The link is placed at the first occurrence of the title in the finished text. A
        // 6-character title inserted after a 10-character prefix starts at 11, after the added
        // space, so the span is [11,17); an empty title gives index 0 and a zero-length span.
        int start = contextString.indexOf(entity.getTopicTitle());
        MyClickableSpan cs = new MyClickableSpan(context, ClickType.TOPIC, entity.getTopicId(), entity.getTopicTitle());
        SpannableString spannableString = new SpannableString(contextString);
        spannableString.setSpan(cs, start, entity.getTopicTitle().length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.getContent2().setText(spannableString);
        viewHolder.getContent2().setFocusable(false);
    }

    /**
     *
     * 功能描述: 分享群空间通知
     *
     * @param viewHolder 视图
     * @param entity 消息体
     */
    public void setShareGroup(MessageCursorViewHolder viewHolder, SysMessageEntity entity) {

        // The generated text becomes the title, and all of it is clickable as a GS link; the tip
        // is hidden, and the body is a fixed welcome string.
        String titleText = new SysMsgContentGenerator(entity, context).getContent();
        SpannableString ssbgroupName = new SpannableString(titleText);
        MyClickableSpan cs1 = new MyClickableSpan(context, ClickType.GS, entity);
        ssbgroupName.setSpan(cs1, 0, titleText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.getContent1().setText(ssbgroupName);
        viewHolder.getContent1().setTextColor(ContextCompat.getColor(context, R.color.operate_sucess));
        viewHolder.getContent1().setVisibility(View.VISIBLE);
        viewHolder.getContentTip().setVisibility(View.GONE);

        viewHolder.getContent2().setText(context.getResources().getString(R.string.message_system_share_group_welcome));
        viewHolder.getContent2().setFocusable(false);

    }
    /**
     * 功能描述: 处理系统WRN 的显示资源问题
     *
     * @param viewHolder 视图
     * @param entity 消息体
     */
    public void setModerateWrn(MessageCursorViewHolder viewHolder, SysMessageEntity entity) {
        // Moderation warning: the generated title in the warning colour and the reason as plain
        // body text. bindViewSysMsg skips LinkMovementMethod on content2 for this type, matching
        // the absence of spans here.
        String titleText = new SysMsgContentGenerator(entity, context).getContent();
        viewHolder.getContent1().setText(titleText);
        viewHolder.getContent1().setTextColor(ContextCompat.getColor(context, R.color.message_system_topic_warning));
        viewHolder.getContent1().setVisibility(View.VISIBLE);
        viewHolder.getContentTip().setVisibility(View.GONE);
        viewHolder.getContent2().setText(entity.getReason());
    }
    /**
     *
     * 功能描述: 收藏帖子通过
     *
     * @param viewHolder 视图
     * @param entity 消息体
     */
    public void setCollectionAdopt(MessageCursorViewHolder viewHolder, SysMessageEntity entity) {
        // Same layout as setCollectionUpdate, with the collection_adopt resource as the body.
        String groupName = "";
        if (StringUtils.isNoBlank(entity.getGroupName())) {
            groupName = entity.getGroupName();
        }
        SpannableString ssbgroupName = new SpannableString(groupName);
        MyClickableSpan cs1 = new MyClickableSpan(context, ClickType.COLLECTION, entity.getGroupId());
        ssbgroupName.setSpan(cs1, 0, groupName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.getContent1().setText(ssbgroupName);
        viewHolder.getContent1().setTextColor(ContextCompat.getColor(context, R.color.operate_sucess));
        viewHolder.getContent1().setVisibility(View.VISIBLE);
        viewHolder.getContentTip().setVisibility(View.VISIBLE);
        viewHolder.getContentTip().setText(R.string.function_entrance_collection);

        String contextString = context.getResources().getString(R.string.collection_adopt).replace("[]", "");
        viewHolder.getContent2().setText(contextString);
        viewHolder.getContent2().setFocusable(false);

    }

    /**
     *
     * 功能描述: sysmsg业务对中文／其他语言的拼接做处理
     *
     * @param viewHolder 视图
     * @param entity 消息实体
     */
    public void setDeleteTheme(MessageCursorViewHolder viewHolder, SysMessageEntity entity) {
        // Handles moderate_DEL and moderate_DLP: the group name as a GS link, the join-type tip,
        // then a body naming the topic and the acting user, both linked. Only moderate_DEL uses
        // the delete-theme template; moderate_DLP gets the delete-post one.
        setContent1(viewHolder, entity);

        int joinTypeResId = 0;
        // 获取当前空间加入方式
        if ("0".equals(entity.getGviewperm())) {
            joinTypeResId = R.string.group_private_tip;
        } else if ("1".equals(entity.getGviewperm())) {
            joinTypeResId = R.string.group_public_tip;
        }

        viewHolder.getContentTip().setVisibility(View.VISIBLE);
        if (joinTypeResId > 0) {
            viewHolder.getContentTip().setText(joinTypeResId);
        }

        // 设置内容
        String contextString;
        if (entity.getNotifyType().equals("moderate_DEL")) {
            // The reason is appended to the template before splitting, so it ends up inside the
            // last piece.
            contextString = context.getResources().getString(R.string.message_system_notify_delete_theme) + entity.getReason();
        } else {
            contextString = context.getResources().getString(R.string.message_system_notify_delete_post) + entity.getReason();
        }
        SpannableString spannableString;
        // Reads the system language again rather than using the cached isZh, so this handler
        // follows the current language while setRateContent uses the value from construction.
        if (Commons.getSystemLanguage(context)) {

            // 中文
            String[] contexts = contextString.split("[ss]", 5);
            // The same letter-'s' split as in setRateContent. The delete reason is appended before
            // the split, but the limit keeps any 's' inside the reason within the last piece.
            contexts[0] = contexts[0].substring(0, contexts[0].length() - 1);
            contexts[1] = entity.getTopicTitle();
            contexts[2] = contexts[2].substring(1, contexts[2].length() - 1);
            contexts[3] = entity.getFromUser();
            contexts[4] = contexts[4].substring(1, contexts[4].length());
            // Rebuilt as piece 0, title, piece 2, user, piece 4; the span offsets below are the
            // cumulative lengths, as in setRateContent.
            contextString = contexts[0] + contexts[1] + contexts[2] + contexts[3] + contexts[4];
            spannableString = new SpannableString(contextString);
            MyClickableSpan cs2 = new MyClickableSpan(context, ClickType.TOPIC, entity.getTopicId(), contexts[1]);
            spannableString.setSpan(cs2, contexts[0].length(), (contexts[0] + contexts[1]).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            MyClickableSpan cs3 = new MyClickableSpan(context, ClickType.USER, entity.getFromUserId());
            spannableString.setSpan(cs3, (contexts[0] + contexts[1] + contexts[2]).length(),
                    (contexts[0] + contexts[1] + contexts[2] + contexts[3]).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {

            // 非中文
            String[] contexts = contextString.split("[$]");
            // Non-Chinese templates are cut at '$' instead, and at least three pieces are needed.
            // con0 drops its last character, con2 and con4 drop both ends, and the title and user
            // fill the gaps: pieces "ab","cde","fgh" become "a"+title+"d"+user+"g".
            String con0 = contexts[0].substring(0, contexts[0].length() - 1);
            String con1 = entity.getTopicTitle();
            String con2 = contexts[1].substring(1, contexts[1].length() - 1);
            String con3 = entity.getFromUser();
            String con4 = contexts[2].substring(1, contexts[2].length() - 1);
            contextString = con0 + con1 + con2 + con3 + con4;
            spannableString = new SpannableString(contextString);
            MyClickableSpan cs2 = new MyClickableSpan(context, ClickType.TOPIC, entity.getTopicId(), con1);
            spannableString.setSpan(cs2, con0.length(), (con0 + con1).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            MyClickableSpan cs3 = new MyClickableSpan(context, ClickType.USER, entity.getFromUserId());
            spannableString.setSpan(cs3, (con0 + con1 + con2).length(), (con0 + con1 + con2 + con3).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        viewHolder.getContent2().setText(spannableString);
        viewHolder.getContent2().setFocusable(false);
    }

    /**
     * Fallback for every notify type without a table entry, such as invite_group or group_join.
     * The group name links to GSINFO with id and name for private spaces ("0"), or to GS with the
     * whole entity for public ones ("1"). Only these two values choose a span type and a tip text.
     */
    private void setContent(MessageCursorViewHolder viewHolder, SysMessageEntity entity) {
        String groupName = "";
        if (StringUtils.isNoBlank(entity.getGroupName())) {
            groupName = entity.getGroupName();
        }
        int joinTypeResId = 0;
        SpannableString ssbgroupName = new SpannableString(groupName);
        MyClickableSpan cs1 = null;
        // 获取当前空间加入方式
        if ("0".equals(entity.getGviewperm())) {
            joinTypeResId = R.string.group_private_tip;
            // 私密群空间
            cs1 = new MyClickableSpan(context, ClickType.GSINFO, entity.getGroupId(), entity.getGroupName());
        } else if ("1".equals(entity.getGviewperm())) {
            joinTypeResId = R.string.group_public_tip;
            // 公开群空间
            cs1 = new MyClickableSpan(context, ClickType.GS, entity);
        }

        ssbgroupName.setSpan(cs1, 0, groupName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        viewHolder.getContentTip().setVisibility(View.VISIBLE);
        if (joinTypeResId > 0) {
            viewHolder.getContentTip().setText(joinTypeResId);
        }
        viewHolder.getContent1().setText(ssbgroupName);
        viewHolder.getContent1().setVisibility(View.VISIBLE);

        // The body comes from getNotifyTypeContentGroup; its sender link is drawn here in the
        // title-bar colour rather than the success colour used for content1 links.
        viewHolder.getContent2().setText(getNotifyTypeContentGroup(entity));
        viewHolder.getContent2().setLinkTextColor(ContextCompat.getColor(context, R.color.title_bar_base_color));
        viewHolder.getContent2().setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.getContent2().setFocusable(false);
    }

    /**
     * Configures the Accept button per notify type. isNew is true only for the string "1", so
     * null, blank or "0" all count as already handled. Types not matched here go on to setAccept2.
     */
    private void setAccept(MessageCursorViewHolder viewHolder, SysMessageEntity entity) {
        boolean isNew = "1".equals(entity.getIsNew());
        if (entity.getNotifyType().equals("friendrequest")) {
            // friendrequest: enabled while new, with white text; the label switches to the
            // accepted text once the request is handled.
            viewHolder.getAccept().setEnabled(isNew);
            viewHolder.getAccept().setBackgroundResource(R.drawable.accept_button_draw);
            viewHolder.getAccept().setTextColor(ContextCompat.getColor(context, R.color.mjet_white));
            int textId = R.string.message_system_notice_add_friend_accept;
            if (!isNew) {
                textId = R.string.message_system_notice_add_friend_accepted;
            }
            viewHolder.getAccept().setText(textId);
        } else if (entity.getNotifyType().equals("agree_friend_by_you")) {
            // Requests you accepted always show the accepted label in black; the enabled state
            // still follows isNew.
            viewHolder.getAccept().setEnabled(isNew);
            viewHolder.getAccept().setBackgroundResource(R.drawable.accept_button_draw);
            viewHolder.getAccept().setTextColor(ContextCompat.getColor(context, R.color.mjet_black));
            viewHolder.getAccept().setText(R.string.message_system_notice_add_friend_accepted);
        } else if (entity.getNotifyType().equals("invite_group")) {
            // An invitation to a group already joined hides the button; otherwise it reads accept
            // and is enabled while new.
            if ("1".equals(entity.getIsJoined())) {
                viewHolder.getAccept().setVisibility(View.GONE);
            } else {
                viewHolder.getAccept().setEnabled(isNew);
                viewHolder.getAccept().setBackgroundResource(R.drawable.accept_button_draw);
                viewHolder.getAccept().setTextColor(ContextCompat.getColor(context, R.color.mjet_white));
                viewHolder.getAccept().setText(R.string.message_system_notice_add_friend_accept);
            }
        } else {
            setAccept2(isNew, viewHolder, entity);
        }
    }

    /**
     * Second half of the per-type button setup. Any type not listed here or in setAccept hides the
     * button, which is why bindView makes it visible again before each bind.
     */
    private void setAccept2(boolean isNew, MessageCursorViewHolder viewHolder, SysMessageEntity entity) {
        if (entity.getNotifyType().equals("invite_group_by_you")) {
            viewHolder.getAccept().setEnabled(isNew);
            viewHolder.getAccept().setTextColor(ContextCompat.getColor(context, R.color.mjet_black));
            viewHolder.getAccept().setText(R.string.message_system_notice_add_friend_accepted);
        } else if (entity.getNotifyType().equals("group_member_join")) {
            viewHolder.getAccept().setEnabled(isNew);
            viewHolder.getAccept().setTextColor(ContextCompat.getColor(context, R.color.mjet_white));
            viewHolder.getAccept().setText(R.string.message_system_notify_examine);

        } else if (entity.getNotifyType().equals("col_manage")) {
            // isNew 为空时按未处理对待
            if (StringUtils.isBlank(entity.getIsNew())) {
                isNew = true;
            }
            viewHolder.getAccept().setEnabled(isNew);
            viewHolder.getAccept().setBackgroundResource(R.drawable.accept_button_draw);
            viewHolder.getAccept().setTextColor(ContextCompat.getColor(context, R.color.mjet_white));
            int textId = R.string.message_system_notice_add_friend_accept;
            if (!isNew) {
                textId = R.string.message_system_notice_add_friend_accepted;
            }
            viewHolder.getAccept().setText(textId);
        } else {
            viewHolder.getAccept().setVisibility(View.GONE);
        }
    }

    /**
     * 功能描述: mall 通知显示
     *
     * @param viewHolder 视图
     * @param entity 消息实体
     */
    public void setMall(MessageCursorViewHolder viewHolder, SysMessageEntity entity) {
        // Mall notice: the auction name as a TOPIC link keyed by the auction topic id, the win or
        // lose text as the body, and no tip.
        SpannableString auctionName = new SpannableString(entity.getAuctionname());
        MyClickableSpan cs = new MyClickableSpan(context, ClickType.TOPIC, entity.getAuctiontid());
        auctionName.setSpan(cs, 0, entity.getAuctionname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.getContent1().setText(auctionName);
        viewHolder.getContent1().setVisibility(View.VISIBLE);

        viewHolder.getContent2().setText(getNotifyTypeContentMall(entity));
        viewHolder.getContentTip().setVisibility(View.GONE);
    }

    /**
     * 功能描述: 朋友关系相关的 系统邀请通知
     *
     * @param viewHolder 视图
     * @param entity 消息实体
     */
    public void setFriend(MessageCursorViewHolder viewHolder, SysMessageEntity entity) {
        // Friend notice: the sender name is the title and links to the user; the body text comes
        // from getNotifyTypeContentFriend.
        SpannableString ssbNickName = new SpannableString(entity.getFromUser());
        MyClickableSpan cs = new MyClickableSpan(context, ClickType.USER, entity.getFromUserId());
        ssbNickName.setSpan(cs, 0, entity.getFromUser().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.getContent1().setText(ssbNickName);
        viewHolder.getContent1().setVisibility(View.VISIBLE);

        viewHolder.getContent2().setText(getNotifyTypeContentFriend(entity));
        viewHolder.getContentTip().setVisibility(View.GONE);
    }

    /**
     * 功能描述: 举报事件的 sysmsg
     *
     * @param viewHolder 视图
     * @param entity 消息实体
     */
    public void setReport(MessageCursorViewHolder viewHolder, SysMessageEntity entity) {
        // Report notice: the title and tip are hidden and only the body is shown. The newreport
        // text gets no sender span, because getNotifyTypeContentGroup leaves namePos at -1 for it.
        viewHolder.getContent1().setVisibility(View.GONE);
        viewHolder.getContentTip().setVisibility(View.GONE);
        SpannableString spannableString = getNotifyTypeContentGroup(entity);
        viewHolder.getContent2().setText(spannableString);
    }

    /**
     * Lookup table from notify type to the name of a handler method taking
     * (MessageCursorViewHolder, SysMessageEntity). Each name must match a method declared in this
     * class exactly. Entries are searched in order, and the first matching type wins.
     */
    private String[][] notifyTypeFunctionMap = {
            // mall的相关通知消息
            { "n_auction_get", "setMall" },
            { "n_auction_lose", "setMall" },
            // 好友相关通知消息
            { "friendrequest", "setFriend" },
            { "agree_friend", "setFriend" },
            { "agree_friend_by_you", "setFriend" },
            // 举报消息
            { "newreport", "setReport" },
            // 积分评级相关通知消息
            { "rate", "setRateContent" },
            { "removerate", "setRateContent" },
            // 新成员申请审核通知消息
            { "group_member_join", "setExamine" },
            // 帖子相关 删除 修改 通知
            { "moderate_DEL", "setDeleteTheme" },
            { "moderate_DLP", "setDeleteTheme" },
            // 收藏相关
            { "col_check", "setCollectionCheck" },
            { "col_manage", "setCollectionManage" },
            { "col_update", "setCollectionUpdate" },
            { "col_create", "setCollectionCreate" },
            { "col_adopt", "setCollectionAdopt" },
            { "col_include", "setCollectionInclude" },
            // 邀请注册相关
            { "recommend_register_award", "setRecommendRegisterAward" },
            { "reward_invite", "setRewardInvite" },
            { "share_group", "setShareGroup" },
            { "moderate_WRN", "setModerateWrn" } };

    /**
     * 根据系统消息的类型，通过反射调用相应内容的函数；未匹配的类型按群空间消息处理
     *
     * @param viewHolder 视图
     * @param entity 消息实体
     */
    private void setContentByNotifyType(MessageCursorViewHolder viewHolder, SysMessageEntity entity) {
        // Linear scan over the table. A successful call returns at once; otherwise the scan
        // continues and ends in setContent.
        for (String[] mapEntry : notifyTypeFunctionMap) {
            if (mapEntry[0].equals(entity.getNotifyType())) {
                try {
                    // getDeclaredMethod looks only at methods declared by the runtime class
                    // itself, with exactly these two parameter types. Renaming a handler or
                    // changing its parameters without updating the table makes this throw
                    // NoSuchMethodException.
                    Method m = this.getClass().getDeclaredMethod(mapEntry[1], MessageCursorViewHolder.class, SysMessageEntity.class);
                    m.invoke(this, viewHolder, entity);
                    return;
                } catch (NoSuchMethodException ne) {
                    logUtil.e("NoSuchMethodException" + ne.getMessage());
                } catch (IllegalAccessException iace) {
                    logUtil.e("IllegalAccessException" + iace.getMessage());
                } catch (IllegalArgumentException iAre) {
                    logUtil.e("IllegalArgumentException" + iAre.getMessage());
                } catch (InvocationTargetException ite) {
                    // An exception thrown inside a handler arrives wrapped here. It is logged, and
                    // the row then also goes through setContent, on top of whatever the handler
                    // had already set.
                    logUtil.e("InvocationTargetException" + ite.getMessage());
                }
            }
        }
        setContent(viewHolder, entity);
    }

    /**
     * Runs in a fixed order: logo, type-specific texts, link handling, Accept button, listeners,
     * then timestamp. Link colour and movement method are applied after the handlers so they hold
     * for every type.
     */
    private void bindViewSysMsg(MessageCursorViewHolder viewHolder, SysMessageEntity entity) {
        setImage(viewHolder, entity);
        setContentByNotifyType(viewHolder, entity);
        // Setting a movement method makes a TextView focusable; clearing focusable right after
        // lets the list row keep receiving item clicks while the spans still get taps.
        viewHolder.getContent1().setLinkTextColor(ContextCompat.getColor(context, R.color.operate_sucess));
        viewHolder.getContent1().setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.getContent1().setFocusable(false);
        // moderate_WRN bodies are plain reason text, so content2 gets no link handling for that
        // type.
        if (!entity.getNotifyType().equals("moderate_WRN")) {
            viewHolder.getContent2().setMovementMethod(LinkMovementMethod.getInstance());
            viewHolder.getContent2().setFocusable(false);
        }
        setAccept(viewHolder, entity);
        // New listeners on each bind capture this row's entity, replacing those set for whatever
        // message the recycled view showed before.
        viewHolder.getAccept().setOnClickListener(new AcceptOnClickListener(entity));
        viewHolder.getLogo().setOnClickListener(new LogoListener(entity));
        // createTime must be in yyyy-MM-dd HH:mm:ss form so it can be parsed before DateUtils
        // formats it for display.
        viewHolder.getContent3().setText(
                DateUtils.formatDate(DateUtils.getDateByString(entity.getCreateTime(), "yyyy-MM-dd HH:mm:ss")));
    }

    /**
     * Handles Accept taps for friendrequest, invite_group, group_member_join and col_manage; other
     * types do nothing. Friend requests and group invitations are ignored when their user or group
     * id is blank.
     */
    private class AcceptOnClickListener implements OnClickListener {
        private SysMessageEntity entity;

        public AcceptOnClickListener(SysMessageEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            if (entity.getNotifyType().equals("friendrequest")) {
                if (StringUtils.isNoBlank(entity.getFromUserId())) {
                    ContactManageController controller = new ContactManageController(context, handler);
                    controller.acceptFriendRequest(entity);
                }
            } else if (entity.getNotifyType().equals("invite_group")) {
                if (StringUtils.isNoBlank(entity.getGroupId())) {
                    AllGroupSpaceController controller = new AllGroupSpaceController(context, handler);
                    controller.obtainJoinGroupSpace(entity, "", "");
                }
            } else if (entity.getNotifyType().equals("group_member_join")) {
                // The examine screen receives the group id under the key "data".
                Intent intent = new Intent(context, NewMemberExamineActivity.class);
                intent.putExtra("data", entity.getGroupId());
                context.startActivity(intent);
            } else if (entity.getNotifyType().equals("col_manage")) {
                // col_manage needs a group id; without one the tap is ignored.
                if (!StringUtils.isNoBlank(entity.getGroupId())) {
                    return;
                }
                ContactManageController controller = new ContactManageController(context, handler);
                controller.acceptManage(entity);
            }
        }
    }

    /**
     * Opens the screen chosen by onLogoClick; a null intent means the message has no target, and
     * the tap does nothing.
     */
    private class LogoListener implements OnClickListener {
        private SysMessageEntity entity;

        public LogoListener(SysMessageEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = onLogoClick(entity);
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Wraps the friend text in single spaces. For friendrequest or agree_friend_by_you it is the
     * request text plus any non-blank message content; for agree_friend it is the agreed text; for
     * other types it is just two spaces.
     */
    private String getNotifyTypeContentFriend(SysMessageEntity entity) {
        String content = " ";
        if (entity.getNotifyType().equals("friendrequest") || entity.getNotifyType().equals("agree_friend_by_you")) {
            content += context.getResources().getString(R.string.message_system_notice_request);
            if (!StringUtils.isBlank(entity.getContent())) {
                content += entity.getContent();
            }
        } else if (entity.getNotifyType().equals("agree_friend")) {
            content += context.getResources().getString(R.string.message_system_notice_agreen);
        }
        return content + " ";
    }

    /**
     * 功能描述: 处理 转手消息的状态
     *
     * @param entity 消息实体
     */
    private String getNotifyTypeContentMall(SysMessageEntity entity) {
        // Returns the win or lose text for the two auction types and an empty string for any other
        // type.
        String content = "";
        if (entity.getNotifyType().equals("n_auction_get")) {
            content += context.getResources().getString(R.string.message_system_mall_get);
        } else if (entity.getNotifyType().equals("n_auction_lose")) {
            content += context.getResources().getString(R.string.message_system_mall_lose);
        }
        return content;
    }

    /**
     * 功能描述: 生成群空间相关通知内容，并给发送人名字加上点击事件
     *
     * @param entity 消息实体
     */
    private SpannableString getNotifyTypeContentGroup(SysMessageEntity entity) {

        // resId 0 and namePos -1 mean no template and no sender link; types without a branch give
        // an empty SpannableString.
        int resId = 0;

        int namePos = -1;
        if (entity.getNotifyType().equals("invite_group") || entity.getNotifyType().equals("invite_group_by_you")) {
            resId = R.string.message_system_invite_group;
            // namePos is a fixed character offset, per language, where the sender-name link starts
            // in the formatted text. It must match the template wording, because the span length
            // is simply the sender name's length.
            if (isZh) {
                namePos = 3;
            } else {
                namePos = 5;
            }
        } else if (entity.getNotifyType().equals("group_join")) {
            resId = R.string.message_system_group_join;
        } else if (entity.getNotifyType().equals("group_admin_invite")) {
            resId = R.string.message_system_group_admin_invite;
            if (isZh) {
                namePos = 6;
            } else {
                namePos = 20;
            }
        } else if (entity.getNotifyType().equals("group_fri_invite_in")) {
            resId = R.string.message_system_group_fri_invite;
            if (isZh) {
                namePos = 5;
            } else {
                namePos = 12;
            }
        } else if (entity.getNotifyType().equals("group_invite_check")) {
            resId = R.string.message_system_group_invite_check;
            // group_invite_check uses offset 0 in both languages, so its text is expected to start
            // with the sender name.
            namePos = 0;
        } else if (entity.getNotifyType().equals("group_checking")) {
            resId = R.string.message_system_group_invite_checking;
        } else if (entity.getNotifyType().equals("group_check_failed")) {
            resId = R.string.message_system_group_check_fail;
        } else if (entity.getNotifyType().equals("newreport")) {
            resId = R.string.message_system_report;
        } else if (entity.getNotifyType().equals("group_member_join")) {
            resId = R.string.groupspace_new_member_system;
        }

        String res;
        if (resId > 0) {
            // The template is formatted with the sender name as its only argument.
            res = String.format(context.getResources().getString(resId), entity.getFromUser());
        } else {
            res = "";
        }
        SpannableString ss = new SpannableString(res);
        // Only types with a non-negative offset get a USER span over [namePos, namePos + name
        // length); with namePos 5 and a 4-character name, that is [5,9).
        if (namePos != -1) {
            MyClickableSpan cs = new MyClickableSpan(context, ClickType.USER, entity.getFromUserId());
            ss.setSpan(cs, namePos, namePos + entity.getFromUser().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * 功能描述: 点击 标题／消息后的响应界面
     *
     * @param entity 消息实体
     * @return intent
     */
    private Intent onLogoClick(SysMessageEntity entity) {

        // Chooses the screen opened by a logo tap. Branches are checked in order, so a message
        // matching an earlier kind never reaches a later one. Reports, collection-threshold
        // notices and warnings without ids return null.
        Intent intent = null;
        if (entity.isMallMsg()) {
            intent = new Intent();
            intent.setClass(context, BBSTopicDetailActivity.class);
            Bundle bundle = new Bundle();
            TopicEntity topicData = new TopicEntity();
            // auctiontid must be a decimal integer string; otherwise Integer.parseInt throws
            // NumberFormatException, which is not caught here.
            topicData.setTopicId(Integer.parseInt(entity.getAuctiontid()));
            topicData.setTopicTitle(entity.getAuctionname());
            bundle.putParcelable("topicData", topicData);
            intent.putExtras(bundle);
        } else if (entity.isFriendMsg() || entity.isRecommendRegisterAward() || entity.isRewardInvite()) {
            intent = new Intent(context, ContactPersonInfoActivity.class);
            intent.putExtra("uid", entity.getFromUserId());
        } else if (entity.isDeleteTheme()) {
            GroupSpace groupSpace = new GroupSpace();
            groupSpace.setGroupSpaceId(entity.getGroupId());
            groupSpace.setGroupSpaceName(entity.getGroupName());
            intent = new Intent(context, GroupSpaceTopicListActivity.class);
            intent.putExtra("groupspace", groupSpace);
        } else if (entity.isCollectionMsg()) {

            // 收藏达标通知不跳转
            if (entity.isCollectionCheck()) {
            } else {
                // 通知具体的收藏内容
                if (StringUtils.isNoBlank(entity.getGroupId())) {
                    // Other collection notices open the collection's topic list, and only when a
                    // group id, used as the collection id, is present.
                    intent = new Intent(context, CollectionTopicListActivity.class);
                    intent.putExtra("collectionId", entity.getGroupId());
                }
            }
        } else if (entity.getNotifyType().equals("moderate_WRN")) {
            // A warning navigates only when both topic id and post id are non-blank; both must
            // parse as integers.
            if (StringUtils.isNoBlank(entity.getTopicId()) && StringUtils.isNoBlank(entity.getPid())) {
                intent = new Intent(context, BBSTopicDetailActivity.class);
                TopicEntity topicEntity = new TopicEntity();
                topicEntity.setTopicId(Integer.parseInt(entity.getTopicId()));
                // first 为 "0" 时带上回帖 id
                if (entity.getFirst().equals("0")) {
                    // When first is "0", the post id is added as well; otherwise only the topic is
                    // passed.
                    intent.putExtra("postId", Integer.parseInt(entity.getPid()));
                }
                intent.putExtra("topicData", topicEntity);
            }
        } else if (entity.isReport()) {
            intent = null; // 举报消息不跳转
        } else {
            GroupSpace groupSpace = new GroupSpace();
            groupSpace.setGroupSpaceId(entity.getGroupId());
            groupSpace.setGroupSpaceName(entity.getGroupName());
            // A joined space ("1") or a public one ("1") opens the topic list; any other
            // combination opens the detail screen marked as not joined. The two branches put the
            // GroupSpace under different extra keys, "groupspace" and "groupSpace".
            if ((StringUtils.isNoBlank(entity.getIsJoined()) && entity.getIsJoined().equals("1"))
                    || (StringUtils.isNoBlank(entity.getGviewperm()) && entity.getGviewperm().equals("1"))) {
                intent = new Intent(context, GroupSpaceTopicListActivity.class);
                intent.putExtra("groupspace", groupSpace);
            } else {
                intent = new Intent(context, GroupSpaceDetailActivity.class);
                groupSpace.setIsJoined(0);
                intent.putExtra("groupSpace", groupSpace);
            }
        }

        return intent;
    }
}
