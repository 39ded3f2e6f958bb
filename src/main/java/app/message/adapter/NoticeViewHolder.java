/*
 * Plain holder for the views of a notice row. It has three images (logo, account photo and
 * notice), three content text views, a tip text and an accept text, each reachable directly or
 * through a getter and setter. All fields start null, and nothing here checks that a setter ran
 * before the matching getter is used.
 */
package app.message.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class NoticeViewHolder {
	public ImageView logo = null;
	public ImageView account_photo = null;
	public TextView content1 = null;
	public TextView content2 = null;
	public TextView content3 = null;
	public TextView contentTip = null;
	public ImageView notice = null;
	public TextView accept = null;

	public TextView getAccept() {
		return accept;
	}
	public ImageView getAccount_photo() {
		return account_photo;
	}
	public TextView getContent1() {
		return content1;
	}
	public TextView getContent2() {
		return content2;
	}
	public TextView getContent3() {
		return content3;
	}
	public TextView getContentTip() {
		return contentTip;
	}
	public ImageView getLogo() {
		return logo;
	}
	public ImageView getNotice() {
		return notice;
	}
	public void setAccept(TextView accept) {
		this.accept = accept;
	}
	public void setAccount_photo(ImageView account_photo) {
		this.account_photo = account_photo;
	}
	public void setContent1(TextView content1) {
		this.content1 = content1;
	}
	public void setContent2(TextView content2) {
		this.content2 = content2;
	}
	public void setContent3(TextView content3) {
		this.content3 = content3;
	}
	public void setContentTip(TextView contentTip) {
		this.contentTip = contentTip;
	}
	public void setLogo(ImageView logo) {
		this.logo = logo;
	}
	public void setNotice(ImageView notice) {
		this.notice = notice;
	}

}
