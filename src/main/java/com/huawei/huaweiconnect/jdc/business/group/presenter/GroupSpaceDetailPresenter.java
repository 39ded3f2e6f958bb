/*
 * Drives the group detail screen. It loads one group through GroupSpaceDetailModel and parses it
 * into a GroupSpace for the IGroupSpaceDetailView. It also sends subscribe and unsubscribe
 * requests, whose outcome goes to view.subscription as a boolean under "data". Join and quit are
 * forwarded to the model without any view callback from here.
 */
package com.huawei.huaweiconnect.jdc.business.group.presenter;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.model.impl.GroupSpaceDetailModel;
import com.huawei.huaweiconnect.jdc.business.group.ui.ViewInterface.IGroupSpaceDetailView;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupSpaceDetailPresenter {
    private Context context;
    private GroupSpaceDetailModel model;
    private IGroupSpaceDetailView view;
    private LogUtils logUtils = LogUtils.getIns(this.getClass());

    public GroupSpaceDetailPresenter(Context context, IGroupSpaceDetailView view) {
        this.context = context;
        model = new GroupSpaceDetailModel(context);
        this.view = view;
    }

    /**
     * showLoading is not sent to the model; it only decides whether onLoading shows the view's
     * loading state.
     */
    public void loadDetail(String groupId, boolean showLoading) {

        final Bundle data = new Bundle();

        model.loadDetail(groupId, new CustomCallback(
                new ExtendCallback() {

                    @Override
                    public void onSuccess(JSONObject result) {
                        try {
                            JSONObject jsonobj = result.getJSONObject("data");
                            GroupSpace groupspace = JsonUtils.ObjectParser(jsonobj, GroupSpace.class);
                            // The QR code is read from the "QRcode" key and set on the entity
                            // separately, after the object parse.
                            if(jsonobj.has("QRcode")){
                                groupspace.setQrCode(jsonobj.getString("QRcode"));

                            }
                            data.putParcelable("data",groupspace);
                            view.loadDataSuccess(data);
                        } catch (JSONException e) {
                            // A missing or malformed "data" object reports failure with "result"
                            // set to false.
                            logUtils.d(" JSONException ");
                            data.putBoolean("result", false);
                            view.loadDataFail(data);
                        }
                    }

                    @Override
                    public void onLoading() {
                        if (showLoading) {
                            view.loading();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Request failures use a new bundle from CommentPresenter rather than
                        // data.
                        view.loadDataFail(CommentPresenter.putDataToBundle(code, msg));
                    }
                })
        );
    }

    /**
     * Delegates together with the button; the model takes no callback, so no result reaches the
     * view from here.
     */
    public void joinGroup(GroupSpace groupSpace,Button joinBtn) {
        model.joinGroup(groupSpace,joinBtn);
    }


    public void quitGroupSpace(GroupSpace groupSpace) {
        model.quitGroupSpace(groupSpace);
    }


    /**
     * On success the view gets "data" true; on failure it gets "data" false plus the request's
     * "code".
     */
    public void OrderGroupspace(String groupSpaceId) {
        final Bundle data = new Bundle();
        model.OrderGroupspace(groupSpaceId, new CustomCallback(
                new ExtendCallback() {

                    @Override
                    public void onSuccess(JSONObject result) {
                        data.putBoolean("data", true);
                        view.subscription(data);
                    }

                    // Unlike in loadDetail, the loading state is always shown for subscription
                    // requests.
                    @Override
                    public void onLoading() {
                        view.loading();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        data.putBoolean("data", false);
                        data.putInt("code",code);
                        view.subscription(data);
                    }
                })
        );
    }


    /**
     * Mirrors OrderGroupspace, but a failure adds no "code", so the view sees only "data" false.
     */
    public void CancelGroupspace(String groupSpaceId) {
        final Bundle data = new Bundle();
        model.CancelGroupspace(groupSpaceId, new CustomCallback(
                new ExtendCallback() {

                    @Override
                    public void onSuccess(JSONObject result) {
                        data.putBoolean("data", true);
                        view.subscription(data);
                    }

                    @Override
                    public void onLoading() {
                        view.loading();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        data.putBoolean("data", false);
                        view.subscription(data);
                    }
                })
        );
    }

}
