/*
 * Keeps the views of one order entry (user name, time, price, state and an operations container)
 * in public fields, with getters and setters that just read or assign them and hold no other
 * state.
 */
package app.trade.item;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * describe: trade-item
 */
public class OrderItemHolder {

    public TextView userName;

    public TextView time;

    public TextView price;

    /**
     * A LinearLayout rather than a TextView, so the operations area can hold several child views.
     */
    public LinearLayout operate_item;

    public TextView state;

    public LinearLayout getOperate_item() {
        return operate_item;
    }

    public TextView getPrice() {
        return price;
    }

    public TextView getState() {
        return state;
    }

    public TextView getTime() {
        return time;
    }

    public TextView getUserName() {
        return userName;
    }

    public void setOperate_item(LinearLayout operate_item) {
        this.operate_item = operate_item;
    }

    public void setPrice(TextView price) {
        this.price = price;
    }

    public void setState(TextView state) {
        this.state = state;
    }

    public void setTime(TextView time) {
        this.time = time;
    }

    public void setUserName(TextView userName) {
        this.userName = userName;
    }
}
