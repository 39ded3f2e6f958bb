/*
 * Binds chat messages from a database cursor to list rows, shown in reversed cursor order so list
 * position 0 is the cursor's last row. Each row is read into a ChatMessageEntity by column name.
 * Messages from the local member inflate a right-side layout that has a progress bar; others
 * inflate a left-side layout. In multi-delete mode each row shows a check image that reflects
 * whether its message id is in the selected list, and avatar taps do nothing; otherwise tapping an
 * avatar opens a contact page.
 */
package app.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.contact.ui.ContactPersonInfoActivity;
import com.huawei.huaweiconnect.jdc.business.message.entity.ChatMessageEntity;

import app.common.DateUtil;
import app.image.ImageLoader;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import text.richhtml.HtmlRenderer;

import java.util.List;

public class ChatMessageAdapter extends CursorAdapter {
	public LayoutInflater mInflater = null;
	public Context context = null;
	public ContactMember me = null;
	public ContactMember other = null;
	public boolean delMore = false;
	public List<String> selected = null;

	public ChatMessageAdapter(Context context, Cursor c, int flags, ContactMember me, ContactMember other,
			boolean delMore) {
		super(context, c, flags);
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.me = me;
		this.other = other;
		this.delMore = delMore;
		// The only effect is that getItem(0) moves the cursor to its last row. The TextView branch
		// in getView returns before anything is bound.
		getView(0, new TextView(context), null);
	}

	public void setDelMore(boolean delMore) {
		this.delMore = delMore;

	}

	public void setSelected(List<String> selected) {
		this.selected = selected;
	}

	// 重写该方法，将结果逆转
	@Override
	public Object getItem(int position) {
		// Example with 5 rows: position 0 reads cursor row 4 and position 4 reads row 0. With an
		// empty cursor this asks for row -1.
		return super.getItem(getCount() - position - 1);
	}

	// 重写该方法返回的是item位置，不应为position（已逆转)
	@Override
	public long getItemId(int position) {
		// The id comes from the same reversed row that getView shows, so ids and rows stay paired.
		Cursor c = (Cursor) getItem(position);
		if (c != null) {
			return c.getLong(mRowIDColumn);
		} else {
			return 0;
		}
	}

	@Override
	public int getItemViewType(int position) {
		Cursor cursor = (Cursor) getItem(position);
		// Type 1 marks messages whose creator id equals the current uid as text. Together with the
		// two types declared below, this keeps a recycled view on the same side's layout.
		if (getFromCursor(cursor).getCreatorId().equals(GroupSpaceApplication.getCurrentUid() + ""))
			return 1;
		return 0;
	}

	// 重写该个方法 判断 position 的呈现形式
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	// 重写该个方法，position为逆转之后的
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Cursor c = (Cursor) getItem(position);

		if (view == null) {
			view = newView(context, c, parent);
		} else {
			// A recycled TextView is handed back unbound.
			if (view instanceof TextView) {
				return view;
			}
		}

