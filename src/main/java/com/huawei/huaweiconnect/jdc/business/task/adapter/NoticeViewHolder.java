/*
 * Caches the widgets of one notice row so NoticeAdapter looks them up once at inflation and reads
 * them from the row tag on reuse.
 */
package com.huawei.huaweiconnect.jdc.business.task.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class NoticeViewHolder {
    private ImageView logo;
    private Button operate;
    private TextView content;
    private TextView title;
    /**
     * NoticeAdapter only hides this view and sets no text on it.
     */
    private TextView award_text;

    public ImageView getLogo() {
        return logo;
    }

    public void setLogo(ImageView logo) {
        this.logo = logo;
    }

    public Button getOperate() {
        return operate;
    }

    public void setOperate(Button operate) {
        this.operate = operate;
    }

    public TextView getContent() {
        return content;
    }

    public void setContent(TextView content) {
        this.content = content;
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    public TextView getAward_text() {
        return award_text;
    }

    public void setAward_text(TextView award_text) {
        this.award_text = award_text;
    }
}
