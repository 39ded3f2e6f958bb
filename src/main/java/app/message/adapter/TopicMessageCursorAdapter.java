/*
 * Binds rows of a topic-message cursor to list items. newView inflates the item layout once and
 * caches its child views in a TopicMessageViewHolder stored as the view's tag. bindView reads that
 * holder, turns the current row into a TopicMessageEntity with getFromCursor1, and fills the views
 * through bindViewTopicMsg. The reply body can be folded to five lines or expanded; the state is
 * an Integer tag on the expand layout, and a click listener attached on every bind toggles it.
 * Clicking the avatar opens the sender's contact page, and clicking the topic area opens the topic
 * detail screen.
 */
package app.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.CursorAdapter;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.message.entity.TopicMessageEntity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;
import com.huawei.huaweiconnect.jdc.common.component.viewimage.CircleImageView;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;

import app.bbs.topic.detail.PostInputPanel;
import app.common.AppUtils;
import app.common.DateUtil;
import app.common.HtmlTextUtils;
import app.image.ImageLoader;
import app.message.loader.NotifyTypeResolver;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.ui.text.SysMessageLinkSpan;

public class TopicMessageCursorAdapter extends CursorAdapter{

    public Context context;
    public Handler handler;
    /**
     * These values are stored in the expand layout's tag. GONE hides the toggle, FOLD limits the
     * reply to five lines with an expand label, and EXPAND raises the limit to 1000 lines with a
     * fold label.
     */
    public final int EXPAND_STATUS_GONE = 0;
    public final int EXPAND_STATUS_EXPAND = 1;
    public final int EXPAND_STATUS_FOLD = 2;