		bindView(view, context, c);
		return view;
	}

	// 将游标中值取出
	public ChatMessageEntity getFromCursor(Cursor cursor) {
		ChatMessageEntity chatMessage = new ChatMessageEntity();
		// Each column named here must be in the cursor's projection. The _id column supplies the
		// message id (pmid).
		chatMessage.setPlid(cursor.getInt(cursor.getColumnIndex("plid")));
		chatMessage.setPmid(cursor.getInt(cursor.getColumnIndex("_id")));
		chatMessage.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
		chatMessage.setCreator(cursor.getString(cursor.getColumnIndex("creator")));
		chatMessage.setCreatorNickname(cursor.getString(cursor.getColumnIndex("creatorNickname")));
		chatMessage.setCreatorId(cursor.getString(cursor.getColumnIndex("creatorId")));
		chatMessage.setFlags(cursor.getString(cursor.getColumnIndex("flags")));
		chatMessage.setIsDel(cursor.getString(cursor.getColumnIndex("isDel")));
		chatMessage.setMessage(cursor.getString(cursor.getColumnIndex("message")));
		// The send flag is true only when the column holds exactly 1.
		chatMessage.setSend(1 == cursor.getInt(cursor.getColumnIndex("send")));
		return chatMessage;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = null;
		ChatViewHolder viewHolder = new ChatViewHolder();
		ChatMessageEntity chatMessage = this.getFromCursor(cursor);
		// Only the right-side layout sets the progress bar and error icon, so those holder fields
		// stay null on left-side rows.
		if (me.getUid().equalsIgnoreCase(chatMessage.getCreatorId())) {
			view = mInflater.inflate(R.layout.message_chat_item_right, null);
			viewHolder.setPb((ProgressBar) view.findViewById(R.id.notify_item_send_sp));
			viewHolder.setSend_error((ImageView) view.findViewById(R.id.notify_item_send_error));
		} else {
			view = mInflater.inflate(R.layout.message_chat_item_left, null);
		}
		viewHolder.setSelect_bar((ImageView) view.findViewById(R.id.message_select));
		viewHolder.setLogo((ImageView) view.findViewById(R.id.notify_item_logo_image));
		viewHolder.setDate((TextView) view.findViewById(R.id.notify_item_date_text));
		viewHolder.setContent((TextView) view.findViewById(R.id.notify_item_content_text));
		view.setTag(viewHolder);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ChatViewHolder viewHolder = (ChatViewHolder) view.getTag();
		ChatMessageEntity chatMessage = this.getFromCursor(cursor);
		if (delMore) {
			viewHolder.getSelect_bar().setVisibility(View.VISIBLE);
			// The selected list holds message ids as strings, so the int pmid is turned into text
			// before the lookup.
			if (selected != null && selected.contains(chatMessage.getPmid() + ""))
				viewHolder.getSelect_bar().setImageResource(R.drawable.ic_login_checked);
			else
				viewHolder.getSelect_bar().setImageResource(R.drawable.ic_login_unchecked);
		} else
			viewHolder.getSelect_bar().setVisibility(View.GONE);

		if (StringUtils.isNoBlank(chatMessage.getMessage())) {
			HtmlRenderer.render(this.context, viewHolder.getContent(), chatMessage.getMessage());
		}
		// The progress bar is touched only in this branch, where the creator is the local member
		// and the view was inflated from the right-side layout. A message with send true shows the
		// spinner.
		if (chatMessage.getCreatorId().equals(me.getUid())) {
			ImageLoader.loadImage(this.context, me.getUserImageUrl(), viewHolder.getLogo(), R.drawable.default_user_2);
			if (chatMessage.isSend()) {
				viewHolder.getPb().setVisibility(View.VISIBLE);
			} else {
				viewHolder.getPb().setVisibility(View.GONE);
			}
		} else
			ImageLoader.loadImage(this.context, other.getUserImageUrl(), viewHolder.getLogo(), R.drawable.default_user_2);

		// logoListener renders the content again, or clears it when blank, so a recycled row never
		// keeps the previous message's text.
		logoListener(viewHolder, chatMessage, me);
	}

	private void logoListener(ChatViewHolder viewHolder, final ChatMessageEntity message, final ContactMember member) {
		if (StringUtils.isNoBlank(message.getMessage())) {
			HtmlRenderer.render(context, viewHolder.getContent(), message.getMessage());
		} else {
			viewHolder.getContent().setText("");
		}
		// createTime must match yyyy-MM-dd HH:mm:ss to be parsed. A blank time shows an empty
		// date.
		viewHolder.getDate().setText(StringUtils.isNoBlank(message.getCreateTime())
				? DateUtil.formatDate(DateUtil.getDateByString(message.getCreateTime(), "yyyy-MM-dd HH:mm:ss")) : "");
		viewHolder.getLogo().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// delMore is read at click time, so toggling the mode takes effect without
				// rebinding.
				if (delMore)
					return;
				Intent intent = new Intent(context, ContactPersonInfoActivity.class);
				// The uid extra is added only for the other member's messages. A tap on one's own
				// avatar starts the page without it.
				if (!message.getCreatorId().equals(member.getUid()))
					intent.putExtra("uid", other.getUid());
				context.startActivity(intent);
			}
		});

	}
}
