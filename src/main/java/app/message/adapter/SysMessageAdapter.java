/*
 * Fills each row of a system-message list from a database cursor and wires up what tapping the row
 * does. newView inflates the row once and caches its widgets in a NoticeViewHolder tag. bindView
 * turns the current cursor row into a SysMessageEntity and renders it. The body text comes from a
 * handler picked by notify type: a table maps each type to a method name, the method is called by
 * reflection, and setContent is the fallback. Those handlers build spannable text whose link spans
 * open topics, users, groups or collections. setAccept sets the button's label and state, while
 * click listeners created on each bind either call request helpers or start the activity chosen by
 * onLogoClick.
 */
package app.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.CursorAdapter;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.ui.ContactPersonInfoActivity;
import com.huawei.huaweiconnect.jdc.business.discovery.ui.CollectionTopicListActivity;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceDetailActivity;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceTopicListActivity;
import com.huawei.huaweiconnect.jdc.business.group.ui.NewMemberExamineActivity;
import com.huawei.huaweiconnect.jdc.business.message.entity.SysMessageEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;

import java.lang.reflect.Method;

import app.common.AppUtils;
import app.common.DateUtil;
import app.friend.request.FriendRequestHandler;
import app.groupspace.member.GroupMemberRequest;
import app.image.ImageLoader;
import app.message.cursor.MessageCursorMapper;
import app.message.loader.SysMessageContent;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.ui.text.SysMessageLinkSpan;

/**
 * CursorAdapter calls newView only when no recycled row is available, but it calls bindView for
 * every row shown, so any widget state one message type changes must be set again by the others.
 */
public class SysMessageAdapter extends CursorAdapter {

    /**
     * The constructor's context, used for resources, colors, link spans and startActivity; the
     * context arguments of newView and bindView are not stored.
     */
    public Context context;

    /**
     * Only handed on to FriendRequestHandler and GroupMemberRequest; the adapter itself never
     * posts to it.
     */
    public Handler handler;
    
    /**
     * Read once in the constructor and then used by setRateContent and getNotifyTypeContentGroup
     * to choose string splicing and span offsets; setDeleteTheme asks for the system language
     * again instead.
     */
    public boolean isZh = false;

    /**
     * Its only use is logging a failed reflective call in setContentByNotifyType.
     */
    public LogUtils logUtil = LogUtils.getIns(SysMessageAdapter.class);

    public SysMessageAdapter(Context context, Cursor c, int flags, Handler handler) {
        super(context, c, flags);
        this.context = context;
        this.handler = handler;
        this.isZh = AppUtils.getSystemLanguage(context);
        this.notifyDataSetChanged();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The tag is the NoticeViewHolder set in newView, so this cast relies on every row view
        // coming from newView.
        NoticeViewHolder holder = (NoticeViewHolder) view.getTag();
        // Rows are recycled, so the button is made visible again here and the notice icon is
        // hidden; setAccept may hide the button again for types without an action.
        holder.getAccept().setVisibility(View.VISIBLE);
        holder.getNotice().setVisibility(View.GONE);
        // Maps the row the cursor currently points at; the cursor must already be positioned by
        // the base adapter.
        SysMessageEntity message = MessageCursorMapper.getInstance().getSysMessageFromCursor(cursor);
        bindViewSysMsg(holder, message);
    }

