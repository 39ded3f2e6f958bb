/*
 * Connects the group detail screen to GroupSpaceDetailModel. Each public method hands a request to
 * the model and turns the model's callback into a Bundle for a SubscriptionView. Cancelling and
 * subscribing both report a boolean under "data" through view.subscription. Loading the detail
 * delivers a parsed GroupSpace through loadDataSuccess, or an error bundle through loadDataFail.
 * Quitting and joining go straight to the model, and no result is routed back through this
 * presenter. Every request builds its own Bundle, which its anonymous callback captures, so
 * concurrent requests do not share one.
 */
package app.group.presenter;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.model.impl.GroupSpaceDetailModel;

import app.common.JsonUtils;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.group.topic.view.SubscriptionView;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import app.ui.text.ActivityBundleUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailPresenter {
    public Context context;
    public GroupSpaceDetailModel model;
    public SubscriptionView view;
    public LogUtils logUtils = LogUtils.getIns(GroupDetailPresenter.class);;

    public GroupDetailPresenter(Context context, SubscriptionView view) {
        this.context = context;
        model = new GroupSpaceDetailModel(context);
        this.view = view;
    }

    /**
     * Reports only success or failure; the error code and message passed to onFailure are dropped,
     * unlike in OrderGroupspace.
     */
    public void CancelGroupspace(String id) {
        final Bundle bundle = new Bundle();
        model.CancelGroupspace(id, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                bundle.putBoolean("data", true);
                view.subscription(bundle);
            }

            @Override
            public void onFailure(int error, String msg) {
                bundle.putBoolean("data", false);
                view.subscription(bundle);
            }

            @Override
            public void onLoading() {
                view.loading();
            }
        }));
    }

    public void OrderGroupspace(String id) {
        final Bundle bundle = new Bundle();
        model.OrderGroupspace(id, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                bundle.putBoolean("data", true);
                view.subscription(bundle);
            }

            @Override
            public void onFailure(int error, String msg) {
                bundle.putBoolean("data", false);
                // The failure code is sent along with the false flag, so the view receives which
                // error occurred and not just that the order failed.
                bundle.putInt("code", error);
                view.subscription(bundle);
            }

            @Override
            public void onLoading() {
                view.loading();
            }
        }));
    }

    /**
     * Both this method and joinGroup delegate without a callback, so nothing reaches the view from
     * this presenter.
     */
    public void quitGroupSpace(GroupSpace space) {
        model.quitGroupSpace(space);
    }

    public void joinGroup(GroupSpace space, Button button) {
        model.joinGroup(space, button);
    }

    /**
     * showLoading only decides whether onLoading shows the view's indicator; the request is sent
     * either way.
     */
    public void loadDetail(String groupId, final boolean showLoading) {
        final Bundle bundle = new Bundle();
        model.loadDetail(groupId, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    JSONObject data = result.getJSONObject("data");
                    GroupSpace groupspace = JsonUtils.ObjectParser(data, GroupSpace.class);
                    // The QR code is read from the raw JSON and set explicitly, and only when the
                    // key is present; a missing key leaves the parsed object as it is.
                    if (data.has("QRcode")) {
                        groupspace.setQrCode(data.getString("QRcode"));
                    }
                    bundle.putParcelable("data", groupspace);
                    view.loadDataSuccess(bundle);
                } catch (JSONException e) {
                    logUtils.d(" JSONException ");
                    // A parse failure is marked with "result" set to false. A network failure
                    // instead gets a bundle built by ActivityBundleUtil from the error code and
                    // message.
                    bundle.putBoolean("result", false);
                    view.loadDataFail(bundle);
                }

            }

            @Override
            public void onFailure(int error, String msg) {
                view.loadDataFail(ActivityBundleUtil.putDataToBundle(error, msg));
            }

            @Override
            public void onLoading() {
                if (showLoading) {
                    view.loading();
                }
            }
        }));
    }

}
