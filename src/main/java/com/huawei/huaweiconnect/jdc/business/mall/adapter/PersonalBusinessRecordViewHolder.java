/*
 * Holds references to seven row widgets, one image and six text views, each behind a plain getter
 * and setter with no other logic. The class does no view lookup or binding of its own; whatever
 * code calls the setters decides which views the fields point at.
 */
package com.huawei.huaweiconnect.jdc.business.mall.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Every field starts null and stays null until its setter is called, so a getter called before
 * that returns null.
 */
public class PersonalBusinessRecordViewHolder {
    private ImageView picture;

    private TextView title;

    private TextView price_market;

    private TextView price_now;

    private TextView time;

    private TextView state;

    private TextView operate_type;

    public ImageView getPicture() {
        return picture;
    }

    public void setPicture(ImageView picture) {
        this.picture = picture;
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    public TextView getPrice_market() {
        return price_market;
    }

    public void setPrice_market(TextView price_market) {
        this.price_market = price_market;
    }

    public TextView getPrice_now() {
        return price_now;
    }

    public void setPrice_now(TextView price_now) {
        this.price_now = price_now;
    }

    public TextView getTime() {
        return time;
    }

    public void setTime(TextView time) {
        this.time = time;
    }

    public TextView getState() {
        return state;
    }

    public void setState(TextView state) {
        this.state = state;
    }

    public TextView getOperate_type() {
        return operate_type;
    }

    public void setOperate_type(TextView operate_type) {
        this.operate_type = operate_type;
    }
}