    /**
     * The order matters: setImage and the type handler fill the widgets first, then link handling
     * is added to the text views, then the button state, the listeners and the timestamp are set.
     */
    private void bindViewSysMsg(final NoticeViewHolder holder, final SysMessageEntity entity) {
        setImage(holder, entity);
        setContentByNotifyType(holder, entity);
        // setFocusable(false) comes after setMovementMethod because LinkMovementMethod makes the
        // TextView focusable, which would stop the row itself from getting focus and clicks.
        holder.getContent1().setLinkTextColor(ContextCompat.getColor(context, R.color.operate_sucess));
        holder.getContent1().setMovementMethod(LinkMovementMethod.getInstance());
        holder.getContent1().setFocusable(false);
        // getNotifyType() must not be null, since equals is called on it here and in several other
        // methods. For moderate_WRN, content2 holds the plain reason text set by setModerateWrn,
        // so no link movement is attached to it.
        if (!entity.getNotifyType().equals("moderate_WRN")) {
            holder.getContent2().setMovementMethod(LinkMovementMethod.getInstance());
            holder.getContent2().setFocusable(false);
        }
        setAccept(holder, entity);
        // New listeners are made on every bind so each one holds the entity of the row now shown;
        // a listener kept from an earlier bind would act on the message that row showed before.
        holder.getAccept().setOnClickListener(new AcceptClickListener(entity));
        holder.getLogo().setOnClickListener(new LogoClickListener(entity));

        // The stored time is parsed with the pattern yyyy-MM-dd HH:mm:ss and then reformatted by
        // DateUtil for display in content3.
        String createTime = DateUtil.formatDate(DateUtil.getDateByString(entity.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        holder.getContent3().setText(createTime);
    }

    /*
     * click action class
     */
    public class AcceptClickListener implements View.OnClickListener {

        /**
         * The message this button acts on, fixed when bindViewSysMsg creates the listener.
         */
        public SysMessageEntity entity;

        public AcceptClickListener(SysMessageEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            // Each branch checks the id it needs and does nothing when that id is blank.
            // friendrequest sends an accept through FriendRequestHandler, invite_group joins
            // through GroupMemberRequest with two empty strings, and col_manage calls
            // acceptManage. group_member_join opens the review screen with the group id under the
            // extra "data" and does not check the id. No other type has a branch, so pressing the
            // button for, say, agree_friend_by_you does nothing.
            if (entity.getNotifyType().equals("friendrequest")) {
                if (StringUtils.isNoBlank(entity.getFromUserId())) {
                    new FriendRequestHandler(context, handler).acceptFriendRequest(entity);
                }
            } else if (entity.getNotifyType().equals("invite_group")) {
                if (StringUtils.isNoBlank(entity.getGroupId())) {
                    GroupMemberRequest request = new GroupMemberRequest(context, handler);
                    request.obtainJoinGroupSpace(entity, "", "");
                }
            } else if (entity.getNotifyType().equals("group_member_join")) {
                Intent intent = new Intent(context, NewMemberExamineActivity.class);
                intent.putExtra("data", entity.getGroupId());
                context.startActivity(intent);
            } else if (entity.getNotifyType().equals("col_manage")) {
                if (StringUtils.isNoBlank(entity.getGroupId())) {
                    FriendRequestHandler friend = new FriendRequestHandler(context, handler);
                    friend.acceptManage(entity);
                }
            }

        }

    }

    public class LogoClickListener implements View.OnClickListener {

        /**
         * The message this row shows; its target screen is only worked out when the logo is
         * clicked.
         */
        public SysMessageEntity entity;

        public LogoClickListener(SysMessageEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            // onLogoClick returns null for messages with no target, for example reports or
            // collection-check messages, and then nothing is started.
            Intent intent = onLogoClick(this.entity);
            if (intent != null) {
                context.startActivity(intent);
            }

        }

    }

    /**
     * The checks run in a set order. Mall messages come first. Then friend, recommend-register and
     * reward-invite messages go to the sender's contact page. The rest go, in turn, through
     * delete-theme, collection, moderate_WRN, report and finally group space. Only the first match
     * counts, so a message that is both a collection message and a moderate_WRN is handled as a
     * collection.
     */
    private Intent onLogoClick(SysMessageEntity entity) {
        Intent intent = null;
        if (entity.isMallMsg()) {
            intent = MallMsgClick(entity);
        } else {
            if ((!entity.isFriendMsg()) && !entity.isRecommendRegisterAward() && !entity.isRewardInvite()) {
                // A deleted theme or post opens the group's topic list, building the GroupSpace
                // from just its id and name.
                if(entity.isDeleteTheme()){
                    GroupSpace gsp = new GroupSpace();
                    gsp.setGroupSpaceId(entity.getGroupId());
                    gsp.setGroupSpaceName(entity.getGroupName());
                    intent = new Intent(context, GroupSpaceTopicListActivity.class);
                    intent.putExtra("groupspace", gsp);
                }else if (entity.isCollectionMsg()) {
                    // Collection-check messages and collections with a blank id leave intent as
                    // null, so clicking them does nothing.
                    if (!entity.isCollectionCheck()) {
                        if (StringUtils.isNoBlank(entity.getGroupId())) {
                            intent = new Intent(context, CollectionTopicListActivity.class);
                            intent.putExtra("collectionId", entity.getGroupId());
                        }
                    }
                } else if (entity.getNotifyType().equals("moderate_WRN")) {
                    // Example: topicId "12", pid "34" and first "0" give topicData for topic 12
                    // plus postId 34. With first "1" only topicData is sent. Both ids must be
                    // numeric, or Integer.parseInt throws NumberFormatException, and getFirst()
                    // must not be null.
                    if (StringUtils.isNoBlank(entity.getTopicId()) && StringUtils.isNoBlank(entity.getPid())) {
                        intent = new Intent(context, BBSTopicDetailActivity.class);
                        TopicEntity topic = new TopicEntity();
                        topic.setTopicId(Integer.parseInt(entity.getTopicId()));
                        if(entity.getFirst().equals("0")){
                            intent.putExtra("postId", Integer.parseInt(entity.getPid()));
                        }
                        intent.putExtra("topicData", topic);
                    }
                } else {
                    // Reports return null straight away, so they never reach toGroupSpace.
                    if (entity.isReport()) {
                        return null;
                    }
                    intent = toGroupSpace(entity);
                }
            } else {
                intent = new Intent(context, ContactPersonInfoActivity.class);
                intent.putExtra("uid", entity.getFromUserId());
            }
        }
        return intent;

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated with no parent; each widget is looked up once and kept on the holder, so
        // bindView never calls findViewById again.
        View view = View.inflate(context, R.layout.friend_request_item, null);
        NoticeViewHolder holder = new NoticeViewHolder();
        holder.setLogo((ImageView) view.findViewById(R.id.logo));
        holder.setAccount_photo((ImageView) view.findViewById(R.id.account_photo));
        holder.setContent1((TextView) view.findViewById(R.id.content1));
        holder.setContent2((TextView) view.findViewById(R.id.content2));
        holder.setContent3((TextView) view.findViewById(R.id.content3));
        holder.setContentTip((TextView) view.findViewById(R.id.content_tip));
        holder.setAccept((TextView) view.findViewById(R.id.accept));
        holder.setNotice((ImageView) view.findViewById(R.id.notice));
        view.setTag(holder);
        return view;
    }

    /**
     * The branches follow onLogoClick's order. Mall rows show the auction image, friend-type rows
     * show the sender's avatar, reports and moderation warnings show fixed drawables, and all
     * other rows show the group logo. The remote loads use default_user_2 or ic_default_img as
     * their default image.
     */
    private void setImage(NoticeViewHolder holder, SysMessageEntity entity) {
        if (entity.isMallMsg()) {
            ImageLoader.loadImage(context, entity.getAuctionImgUrl(), holder.getLogo(), R.drawable.default_user_2);
        } else {
            if (entity.isFriendMsg() || entity.isRecommendRegisterAward() || entity.isRewardInvite()) {
                ImageLoader.loadImage(context, entity.getUserImageUrl(), holder.getLogo(), R.drawable.default_user_2);
            } else if (entity.isReport()) {
                holder.getLogo().setImageResource(R.drawable.msg_report);
            } else if (entity.isModerateWrn()) {
                holder.getLogo().setImageResource(R.drawable.topic_warning);
            } else {
                ImageLoader.loadImage(context, entity.getGroupSpaceLogo(), holder.getLogo(), R.drawable.ic_default_img, true);
            }
        }
    }

    public void setRateContent(NoticeViewHolder holder, SysMessageEntity entity) {
        // Handles both rate and removerate. The Chinese path splices a localized template, and any
        // other language is handed to setSpance.
        String[] contents = null;
        String str = "";
        String st0 = "";
        String st1 = "";
        String st2 = "";
        String st3 = "";
        String st4 = "";

        // Any gviewperm other than "1", including null, shows the private tip.
        if ("1".equals(entity.getGviewperm())) {
            holder.getContentTip().setText(R.string.group_public_tip);
        } else {
            holder.getContentTip().setText(R.string.group_private_tip);
        }
        holder.getContentTip().setVisibility(View.VISIBLE);
        // Puts the group name link into content1 before content2 is built.
        setContent1(holder, entity);

        SpannableString sp = null;
        if (isZh) {
            if (entity.isRate()) {
                str = context.getResources().getString(R.string.notify_system_rate);
                // Only a rate appends the credit, so only the rate text has a trailing part to
                // color.
                str += entity.getCredit();
            } else {
                str = context.getResources().getString(R.string.notify_system_rate_remove);
            }

            // "[ss]" is a one-character class, so the template is cut at every lowercase s. It
            // must give at least five pieces, or contents[4] throws
            // ArrayIndexOutOfBoundsException. Pieces 0, 2 and 4 keep only their inner text, and
            // pieces 1 and 3 are replaced by the topic title and the sender.
            contents = str.split("[ss]");
            st0 = contents[0].substring(0, contents[0].length()-1);
            st1 = entity.getTopicTitle();
            st2 = contents[2].substring(1, contents[2].length()-1);
            st3 = entity.getFromUser();
            st4 = contents[4].substring(1, contents[4].length());

            String content = st0 + st1 + st2 + st3 + st4;
            sp = new SpannableString(content);
            // Span bounds are taken from the lengths of the joined parts. Example: st0 of 2 chars,
            // a title of 2, st2 of 1 and a sender "Ann" give a topic link over [2,4) and a user
            // link over [5,8).
            SysMessageLinkSpan topicSpan = new SysMessageLinkSpan(context, SysMessageLinkSpan.LinkType.TOPIC, entity
                    .getTopicId(), st1);
            sp.setSpan(topicSpan, st0.length(), (st0 + st1).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SysMessageLinkSpan userSpan = new SysMessageLinkSpan(context, SysMessageLinkSpan.LinkType.USER, entity
                    .getFromUserId());
            sp.setSpan(userSpan, (st0 + st1 + st2).length(), (st0 + st1 + st2 + st3).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 颜色
            if (entity.isRate()) {
                // Colors st4 except its first two characters. Example: content of 20 chars with
                // st4 of 6 chars colors [16,20).
                sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.operate_sucess)), content.length()
                        - st4.length() + 2, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.getContent2().setText(sp);
        } else {
            setSpance(holder, entity);
        }
    }

    /**
     * Builds the non-Chinese rate text from separate resource pieces joined with single spaces.
     * st5 holds the credit only for a rate and stays empty for removerate, so the credit color
     * span is only added in the rate case.
     */
    private void setSpance(NoticeViewHolder holder, SysMessageEntity entity) {
        String st0 = "";
        String st1 = "";
        String st2 = "";
        String st3 = "";
        String st4 = "";
        String st5 = "";
        String str = "";
        if (entity.isRate()) {
            st0 = context.getResources().getString(R.string.notify_system_rate_0) + " ";
            st1 = entity.getTopicTitle();
            st2 = " " + context.getResources().getString(R.string.notify_system_rate_1) + " ";
            st3 = entity.getFromUser();
            st4 = " " + context.getResources().getString(R.string.notify_system_rate_2);
            st5 = entity.getCredit();
            str = st0 + st1 + st2 + st3 + st4 + st5;
        } else {
            st0 = context.getResources().getString(R.string.notify_system_rate_remove_0) + " ";
            st1 = entity.getTopicTitle();
            st2 = " " + context.getResources().getString(R.string.notify_system_rate_remove_1) + " ";
            st3 = entity.getFromUser();
            st4 = " " + context.getResources().getString(R.string.notify_system_rate_remove_2);
            str = st0 + st1 + st2 + st3 + st4 + st5;
        }
        
        SpannableString style = new SpannableString(str);

        SysMessageLinkSpan topicSpan = new SysMessageLinkSpan(context, SysMessageLinkSpan.LinkType.TOPIC, entity.getTopicId(), st1);

        SysMessageLinkSpan userSpan = new SysMessageLinkSpan(context, SysMessageLinkSpan.LinkType.USER, entity
                .getFromUserId());
        // Example: st0 of 6 chars and a title of 4 put the topic link on [6,10); st2 of 5 chars
        // and a sender of 3 put the user link on [15,18).
        style.setSpan(topicSpan, st0.length(), (st0 + st1).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(userSpan, (st0 + st1 + st2).length(), (st0 + st1 + st2 + st3).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 颜色
        if (entity.isRate()) {
            // Colors exactly the last st5.length() characters, which is the credit appended at the
            // end.
            style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.operate_sucess)), str.length() - st5.length(), str
                    .length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.getContent2().setText(style);
    }

    public void setMall(NoticeViewHolder holder, SysMessageEntity entity) {

        String mall = entity.getAuctionname();
        // The whole auction name becomes a single topic link to the auction's topic id, and the
        // body comes from getNotifyTypeContentMall.
        SpannableString sp = new SpannableString(mall);
        sp.setSpan(new SysMessageLinkSpan(context, SysMessageLinkSpan.LinkType.TOPIC, entity.getAuctiontid()), 0, mall.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.getContent1().setText(sp);
        holder.getContent1().setVisibility(View.VISIBLE);
        String content2 = getNotifyTypeContentMall(entity);
        holder.getContent2().setText(content2);
        holder.getContentTip().setVisibility(View.GONE);
    }

    public void setModerateWrn(NoticeViewHolder holder, SysMessageEntity entity) {
        // The warning text comes from SysMessageContent and is shown in content1 in the warning
        // color. The reason is plain text in content2, and bindViewSysMsg leaves that view without
        // link movement.
        SysMessageContent smc = new SysMessageContent(entity, context);

        String moderte = smc.getContent();
        holder.getContent1().setText(moderte);
        holder.getContent1().setTextColor(ContextCompat.getColor(context, R.color.message_system_topic_warning));
        holder.getContent1().setVisibility(View.VISIBLE);

        holder.getContentTip().setVisibility(View.GONE);
        holder.getContent2().setText(entity.getReason());
    }

    public void setFriend(NoticeViewHolder holder, SysMessageEntity entity) {
        // The sender's name becomes a single user link, and the body text comes from
        // getNotifyTypeContentFriend.
        String friandName = entity.getFromUser();
        SpannableString sp = new SpannableString(friandName);
        sp.setSpan(new SysMessageLinkSpan(context, SysMessageLinkSpan.LinkType.USER, entity.getFromUserId()), 0, friandName.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.getContent1().setText(sp);
        holder.getContent1().setVisibility(View.VISIBLE);
        String content2 = getNotifyTypeContentFriend(entity);
        holder.getContent2().setText(content2);
        holder.getContentTip().setVisibility(View.GONE);
    }
    
    public void setDeleteTheme(NoticeViewHolder holder, SysMessageEntity entity) {
        setContent1(holder, entity);
        String content2;
        // 设置圈子状态
        int res = 0;
        // Only "0" and "1" set a tip string; for any other value the tip is still made visible,
        // but its text is not set here.
        if ("0".equals(entity.getGviewperm())) {
            res = R.string.group_private_tip;
        } else if ("1".equals(entity.getGviewperm())) {
            res = R.string.group_public_tip;
        }
        holder.getContentTip().setVisibility(View.VISIBLE);
        if (res > 0) {
            holder.getContentTip().setText(res);
        }

        SpannableString sp = null;
        // moderate_DEL uses the delete-theme template and every other type uses the delete-post
        // template. The reason is appended before the split, so separator characters inside the
        // reason are cut as well.
        if (entity.getNotifyType().equals("moderate_DEL")) {
            content2 = context.getResources().getString(R.string.message_system_notify_delete_theme) + entity.getReason();
        } else {
            content2 = context.getResources().getString(R.string.message_system_notify_delete_post) + entity.getReason();
        }
        if (AppUtils.getSystemLanguage(context)) {
            // Split at each lowercase s with a limit of 5, so everything after the fourth cut
            // stays in str[4]. Pieces 1 and 3 become the title and the sender, and the links are
            // placed by the lengths of the joined parts, as in setRateContent.
            String[] str = content2.split("[ss]", 5);
            str[0] = str[0].substring(0, str[0].length() - 1);
            str[1] = entity.getTopicTitle();
            str[2] = str[2].substring(1, str[2].length() - 1);
            str[3] = entity.getFromUser();
            str[4] = str[4].substring(1, str[4].length());
            content2 = str[0] + str[1] + str[2] + str[3] + str[4];

            sp = new SpannableString(content2);
            sp.setSpan(new SysMessageLinkSpan(context, SysMessageLinkSpan.LinkType.TOPIC, entity.getTopicId(), str[1]), str[0].length(),
                    (str[0] + str[1]).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            sp.setSpan(new SysMessageLinkSpan(context, SysMessageLinkSpan.LinkType.USER, entity.getFromUserId()), (str[0] + str[1]
                    + str[2]).length(), (str[0] + str[1] + str[2] + str[3]).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Other languages split at a literal '$' and need at least three pieces. One character
            // is dropped from the end of piece 0 and from both ends of pieces 1 and 2, and the
            // title and sender go in between.
            String[] str = content2.split("[$]");

            String st0 = str[0].substring(0, str[0].length() - 1);
            String st1 = entity.getTopicTitle();
            String st2 = str[1].substring(1, str[1].length() - 1);
            String st3 = entity.getFromUser();
            String st4 = str[2].substring(1, str[2].length() - 1);
            content2 = st0 + st1 + st2 + st3 + st4;

            sp = new SpannableString(content2);
            sp.setSpan(new SysMessageLinkSpan(context, SysMessageLinkSpan.LinkType.TOPIC, entity.getTopicId(), st1), st0.length(),
                    (st0 + st1).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            sp.setSpan(new SysMessageLinkSpan(context, SysMessageLinkSpan.LinkType.USER, entity.getFromUserId()), (st0 + st1 + st2)
                    .length(), (st0 + st1 + st2 + st3).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        holder.getContent2().setText(sp);
        holder.getContent2().setFocusable(false);
    }
    
    public void setExamine(NoticeViewHolder holder, SysMessageEntity entity) {
        // The group name link goes in content1, the visibility tip is set as in setDeleteTheme,
        // and for group_member_join the body is the new-member text with no user link.
        setContent1(holder, entity);
        // 设置圈子状态
        int res = 0;
        if ("0".equals(entity.getGviewperm())) {
            res = R.string.group_private_tip;
        } else if ("1".equals(entity.getGviewperm())) {
            res = R.string.group_public_tip;
        }
        holder.getContentTip().setVisibility(View.VISIBLE);
        
        if (res > 0) {
            holder.getContentTip().setText(res);
        }
        
        SpannableString content2 = getNotifyTypeContentGroup(entity);
        holder.getContent2().setText(content2);
        holder.getContent2().setFocusable(false);
    }

    /**
     * Each pair is a notify type and the name of a method on this class taking (NoticeViewHolder,
     * SysMessageEntity). Names are looked up by reflection, so renaming a handler or changing its
     * parameters makes that type fall back to setContent without any compile error. Types not
     * listed, such as invite_group or group_join, always use setContent.
     */
    public String[][] notifyTypeFunctionMap = { { "n_auction_get", "setMall" }, { "n_auction_lose", "setMall" },
            { "friendrequest", "setFriend" }, 
            { "agree_friend", "setFriend" }, { "agree_friend_by_you", "setFriend" }, 
            { "newreport", "setReport" },
            { "rate", "setRateContent" }, { "removerate", "setRateContent" }, 
            { "group_member_join", "setExamine" }, // 新加成员审批
            { "moderate_DEL", "setDeleteTheme" }, 
            { "moderate_DLP", "setDeleteTheme" }, 
            { "col_check", "setCollectionCheck" },
            { "col_manage", "setCollectionManage" }, 
            { "col_update", "setCollectionUpdate" }, 
            { "col_create", "setCollectionCreate" }, 
            { "col_adopt", "setCollectionAdopt" },
            { "col_include", "setCollectionInclude" },
            { "recommend_register_award", "setRecommendRegisterAward" },
            { "reward_invite", "setRewardInvite" },
            { "share_group", "setShareGroup" },
            {"moderate_WRN", "setModerateWrn"}
    };

    /**
     * 根据通知类型来设置中部内容
     * 
     * @param holder
     * @param entity
     */
    private void setContentByNotifyType(NoticeViewHolder holder, SysMessageEntity entity) {
        // Stays false unless a handler was invoked without throwing; it decides whether setContent
        // runs afterwards.
        boolean execute = false;
        for (String[] f : notifyTypeFunctionMap) {
            String type = f[0];
            // Each type appears once in the table, so at most one handler runs; the break stops
            // the scan after it succeeds.
            if (type.equals(entity.getNotifyType())) {
                try {
                    // getDeclaredMethod finds private and public methods declared on the runtime
                    // class, so handler visibility does not matter here.
                    Method m = getClass().getDeclaredMethod(f[1], NoticeViewHolder.class, SysMessageEntity.class);
                    m.invoke(this, holder, entity);
                    execute = true;
                    break;
                } catch (Exception e) {
                    logUtil.e("InvocationTargetException" + e.getMessage());
                }
            }
        }
        // 默认视图
        if (!execute) {
            setContent(holder, entity);
        }
    }

    /**
     * The default view: the group name in content1, a visibility tip, and group-related text in
     * content2.
     */
    private void setContent(NoticeViewHolder holder, SysMessageEntity entity) {
        String groupName = "";
        int res = 0;
        if (StringUtils.isNoBlank(entity.getGroupName())) {
            groupName = entity.getGroupName();
        }
        SpannableString sp = new SpannableString(groupName);

        // 设置圈子状态
        SysMessageLinkSpan sgsSpan = null;
        // gviewperm "0" gives a GSINFO link made from the group id and name, and "1" gives a GS
        // link made from the whole entity. For any other value the span object is null.
        if ("0".equals(entity.getGviewperm())) {
            res = R.string.group_private_tip;
            sgsSpan = new SysMessageLinkSpan(context, SysMessageLinkSpan.LinkType.GSINFO, entity.getGroupId(), entity.getGroupName());
        } else if ("1".equals(entity.getGviewperm())) {
            res = R.string.group_public_tip;
            sgsSpan = new SysMessageLinkSpan(context, SysMessageLinkSpan.LinkType.GS, entity);
        }
        sp.setSpan(sgsSpan, 0, groupName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.getContentTip().setVisibility(View.VISIBLE);
        if (res > 0) {
            holder.getContentTip().setText(res);
        }

        holder.getContent1().setText(sp);
        holder.getContent1().setVisibility(View.VISIBLE);

        SpannableString content2 = getNotifyTypeContentGroup(entity);
        holder.getContent2().setText(content2);
        // content2 gets the title-bar color for links here, unlike the operate_sucess color
        // bindViewSysMsg uses on content1.
        holder.getContent2().setLinkTextColor(ContextCompat.getColor(context, R.color.title_bar_base_color));
        holder.getContent2().setMovementMethod(LinkMovementMethod.getInstance());
        holder.getContent2().setFocusable(false);
    }

    /**
     * Shared by setRateContent, setDeleteTheme and setExamine. A blank group name becomes an empty
     * string, so the GS span has zero length.
     */
    private void setContent1(NoticeViewHolder holder, SysMessageEntity entity) {
        String groupName = "";
        if (StringUtils.isNoBlank(entity.getGroupName())) {
            groupName = entity.getGroupName();
        }
        SpannableString sp = new SpannableString(groupName);
        sp.setSpan(new SysMessageLinkSpan(context, SysMessageLinkSpan.LinkType.GS, entity), 0, groupName.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.getContent1().setText(sp);
        holder.getContent1().setVisibility(View.VISIBLE);
    }

    public void setReport(NoticeViewHolder holder, SysMessageEntity entity) {
        // Reports show no group line or tip; the body is the report template with the sender
        // filled in and no link.
        holder.getContent1().setVisibility(View.GONE);
        holder.getContentTip().setVisibility(View.GONE);
        SpannableString sp = getNotifyTypeContentGroup(entity);
        holder.getContent2().setText(sp);
    }

    private void setAccept(NoticeViewHolder holder, SysMessageEntity entity) {

        // Only the exact value "1" counts as new; null, blank and any other value mean already
        // handled.
        boolean isNew = "1".equals(entity.getIsNew());

        // 好友请求按钮
        if (entity.getNotifyType().equals("friendrequest")) {
            holder.getAccept().setEnabled(isNew);
            holder.getAccept().setBackgroundResource(R.drawable.accept_button_draw);
            holder.getAccept().setTextColor(ContextCompat.getColor(context, R.color.mjet_white));
            if (isNew) {
                holder.getAccept().setText(R.string.message_system_notice_add_friend_accept);
            } else {
                holder.getAccept().setText(R.string.message_system_notice_add_friend_accepted);
            }
        } else if (entity.getNotifyType().equals("agree_friend_by_you")) {// 同意好友请求后的按钮
            holder.getAccept().setEnabled(isNew);
            holder.getAccept().setBackgroundResource(R.drawable.accept_button_draw);
            holder.getAccept().setTextColor(ContextCompat.getColor(context, R.color.mjet_black));
            holder.getAccept().setText(R.string.message_system_notice_add_friend_accepted);
        } else if (entity.getNotifyType().equals("invite_group")) {
            // A group the user has already joined needs no button, so it is hidden and the method
            // returns early.
            if ("1".equals(entity.getIsJoined())) {
                holder.getAccept().setVisibility(View.GONE);
                return;
            } else {
                holder.getAccept().setEnabled(isNew);
                holder.getAccept().setBackgroundResource(R.drawable.accept_button_draw);
                holder.getAccept().setTextColor(ContextCompat.getColor(context, R.color.mjet_white));
                holder.getAccept().setText(R.string.message_system_notice_add_friend_accept);
            }
        } else {
            setAccept2(isNew, holder, entity);
        }

    }

    /**
     * Handles the types setAccept does not cover. Any type matched by neither method has its
     * button hidden.
     */
    private void setAccept2(boolean isNew, NoticeViewHolder holder, SysMessageEntity entity) {
        // 加入圈子被请求用户按钮
        if (entity.getNotifyType().equals("invite_group_by_you")) {
            holder.getAccept().setEnabled(isNew);
            holder.getAccept().setTextColor(ContextCompat.getColor(context, R.color.mjet_black));
            holder.getAccept().setText(R.string.message_system_notice_add_friend_accepted);
        } else // 加入圈子管理员按钮
        if (entity.getNotifyType().equals("group_member_join")) {
            holder.getAccept().setEnabled(isNew);
            holder.getAccept().setTextColor(ContextCompat.getColor(context, R.color.mjet_white));
            holder.getAccept().setText(R.string.message_system_notify_examine);
        } else // 收藏管理按钮
        if (entity.getNotifyType().equals("col_manage")) {
            // A blank isNew counts as new only for col_manage. Example: null gives an enabled
            // accept button, and "0" gives a disabled accepted one.
            if (StringUtils.isBlank(entity.getIsNew())) {
                isNew = true;
            }
            holder.getAccept().setEnabled(isNew);
            holder.getAccept().setBackgroundResource(R.drawable.accept_button_draw);
            holder.getAccept().setTextColor(ContextCompat.getColor(context, R.color.mjet_white));
            if (isNew) {
                holder.getAccept().setText(R.string.message_system_notice_add_friend_accept);
            } else {
                holder.getAccept().setText(R.string.message_system_notice_add_friend_accepted);
            }
        } else {
            holder.getAccept().setVisibility(View.GONE);
        }
    }

    /**
     * A joined group (isJoined "1") or a public one (gviewperm "1") opens the topic list.
     * Otherwise the detail screen opens with isJoined set to 0. The two branches store the group
     * under different key spellings, "groupspace" and "groupSpace", so keep each one as it is.
     */
    private Intent toGroupSpace(SysMessageEntity sg) {
        Intent intent = null;
        GroupSpace gsp = new GroupSpace();
        gsp.setGroupSpaceId(sg.getGroupId());
        gsp.setGroupSpaceName(sg.getGroupName());
        if ((StringUtils.isNoBlank(sg.getIsJoined()) && sg.getIsJoined().equals("1"))
                || (StringUtils.isNoBlank(sg.getGviewperm()) && sg.getGviewperm().equals("1"))) {
            intent = new Intent(context, GroupSpaceTopicListActivity.class);
            intent.putExtra("groupspace", gsp);
        } else {
            intent = new Intent(context, GroupSpaceDetailActivity.class);
            gsp.setIsJoined(0);
            intent.putExtra("groupSpace", gsp);
        }
        return intent;
    }

    /**
     * content1 gets a fixed title. Two color spans in content2 highlight the credit and the
     * sender.
     */
    public void setRecommendRegisterAward(NoticeViewHolder holder, SysMessageEntity entity) {
        String title = context.getResources().getString(R.string.my_setting_invite_polite_title);
        holder.getContent1().setText(title);
        holder.getContent1().setTextColor(ContextCompat.getColor(context, R.color.operate_sucess));
        holder.getContent1().setVisibility(View.VISIBLE);
        SysMessageContent smc = new SysMessageContent(entity, context);
        String content2 = smc.setRecommendRegisterAward();
        
        SpannableStringBuilder style = new SpannableStringBuilder(content2);
        String string = context.getResources().getString(R.string.message_system_recommend_register_award);
        // The credit's start is where "%1$s" sits in the raw template, which matches the formatted
        // text only if nothing before the placeholder changes length. If the placeholder is
        // missing, the start is -1 and setSpan throws.
        int creditStart = string.indexOf("%1$s");
        int creditLength = entity.getCredit().trim().length();
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.operate_sucess)),creditStart, creditStart+creditLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The sender is taken to end one character before the trimmed end of the text. Example:
        // trimmed text of 30 chars and sender "Ann" give a start of 27, moved to 26, so the span
        // covers [26,29).
        int start = content2.trim().length() - entity.getFromUser().trim().length();
        int userLength = entity.getFromUser().trim().length();
        if(start - 1 >= 0){
            start = start-1;
        }
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.operate_sucess)),start,start+userLength , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.getContent2().setText(style);
        holder.getContent2().setFocusable(false);
    }

    /**
     * The collection name in content1 links to the collection by its id, and the body is the
     * collection_adopt string with every "[]" removed.
     */
    public void setCollectionAdopt(NoticeViewHolder holder, SysMessageEntity entity) {
        String groupName = "";
        if (StringUtils.isNoBlank(entity.getGroupName())) {
            groupName = entity.getGroupName();
        }
        SpannableString sp = new SpannableString(groupName);
        // 设置集合跳转
        sp.setSpan(new SysMessageLinkSpan(context, SysMessageLinkSpan.LinkType.COLLECTION, entity.getGroupId()), 0, groupName
                .length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.getContent1().setText(sp);
        holder.getContent1().setTextColor(ContextCompat.getColor(context, R.color.operate_sucess));
        holder.getContent1().setVisibility(View.VISIBLE);
        holder.getContentTip().setVisibility(View.VISIBLE);
        holder.getContentTip().setText(R.string.function_entrance_collection);
        String content2 = context.getResources().getString(R.string.collection_adopt).replace("[]", "");
        holder.getContent2().setText(content2);
        holder.getContent2().setFocusable(false);
    }

    /**
     * Same layout as setCollectionAdopt, but the body comes from the collection_create string.
     */
    public void setCollectionCreate(NoticeViewHolder holder, SysMessageEntity entity) {

        String groupName = "";
        if (StringUtils.isNoBlank(entity.getGroupName())) {
            groupName = entity.getGroupName();
        }
        SpannableString sp = new SpannableString(groupName);
        // 设置集合跳转
        sp.setSpan(new SysMessageLinkSpan(context, SysMessageLinkSpan.LinkType.COLLECTION, entity.getGroupId()), 0, groupName
                .length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.getContent1().setText(sp);
        holder.getContent1().setTextColor(ContextCompat.getColor(context, R.color.operate_sucess));
        holder.getContent1().setVisibility(View.VISIBLE);
        holder.getContentTip().setVisibility(View.VISIBLE);
        holder.getContentTip().setText(R.string.function_entrance_collection);
        String content2 = context.getResources().getString(R.string.collection_create).replace("[]", "");
        holder.getContent2().setText(content2);
        holder.getContent2().setFocusable(false);
    }

    /**
     * Same layout as setCollectionAdopt, but the body comes from the collection_update string.
     */
    public void setCollectionUpdate(NoticeViewHolder holder, SysMessageEntity entity) {
        String groupName = "";
        if (StringUtils.isNoBlank(entity.getGroupName())) {
            groupName = entity.getGroupName();
        }
        SpannableString sp = new SpannableString(groupName);
        // 设置集合跳转
        sp.setSpan(new SysMessageLinkSpan(context, SysMessageLinkSpan.LinkType.COLLECTION, entity.getGroupId()), 0, groupName
                .length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.getContent1().setText(sp);
        holder.getContent1().setTextColor(ContextCompat.getColor(context, R.color.operate_sucess));
        holder.getContent1().setVisibility(View.VISIBLE);
        holder.getContentTip().setVisibility(View.VISIBLE);
        holder.getContentTip().setText(R.string.function_entrance_collection);
        String content2 = context.getResources().getString(R.string.collection_update).replace("[]", "");
        holder.getContent2().setText(content2);
        holder.getContent2().setFocusable(false);
    }

    /**
     * content1 is a plain title with no link, and the body text comes from SysMessageContent.
     */
    public void setCollectionCheck(NoticeViewHolder holder, SysMessageEntity entity) {
        // 审批
        String title = context.getResources().getString(R.string.collection_check_title);

        holder.getContent1().setText(title);
        holder.getContent1().setTextColor(ContextCompat.getColor(context, R.color.operate_sucess));
        holder.getContent1().setVisibility(View.VISIBLE);

        holder.getContentTip().setVisibility(View.VISIBLE);
        holder.getContentTip().setText(R.string.function_entrance_collection);
        SysMessageContent smc = new SysMessageContent(entity, context);
        String content2 = smc.setCollectionCheck();
        holder.getContent2().setText(content2);
        holder.getContent2().setFocusable(false);
    }

    public void setCollectionManage(NoticeViewHolder holder, SysMessageEntity entity) {
        String groupName = "";
        if (StringUtils.isNoBlank(entity.getGroupName())) {
            groupName = entity.getGroupName();
        }
        SpannableString sp = new SpannableString(groupName);
        // 设置集合跳转
        sp.setSpan(new SysMessageLinkSpan(context, SysMessageLinkSpan.LinkType.COLLECTION, entity.getGroupId()), 0, groupName
                .length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.getContent1().setText(sp);
        holder.getContent1().setTextColor(ContextCompat.getColor(context, R.color.operate_sucess));
        holder.getContent1().setVisibility(View.VISIBLE);
        holder.getContentTip().setVisibility(View.VISIBLE);
        holder.getContentTip().setText(R.string.function_entrance_collection);
        SysMessageContent smc = new SysMessageContent(entity, context);
        String content2 = smc.setCollectionManage();
        // The user link covers the first getFromUser().length() characters, so the text from
        // setCollectionManage must begin with the sender's name.
        SysMessageLinkSpan usSpan = new SysMessageLinkSpan(context, SysMessageLinkSpan.LinkType.USER, entity.getFromUserId());
        SpannableString sub = new SpannableString(content2);
        sub.setSpan(usSpan, 0, entity.getFromUser().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.getContent2().setText(sub);
        holder.getContent2().setFocusable(false);
    }

    public void setCollectionInclude(NoticeViewHolder holder, SysMessageEntity entity) {
        String groupName = "";
        if (StringUtils.isNoBlank(entity.getGroupName())) {
            groupName = entity.getGroupName();
        }
        SpannableString sp = new SpannableString(groupName);
        sp.setSpan(new SysMessageLinkSpan(context, SysMessageLinkSpan.LinkType.COLLECTION, entity.getGroupId()), 0, groupName
                .length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.getContent1().setText(sp);
        holder.getContent1().setTextColor(ContextCompat.getColor(context, R.color.operate_sucess));
        holder.getContent1().setVisibility(View.VISIBLE);
        holder.getContentTip().setVisibility(View.VISIBLE);
        holder.getContentTip().setText(R.string.function_entrance_collection);

        // "[x]" becomes the title with a space on each side and "[y]" is removed.
        String str = context.getResources().getString(R.string.collection_include).replace("[x]",
                " " + entity.getTopicTitle() + " ").replace("[y]", "");
        // The link goes on the first place the title appears. Example: a template "A[x]B[y]" with
        // title "T" gives "A T B", so titleStart is 2 and the link covers [2,3). If the template
        // text itself contains the title earlier, the link lands there instead.
        int titleStart = str.indexOf(entity.getTopicTitle());
        SysMessageLinkSpan topSpan = new SysMessageLinkSpan(context, SysMessageLinkSpan.LinkType.TOPIC, entity.getTopicId(), entity
                .getTopicTitle());
        SpannableString sub = new SpannableString(str);
        sub.setSpan(topSpan, titleStart, titleStart + entity.getTopicTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.getContent2().setText(sub);
        holder.getContent2().setFocusable(false);
    }

    /*
     * 设置分享圈子
     */
    public void setShareGroup(NoticeViewHolder holder, SysMessageEntity entity) {

        // The whole text from SysMessageContent becomes one GS link to the shared group, and
        // content2 shows a fixed welcome string.
        SysMessageContent smc = new SysMessageContent(entity, context);
        String string = smc.getContent();
        SpannableString sp = new SpannableString(string);
        sp.setSpan(new SysMessageLinkSpan(context, SysMessageLinkSpan.LinkType.GS, entity), 0, string
                .length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.getContent1().setText(sp);
        holder.getContent1().setTextColor(ContextCompat.getColor(context, R.color.operate_sucess));
        holder.getContent1().setVisibility(View.VISIBLE);
        holder.getContentTip().setVisibility(View.GONE);
        
        holder.getContent2().setText(context.getResources().getString(R.string.message_system_share_group_welcome));
        holder.getContent2().setFocusable(false);
    }

    /**
     * Same pattern as setRecommendRegisterAward, with the two parts swapped: the sender's start
     * comes from where "%1$s" sits in the template, and the credit sits at the trimmed end.
     */
    public void setRewardInvite(NoticeViewHolder holder, SysMessageEntity entity) {
        String title = context.getResources().getString(R.string.my_setting_invite_polite_title);
        holder.getContent1().setText(title);
        holder.getContent1().setTextColor(ContextCompat.getColor(context, R.color.operate_sucess));
        holder.getContent1().setVisibility(View.VISIBLE);
        SysMessageContent smc = new SysMessageContent(entity, context);
        String content2 = smc.setRewardInvite();

        SpannableStringBuilder style = new SpannableStringBuilder(content2);
        String string = context.getResources().getString(R.string.message_system_reward_invite);
        int userStart = string.indexOf("%1$s");
        int userLength = entity.getFromUser().trim().length();
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.operate_sucess)),userStart, userStart+userLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Example: trimmed text of 25 chars and credit "10" color [23,25).
        int start = content2.trim().length() - entity.getCredit().trim().length();
        int creditLength = entity.getCredit().trim().length();
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.operate_sucess)),start,start+creditLength , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.getContent2().setText(style);
        holder.getContent2().setFocusable(false);
    }

    private SpannableString getNotifyTypeContentGroup(SysMessageEntity entity) {
        // -1 means no template, so types not listed below produce an empty string. start is the
        // fixed offset of the user link inside the formatted text.
        int res = -1;
        int start = 0;

        // Only the invite types and group_invite_check get a user link; the others return the
        // formatted text with no spans.
        boolean defaultVaule = false;
        if (entity.getNotifyType().equals("invite_group")
                || entity.getNotifyType().equals("invite_group_by_you")) {
            // 加入圈子被请求用户
            defaultVaule = true;
            res = R.string.message_system_invite_group;
            if (isZh) {
                // These offsets are fixed per type and per language, so changing the wording of a
                // template moves the link. Example: invite_group in Chinese with sender "Ann" puts
                // the link on [3,6). If start plus the name length runs past the text, setSpan
                // throws IndexOutOfBoundsException.
                start = 3;
            } else {
                start = 5;
            }

        } else if (entity.getNotifyType().equals("group_join")) {
            res = R.string.message_system_group_join;
        } else if (entity.getNotifyType().equals("group_admin_invite")) {
            defaultVaule = true;
            res = R.string.message_system_group_admin_invite;
            if (isZh) {
                start = 6;
            } else {

                start = 20;
            }
        } else if (entity.getNotifyType().equals("group_fri_invite_in")) {
            defaultVaule = true;
            res = R.string.message_system_group_fri_invite;
            if (isZh) {
                start = 5;
            } else {
                start = 12;
            }
        } else if (entity.getNotifyType().equals("group_invite_check")) {
            res = R.string.message_system_group_invite_check;
            defaultVaule = true;
            start = 0;
        } else if (entity.getNotifyType().equals("group_checking")) {
            res = R.string.message_system_group_invite_checking;
        } else if (entity.getNotifyType().equals("group_check_failed")) {
            res = R.string.message_system_group_check_fail;
        } else if (entity.getNotifyType().equals("newreport")) {
            res = R.string.message_system_report;
        } else if (entity.getNotifyType().equals("group_member_join")) {// 新加成员通知
            res = R.string.groupspace_new_member_system;
        }
        String str = "";
        if (res > 0) {
            // Every template is formatted with the sender as its only argument.
            str = String.format(context.getResources().getString(res), entity.getFromUser());
        }
        SpannableString sp = new SpannableString(str);
        if (defaultVaule) {
            SysMessageLinkSpan usSpan = new SysMessageLinkSpan(context, SysMessageLinkSpan.LinkType.USER, entity.getFromUserId());
            sp.setSpan(usSpan, start, start + entity.getFromUser().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    /**
     * The result always starts and ends with a space. Example: a friendrequest whose content is
     * "hi" gives a space, the request text, "hi" and a space. Types other than the three friend
     * types give two spaces.
     */
    private String getNotifyTypeContentFriend(SysMessageEntity entity) {
        String str = " ";
        if (entity.getNotifyType().equals("friendrequest")
                || entity.getNotifyType().equals("agree_friend_by_you")) {

            str += context.getResources().getString(R.string.message_system_notice_request);
            if (!StringUtils.isBlank(entity.getContent())) {
                str = str + entity.getContent();
            }
        } else if (entity.getNotifyType().equals("agree_friend")) {
            str += context.getResources().getString(R.string.message_system_notice_agreen);
        }
        str += " ";
        return str;
    }

    /**
     * Returns the win or lose text for the two auction types and an empty string for any other
     * type.
     */
    private String getNotifyTypeContentMall(SysMessageEntity entity) {
        String str = "";
        if (entity.getNotifyType().equals("n_auction_get")) {
            str += (context.getResources().getString(R.string.message_system_mall_get));
        } else if (entity.getNotifyType().equals("n_auction_lose")) {
            str += (context.getResources().getString(R.string.message_system_mall_lose));
        }
        return str;
    }

    /**
     * Opens the auction topic, put under the same "topicData" key as the moderate_WRN path but
     * passed through a Bundle. auctiontid must be numeric, or Integer.parseInt throws
     * NumberFormatException when the logo is clicked.
     */
    private Intent MallMsgClick(SysMessageEntity entity) {
        Intent intent = new Intent(context, BBSTopicDetailActivity.class);
        Bundle bundle = new Bundle();
        TopicEntity topic = new TopicEntity();
        topic.setTopicId(Integer.parseInt(entity.getAuctiontid()));
        topic.setTopicTitle(entity.getAuctionname());
        bundle.putParcelable("topicData", topic);
        intent.putExtras(bundle);
        return intent;

    }
}
