/*
 * Binds rows of a topic notification cursor to list item views. Each row shows who acted, what
 * they did, the topic title, the time, an avatar and an optional reply excerpt. newView inflates
 * the row layout once and caches its child views in a TopicMessageCursorViewHolder stored as the
 * view tag. bindView reads the current row into a TopicMessageEntity through getFromCursor1 and
 * hands it to bindViewTopicMsg. The reply excerpt starts capped at five lines, and an expand bar
 * whose tag holds the current state toggles that cap through showExpandStatus. Taps open the
 * sender's contact page, the topic detail screen, or links inside the reply.
 */
package com.huawei.huaweiconnect.jdc.business.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CursorAdapter;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.QuoteSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.message.entity.TopicMessageEntity;
import com.huawei.huaweiconnect.jdc.business.message.manager.NotifyTypeResIdMap;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.manager.ReplyHepler;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;
import com.huawei.huaweiconnect.jdc.common.component.MyClickableSpan;
import com.huawei.huaweiconnect.jdc.common.component.viewimage.CircleImageView;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;
import com.huawei.huaweiconnect.jdc.common.image.glide.GlideUtils;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.common.utils.DateUtils;
import app.common.HtmlTextUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import com.zhy.autolayout.utils.AutoUtils;

public class TopicMessageCursorAdapter extends CursorAdapter {
    /**
     * The three EXPAND_STATUS values are stored as Integer tags on the expand bar. GONE hides the
     * bar, FOLD shows it with a five-line cap on the reply, and EXPAND shows it with a 1000-line
     * cap.
     */
    private final int EXPAND_STATUS_GONE = 0; //消失状态
    private final int EXPAND_STATUS_EXPAND  = 1;//展开状态
    private final int EXPAND_STATUS_FOLD = 2; //闭合状态
    /**
     * Context given at construction, used for resources, spans and starting the topic detail
     * activity.
     */
    private Context context;

    private Handler handler;

    public TopicMessageCursorAdapter(Context context, Cursor c, int flags, Handler handler) {
        super(context, c, flags);
        this.context = context;
        this.handler = handler;
        this.notifyDataSetChanged();
    }

