package com.huawei.huaweiconnect.jdc.business.task.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one task row. It is stored as the row's tag so recycled rows skip the view
 * lookups.
 */
public class NoviciateTaskViewHolder {
    private ImageView logo;
    private Button operate;
    private TextView content;
    private TextView tip;
    private TextView title;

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

    public TextView getTip() {
        return tip;
    }

    public void setTip(TextView tip) {
        this.tip = tip;
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }
}
