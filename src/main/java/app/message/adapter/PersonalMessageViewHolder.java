/*
 * Caches the four views of a personal message row (avatar badge, nickname, time and last message)
 * so PersonalMessageAdapter can fill them from the row's tag without looking them up again.
 */
package app.message.adapter;

import android.widget.TextView;

import com.huawei.badgeview.BadgeView;

public class PersonalMessageViewHolder {
	public BadgeView logo = null;
	public TextView nickname = null;
	public TextView time = null;
	public TextView last_message = null;

	public TextView getLast_message() {
		return last_message;
	}

	public BadgeView getLogo() {
		return logo;
	}

	public TextView getNickname() {
		return nickname;
	}

	public TextView getTime() {
		return time;
	}

	public void setLast_message(TextView last_message) {
		this.last_message = last_message;
	}

	public void setLogo(BadgeView logo) {
		this.logo = logo;
	}

	public void setNickname(TextView nickname) {
		this.nickname = nickname;
	}

	public void setTime(TextView time) {
		this.time = time;
	}

}
