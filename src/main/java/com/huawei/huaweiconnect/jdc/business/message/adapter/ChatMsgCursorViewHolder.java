/*
 * Holds the views of one chat row, so ChatMsgCursorAdapter looks them up once in newView and reads
 * them in bindView. It only stores and returns references, with no logic of its own.
 */
package com.huawei.huaweiconnect.jdc.business.message.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ChatMsgCursorViewHolder {

    // 头像
    private ImageView logo;
    /**
     * Check-mark image; bindView shows it only in multi-select mode.
     */
    private ImageView select_bar;

    // 时间
    private TextView date;

    // 聊天内容
    private TextView content;

    // 发送状态
    private ProgressBar pb;

    // 发送错误
    private ImageView send_error;

    public ImageView getSelect_bar() {
        return select_bar;
    }

    public void setSelect_bar(ImageView select_bar) {
        this.select_bar = select_bar;
    }

    public ImageView getLogo() {
        return logo;
    }

    public void setLogo(ImageView logo) {
        this.logo = logo;
    }

    public TextView getDate() {
        return date;
    }

    public void setDate(TextView date) {
        this.date = date;
    }

    public TextView getContent() {
        return content;
    }

    public void setContent(TextView content) {
        this.content = content;
    }

    /**
     * Null for the other party's rows, because newView sets it only on the right-hand layout.
     */
    public ProgressBar getPb() {
        return pb;
    }

    public void setPb(ProgressBar pb) {
        this.pb = pb;
    }

    /**
     * Also set only on the right-hand layout; stays null on left-hand rows.
     */
    public ImageView getSend_error() {
        return send_error;
    }

    public void setSend_error(ImageView send_error) {
        this.send_error = send_error;
    }
}
