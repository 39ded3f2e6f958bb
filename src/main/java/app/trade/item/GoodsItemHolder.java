/*
 * Holds the views of one goods entry (title, picture, market and current price, operation type,
 * time and state) in public fields, each also reachable through a getter and setter that only read
 * or assign that field.
 */
package app.trade.item;

import android.widget.ImageView;
import android.widget.TextView;

public class GoodsItemHolder {
    public TextView title;

    /**
     * The only ImageView in the holder; every other field is a TextView.
     */
    public ImageView picture;

    /**
     * price_market and price_now are separate views, so one entry can show two prices set
     * independently.
     */
    public TextView price_market;

    public TextView price_now;

    public TextView operate_type;

    public TextView time;

    public TextView state;

    public ImageView getPicture() {
        return picture;
    }

    public TextView getOperate_type() {
        return operate_type;
    }

    public TextView getPrice_market() {
        return price_market;
    }

    public TextView getPrice_now() {
        return price_now;
    }

    public TextView getState() {
        return state;
    }

    public TextView getTime() {
        return time;
    }

    public TextView getTitle() {
        return title;
    }

    public void setOperate_type(TextView operate_type) {
        this.operate_type = operate_type;
    }

    public void setPicture(ImageView picture) {
        this.picture = picture;
    }

    public void setPrice_market(TextView price_market) {
        this.price_market = price_market;
    }

    public void setPrice_now(TextView price_now) {
        this.price_now = price_now;
    }

    public void setState(TextView state) {
        this.state = state;
    }

    public void setTime(TextView time) {
        this.time = time;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }
}