    /**
     * 生成view
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.topic_msg_item, null, false);
        TopicMessageCursorViewHolder viewHolder = new TopicMessageCursorViewHolder();
        viewHolder.setLogo((ImageView) convertView.findViewById(R.id.logo));
        viewHolder.setAccount_photo((CircleImageView) convertView.findViewById(R.id.account_photo));
        viewHolder.setTopicTitle((CommonTextView) convertView.findViewById(R.id.topic_title));
        viewHolder.setReplyContent((CommonTextView) convertView.findViewById(R.id.reply_content));
        viewHolder.setCreateTime((TextView) convertView.findViewById(R.id.create_time));
        viewHolder.setMsgTitle((TextView) convertView.findViewById(R.id.msg_title));
        viewHolder.setLl_expand((LinearLayout)convertView.findViewById(R.id.expand));
        viewHolder.setLl_topic((LinearLayout)convertView.findViewById(R.id.ll_topic));
        viewHolder.setDivider((TextView) convertView.findViewById(R.id.divider));
        // The holder is stored as the tag so that bindView can recover the cached child views of a
        // recycled row.
        convertView.setTag(viewHolder);
        AutoUtils.autoSize(convertView);
        return convertView;
    }

    /**
     * 填充view
     *
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TopicMessageCursorViewHolder vh = (TopicMessageCursorViewHolder) view
                .getTag();
        TopicMessageEntity entity = getFromCursor1(cursor);
        bindViewTopicMsg(vh, entity);

        // 处理分隔条
        if (cursor.moveToNext()) {
            vh.getDivider().setVisibility(View.VISIBLE);
        }
        else{
            cursor.moveToPrevious();
            vh.getDivider().setVisibility(View.GONE);
        }
    }

    private void bindViewTopicMsg(final TopicMessageCursorViewHolder viewHolder, final TopicMessageEntity entity) {
        showTitlePhoto(viewHolder.getLogo(),entity.getNotifyType());

        String nickname = "";
        if (entity.getFromUser() != null) {
            nickname = entity.getFromUser();
        }

        // The title is the nickname, a space, then the text for the notify type. The clickable
        // user span covers only the nickname: for "Ann" the span runs from 0 to 3, and the space
        // at index 3 stays plain. A null sender gives an empty nickname and a zero-length span.
        SpannableString ssb = new SpannableString(nickname
                + " "
                + NotifyTypeResIdMap.getInstance().getContentByNotifyType(
                entity.getNotifyType(), context));
        MyClickableSpan cs = new MyClickableSpan(context, MyClickableSpan.ClickType.USER, entity.getFromUserId());
        ssb.setSpan(cs, 0, nickname.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.getMsgTitle().setText(ssb);
        // LinkMovementMethod is what lets the user span receive taps.
        viewHolder.getMsgTitle().setMovementMethod(LinkMovementMethod.getInstance());

        viewHolder.getTopicTitle().setText(
                "\"" + entity.getTopicTitle() + "\"");
        // createTime must match the pattern yyyy-MM-dd HH:mm:ss to be parsed before DateUtils
        // formats it for display.
        viewHolder.getCreateTime().setText(
                DateUtils.formatDate(DateUtils.getDateByString(entity.getCreateTime(),"yyyy-MM-dd HH:mm:ss")));
        GlideUtils.loadImage(context,entity.getUserImageUrl(),viewHolder.getAccount_photo(),R.drawable.default_user_2);
        // Blank content hides the reply view. Otherwise the view is shown with a five-line cap,
        // and its HTML is passed through dealTopicTag before Html.fromHtml renders it.
        if(StringUtils.isBlank(entity.getContent()))
            viewHolder.getReplyContent().setVisibility(View.GONE);
        else {
            viewHolder.getReplyContent().setVisibility(View.VISIBLE);
            viewHolder.getReplyContent().setMaxLines(5);
            viewHolder.getReplyContent().setText("");
            viewHolder.getReplyContent().setText(Html.fromHtml(HtmlTextUtils.dealTopicTag(entity.getContent(), context)));

            // 设置回复的点击效果
            TextView tv = viewHolder.getReplyContent();
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence text = tv.getText();
            // The span rebuild runs only when the text now shown is Spannable. Otherwise the
            // rendered HTML stays as set.
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) tv.getText();
                URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
                QuoteSpan[] qSpans = sp.getSpans(0, end, QuoteSpan.class);

                // clearSpans on the copy drops every span that came from the HTML, so only what is
                // added back survives. Each URL range gets a MyClickableSpan of URL type, with the
                // same start and end as in the original text.
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.clearSpans();// should clear old spans
                for (URLSpan url : urlSpans) {
                    MyClickableSpan myURLSpan = new MyClickableSpan(context,
                            MyClickableSpan.ClickType.URL, url.getURL());
                    style.setSpan(myURLSpan, sp.getSpanStart(url),
                            sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Only the first quote range is kept, and it is shown as gray text. The quote span
                // itself and any later quotes lose their styling.
                if (qSpans != null && qSpans.length > 0) {
                    int colorstart = sp.getSpanStart(qSpans[0]);
                    int colorend = sp.getSpanEnd(qSpans[0]);
                    ForegroundColorSpan atSpan = new ForegroundColorSpan(
                            ContextCompat.getColor(context, R.color.text_color_gray));

                    style.setSpan(atSpan, colorstart, colorend,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }


                // Emoji conversion is the last step and runs on the rebuilt text.
                tv.setText(ReplyHepler.changeTextToEmoji(context, style));
            }
        }

        final CommonTextView replyContentTextview = viewHolder.getReplyContent();
        // The tag is reset to GONE on every bind because rows are recycled and may still carry the
        // state of a previous message.
        viewHolder.getLl_expand().setTag(EXPAND_STATUS_GONE);
        // If the reply view reports overflow under its five-line cap, the bar starts folded;
        // otherwise it is hidden.
        if(replyContentTextview.isOverFlowed()) {
            showExpandStatus(viewHolder.getLl_expand(), replyContentTextview, EXPAND_STATUS_FOLD);
        }
        else{
            viewHolder.getLl_expand().setVisibility(View.GONE);
        }
        viewHolder.getLl_expand().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap turns FOLD into EXPAND and EXPAND into FOLD, while a GONE tag stays GONE.
                // showExpandStatus writes the new status back to the tag, so the next tap reads
                // it.
                int cur_expand_status = (int)(v.getTag());
                int dispalyStatus = EXPAND_STATUS_GONE;
                if( cur_expand_status == EXPAND_STATUS_FOLD){
                    dispalyStatus  = EXPAND_STATUS_EXPAND;
                }
                else if( cur_expand_status == EXPAND_STATUS_EXPAND){
                    dispalyStatus = EXPAND_STATUS_FOLD;
                }
                showExpandStatus(v,replyContentTextview,dispalyStatus);
            }
        });
        viewHolder.getAccount_photo().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is the context field inherited from CursorAdapter.
                Commons.openContactPersonActivity(mContext, entity.getFromUserId());
            }
        });

        viewHolder.getLl_topic().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, BBSTopicDetailActivity.class);
                Bundle bundle = new Bundle();

                TopicEntity topicData = new TopicEntity();
                // topicId is parsed as an int and placed, together with the title, in a
                // TopicEntity under "topicData". postId is added as an int under "postId" only
                // when it is not blank.
                topicData.setTopicId(Integer.parseInt(entity.getTopicId()));
                topicData.setTopicTitle((entity.getTopicTitle()));
                bundle.putParcelable("topicData", topicData);

                if(StringUtils.isNoBlank(entity.getPostId()))
                    bundle.putInt("postId",Integer.parseInt(entity.getPostId()));


                intent.putExtras(bundle);
                context.startActivity(intent);

            }


        });
    }

    /**
     * 展开闭合展开的状态
     */
    private void showExpandStatus(View ll_expand,CommonTextView replyContentTextview,int displayStatus){
        // The status is written to the tag first, so the click listener always reads the state now
        // shown. Any value other than FOLD or EXPAND hides the bar without changing the reply's
        // line cap.
        ll_expand.setTag(displayStatus);
        if( displayStatus == EXPAND_STATUS_FOLD){
            ll_expand.setVisibility(View.VISIBLE);
            ((android.widget.TextView) ll_expand.findViewById(R.id.expand_str))
                    .setText(R.string.topic_msg_expand);
            ((android.widget.TextView) ll_expand.findViewById(R.id.expand_arrow))
                    .setBackgroundResource(R.drawable.arrow_down);
            replyContentTextview.setMaxLines(5);

        }
        else if( displayStatus == EXPAND_STATUS_EXPAND){
            ll_expand.setVisibility( View.VISIBLE);
            ((android.widget.TextView) ll_expand.findViewById(R.id.expand_str))
                    .setText(R.string.topic_msg_fold);
            ((android.widget.TextView) ll_expand.findViewById(R.id.expand_arrow))
                    .setBackgroundResource(R.drawable.arrow_up);
            replyContentTextview.setMaxLines(1000);
        }
        else{
            ll_expand.setVisibility(View.GONE);
        }
    }

