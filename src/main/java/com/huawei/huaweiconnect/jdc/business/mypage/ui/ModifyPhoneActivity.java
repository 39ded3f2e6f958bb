/*
 * Lets the user replace their phone number. They pick a dialing area, type the new number, request
 * a verification code and then submit the number with that code. getVerifyCode sends the number
 * and the area code held in the area label's tag, stores the returned messageId and starts a
 * countdown of 60 on the code button. submit then sends the number, code, area code and that
 * messageId together. The submit button is enabled only while both inputs hold non-blank text.
 * Requests are tagged with the activity's string form, so onDestroy can cancel them along with the
 * timer.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.bigkoo.pickerview.OptionsPickerView;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.login.HomeNewsManager;
import log.FileLogger;
import app.account.model.UserModel;
import com.huawei.huaweiconnect.jdc.business.main.component.TimerRunnable;
import app.ui.text.ActivityBundleUtil;
import app.database.BaseDao;
import app.net2.OkHttpManager;
import app.common.AppUtils;
import app.common.Dialogs;
import app.common.ErrorCode;
import app.parcel.SoftKeyboardHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 修改手机号页面
 */
public class ModifyPhoneActivity extends EditableActivity implements View.OnClickListener{
    /**
     * Holds this activity; its toString() is the tag under which both requests are sent and under
     * which onDestroy cancels them.
     */
    public Context context;
    public TextView tvAreaCode;
    public ImageView ivAreaSelctor;
    public EditText etPhone; // 手机号
    public EditText etCode; // 验证码
    public TextView btnCode; //获取验证按钮
    public TextView btSubmit;  //提交
    public OptionsPickerView<String> arerPickerView;
    public List<String> datas;
    /**
     * Maps area code (key) to display name (value); insertion order matters because the picker's
     * index is matched against the entry list.
     */
    public LinkedHashMap<String, String> areaMap;
    /**
     * Returned by a successful code request and sent with submit; stays null until a code request
     * succeeds.
     */
    public String messageId;
    /**
     * The fields that must be non-blank before submitting, keyed 0 and 1 only so they can be
     * iterated.
     */
    public SparseArray<TextView> inputs; //输入框集合
    /**
     * Created on the first successful code request and reused, so a later request restarts the
     * same countdown.
     */
    public TimerRunnable runnable; //计时器

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must run before initData, which writes the area label, and initData before
        // initListener, which walks the inputs that initData fills.
        this.setContentView(R.layout.activity_modify_phone);
        context = this;
        initUI();
        initData();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Still null if no code was ever requested.
        if(runnable != null){
            runnable.stop();
        }
        // 销毁时根据context关闭正在请求的网络请求或取消正在请求的网络请求
        OkHttpManager.getInstance().cancelCall(context.toString());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only on touch-down, and only when SoftKeyboardHelper.isHideInput says so for the focused
        // view, is the keyboard hidden; the event is still passed on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (SoftKeyboardHelper.isHideInput(v, ev)) {
                SoftKeyboardHelper.hideSoftInput(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // 获取验证码
            case R.id.btn_code:
                getVerifyCode();
                break;
            // 提交修改
            case R.id.bt_submit:
                submit();
                break;
            // 选择地区
            case R.id.et_area_code:
            case R.id.iv_area_selector:
                // The entry list is rebuilt on each click, but the picker built on the first click
                // keeps the list it captured then.
                ArrayList<Map.Entry<String, String>> list = new ArrayList<>(areaMap.entrySet());
                showAreaPicker(list);
                break;
                default:break;
        }
    }

    private void initUI(){
        tvAreaCode = (TextView)findViewById(R.id.et_area_code);
        ivAreaSelctor = (ImageView) findViewById(R.id.iv_area_selector);
        etPhone = (EditText)findViewById(R.id.et_phone);
        etCode = (EditText)findViewById(R.id.et_code);
        btnCode = (TextView)findViewById(R.id.btn_code);
        btSubmit = (TextView)findViewById(R.id.bt_submit);
    }

    private void initData(){
        areaMap = AppUtils.readAearCode();
        // The text is only a label; the tag carries the code sent to the server, defaulting to
        // "+86".
        tvAreaCode.setText("中国大陆 (+86)");
        tvAreaCode.setTag("+86");

        inputs = new SparseArray<TextView>();
        inputs.put(0, etPhone);
        inputs.put(1, etCode);
    }

    /**
     * 初始化计时器
     */
    private void initTimer() {
        runnable = new TimerRunnable();
        runnable.setTimeListener(new TimerRunnable.TimeListener() {
            @Override
            public void onStartCount(int seconds) {
                // During the count the button reads e.g. "60(s)", is selected and disabled;
                // onFinishCount resets the text and enables it again.
                String s = "" + seconds + "(s)";
                updateTextCode(s, true, false);
            }

            @Override
            public void onCounting(int seconds) {
                btnCode.setText(String.format("%d(s)", seconds));
            }

            @Override
            public void onFinishCount(int seconds) {
                updateTextCode("获取验证码", false, true);
            }
        });
    }

    /**
     * 初始化监听
     */
    public void initListener(){
        btnCode.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
        ivAreaSelctor.setOnClickListener(this);
        tvAreaCode.setOnClickListener(this);

        // 注册输入框监听事件
        for( int i = 0; i < inputs.size(); i++) {
            // Every edit in either field re-runs checkSubmitEnable.
            inputs.get(inputs.keyAt(i)).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    checkSubmitEnable();
                }
            });
        }
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode(){
        // 校验手机号是否为空
        String phone = etPhone.getText().toString();
        // Only an empty field is rejected here.
        if(phone.length() <= 0) {
            AppUtils.showMsg(context, getString(R.string.phone_not_correct));
            return;
        }
        // 用户新填写的号码不能与原手机号相同
        if(phone.equals(getUserphone())){
            Dialogs.showCommonDialog(context, getString(R.string.bbs_tips_topic_interrupt_upload_alert), getString(R.string.modify_phone_tips), getString(R.string.mjet_ok), "");
            return;
        }
        // 发送请求，获取验证码
        HashMap<String, Object> reqData = new HashMap<>();
        reqData.put("mobile", phone);
        // The tag object itself is sent, e.g. "+86" unless the picker changed it.
        reqData.put("areaCode", tvAreaCode.getTag());
        new UserModel().getVerifyCode(reqData, new OkHttpResponseCallback(new ResultCallback() {
            @Override
            public void onFailure(int code, String resultMsg) {
                loadDataFail(ActivityBundleUtil.putDataToBundle(code, resultMsg));
            }

            @Override
            public void onLoading() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject base) {
                // 获取服务端成功
                messageId = base.optString("messageId");
                onGetCodeSuccess(messageId);
            }
        }), context.toString());
    }

    /**
     * 获取验证码成功，开始计时
     */
    public void onGetCodeSuccess(String code){
        cancelProgressDialog();
        AppUtils.showMsg(context, getString(R.string.verifycode_send));
        messageId = code;
        if( runnable == null){
            initTimer();
        }
        if(runnable != null) {
            runnable.start(60);
        }
    }

    /**
     * loadDataFail
     */
    public void loadDataFail(Bundle bundle) {
        cancelProgressDialog();
        // The timeout text is used only when "resultmsg" is absent; if it is present but empty,
        // the message mapped from the code is shown instead, with -1 used when no code is stored.
        final String resultMsg = bundle.getString("resultmsg", getResources().getString(R.string.groupspace_tips_conenct_timeout));
        final String errorMsg = ErrorCode.getErrorMsg(bundle.getInt("code", -1));
        if (!TextUtils.isEmpty(resultMsg)) {
            AppUtils.showMsg(context, resultMsg);
        } else if (!TextUtils.isEmpty(errorMsg)){
            AppUtils.showMsg(context, errorMsg);
        }
    }

    // 获取用户原来的手机号
    private String getUserphone(){
        // The in-memory member is preferred; otherwise it is read from the database by the current
        // uid, and an SQLException is only logged.
        ContactMember contactMember = HomeNewsManager.getInstance().contactMember;
        if (contactMember == null) {
            try {
                contactMember = BaseDao.with(ContactMember.class).getDao().queryForId(GroupSpaceApplication.getCurrentUid());
            } catch (SQLException e) {
                FileLogger.getInstance().addLog(e.getMessage());
            }
        }
        return contactMember != null ? contactMember.phoneNumber : "";
    }

    /**
     * 弹出地区选择器
     */
    private void showAreaPicker(final ArrayList<Map.Entry<String, String>> areaList){
        // The picker is built once, so its option list and callback are fixed at the first click.
        if (arerPickerView == null) {
            arerPickerView = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {//返回的分别是三个级别的选中位置
                    //设置地区码
                    String areaCode = areaList.get(options1).getKey();
                    String areaName = areaList.get(options1).getValue();
                    tvAreaCode.setText(areaName);
                    tvAreaCode.setTag(areaCode);
                }
            }).build();
            arerPickerView.setPicker(new ArrayList<String>(areaMap.values()));
        }
        //弹出选择器
        arerPickerView.show();
    }

    /**
     * 提交
     */
    private void submit(){
        // check never returns null, so a request is always sent; the enabled state of the submit
        // button is the only gate.
        Map<String, Object> params = check();
        if(params != null) {
            new UserModel().submit(params, true, new OkHttpResponseCallback(new ResultCallback() {
                @Override
                public void onFailure(int code, String resultMsg) {
                    loadDataFail(ActivityBundleUtil.putDataToBundle(code, resultMsg));
                }

                @Override
                public void onLoading() {
                    showProgressDialog();
                }

                @Override
                public void onSuccess(JSONObject base) {
                    cancelProgressDialog();
                    // "修改成功" is shown only when the response lacks resultmsg.
                    String msg = base.optString("resultmsg", "修改成功");
//由接口传回resultmsg提示语
                    AppUtils.showMsg(msg);
                    // Tells the calling page the number was changed before closing.
                    setResult(RESULT_OK);
                    finish();
                }
            }), context.toString());
        }
    }

    /**
     * 检查参数
     */
    private Map<String, Object> check(){
        Map<String, Object> params = new HashMap<String, Object>();
        // The number is trimmed but the code is not; messageId is null if no code was requested.
        params.put("phoneNumber", etPhone.getText().toString().trim());
        params.put("phoneNumberCode", etCode.getText().toString());
        params.put("areaCode",tvAreaCode.getTag().toString());
        params.put("messageId", messageId);
        return  params;
    }

    /**
     * 获取验证码按钮更新
     */
    private void updateTextCode(String txt, boolean selected, boolean enable){
        btnCode.setText(txt);
        btnCode.setSelected(selected);
        btnCode.setEnabled(enable);
    }

    /**
     * 检查提交按钮是否可用
     */
    private void checkSubmitEnable() {
        // For example, phone "13800000000" with code "  " trims to an empty code, so submit stays
        // disabled.
        boolean enable = true;
        for (int i = 0; i < inputs.size(); i++) {
            TextView textView = inputs.get(inputs.keyAt(i));
            String str = textView.getText().toString().trim();
            if (str.length() == 0) {
                enable = false;
                break;
            }
        }
        btSubmit.setSelected(enable);
        btSubmit.setEnabled(enable);
    }
}
