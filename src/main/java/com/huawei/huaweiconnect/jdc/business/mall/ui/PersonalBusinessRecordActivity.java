/*
 * Shows the user's personal business records in a list. The presenter loads a list for the current
 * type and reports back through RecordHandler, whose message codes show a progress dialog, toast a
 * failure or pass the data to hadlerMessage. A non-empty list fills the adapter and starts a
 * one-second tick that calls adapter.interval() and reposts itself until onDestroy clears the
 * handler. An empty list hides the list and shows a hint chosen by type. itemClick switches type
 * from the tapped tab and reloads, and tapping a row opens BBSTopicDetailActivity with that
 * CreditGoods.
 */
package com.huawei.huaweiconnect.jdc.business.mall.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.mall.adapter.PersonalBusinessRecordAdapter;
import com.huawei.huaweiconnect.jdc.business.mall.entity.CreditGoods;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;

import com.huawei.huaweiconnect.jdc.business.main.manager.ActivityManager;
import app.mall.presenter.PersonalBusinessPresenter;
import app.common.AppUtils;

import java.util.List;

public class PersonalBusinessRecordActivity extends EditableActivity {

    /** 定时刷新列表的消息码 */
    public static final int TIME_INTERVAL = 2457;
    
    /**
     * Record category sent to the presenter. It starts at 2 and is changed only by itemClick (to
     * 2, 3 or 1), and it also picks the empty-list hint in hadlerMessage.
     */
    public int type = 2;
    
    public PersonalBusinessRecordAdapter adapter;
    
    public Context context;
    
    public ListView recordList;
    
    public TextView noData;
    
    public RecordHandler handler;
    
    public PersonalBusinessPresenter controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_personal_business_record);
        this.context = this;
        // setData creates the handler and issues the first request before setView looks up
        // recordList, noData and the adapter, all of which the handler's data path uses.
        setData();
        setView();
        setListener();
        
    }

    @SuppressLint("HandlerLeak")
    public class RecordHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    showProgressDialog();
                    break;

                case 1:
                    cancelProgressDialog();
                    AppUtils.showMsg(context, context.getResources().getString(R.string.personal_business_record_get_data_fail));
                    break;

                case 0:
                    cancelProgressDialog();
                    hadlerMessage(msg);
                    break;
					
				// Because this case reposts itself every 1000 ms, the tick keeps running with no
				// other trigger. Only removeMessages in hadlerMessage or
				// removeCallbacksAndMessages in onDestroy stops it.
				case TIME_INTERVAL:
                    adapter.interval();
                    handler.sendEmptyMessageDelayed(TIME_INTERVAL, 1000);
                    break;
                default:
                    break;
            }
        }
    }
    
    @SuppressWarnings("unchecked")
	private void hadlerMessage(Message msg) {
            // msg.obj is expected to be a List<CreditGoods>. A null list is treated as a network
            // error and leaves the views as they were.
            List<CreditGoods> list = (List<CreditGoods>) msg.obj;
            
            if(list == null){
            	AppUtils.showMsg(context, context.getResources().getString(R.string.groupspace_error_network));
            	return;
            }
            
            if(list != null && !list.isEmpty()){
                recordList.setVisibility(View.VISIBLE);
                noData.setVisibility(View.GONE);
                adapter.setData(list);
                // Pending ticks are removed first so that only one loop stays alive when data is
                // reloaded. Without this, each reload (for example two itemClick taps) would add
                // another chain, and interval() would run two or more times a second.
                handler.removeMessages(TIME_INTERVAL);
                handler.sendEmptyMessageDelayed(TIME_INTERVAL, 1000);
            }
            
            if(list.size() == 0){
            	recordList.setVisibility(View.GONE);
                String tips = "";
                // Types 3, 1 and 2 each map to their own string. Any other value leaves tips
                // empty, so noData shows blank text.
                switch(type) {
                    case 3:
                        tips = getResources().getString(R.string.operate_successful_have_no_record);
                        break;

                    case 1:
                        tips = getResources().getString(R.string.operate_transactions_have_no_record);
                        break;

                    case 2:
                        tips = getResources().getString(R.string.operate_active_have_no_record);
                        break;
                }

                noData.setText(tips);
                noData.setVisibility(View.VISIBLE);
            }
    }
    
    private void loadData(int type){
    	controller.getPersonalBusinessList(type);
    }

    private void setData() {
    	handler = new RecordHandler();
    	controller = new PersonalBusinessPresenter(context, handler);
        controller.getPersonalBusinessList(type);
    }

    private void setListener() {
        recordList.setFocusable(true);

        recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the adapter's current data. A null item is ignored; otherwise
                // the goods object is passed on under the key "goods".
                CreditGoods goods = (CreditGoods) adapter.getItem(i);
                if (goods != null) {
                    ActivityManager.changeActivity(context, BBSTopicDetailActivity.class, "goods", goods);
                }
            }
        });

    }

    private void setView() {
        recordList = (ListView) findViewById(R.id.record_lst);
        adapter = new PersonalBusinessRecordAdapter(context);
        recordList.setAdapter(adapter);
        noData = (TextView) findViewById(R.id.tv_no_move_data);
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending message and callback, which stops the tick loop and
        // drops any presenter results still queued.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void itemClick(View view) {
        switch(view.getId()) {
            case R.id.rl_my_transactions:
                type = 2;
                break;

            case R.id.rl_my_exchanged_goods:
                type = 3;
                break;

            case R.id.rl_active:
            	type = 1;
                break;

            default:
                break;
        }
        // Reloads even when the id matched no case; type then keeps its previous value.
        loadData(type);
    }
}