    /**
     * 话题消息列表获取从数据库中取得的某条数据
     *
     * @param cursor 指向当前数据行的游标
     * @return 话题消息实体
     */
    public TopicMessageEntity getFromCursor1(Cursor cursor) {

        // Columns are looked up by name on every call. All columns except _id are read as strings.
        // _id is read with getInt and stored as an int.
        TopicMessageEntity chatMsg = new TopicMessageEntity();

        long id = cursor.getInt(cursor.getColumnIndex("_id"));
        chatMsg.setId((int) id);
        chatMsg.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
        chatMsg.setFlags(cursor.getString(cursor.getColumnIndex("flags")));
        chatMsg.setIsDel(cursor.getString(cursor.getColumnIndex("isDel")));
        chatMsg.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
        chatMsg.setTopicId(cursor.getString(cursor.getColumnIndex("topicId")));
        chatMsg.setTopicTitle(cursor.getString(cursor.getColumnIndex("topicTitle")));
        chatMsg.setFromUser(cursor.getString(cursor.getColumnIndex("fromUser")));
        chatMsg.setFromUserId(cursor.getString(cursor.getColumnIndex("fromUserId")));
        chatMsg.setNotifyType(cursor.getString(cursor.getColumnIndex("notifyType")));
        chatMsg.setContent(cursor.getString(cursor.getColumnIndex("content")));
        chatMsg.setUserImageUrl(cursor.getString(cursor.getColumnIndex("userImageUrl")));
        chatMsg.setPostId(cursor.getString(cursor.getColumnIndex("postId")));
        chatMsg.setNid(cursor.getString(cursor.getColumnIndex("nid")));
        return chatMsg;
    }

    /**
     * Maps each notify type to an icon. DIG and EDI share one icon. A null or unlisted type clears
     * the image, so a recycled row does not keep the previous icon.
     */
    private void showTitlePhoto(ImageView photo, String messageType){
        if ("add_good".equals(messageType)) {
            photo.setImageResource(R.drawable.message_topic_assist);
        } else if ("favorite".equals(messageType)) {
            photo.setImageResource(R.drawable.message_topic_collect);
        } else if ("post_quote".equals(messageType)) {
            photo.setImageResource(R.drawable.message_reply_floor);
        } else if ("post_post".equals(messageType)) {
            photo.setImageResource(R.drawable.message_reply_topic);
        }
        else if ("sharenotice".equals(messageType)) {
            photo.setImageResource(R.drawable.message_topic_share);
        }
        else if ("newreport".equals(messageType)) {
            photo.setImageResource(R.drawable.msg_report);
        } else if ("at".equals(messageType)) {
            photo.setImageResource(R.drawable.msg_at);
        }
        else if ("post_forward".equals(messageType)) {
            photo.setImageResource(R.drawable.message_topic_forward);
        }
        else if ("pcomment".equals(messageType)) {
            photo.setImageResource(R.drawable.message_topic_comment);
        }
        else if ("post_moderate_DIG".equals(messageType)) {
            photo.setImageResource(R.drawable.digest);
        } else if ("post_moderate_UDG".equals(messageType)) {
            photo.setImageResource(R.drawable.cancel_digest);
        } else if ("post_moderate_EDI".equals(messageType)) {
            photo.setImageResource(R.drawable.digest);
        } else if ("post_moderate_TYP".equals(messageType)) {
            photo.setImageResource(R.drawable.topic_class);
        } else {
            photo.setImageDrawable(null);
        }
    }

}