    public TopicMessageCursorAdapter(Context context,Cursor c,int flags,Handler handler){
        super(context,c,flags);
        this.context = context;
        this.handler = handler;
        this.notifyDataSetChanged();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TopicMessageViewHolder holder = (TopicMessageViewHolder) view.getTag();
        TopicMessageEntity entity = getFromCursor1(cursor);
        bindViewTopicMsg(holder,entity);
        // the last item has no divider
        if(cursor.moveToNext()){
            holder.getDivider().setVisibility(View.VISIBLE);
        }else{
            // moveToNext failed, so the cursor is past the end; stepping back returns it to the
            // last row.
            cursor.moveToPrevious();
            holder.getDivider().setVisibility(View.GONE);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The item is inflated with no parent, and the list attaches it.
        View view = inflater.inflate(R.layout.topic_msg_item,null,false);
        TopicMessageViewHolder holder = new TopicMessageViewHolder();
        holder.setLogo((ImageView)view.findViewById(R.id.logo));
        holder.setAccount_photo((CircleImageView)view.findViewById(R.id.account_photo));
        holder.setTopicTitle((CommonTextView)view.findViewById(R.id.topic_title));
        holder.setReplyContent((CommonTextView)view.findViewById(R.id.reply_content));
        holder.setCreateTime((TextView)view.findViewById(R.id.create_time));
        holder.setMsgTitle((TextView)view.findViewById(R.id.msg_title));
        holder.setLl_expand((LinearLayout) view.findViewById(R.id.expand));
        holder.setLl_topic((LinearLayout) view.findViewById(R.id.ll_topic));
        holder.setDivider((TextView)view.findViewById(R.id.divider));
        // bindView reads this tag to reach the child views without looking them up again.
        view.setTag(holder);
        return view;
    }

    /**
     * Reads a topic message from the cursor's current row.
     * @param cursor
     * @return
     */
    public TopicMessageEntity getFromCursor1(Cursor cursor){
        // Each column is found by name, so the cursor must carry all fourteen of these columns;
        // only _id is read as an int, and the rest are read as strings.
        TopicMessageEntity message = new TopicMessageEntity();
        message.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        message.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
        message.setFlags(cursor.getString(cursor.getColumnIndex("flags")));
        message.setIsDel(cursor.getString(cursor.getColumnIndex("isDel")));
        message.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
        message.setTopicId(cursor.getString(cursor.getColumnIndex("topicId")));
        message.setTopicTitle(cursor.getString(cursor.getColumnIndex("topicTitle")));
        message.setFromUser(cursor.getString(cursor.getColumnIndex("fromUser")));
        message.setFromUserId(cursor.getString(cursor.getColumnIndex("fromUserId")));
        message.setNotifyType(cursor.getString(cursor.getColumnIndex("notifyType")));
        message.setContent(cursor.getString(cursor.getColumnIndex("content")));
        message.setUserImageUrl(cursor.getString(cursor.getColumnIndex("userImageUrl")));
        message.setPostId(cursor.getString(cursor.getColumnIndex("postId")));
        message.setNid(cursor.getString(cursor.getColumnIndex("nid")));
        return message;
    }

    private void bindViewTopicMsg(TopicMessageViewHolder holder,TopicMessageEntity message) {

        showTitlePhoto(holder.getLogo(),message.getNotifyType());

        // A null sender becomes an empty string, so the link span below covers zero characters.
        String user_name = message.getFromUser() != null?message.getFromUser():"";
        SpannableString title = new SpannableString(user_name +" "+NotifyTypeResolver.getInstance().getContentByNotifyType(message.getNotifyType(),context));
        // For example, sender "Ann" gives "Ann " followed by the resolved notify text, and the
        // user link covers characters 0 to 3, which is only the name.
        title.setSpan(new SysMessageLinkSpan(context, SysMessageLinkSpan.LinkType.USER, message.getFromUserId()), 0, user_name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.getMsgTitle().setText(title);
        // Clicks reach the span only when LinkMovementMethod is set.
        holder.getMsgTitle().setMovementMethod(LinkMovementMethod.getInstance());

        holder.getTopicTitle().setText("\""+message.getTopicTitle()+"\"");
        // The stored time string is parsed with the pattern yyyy-MM-dd HH:mm:ss, and DateUtil then
        // formats it for display.
        holder.getCreateTime().setText(DateUtil.formatDate(DateUtil.getDateByString(message.getCreateTime(), "yyyy-MM-dd HH:mm:ss")));
        ImageLoader.loadImage(context, message.getUserImageUrl(),holder.getAccount_photo(),R.drawable.default_user_2);

        // A blank reply hides the view. Otherwise showReplyContent makes it visible again and
        // resets its five-line limit, which a recycled row needs.
        if(StringUtils.isBlank(message.getContent())){
            holder.getReplyContent().setVisibility(View.GONE);
        }else{
            showReplyContent(holder, message);
        }

        final CommonTextView replyContent = holder.getReplyContent();
        final LinearLayout ll_expand = holder.getLl_expand();
        // The tag is reset on every bind, so a recycled row does not keep the previous row's
        // expanded state. A reply that overflows always starts folded.
        ll_expand.setTag(EXPAND_STATUS_GONE);
        if(replyContent.isOverFlowed()){
            showExpandStatus(ll_expand,replyContent,EXPAND_STATUS_FOLD);
        }else{
            ll_expand.setVisibility(View.GONE);
        }

        // The listeners are rebuilt on each bind so that they capture this row's entity and not a
        // recycled row's.
        viewListener(holder,message,replyContent);
    }

    private void expandListener(CommonTextView replyContent,View view){
        // showExpandStatus sets this tag, and it always holds an Integer.
        int EXPAND_STATUS = (int)view.getTag();
        int nextStatus;
        // FOLD and EXPAND swap on each click. For example, tag 2 becomes 1 and the limit goes from
        // 5 to 1000 lines; a second click returns it to 2 and 5 lines. GONE stays GONE.
        if(EXPAND_STATUS==EXPAND_STATUS_FOLD){
            nextStatus = EXPAND_STATUS_EXPAND;
        }else if(EXPAND_STATUS==EXPAND_STATUS_EXPAND){
            nextStatus = EXPAND_STATUS_FOLD;
        }else{
            nextStatus = EXPAND_STATUS_GONE;
        }
        showExpandStatus(view,replyContent,nextStatus);
    }

    private void showExpandStatus(View expand,CommonTextView replyContent,int status){
        // The new status is stored first so the tag matches what is shown, because expandListener
        // reads it on the next click.
        expand.setTag(status);
        if(status==EXPAND_STATUS_FOLD){
            expand.setVisibility(View.VISIBLE);
            ((TextView)expand.findViewById(R.id.expand_str)).setText(R.string.topic_msg_expand);
            ((TextView)expand.findViewById(R.id.expand_arrow)).setBackgroundResource(R.drawable.arrow_down);
            replyContent.setMaxLines(5);
        }else if(status==EXPAND_STATUS_EXPAND){
            expand.setVisibility(View.VISIBLE);
            ((TextView)expand.findViewById(R.id.expand_str)).setText(R.string.topic_msg_fold);
            ((TextView)expand.findViewById(R.id.expand_arrow)).setBackgroundResource(R.drawable.arrow_up);
            replyContent.setMaxLines(1000);
        }else{
            // The toggle is hidden, and the reply's line limit is left as it was.
            expand.setVisibility(View.GONE);
        }
    }

    private void showReplyContent(TopicMessageViewHolder holder,TopicMessageEntity entity){
        holder.getReplyContent().setVisibility(View.VISIBLE);
        holder.getReplyContent().setMaxLines(5);
        holder.getReplyContent().setText("");
        // dealTopicTag processes the raw content first, and Html.fromHtml then turns the result
        // into styled text.
        holder.getReplyContent().setText(Html.fromHtml(HtmlTextUtils.dealTopicTag(entity.getContent(),context)));

        CommonTextView textView = holder.getReplyContent();
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence cs = textView.getText();
        // Only Spannable text is rebuilt; any other text stays as it was set above.
        if(cs instanceof Spannable){
            int end = cs.length();
            Spannable sp = (Spannable)textView.getText();
            // The spans are collected from the original text because the copy loses them when it
            // is cleared.
            URLSpan[] links = sp.getSpans(0, end, URLSpan.class);
            QuoteSpan[] quote = sp.getSpans(0, end, QuoteSpan.class);
            SpannableStringBuilder style=new SpannableStringBuilder(cs);
            // This drops every span produced by the HTML parse from the copy; only the spans added
            // below remain.
            style.clearSpans();
            for(URLSpan link : links){
                // Each link becomes a SysMessageLinkSpan of URL type over the same character
                // range.
                style.setSpan(new SysMessageLinkSpan(context, SysMessageLinkSpan.LinkType.URL, link.getURL()), sp.getSpanStart(link), sp.getSpanEnd(link), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Only the first quote block is turned gray; any later quote keeps the default color.
            if(quote!=null && quote.length>0){
                int start = sp.getSpanStart(quote[0]);
                int finish = sp.getSpanEnd(quote[0]);
                style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.text_color_gray)),start,finish,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Emoji conversion runs last, on the rebuilt text.
            textView.setText(PostInputPanel.changeTextToEmoji(context,style));
        }
    }

    /**
     * Picks the icon from the notify type. An unmatched or null type clears the icon, so a
     * recycled view does not keep the previous row's icon.
     */
    private void showTitlePhoto(ImageView v,String notifyType){
        if("add_good".equals(notifyType)){
            v.setImageResource(R.drawable.message_topic_assist);
        }else if("favorite".equals(notifyType)){
            v.setImageResource(R.drawable.message_topic_collect);
        }else if("post_quote".equals(notifyType)){
            v.setImageResource(R.drawable.message_reply_floor);
        }else if("post_post".equals(notifyType)){
            v.setImageResource(R.drawable.message_reply_topic);
        }else if("sharenotice".equals(notifyType)){
            v.setImageResource(R.drawable.message_topic_share);
        }else if("newreport".equals(notifyType)){
            v.setImageResource(R.drawable.msg_report);
        }else if("at".equals(notifyType)){
            v.setImageResource(R.drawable.msg_at);
        }else if("post_forward".equals(notifyType)){
            v.setImageResource(R.drawable.message_topic_forward);
        }else if("pcomment".equals(notifyType)) {
            v.setImageResource(R.drawable.message_topic_comment);
        }else if("post_moderate_DIG".equals(notifyType)) {
            v.setImageResource(R.drawable.digest);
        }else if("post_moderate_UDG".equals(notifyType)) {
            v.setImageResource(R.drawable.cancel_digest);
        }else if("post_moderate_EDI".equals(notifyType)) {
            v.setImageResource(R.drawable.digest);
        }else if("post_moderate_TYP".equals(notifyType)) {
            v.setImageResource(R.drawable.topic_class);
        }else{
            v.setImageDrawable(null);
        }
    }

    private void toBBSTopicDetailActivity(TopicMessageEntity entity) {
        Intent intent = new Intent();
        intent.setClass(context, BBSTopicDetailActivity.class);
        Bundle bundle = new Bundle();
        TopicEntity topic = new TopicEntity();
        // The topic id must be numeric text. It is parsed to an int and passed as a Parcelable
        // TopicEntity under the key "topicData".
        topic.setTopicId(Integer.parseInt(entity.getTopicId()));
        topic.setTopicTitle(entity.getTopicTitle());
        bundle.putParcelable("topicData",topic);
        // postId is added only when it is not blank, so the detail screen receives it only for
        // messages tied to a post.
        if(StringUtils.isNoBlank(entity.getPostId())){
            bundle.putInt("postId",Integer.parseInt(entity.getPostId()));
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void viewListener(final TopicMessageViewHolder holder,final TopicMessageEntity entity,final CommonTextView replyContent){
        // The clicked view is the expand layout itself, so expandListener reads the state from its
        // tag.
        holder.getLl_expand().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandListener(replyContent,v);
            }
        });

        holder.getAccount_photo().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openContactPersonActivity(context,entity.getFromUserId());
            }
        });

        holder.getLl_topic().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toBBSTopicDetailActivity(entity);
            }
        });
    }
}
