/*
 * Holds references to the views of one message list row, so an adapter can find them once and
 * reuse them when a row is recycled. It only stores and returns references through getter and
 * setter pairs, with no logic of its own. Each field stays null until its setter is called.
 */
package com.huawei.huaweiconnect.jdc.business.message.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class MessageCursorViewHolder {

    // logo
    private ImageView logo;

    /**
     * Second image view next to logo; like every field here, it is read and written only through
     * its accessor pair.
     */
    private ImageView account_photo;

    // 标题
    private TextView content1;

    // 内容
    private TextView content2;

    // 内容
    private TextView content3;

    // 内容
    private TextView contentTip;

    // 接受
    private TextView accept;

    /**
     * Image view without a comment; like the others, it is null until setNotice is called.
     */
    private ImageView notice;

    public ImageView getLogo() {
        return logo;
    }

    public void setLogo(ImageView logo) {
        this.logo = logo;
    }

    public ImageView getAccount_photo() {
        return account_photo;
    }

    public void setAccount_photo(ImageView account_photo) {
        this.account_photo = account_photo;
    }

    public TextView getContent1() {
        return content1;
    }

    public void setContent1(TextView content1) {
        this.content1 = content1;
    }

    public TextView getContent2() {
        return content2;
    }

    public void setContent2(TextView content2) {
        this.content2 = content2;
    }

    public TextView getContent3() {
        return content3;
    }

    public void setContent3(TextView content3) {
        this.content3 = content3;
    }

    public TextView getContentTip() {
        return contentTip;
    }

    public void setContentTip(TextView contentTip) {
        this.contentTip = contentTip;
    }

    public TextView getAccept() {
        return accept;
    }

    public void setAccept(TextView accept) {
        this.accept = accept;
    }

    public ImageView getNotice() {
        return notice;
    }

    public void setNotice(ImageView notice) {
        this.notice = notice;
    }
}
