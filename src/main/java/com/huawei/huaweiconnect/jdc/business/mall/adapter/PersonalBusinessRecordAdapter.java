/*
 * Fills list rows for credit mall records: a picture, a title, a struck-through market price, the
 * price in the chosen credit currency, a countdown, the operation type and an optional auction
 * status. Each bind tags the countdown view with the item id and appends it to views. interval()
 * lowers the remaining seconds of every goods still running and rewrites the first view whose tag
 * matches. setData replaces, addData appends and cleanData empties dataList; each then refreshes
 * the list.
 */
package com.huawei.huaweiconnect.jdc.business.mall.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.mall.entity.CreditGoods;

import app.image.ImageLoader;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.trade.item.GoodsItemHolder;

import java.util.ArrayList;
import java.util.List;

public class PersonalBusinessRecordAdapter extends BaseAdapter {

	public Context context;

	/**
	 * The same type codes that setView compares as literals.
	 */
	public final String EXCHANGE = "0";
	public final String LOTTERY = "1";
	public final String AUCTION = "2";

	public List<CreditGoods> dataList;

	public List<TextView> views;

	/**
	 * Both lists start empty, so getCount returns 0 and addData works before setData. The getView
	 * call with a bare TextView returns at the TextView check without reading dataList.
	 */
	public PersonalBusinessRecordAdapter(Context context) {
		this.context = context;
		this.dataList = new ArrayList<>();
		this.views = new ArrayList<>();
		View view = new TextView(context);
		getView(0, view, null);
	}

	@Override
	public int getCount() {
		if (null == dataList) {
			return 0;
		}
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsItemHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.personal_business_item, null);
			holder = new GoodsItemHolder();
			holder.setPicture((ImageView) convertView
					.findViewById(R.id.iv_picture));
			holder.setTitle((TextView) convertView.findViewById(R.id.tv_title));
			holder.setPrice_market((TextView) convertView
					.findViewById(R.id.tv_price_market));
			holder.setPrice_now((TextView) convertView
					.findViewById(R.id.tv_price_now));
			holder.setTime((TextView) convertView.findViewById(R.id.tv_time));
			holder.setState((TextView) convertView.findViewById(R.id.tv_state));
			holder.setOperate_type((TextView) convertView
					.findViewById(R.id.tv_operate_type));
			convertView.setTag(holder);
		} else {
			holder = (GoodsItemHolder) convertView.getTag();
			if (convertView instanceof TextView) {
				return convertView;
			}
		}
		CreditGoods goods = dataList.get(position);
		ImageLoader.loadImage(context, goods.getImgUrl(),
                holder.getPicture(), R.drawable.ic_default_img, true);
		holder.getTitle().setText(
				StringUtils.isNoBlank(goods.getTitle())?goods.getTitle():"");
		// A blank real price shows as 0; the yuan string is appended and the whole text is struck
		// through.
		String marketPrice = (StringUtils.isNoBlank(goods.getRealPrice())?goods.getRealPrice():"0")
                + context.getResources().getString(R.string.operate_yuan);
		SpannableString ss = new SpannableString(marketPrice);
		ss.setSpan(new StrikethroughSpan(), 0, marketPrice.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.getPrice_market().setText(ss);

		//经验
		String currency = context.getString(R.string.mysetting_person_exp);
        // Credit ids 3 and 1 choose their own currency names, and any other id keeps the
        // experience label.
        if (goods.getCreditId().equals("3")) {
            currency = context.getString(R.string.setting_person_info_wisdom_bean);
        } else if (goods.getCreditId().equals("1")) {
            currency = context.getString(R.string.setting_person_info_contribute);
        }

		holder.getPrice_now().setText((StringUtils.isNoBlank(goods.getPrice())?goods.getPrice():"") + currency);

		String date = parse(goods.getRemainTime());
		holder.getTime().setText(date);
		holder.getTime().setTag(goods.getItemId());
		// Registers the countdown view so interval() can find it by its item id tag.
		views.add(holder.getTime());
		setView(goods, holder);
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

	private void setView(CreditGoods goods, GoodsItemHolder holder) {
		// A null type clears the label and hides the state, but a non-blank auction status below
		// shows the state again.
		if(null == goods.getType()){
			holder.getOperate_type().setText("");
			holder.getState().setVisibility(View.GONE);
		} else if (goods.getType().equals("2")) {
			holder.getOperate_type().setText(
					context.getResources().getString(
							R.string.personal_business_auction));
		} else if (goods.getType().equals("0")) {
			holder.getOperate_type().setText(
					context.getResources().getString(
							R.string.personal_business_exchange));
		} else if (goods.getType().equals("1")) {
			holder.getOperate_type().setText(
					context.getResources().getString(
							R.string.personal_business_lottery));
		}

		// setStatus makes the state visible again, which a recycled row hidden earlier needs.
		if (StringUtils.isBlank(goods.getAuctionStatus())) {
			holder.getState().setVisibility(View.GONE);
		} else {
			setStatus(goods.getAuctionStatus(), holder.getState());
		}
	}

	/**
	 * Zero shows the finished text. Otherwise the seconds are split as in 90061, which gives 1
	 * day, 1 hour, 1 minute and 1 second, shown as 1, the remain string and 01:01:01, each clock
	 * part at least two digits.
	 */
	private String parse(long time) {
		String date = "";
		if (time == 0) {
			date = context.getResources().getString(R.string.operate_finish);
			return date;
		}
		int day = (int) (time / (24 * 60 * 60));
		int hour = (int) (time % (24 * 60 * 60) / (60 * 60));
		int minute = (int) (time % (60 * 60) / (60));
		long second = time % 60;
		if (day > 0) {
			date += day
					+ context.getResources().getString(
							R.string.personal_business_remain);
		}
		date += setValue(hour) + ":" + setValue(minute) + ":"
				+ setValue(second);

		return date;
	}

	/**
	 * Pads the value to two digits: 5 gives "05" and 12 stays "12".
	 */
	private String setValue(long value) {
		String date = value + "";
		if (value < 10) {
			date = "0" + value;
		}
		return date;
	}

	/**
	 * Does nothing until some view is registered. Each goods with a positive time loses one second
	 * whether or not a view shows it. The first view tagged with its id gets the new time, or the
	 * finished text once the time reaches 0, so a goods at 1 shows the finished text on this same
	 * call.
	 */
	public void interval() {
		if (null != dataList && null != views && !views.isEmpty()) {
			for (CreditGoods goods : dataList) {
				if (goods.getRemainTime() > 0) {
					goods.setRemainTime(goods.getRemainTime() - 1);
					for (TextView view : views) {
						String tag = (String) view.getTag();
						if (tag.equals(goods.getItemId())) {
							if (goods.getRemainTime() > 0) {
								view.setText(parse(goods.getRemainTime()));
							} else {
								view.setText(R.string.operate_finish);
							}
							break;
						}
					}
				}
			}
		}
	}

	public void setData(List<CreditGoods> data) {
		dataList = data;
		notifyDataSetChanged();
	}

	/**
	 * Appends to dataList, which starts as an empty list but is replaced by whatever setData
	 * received.
	 */
	public void addData(List<CreditGoods> data) {
		dataList.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Clears the list in place; after setData, that is the list setData received.
	 */
	public void cleanData() {
		dataList.clear();
		notifyDataSetChanged();
	}
}
