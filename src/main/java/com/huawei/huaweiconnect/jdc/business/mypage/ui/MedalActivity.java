/*
 * Shows the current user's medals in a three-column grid, loaded through MedalPresenter, whose
 * replies arrive as MedalHandler messages. Tapping a medal opens either an apply dialog or a
 * details dialog; applying calls obtainMedal, and the result message decides whether to refresh
 * and show the medal or to show an error dialog. A share picture is requested through
 * getMedalSharePic; reply 115 launches the share activity after setting a preference flag. The
 * share outcome arrives through EventBus, and on code 30 it is reported through
 * MedalSharePresenter with this activity as its LoadDataCallback. The flag is reset to empty on
 * create, after each share result and on destroy.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.dialogutils.MyConfirmAlertDialog;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.CommonRefreshLayout;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;
import com.huawei.huaweiconnect.jdc.wxapi.ShareEntity;
import com.huawei.huaweiconnect.jdc.wxapi.WXEntryActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.common.AppUtils;
import app.common.Dialogs;
import app.common.ErrorCode;
import app.database.BaseDao;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import app.ui.text.ActivityBundleUtil;
import app.fragment.base.callback.LoadDataCallback;
import app.api.response.EventMessage;
import app.mypage.model.Medal;
import app.mypage.presenter.MedalSharePresenter;
import app.mypage.request.MedalPresenter;
import app.medal.ui.MedalDialog;
import app.ui.adapter.MedalAdapter;
import log.FileLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class MedalActivity extends EditableActivity implements LoadDataCallback {


    public LogUtils logUtils = LogUtils.getIns(MedalActivity.class);
    public CommonRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public Context context;
    /**
     * The same list the adapter is built over; each code 110 reply clears and refills it in place.
     */
    public List<Medal> datas = new ArrayList<Medal>();
    public MedalAdapter adapter;
    public MedalHandler handler;
    public MedalPresenter controller;
    public HashMap<String, List<Medal>> map = null;
    public ContactMember contactMember;
    public MedalDialog dialog;
    /**
     * The medal tapped last; after a successful share its id is reported.
     */
    public Medal medalEntity;
    public MedalSharePresenter presenter;

    /**
     * When the current uid has no contact row, the method returns before the handler and
     * controller are created, so no list is requested; an SQLException is only logged.
     */
    private void setData() {

        try {
            contactMember = BaseDao.with(ContactMember.class).getDao().queryForId(GroupSpaceApplication.getCurrentUid());
            if (null == contactMember) {
                return;
            }
            handler = new MedalHandler();
            showProgressDialog();
            controller = new MedalPresenter(handler, context);
            controller.getMedalList(contactMember.getUid());
        } catch (SQLException e) {
            LogUtils.getIns(MedalActivity.class).e(e.getMessage());
        }
    }

    private void setListener() {
        adapter.setOnItemClickListener(new MedalAdapter.OnMedalItemClickListener() {
            @Override
            public void onMedalItemClick(Medal medal) {
                medalEntity = medal;
                // An unowned medal with a nonzero type opens the apply dialog; for example,
                // isOwned 0 with type 2 asks to apply, while isOwned 0 with type 0, or any owned
                // medal, opens details.
                if (medal.getIsOwned() == 0 && medal.getMedalType() != 0) {
                    showDialog(medal);
                } else {
                    showMedalInfo(medal, false);
                }
            }
        });

    }

    private void setView() {
        refreshLayout = (CommonRefreshLayout) findViewById(R.id.scroll);
        refreshLayout.setPureScrollModeOn();

        recyclerView = (RecyclerView) findViewById(R.id.dataList);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter must exist before setListener registers the item click on it.
        adapter = new MedalAdapter(this, datas);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal);
        context = this;
        // Clears any share flag left from an earlier session so that share results are not
        // attributed to a stale operation.
        new GsPreferences(this).putString("wechat_operate_type", "").commit();
        // Paired with the unregister(this) call in onDestroy.
        EventBus.getDefault().register(this);
        presenter = new MedalSharePresenter(context, this);
        // setView creates the adapter that setListener needs, so these two calls keep their order.
        setData();
        setView();
        setListener();
    }


    @Override
    public void loading() {

    }

    /**
     * Shows the failure from the bundle and writes a crash-log entry; a success only writes a log
     * entry.
     */
    @Override
    public void loadDataFail(Bundle errorData) {
        ActivityBundleUtil.showErrorMessage(context, errorData);
        FileLogger.getInstance().addCrashLog("分享成功后回调失败");
    }

    @Override
    public void loadDataSuccess(Bundle successData) {
        FileLogger.getInstance().addCrashLog("分享成功后回调成功");
    }

    @SuppressLint("HandlerLeak")
    public class MedalHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply closes the progress dialog first, whichever code it carries.
            cancelProgressDialog();

            switch (msg.what) {
                // The grid order is obtainable medals, then owned, then not owned; a missing list
                // is skipped.
                case 110:
                    map = (HashMap<String, List<Medal>>) msg.obj;
                    datas.clear();
                    List<Medal> obtainableList = map.get("obtainableList");
                    if (obtainableList != null) {
                        datas.addAll(obtainableList);
                    }
                    List<Medal> haveList = map.get("haveList");
                    if (haveList != null) {
                        datas.addAll(haveList);
                    }

                    List<Medal> withoutList = map.get("withoutList");
                    if (withoutList != null) {
                        datas.addAll(withoutList);
                    }

                    adapter.setData(datas);
                    break;

                case 111:
                    logUtils.e("获取勋章列表失败");
                    break;
                // Codes 113 and 114 are both apply results and share one handler path.
                case 113:
                    showResultDiaolog(msg);
                    break;
                case 114:
                    showResultDiaolog(msg);
                    break;
                // Code 115 carries the picture's file path in obj and the share type in arg1.
                case 115:
                    cancelProgressDialog();
                    shareMadel(msg);
                    break;
                case 116:
                    cancelProgressDialog();
                    AppUtils.showMsg(context, "分享失败");
                    break;
                default:
                    break;

            }
        }
    }

    private void shareMadel(Message msg) {

        // The flag is stored before launching so that the share flow can tell this is a medal
        // share.
        new GsPreferences(context).putString("wechat_operate_type", "share_type_medal").commit();

        String path = (String) msg.obj;
        int shareType = msg.arg1;
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setBitmapPath(path);
        shareEntity.setTitle("产品定义社区");
        shareEntity.setType("share_type_medal");
        Intent intent = new Intent();
        intent.setClass(context, WXEntryActivity.class);
        intent.putExtra("shareEntity", shareEntity);
        intent.putExtra("shareModel", 2);
        intent.putExtra("shareType", shareType);
        startActivity(intent);
    }

    /**
     * Re-requests the list without a progress dialog; the reply refills the grid through code 110.
     */
    public void refreshData() {
        controller.getMedalList(contactMember.getUid());
    }

    /**
     * Maps 0 to an empty string and 1 to 3 to resource strings; any other value returns null. Both
     * the apply dialog's title and its button use this, so type 1 gives the obtain string in both
     * places.
     */
    public String getMedalTypeAsString(int medalType) {
        String medalTypeText = null;
        switch (medalType) {
            case 0:
                medalTypeText = "";
                break;

            case 1:
                medalTypeText = GroupSpaceApplication.getCtx().getResources().getString(R.string.medal_obtain);
                break;
            case 2:
                medalTypeText = GroupSpaceApplication.getCtx().getResources().getString(R.string.task_apply);
                break;
            case 3:
                medalTypeText = GroupSpaceApplication.getCtx().getResources().getString(R.string.medal_buy);
                break;
            default:
                break;
        }
        return medalTypeText;
    }

    /**
     * The reply arrives as code 115 (share) or 116 (failure), and either one closes the progress
     * dialog.
     */
    public void getMedalSharePic(Medal medal, int type) {
        showProgressDialog();
        controller.getMedalSharePic(medal, type);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareResult(EventMessage msg) {
        // Only code 30 counts as success: it dismisses the details dialog held in the field and
        // reports the last tapped medal's id; the flag is reset for every code.
        if (msg.getCode() == 30) {
            AppUtils.showMsg(context.getResources().getString(R.string.mjet_share_success));
            dialog.dismiss();
            if (null != medalEntity) {
                presenter.medalShare(medalEntity.getMedalId() );
            }
        }
        new GsPreferences(context).putString("wechat_operate_type", "").commit();
    }

    @Override
    public void onDestroy() {
        // The flag is cleared and the subscriber unregistered before the base teardown.
        new GsPreferences(context).putString("wechat_operate_type", "").commit();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 构建勋章申请弹框
     */
    public void showDialog(Medal medal) {

        // This local dialog shadows the field, so the field keeps referring to the last details
        // dialog.
        MyConfirmAlertDialog dialog = new MyConfirmAlertDialog(context, R.layout.medal_dialog, "申请勋章");
        dialog.setTitle(String.format("%s勋章", getMedalTypeAsString(medal.getMedalType())));
        RequestBuilder<Bitmap> load = Glide.with(context).asBitmap();
        load.load(medal.getMedalImageUrl());
        load.into((ImageView) dialog.findViewById(R.id.iv_medal));

        ((TextView) dialog.findViewById(R.id.tv_medal_name)).setText(medal.getMedalName());
        ((TextView) dialog.findViewById(R.id.tv_medal_describe)).setText(medal.getMedalDesc());
        ((TextView) dialog.findViewById(R.id.tv_medal_condition)).setText(medal.getCondition());

        dialog.setRightBtnText(getMedalTypeAsString(medal.getMedalType()));
        dialog.setTitleDividerHeight(1);

        // The confirm button requests the medal, shows progress and closes; the outcome arrives as
        // code 113 or 114.
        dialog.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.obtainMedal(medal);
                showProgressDialog();
                dialog.dismiss();
            }
        });

    }

    /**
     * 申请勋章结果
     */
    public void showResultDiaolog(Message message) {
        // When the bundle has a non-empty "data" text, isOwned 1 refreshes and shows the medal as
        // newly obtained, 2 refreshes and shows the text in an error dialog, and any other value
        // shows the error dialog without refreshing.
        Medal medal = (Medal) message.obj;
        String messageText = message.getData().getString("data", "");
        if (!TextUtils.isEmpty(messageText)) {
            int type = message.getData().getInt("isOwned", 0);
            if (type == 1) {
                refreshData();
                showMedalInfo(medal, true);
            } else {
                if (type == 2) {
                    refreshData();

                }
                // 提示错误信息
                String errorTip = context.getString(R.string.mjet_alert_dialog_title_warn_error);
                String tip_confirm = context.getString(R.string.mjet_ok);
                Dialogs.showCommonDialog(context, errorTip, messageText, tip_confirm, "");
            }

        } else {
            // Without a text, the "code" entry (0 when absent) is mapped to a message through
            // ErrorCode.
            int code = message.getData().getInt("code");
            AppUtils.showMsg(context, ErrorCode.getErrorMsg(code));
        }
    }

    private void showMedalInfo(Medal medal, boolean isObtain) {

        // Kept in the field so that a later share result can dismiss it.
        dialog = new MedalDialog(MedalActivity.this, medal, isObtain);
        dialog.show();

    }
}
