/*
 * Holds the views of one chat row so bindView can reach them through the row's tag instead of
 * looking them up again. pb and send_error are set only for right-side rows and stay null on
 * left-side rows.
 */
package app.message.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ChatViewHolder {
	public ImageView logo = null;
	public TextView content = null;
	/**
	 * Null on rows built from the left-side layout.
	 */
	public ProgressBar pb = null;
	public ImageView send_error = null;
	public ImageView select_bar = null;
	public TextView date = null;

	public TextView getContent() {
		return content;
	}
	public TextView getDate() {
		return date;
	}
	public ImageView getLogo() {
		return logo;
	}
	public ProgressBar getPb() {
		return pb;
	}
	public ImageView getSelect_bar() {
		return select_bar;
	}
	public ImageView getSend_error() {
		return send_error;
	}
	public void setContent(TextView content) {
		this.content = content;
	}
	public void setDate(TextView date) {
		this.date = date;
	}
	public void setLogo(ImageView logo) {
		this.logo = logo;
	}
	public void setPb(ProgressBar pb) {
		this.pb = pb;
	}
	public void setSelect_bar(ImageView select_bar) {
		this.select_bar = select_bar;
	}
	public void setSend_error(ImageView send_error) {
		this.send_error = send_error;
	}
}
