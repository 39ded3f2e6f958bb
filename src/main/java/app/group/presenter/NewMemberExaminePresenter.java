/*
 * Drives the review of requests to join a group: it loads the pending requests and submits
 * approvals or rejections, reporting each outcome to an ExamineView as a Bundle. Each public
 * method builds a parameter map and a fresh Bundle. It then passes the model an
 * OkHttpResponseCallback whose ResultCallback sends loading, failure and success on to the view.
 * Listing results go through handlerSuccess, which ends in loadDataSuccess. Both review calls
 * share getData, which builds a NewExamine describing the handled request and picks examineSuccess
 * or examineFail from the response's "success" flag.
 */
package app.group.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.business.group.entity.NewExamine;
import com.huawei.huaweiconnect.jdc.business.group.model.impl.NewMemberExamineModel;

import app.common.JsonUtils;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.group.topic.view.ExamineView;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.ui.text.ActivityBundleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewMemberExaminePresenter {

    public NewMemberExamineModel model;
    public ExamineView view;
    public LogUtils logUtils = LogUtils.getIns(NewMemberExaminePresenter.class);
    public Context context;

    public static final int GET_DATA_FOR_LOADING = 0;
    public static final int GET_NEW_MEMBER_EXAMINE_DATA_SUCCESS = 1;
    public static final int GET_NEW_MEMBER_EXAMINE_DATA_FAIL = 2;
    public static final int SUBMIT_EXAMINE_SUCCESS = 3;
    public static final int SUBMIT_EXAMINE_FAIL = 4;

    //提交审核后处理返回结果
    private void getData(final String groupId, final String uid, final String operate, JSONObject object, Bundle bundle) {
        // The operate code is mapped onto the returned item: "0" becomes "2", "1" stays "1", and
        // any other value leaves the operate unset. "resultmsg" is read before "success", so a
        // response missing "resultmsg" ends in examineFail even when the request succeeded.
        try {
            NewExamine ex = new NewExamine();
            ex.setUid(uid);
            if (operate.equals("0")) {
                ex.setOperate("2");
            } else if (operate.equals("1")) {
                ex.setOperate("1");
            }
            ex.setGroupSpaceId(groupId);
            bundle.putString("resultmsg", object.getString("resultmsg"));
            // The view gets back uid, group id and mapped operate, so it can tell which listed
            // request was handled without a new fetch.
            bundle.putParcelable("data", ex);
            if (object.getBoolean("success")) {
                view.examineSuccess(bundle);
            } else {
                view.examineFail(bundle);
            }
        } catch (JSONException e) {
            logUtils.e(e.getMessage());
            view.examineFail(bundle);
        }


    }

    /**
     * A JSONException thrown here reaches the listing callback, which logs it and calls
     * loadDataFail. A response with only "resultmsg" still goes to loadDataSuccess, carrying just
     * the message, and a response with neither key sends an empty bundle to loadDataSuccess.
     */
    private void handlerSuccess(JSONObject object, Bundle bundle) throws JSONException {
        List<NewExamine> examine;
        if (object.has("data")) {
            JSONArray data = object.getJSONArray("data");
            examine = JsonUtils.listParser(data, NewExamine.class);
            //返回给界面的对象集合。
            bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) examine);
            // Every listed request gets operate "0". The loop runs after the list is placed in the
            // bundle and still changes the bundled items, because the bundle holds this same list
            // object until it is parcelled.
            for (NewExamine ne : examine) {
                ne.setOperate("0");
            }
        } else if (object.has("resultmsg")) {
            bundle.putString("resultmsg", object.getString("resultmsg"));
        }
        view.loadDataSuccess(bundle);
    }

    public NewMemberExaminePresenter(Context context, ExamineView view) {
        this.context = context;
        this.view = view;
        model = new NewMemberExamineModel(context);
    }

    /**
     * 网络请求 拒绝入组请求
     *
     * @param groupId str：组ID
     * @param uid     str：被拒绝者的uid
     * @param comment 拒绝理由
     * @param operate 操作类型，用于处理返回结果
     */
    public void cancelExamine(final String groupId, final String uid, final String comment, final String operate) {
        // Rejection sends the same keys as confirmExamine, with comment as the refusal reason and
        // type "audit". Only the model method differs, and the operate argument is never sent; it
        // is used only by getData.
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("uid", uid);
        params.put("comment", comment);
        params.put("type", "audit");
        final Bundle bundle = new Bundle();
        model.cancelExamine(params, true, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onFailure(int errorId, String message) {
                view.examineFail(ActivityBundleUtil.putDataToBundle(errorId, message, bundle));
            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Success handling is shared with confirmExamine, so both review actions report
                // through examineSuccess or examineFail with the same bundle layout.
                getData(groupId, uid, operate, jsonObject, bundle);

            }
        }));

    }

    /**
     * 网络请求 同意入组请求
     *
     * @param groupId str：组ID
     * @param uid     str：同意者的uid
     * @param message 回复的消息
     */
    public void confirmExamine(final String groupId, final String uid, final String message, final String operate) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("uid", uid);
        params.put("comment", message);
        params.put("type", "audit");
        final Bundle bundle = new Bundle();
        model.confirmExamine(params, true, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onFailure(int errorId, String message) {
                view.examineFail(ActivityBundleUtil.putDataToBundle(errorId, message, bundle));
            }

            @Override
            public void onLoading() {
                if (view != null) {
                    view.loading();
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                getData(groupId, uid, operate, jsonObject, bundle);

            }
        }));
    }

    /**
     * 网络请求 新人入组请求数据
     *
     * @param groupId    str：组ID
     * @param start      int：起始位置
     * @param size       int：加载条数
     * @param timestamp  str：时间戳
     * @param showLoding true表示需要显示加载框
     */
    public void getNewMemberExamineList(String groupId, int start, int size, String timestamp, boolean showLoding) {
        // Paging uses start and size together with a timestamp. The type "pending" limits the
        // listing to unreviewed requests, and "noencryption" is sent as "1".
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("timestamp", timestamp);
        params.put("start", start);
        params.put("size", size);
        params.put("type", "pending");
        params.put("noencryption", "1");
        final Bundle bundle = new Bundle();

        model.getNewMemberExamineList(params, showLoding, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onFailure(int errorId, String message) {
                // Unlike the review calls, this failure path fills the bundle itself: "resultmsg"
                // only when the message is not blank, and "code" only when errorId is not -1. A -1
                // error with a blank message therefore sends an empty bundle to loadDataFail.
                if (StringUtils.isNoBlank(message)) {
                    bundle.putString("resultmsg", message);
                }
                if (errorId != -1) {
                    bundle.putInt("code", errorId);
                }
                view.loadDataFail(bundle);
            }

            @Override
            public void onLoading() {
                view.loading();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    handlerSuccess(jsonObject, bundle);

                } catch (JSONException e) {
                    logUtils.e(e.getMessage());
                    view.loadDataFail(bundle);
                }
            }
        }));

    }
}
