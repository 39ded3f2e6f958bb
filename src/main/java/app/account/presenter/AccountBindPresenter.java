/*
 * Drives account binding: it asks BindAccountModel for the bound accounts, binds a new account or
 * skips binding, and reports each outcome as an EventBus event with code 36, 37 or 38, not through
 * a direct view call. Bind and skip share handlerSuccess, which turns the response's success flag
 * into the event status. Loading goes to the LoadDataCallback, while getUserCount reports to the
 * UserCountView. Each binding request is tagged with the context's class name.
 */
package app.account.presenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.huaweiconnect.jdc.business.main.entity.AccountEntity;

import app.account.model.BindAccountModel;
import app.api.response.BindAccountEvent;
import app.api.response.EventMessage;
import app.bbs.user.view.UserCountView;
import app.fragment.base.callback.LoadDataCallback;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.forum.model.ColumnGroupInfo;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBindPresenter {

    public BindAccountModel model;
    public LoadDataCallback viewInterface;
    public Context context;
    /**
     * Of the getUserCount callbacks, only the success path checks this for null.
     */
    public UserCountView mainView;

    public AccountBindPresenter(Context context, LoadDataCallback viewInterface,UserCountView mainView) {
        this.context = context;
        this.viewInterface = viewInterface;
        model = new BindAccountModel();
        this.mainView=mainView;
    }

    /**
     * 获取绑定账号
     */
    public void getBindAccount() {
        // onLoading does nothing here, unlike bind and skip, so the view is not told that this
        // read is running.
        model.getBindAccount(new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onSuccess(JSONObject root) {
                try {
                    // data is read as a raw string so that Gson can parse it as a JSON array; a
                    // missing data key throws JSONException, which is only logged, and no event is
                    // posted.
                    String data = root.getString("data");

                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic List<AccountEntity> type,
                    // which a plain class literal would erase.
                    Type listType = new TypeToken<List<AccountEntity>>() {
                    }.getType();

                    List<AccountEntity> accounts = null;
                    accounts = gson.fromJson(data, listType);
                    BindAccountEvent event = new BindAccountEvent<>();
                    // 账号信息事件
                    event.setCode(36);
                    event.setDatas(accounts);
                    // Subscribers on the default bus receive the parsed list under code 36.
                    EventBus.getDefault().post(event);

                } catch (JSONException e) {
                    LogUtils.getIns(getClass()).e(e.getMessage());
                }
            }

            @Override
            public void onLoading() {
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failures are only logged, so subscribers get no code 36 event for this call.
                LogUtils.getIns(getClass()).e("getBindAccount: code = " + code + " msg = " + msg);
            }
        }), context.getClass().getName());
    }

    /**
     * 绑定账号
     */
    public void bindAccount(int uid, String registerEmail, String industry, String company) {
        // The four values become the POST body, and uid is boxed to an Integer.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("registerEmail", registerEmail);
        params.put("industry", industry);
        params.put("company", company);

        // One message is built before the request and shared by both callbacks, which only set its
        // status before posting it.
        final EventMessage message = new EventMessage<>();
        // 绑定结果事件
        message.setCode(37);
        model.bindAccount(new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onSuccess(JSONObject root) {
              handlerSuccess(message,root);
            }

            @Override
            public void onLoading() {
                viewInterface.loading();
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed request posts status false, the same as a response without a success
                // key, so subscribers cannot tell the two apart.
                message.setStatus(false);
                EventBus.getDefault().post(message);
            }
        }), params, context.getClass().getName());
    }

    /**
     * 跳过绑定账号
     */
    public void skipBindAccount() {
        final EventMessage message = new EventMessage<>();
        // 跳过结果事件
        message.setCode(38);
        model.cancelAccount(new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onSuccess(JSONObject root) {
                handlerSuccess(message,root);
            }

            @Override
            public void onLoading() {
                viewInterface.loading();

            }

            @Override
            public void onFailure(int code, String msg) {
                message.setStatus(false);
                EventBus.getDefault().post(message);
            }
        }), context.getClass().getName());
    }

    /**
     * Example: {"success":true} posts status true; {"success":false} or a body without the key
     * posts false; a success value that cannot be read as a boolean throws JSONException, which is
     * logged, and no event is posted.
     */
    private void handlerSuccess(EventMessage message,JSONObject root){
        try {
            if (root.has("success")) {
                boolean status = root.getBoolean("success");
                message.setStatus(status);
                EventBus.getDefault().post(message);
            } else {
                message.setStatus(false);
                EventBus.getDefault().post(message);
            }
        } catch (JSONException e) {
            LogUtils.getIns(AccountBindPresenter.class).e(e.getMessage());
        }
    }


    public void getUserCount(int uid){
        // This callback is the app.net2 ResultCallback, not the imported one, hence the full name;
        // its failure hook gets only a message.
        model.getUserCount(uid, new app.net2.ResultCallback<ColumnGroupInfo>() {
            @Override
            public void onFailed(String msg) {
                Log.i("TAG", "getUserCount onFailed: "+msg);
                // A failure message containing 用户 sends the view to the login screen; any other
                // failure is only logged.
                if(msg.contains("用户")){
                    mainView.toLoginActivity();
                }
            }

            @Override
            public void onSuccess(ColumnGroupInfo columnGroupInfo) {
                // The if has no braces, so it guards only the next statement.
                if(mainView!=null)
                mainView.getUserCountSuccess(columnGroupInfo);
            }
        });
    }

}
