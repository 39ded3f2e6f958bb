/*
 * Shows personal message conversations from a cursor as rows with an avatar badge, a nickname, a
 * time and the last message text. newView inflates the row and stores its views in a
 * PersonalMessageViewHolder tag; bindView maps the cursor row to an entity and fills those views.
 * The avatar and name show the other party: the receiver when the current user sent the message,
 * otherwise the sender. Avatars load through Glide into the badge, and the pending target is kept
 * in the badge's tag so a recycled row drops its old request.
 */
package app.message.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;
import android.widget.TextView;

import com.huawei.badgeview.BadgeView;
import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.message.entity.PersonalMessageEntity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.common.DateUtil;
import app.image.ImageLoader;
import app.message.cursor.MessageCursorMapper;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

public class PersonalMessageAdapter extends CursorAdapter {
	public Context context = null;

	public PersonalMessageAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
		this.context = context;
	}
	
	private void bindViewPersonMsg(PersonalMessageViewHolder holder,PersonalMessageEntity personalMessage){
		// If sender, receiver and plid are all zero, the row is left untouched and keeps whatever
		// a recycled view last showed.
		if (personalMessage.getSenderId()==0 && personalMessage.getReceiverId()==0 && personalMessage.getPlid()==0){
			return;
		}
		// The badge shows only when flags is blank or "0" and someone else sent the message. For
		// example, flags "1" hides it.
		if((StringUtils.isBlank(personalMessage.getFlags())||personalMessage.getFlags().equals("0"))&&personalMessage.getSenderId()!=GroupSpaceApplication.getCurrentUid()){
			holder.getLogo().show();
		}else{
			holder.getLogo().hide();
		}
		if (personalMessage.getSenderId()==GroupSpaceApplication.getCurrentUid()){
			holder.getNickname().setText(personalMessage.getReceiverNickname());
			loadImage(personalMessage.getReceiverImageUrl(), holder.getLogo());
		}else{
			holder.getNickname().setText(personalMessage.getSenderNickname());
			loadImage(personalMessage.getSenderImageUrl(), holder.getLogo());
		}
		holder.getTime().setText(DateUtil.formatDate(DateUtil.getDateByString(personalMessage.getCreateTime(), "yyyy-MM-dd HH:mm:ss")));
		holder.getLast_message().setText(personalMessage.getLastMessageContent());
	}
	
	private void loadImage(String imageurl,final BadgeView badge){
		RequestOptions options1 = new RequestOptions().centerCrop();
	    GlideUrl glide = ImageLoader.getGlideUrl(context, imageurl);
	    // The target from the previous load is kept under the iv_logo key. Clearing it stops an
	    // earlier image from landing in a reused row.
	    Object previous = badge.getTag(R.id.iv_logo);
	    if (previous instanceof SimpleTarget) {
	    	Glide.with(context).clear((SimpleTarget<?>) previous);
	    }
	    // No URL means no request, so the row shows the default avatar.
	    if (null==glide) {
	    	badge.setBackgroundResId(R.drawable.default_user_2);
	    	return;
	    }
	    RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
	    builder.load(glide);
	    builder.apply(options1);
	    // Also requests a thumbnail at a tenth of the full size.
	    builder.thumbnail(.1f);
	    // into returns the target, which is stored so the next load into this badge can clear it.
	    badge.setTag(R.id.iv_logo, builder.into(new SimpleTarget<Bitmap>(){

			@Override
			public void onLoadFailed(Drawable errorDrawable) {
				badge.setBackgroundResId(R.drawable.default_user_2);
			}
			@Override
			public void onResourceReady(
					Bitmap bitmap,
					Transition<? super Bitmap> transition) {
				badge.setBackgroundBitmap(bitmap);
			}
	    }));
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		PersonalMessageViewHolder viewHolder = (PersonalMessageViewHolder)view.getTag();
		PersonalMessageEntity personalMessage = MessageCursorMapper.getInstance().getPersonalMessageFromCursor(cursor);
		bindViewPersonMsg(viewHolder, personalMessage);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.message_item, null, false);
		PersonalMessageViewHolder viewHolder = new PersonalMessageViewHolder();
		viewHolder.setLogo((BadgeView) view.findViewById(R.id.iv_logo));
		viewHolder.setNickname((TextView) view.findViewById(R.id.tv_nickname));
		viewHolder.setTime((TextView) view.findViewById(R.id.tv_time));
		viewHolder.setLast_message((TextView) view.findViewById(R.id.tv_last_message));
		view.setTag(viewHolder);
		return view;
	}

}
