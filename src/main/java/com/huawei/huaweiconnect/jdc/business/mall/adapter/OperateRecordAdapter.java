/*
 * Fills list rows with trade records: the buyer's nickname, the trade time, the price and an
 * optional auction status. Each row is inflated once, keeps its views in an OrderItemHolder stored
 * as the row tag, and is reused after that. setData replaces the records in dataList and addData
 * appends to them; each then refreshes the list.
 */
package com.huawei.huaweiconnect.jdc.business.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.common.DateUtil;
import app.fragment.base.DataListAdapter;
import app.mall.entity.TradeRecord;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.trade.item.OrderItemHolder;

import com.huawei.huaweiconnect.jdc.R;

import java.util.List;

public class OperateRecordAdapter extends DataListAdapter<TradeRecord> {

    public Context context;

    /**
     * Passes a bare TextView as convertView. Its tag is null, so getView returns at the TextView
     * check before it reads dataList.
     */
    public OperateRecordAdapter(Context context) {
        this.context = context;
        View view = new TextView(context);
        getView(0, view, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderItemHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.operate_record_item, null);
            holder = new OrderItemHolder();
            holder.setOperate_item((LinearLayout) convertView
                    .findViewById(R.id.ll_operate_item));
            holder.setUserName((TextView) convertView
                    .findViewById(R.id.tv_userName));
            holder.setTime((TextView) convertView.findViewById(R.id.tv_time));
            holder.setPrice((TextView) convertView.findViewById(R.id.tv_price));
            holder.setState((TextView) convertView.findViewById(R.id.tv_state));
            convertView.setTag(holder);
        } else {
            holder = (OrderItemHolder) convertView.getTag();
            // A TextView row is returned unchanged; only inflated rows carry a holder.
            if (convertView instanceof TextView) {
                return convertView;
            }
        }
        // Colors are set again on every bind, because a recycled row keeps whatever a previous
        // bind set.
        TradeRecord tradeRecord = dataList.get(position);
        holder.getOperate_item().setBackgroundColor(
                ContextCompat.getColor(context, R.color.mjet_white));
        holder.getUserName().setText(tradeRecord.getNickName());
        holder.getUserName().setTextColor(
                ContextCompat.getColor(context, R.color.operate_list_username));
        String date = "";
        try {
            // The trade time is parsed as seconds and multiplied by 1000 to get milliseconds, so
            // "1" becomes 1000. A value that is not a number is logged and leaves the date empty.
            long time = Long.parseLong(tradeRecord.getTradeTime())*1000;
            date = DateUtil.getStringByTime(time, "yyyy-MM-dd HH:mm:ss");
        } catch (NumberFormatException e) {
            LogUtils.getIns(OperateRecordAdapter.class).e(e.getMessage());
        }

        holder.getTime().setText(date);
        holder.getTime().setTextColor(
                ContextCompat.getColor(context, R.color.operate_fail));
        holder.getPrice().setText(tradeRecord.getTradePrice());
        holder.getPrice().setTextColor(
                ContextCompat.getColor(context, R.color.operate_fail));
        // A blank status hides the state view. setStatus makes it visible again, which a recycled
        // row that was hidden earlier needs.
        if (StringUtils.isBlank(tradeRecord.getAuctionStatus())) {
            holder.getState().setVisibility(View.GONE);
        } else {
            setStatus(tradeRecord.getAuctionStatus(), holder.getState());
        }
        return convertView;
    }

    /**
     * Maps the status code to a string: 0 is task_failed, 1 is operation_success, 2 is
     * auction_lead, 3 is operation_out and 4 is wait_statements. Any other code shows
     * operate_finish.
     */
    private void setStatus(String status, TextView state) {
        state.setVisibility(View.VISIBLE);
        if (status.equals("0")) {
            state.setText(R.string.task_failed);
        } else if (status.equals("1")) {
            state.setText(R.string.personal_business_record_operation_success);
        } else if (status.equals("2")) {
            state.setText(R.string.operate_auction_lead);
        } else if (status.equals("3")) {
            state.setText(R.string.personal_business_record_operation_out);
        } else if (status.equals("4")) {
            state.setText(R.string.personal_business_record_operation_wait_statements);
        } else {
            state.setText(R.string.operate_finish);
        }
    }

    public void setData(List<TradeRecord> data) {
        dataList = data;
        notifyDataSetChanged();
    }

    /**
     * Appends to dataList, which must already hold a list, for example one set by setData.
     */
    public void addData(List<TradeRecord> data){
        dataList.addAll(data);
        notifyDataSetChanged();
    }

}
