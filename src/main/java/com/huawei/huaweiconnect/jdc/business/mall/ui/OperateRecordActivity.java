/*
 * Shows a product's operation records in a list that loads more on demand. onCreate reads the
 * goods extra, creates RecordHandler and OperateRecordPresenter, builds the views, and, when goods
 * is present, requests the first page and shows a progress dialog. The presenter answers through
 * RecordHandler: what 0 carries a result list and what 1 a failure. Each request uses the
 * adapter's current row count as the offset, so the adapter contents set the paging.
 */
package com.huawei.huaweiconnect.jdc.business.mall.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.mall.adapter.OperateRecordAdapter;
import com.huawei.huaweiconnect.jdc.business.mall.entity.CreditGoods;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;

import app.pull.CommonRefreshListener;
import app.common.AppUtils;
import app.mall.presenter.OperateRecordPresenter;

import java.util.List;

/**
 * 个人操作记录界面
 * 
 */
public class OperateRecordActivity extends EditableActivity {

	/** 分页刷新控件 */
	public CommonRefreshLayout refreshLayout;

	/** 列表数据 */
	public ListView recordList;

	/** 服务控制 */
	public OperateRecordPresenter operateController;

	/** 列表适配器 */
	public OperateRecordAdapter adapter;

	/** 分页最大条数 */
	public final int SIZE_MAX = 10;

	/**
	 * Shown instead of the list when the adapter holds no rows.
	 */
	public TextView noData;

	/** 消息处理器 */
	public RecordHandler handler;

	/** 上下文 */
	public Context context;

	/** 商品信息 */
	public CreditGoods goods;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_operate_record);

		// context must be set before setData, which passes it to the presenter.
		context = this;

		// init
		setData();
		setView();
		setListener();

		if (goods != null) {
			// The adapter is still empty here, so the first request has offset 0.
			operateController.getOperateRecord(goods.getProductId(),
					adapter.getCount(), SIZE_MAX);

			showProgressDialog();
		}

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * setData(初始化数据).<br>
	 */
	private void setData() {
		// goods stays null without the extra, and then no request is ever made.
		if (getIntent() != null && getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("goods")) {

			goods = getIntent().getExtras().getParcelable("goods");

		}

		// Created on the main thread, so the presenter's results are handled there.
		handler = new RecordHandler();
		operateController = new OperateRecordPresenter(context, handler);
	}

	/**
	 * setListener(设置加载更多监听).<br>
	 */
	private void setListener() {

		refreshLayout.setOnRefreshListener(new CommonRefreshListener() {

			@Override
			public void onLoadMore(CommonRefreshLayout refreshLayout) {
				if (goods != null) {
					// Offset is the number of rows already shown, e.g. 20 rows ask for rows from
					// 20.
					operateController.getOperateRecord(goods.getProductId(),
							adapter.getCount(), SIZE_MAX);
				}
			}
		});
	}

	/**
	 * setView(初始化控件).<br>
	 */
	private void setView() {
		noData = (TextView) findViewById(R.id.tv_no_move_data);
		recordList = (ListView) findViewById(R.id.record_lst);

		refreshLayout = (CommonRefreshLayout) findViewById(R.id.common_refresh_layout);
		// Only load-more is offered; pull-to-refresh is off.
		refreshLayout.setEnableRefresh(false);

		adapter = new OperateRecordAdapter(context);
		recordList.setAdapter(adapter);

	}

	@SuppressLint("HandlerLeak")
	public class RecordHandler extends Handler {
		public RecordHandler() {}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every result or failure dismisses the dialog shown in onCreate.
			cancelProgressDialog();
			switch (msg.what) {
			case 0:

				List goods = (List) msg.obj;
				// A null list is handled as a failure: the load ends and an error message is
				// shown.
				if (goods == null) {
					refreshLayout.finish();
					AppUtils.showMsg(
							context,
							context.getResources().getString(
									R.string.personal_business_record_get_data_fail));
					return;
				}

				// An empty page leaves the current rows and visibility unchanged.
				if (goods != null && !goods.isEmpty()) {
					noData.setVisibility(View.GONE);
					recordList.setVisibility(View.VISIBLE);
					adapter.addData(goods);
				}

				// Decided from the adapter total, so an empty later page keeps earlier rows
				// visible.
				if (adapter.getCount() == 0) {
					noData.setVisibility(View.VISIBLE);
					recordList.setVisibility(View.GONE);
				} else {
					refreshLayout.finish(goods.size());
					// Load more is turned off when a page returns fewer than SIZE_MAX rows, e.g. 7
					// rows in a load.
					if (goods.size() < SIZE_MAX) {
						refreshLayout.setEnableLoadmore(false);
					}
				}

				break;
			case 1:
				// Ends the pending load and shows the same failure message as a null list.
				refreshLayout.finish();
				AppUtils.showMsg(
						context,
						context.getResources().getString(
								R.string.personal_business_record_get_data_fail));
				break;
			default:
				break;
			}
		}
	}

}
