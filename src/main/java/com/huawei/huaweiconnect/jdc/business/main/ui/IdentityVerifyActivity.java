/*
 * Collects and submits the identity details a user must supply: real name, phone with SMS code, an
 * optional registration email, industry and company, plus a privacy-statement consent and an
 * optional avatar change. On creation the views are bound, listeners attached, and then the
 * profile is taken from the "data" extra or requested through UserInfoPresenter.
 * onGetUserinfoSuccess prefills fields and drops already-verified ones from the required set.
 * IndustryPresenter reloads the industry list on each resume, while UserInfoPresenter fetches the
 * profile, sends the SMS code and submits the form. The caller gets back a "complete" boolean
 * extra, which is true after a successful submit.
 */
package com.huawei.huaweiconnect.jdc.business.main.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.contact.entity.IndustryWrapper;
import com.huawei.huaweiconnect.jdc.common.image.croputils.CropParams;
import com.huawei.huaweiconnect.jdc.common.mvp.AbstractActivity;

import app.industry.IndustryPresenter;
import app.industry.IndustryView;
import app.mypage.action.PhotoHelper;
import app.mypage.model.UploadCallback;
import app.account.presenter.UserInfoPresenter;
import com.huawei.huaweiconnect.jdc.business.main.component.TimerRunnable;
import app.account.dialog.BindView;
import com.huawei.huaweiconnect.jdc.common.image.croputils.CropHelper;
import app.net2.OkHttpManager;
import app.common.AppUtils;
import app.common.Dialogs;
import app.common.ErrorCode;
import app.common.TextSpanUtils;
import com.huawei.huaweiconnect.jdc.library.utils.FileUtils;
import app.core.shared.base.support.utils.EmailValidator;
import com.bigkoo.pickerview.OptionsPickerView;
import app.parcel.SoftKeyboardHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the IndustryView for its own IndustryPresenter and as the BindView for a separate
 * UserInfoPresenter, so callbacks from both presenters land on this one activity.
 */
public class IdentityVerifyActivity extends AbstractActivity<IndustryView, IndustryPresenter> implements IndustryView, View.OnClickListener, TextView.OnEditorActionListener , BindView {


    public EditText etName;
    public TextView tvAreaCode;
    public EditText etPhone;
    public EditText etEmail;
    public EditText etCode;
    public TextView btnCode;
    public TextView etIndustry;
    public EditText etCompany;
    public ImageView ivSelector;
    public TextView tvProtocol;
    public TextView btSubmit;
    public ImageView ivUserImg;

    public ImageView ivProtocol;
    /**
     * Area codes mapped to region names; being a LinkedHashMap keeps its values in the same order
     * as its entries, which the area picker relies on to turn a picked index back into a code.
     */
    public LinkedHashMap<String, String> areaMap;
    /**
     * Industry tree from the last successful getIndusty call; it stays null until then, and the
     * occupation picker refuses to open while it is null or empty.
     */
    public List<IndustryWrapper.DataBean.IndustryListBean> industryListBeans;

    /**
     * True only when the registration mail is unverified and has a non-zero source; it decides
     * both whether the email row is shown and whether check() validates it.
     */
    public boolean isEmailNeed;
    /**
     * Fields that must be non-empty before submit is enabled, keyed 0 name, 1 phone, 2 code, 3
     * industry, 4 company, 5 email; keys are removed for rows hidden after the profile loads.
     */
    public SparseArray<TextView> inputs;

    public TimerRunnable runnable;
    public AlertDialog dialog;
    public UserInfoPresenter verifyPresenter;
    public ContactMember user;
    public WeakReference<Context> weakReference;
    /**
     * Holds this activity itself, read once from weakReference in onCreate and used as the Context
     * everywhere below.
     */
    public Context context;
    /**
     * URL of the larger avatar, offered to the save option in the photo dialog.
     */
    public String imagePath;


    /**
     * Crop settings and target URI shared by the camera, album, crop and upload steps; created
     * lazily in userAvatar.
     */
    public CropParams params;


    public ImageView ivAreaSelctor;
    public TextView btSkip;

    /**
     * Id returned when an SMS code is sent; check() submits it along with the code so the two can
     * be matched.
     */
    public String messageId;
    public OptionsPickerView<String> arerPickerView;
    public OptionsPickerView occupationPicker;
    /**
     * False when the registration status is "required"; in that case the skip button switches
     * account instead of returning to the caller.
     */
    public boolean canSkip;
    public AlertDialog photoWindow;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_verify_);

        // The order matters: initListener needs the inputs array built by initUI, and initData can
        // remove entries from inputs only after the watchers are attached.
        weakReference = new WeakReference<>(this);
        context = weakReference.get();

        initUI();
        initListener();
        initData();
    }

    private void initUI() {
        etName = findViewById(R.id.et_name);
        tvAreaCode = findViewById(R.id.et_area_code);
        ivAreaSelctor = findViewById(R.id.iv_area_selector);
        etPhone = findViewById(R.id.et_phone);
        etEmail = findViewById(R.id.et_email);
        etCode = findViewById(R.id.et_code);
        btnCode = findViewById(R.id.btn_code);
        etIndustry = findViewById(R.id.et_industry);
        etCompany = findViewById(R.id.et_company);
        ivSelector = findViewById(R.id.iv_selector);
        tvProtocol = findViewById(R.id.tv_protocol);
        ivProtocol = findViewById(R.id.iv_protocol);
        btSubmit = findViewById(R.id.bt_submit);
        ivUserImg = findViewById(R.id.iv_user_img);
        btSkip = findViewById(R.id.btn_skip);
        // The keys are fixed because onGetUserinfoSuccess removes rows by these exact numbers.
        inputs = new SparseArray<>();
        inputs.put(0, etName);
        inputs.put(1, etPhone);
        inputs.put(2, etCode);
        inputs.put(3, etIndustry);
        inputs.put(4, etCompany);
        inputs.put(5, etEmail);
        initProTxt();
        SoftKeyboardHelper softKeyboardHelper = new SoftKeyboardHelper(this);
        softKeyboardHelper.init();
    }

    public void initListener() {
        btnCode.setOnClickListener(this);
        ivSelector.setOnClickListener(this);
        ivProtocol.setOnClickListener(this);
        btSubmit.setOnClickListener(this);
        ivUserImg.setOnClickListener(this);
        ivAreaSelctor.setOnClickListener(this);
        etIndustry.setOnClickListener(this);
        tvAreaCode.setOnClickListener(this);
        btSkip.setOnClickListener(this);
        // One watcher per required field, so any edit re-runs the enable check; watchers stay
        // attached even after a key is later removed, but checkSubmitEnable then ignores that
        // field.
        for (int i = 0; i < inputs.size(); i++) {
            inputs.get(inputs.keyAt(i)).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    checkSubmitEnable();
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a fresh touch-down is inspected; SoftKeyboardHelper decides from the focused view
        // and touch point whether the keyboard should close, and the event is always passed on.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (SoftKeyboardHelper.isHideInput(v, event)) {
                SoftKeyboardHelper.hideSoftInput(v);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private void initProTxt() {
        // Builds the consent line as plain text followed by a clickable privacy-statement span
        // that opens PrivacyPolicyActivity with type "check".
        SpannableStringBuilder userProtocol = TextSpanUtils.getBuilder(getResources().getString(R.string.read_privacy_statement))
                .append(getResources().getString(R.string.privacy_statement))
                .setClickSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View view) {
                        tvProtocol.setBackgroundColor(4095);
                        Intent intent = new Intent(context, PrivacyPolicyActivity.class);
                        intent.putExtra("type", "check");
                        context.startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {

                        ds.setColor(Color.parseColor("#18CF84"));

                    }
                }).create();
        // LinkMovementMethod is what routes taps to the ClickableSpan; without it the span would
        // render but never receive clicks.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocol.setText(userProtocol);
    }

    private void initData() {
        areaMap = AppUtils.readAearCode();
        tvAreaCode.setText(context.getString(R.string.chinese_mainland));
        // The tag, not the visible text, carries the area code sent to the server; it defaults to
        // "+86" until a profile or the picker replaces it.
        tvAreaCode.setTag("+86");
        // The consent flag starts as Boolean false so the casts in protocol() and check() always
        // find a value.
        ivProtocol.setTag(false);
        verifyPresenter = new UserInfoPresenter(this);
        Intent intent = getIntent();
        // A profile passed in by the caller is used directly; only without one is the profile
        // fetched, and onGetUserinfoSuccess runs later from that request.
        if (intent != null && intent.hasExtra("data")) {
            user = intent.getParcelableExtra("data");
            onGetUserinfoSuccess(user);
        } else if (user == null) {
            verifyPresenter.getUserInfo();
        }
    }

    /**
     * Submit is enabled only when every field still in inputs is non-empty after trimming; for
     * example a name of three spaces trims to "" and keeps the button disabled. Fields removed
     * from inputs no longer count.
     */
    private void checkSubmitEnable() {
        boolean enable = true;
        for (int i = 0; i < inputs.size(); i++) {
            String content = inputs.get(inputs.keyAt(i)).getText().toString().trim();
            if (content.length() == 0) {
                enable = false;
                break;
            }
        }
        btSubmit.setSelected(enable);
        btSubmit.setEnabled(enable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the industry list is refreshed each time the screen returns to
        // the foreground.
        presenter.getIndusty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (runnable != null) {
            runnable.stop();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        // Cancels pending network calls registered under this activity's toString() tag so that no
        // response arrives after teardown.
        OkHttpManager.getInstance().cancelCall(toString());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_skip:
                skip();
                break;
            case R.id.btn_code:
                verifyCode();
                break;
            case R.id.iv_area_selector:
            case R.id.et_area_code:
                // A fresh list of the map's entries is built on each click, but the picker keeps
                // the list captured on its first creation.
                showAreaPicker(new ArrayList<>(areaMap.entrySet()));
                break;
            case R.id.iv_selector:
            case R.id.et_industry:
                showOccupationPicker();
                break;
            case R.id.iv_protocol:
                protocol();
                break;
            case R.id.bt_submit:
                // check() returns null after showing its own message, so submit only proceeds with
                // a complete map.
                Map<String, Object> map = check();
                if (map != null) {
                    verifyPresenter.submit(map);
                }
                break;
            case R.id.iv_user_img:
                userAvatar();
                break;
            default:
                break;
        }
    }

    private void skip() {
        // A user who must complete registration cannot just leave: skipping switches account and
        // closes this screen without a result.
        if (!canSkip) {
            AppUtils.switchAccount(context);
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("complete", false);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }

    private void verifyCode() {
        // Only emptiness is checked here; the number and the area-code tag are sent as they are,
        // and the presenter reports the outcome through onGetCodeSuccess or loadDataFail.
        String phone = etPhone.getText().toString();
        if (phone.length() == 0) {
            AppUtils.showMsg(context, getString(R.string.phone_not_correct));
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("areaCode", tvAreaCode.getTag());
        verifyPresenter.getVerifyCode(map);
    }


    @Override
    public void onGetUserinfoSuccess(ContactMember user) {
        this.user = user;
        String smallImageUrl = user.getUserImageUrl();
        // Derives the larger avatar URL by replacing "middle" with "big" in the small URL, for
        // example ".../middle/a.jpg" becomes ".../big/a.jpg".
        imagePath = smallImageUrl.replace("middle", "big");
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_user_2);
        RequestBuilder<Bitmap> request = Glide
                .with(context)
                .asBitmap()
                .load(smallImageUrl)
                .apply(options);
        request.into(ivUserImg);
        // Any registration status other than "required", including null, lets the user skip.
        canSkip = !"required".equals(user.getRegistrationStatus());
        if (!canSkip) {
            btSkip.setText(context.getString(R.string.switch_verify_account));
        }
        isEmailNeed = user.getIsRegisterMailVerified() != 1 && user.getRegisterMailSource() != 0;
        // When email is not needed its row and divider are hidden and key 5 is removed, so an
        // empty email no longer blocks submit.
        if (!isEmailNeed) {
            ((ViewGroup) etEmail.getParent()).setVisibility(View.GONE);
            findViewById(R.id.divider_email).setVisibility(View.GONE);
            inputs.remove(5);
        }
        // An already verified phone is shown read-only, the code row is hidden, and keys 1 and 2
        // are removed, so neither the phone nor the code is required and the area code can no
        // longer be changed.
        if (user.getIsPhoneNumberVerified() == 1) {
            String phone = user.getPhoneNumber() == null ? "" : user.getPhoneNumber();
            etPhone.setText(phone);
            etPhone.setFocusable(false);
            ((ViewGroup) etCode.getParent()).setVisibility(View.GONE);
            findViewById(R.id.divider_code).setVisibility(View.GONE);
            inputs.remove(1);
            inputs.remove(2);
            tvAreaCode.setClickable(false);
            ivAreaSelctor.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(this.user.getEmail())) {
            etEmail.setText(this.user.getEmail());
        }
        // The region text is looked up from the profile's area code, and the tag is set to that
        // code so later submissions use it.
        if (!TextUtils.isEmpty(this.user.getAreaCode()) && areaMap != null) {
            tvAreaCode.setText(areaMap.get(this.user.getAreaCode()));
            tvAreaCode.setTag(this.user.getAreaCode());
        }
        if (this.user.getRealname() != null) {
            etName.setText(this.user.getRealname());
        }
        if (this.user.getCompany() != null) {
            etCompany.setText(this.user.getCompany());
        }
        if (this.user.industryName != null) {
            etIndustry.setText(this.user.industryName);
        }
    }

    @Override
    public void onGetCodeSuccess(String messageId) {
        AppUtils.showMsg(context, context.getString(R.string.verifycode_send));
        cancelProgressDialog();
        // Kept for check(), which sends it together with the typed code.
        this.messageId = messageId;
        // The timer and its listener are created once and reused; each new code restarts the
        // 60-second countdown, and the button stays disabled until onFinishCount.
        if (runnable == null) {
            runnable = new TimerRunnable();
            runnable.setTimeListener(new TimerRunnable.TimeListener() {
                @Override
                public void onStartCount(int initialNum) {
                    btnCode.setText(initialNum + "(s)");
                    btnCode.setSelected(true);
                    btnCode.setEnabled(false);
                }

                @Override
                public void onCounting(int onGoingNum) {
                    btnCode.setText(onGoingNum + "(s)");
                }

                @Override
                public void onFinishCount(int finishNum) {
                    btnCode.setText(context.getString(R.string.obtain_verify_code));
                    btnCode.setSelected(false);
                    btnCode.setEnabled(true);
                }
            });
        }
        runnable.start(60);
    }

    private void protocol() {
        // Flips the Boolean stored in the tag and swaps the checkbox image to match; check() reads
        // the same tag.
        boolean selected = (boolean) ivProtocol.getTag();
        if (selected) {
            ivProtocol.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.unselect));
        } else {
            ivProtocol.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.select));
        }
        ivProtocol.setTag(!selected);
    }

    /**
     * Validation runs in this order: email format (only when isEmailNeed), then consent. The phone
     * fields go in only for an unverified phone, the email only under the same rule as
     * isEmailNeed, and name, industry and company are always included. With a null user, the map
     * holds only those last three.
     */
    private Map<String, Object> check() {
        if (isEmailNeed) {
            if (!EmailValidator.isValid(etEmail.getText().toString().trim())) {
                AppUtils.showMsg(getString(R.string.email_not_correct));
                return null;
            }
        }
        if (!(boolean) ivProtocol.getTag()) {
            AppUtils.showMsg(getString(R.string.read_protocol));
            return null;
        }
        HashMap<String, Object> map = new HashMap<>();
        if (user != null) {
            if (user.getIsPhoneNumberVerified() != 1) {
                map.put("phoneNumber", etPhone.getText().toString().trim());
                map.put("phoneNumberCode", etCode.getText().toString());
                map.put("areaCode", tvAreaCode.getTag().toString());
                map.put("messageId", messageId);
            }
            if (user.getIsRegisterMailVerified() != 1 && user.getRegisterMailSource() != 0) {
                map.put("registerEmail", etEmail.getText().toString().trim());
            }
        }
        map.put("realname", etName.getText().toString().trim());
        map.put("industry", etIndustry.getText().toString().trim());
        map.put("company", etCompany.getText().toString().trim());
        return map;
    }

    @Override
    public void getIndustrySuccess(IndustryWrapper industry) {
        // Replaces the cached tree on every load; an occupation picker already built keeps the
        // lists it was built from.
        industryListBeans = industry.getData().getIndustryList();
    }

    @Override
    public void getIndustryFailed(String error) {

    }

    @Override
    public void loading() {
        showProgressDialog();
    }

    @Override
    public void loadDataSuccess(Bundle params) {

    }

    @Override
    public void onSubmitSuccess(String data) {
        cancelProgressDialog();
        AppUtils.showMsg(context.getString(R.string.identity_verify_complete));
        Intent intent = new Intent();
        intent.putExtra("complete", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void loadDataFail(Bundle params) {
        cancelProgressDialog();
        // Bundle.getString falls back to the timeout text only when "resultmsg" is absent or null,
        // so the ErrorCode text is shown only when the server sent an empty "resultmsg"; a missing
        // "code" maps through -1.
        String errorMsg = params.getString("resultmsg", getResources().getString(R.string.groupspace_tips_conenct_timeout));
        int code = params.getInt("code", -1);
        String error = ErrorCode.getErrorMsg(code);
        if (!TextUtils.isEmpty(errorMsg)) {
            AppUtils.showMsg(context, errorMsg);
        } else if (!TextUtils.isEmpty(error)) {
            AppUtils.showMsg(context, error);
        }
    }

    @Override
    public IndustryPresenter createPresenter() {
        return new IndustryPresenter();
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // The Done action or a raw enter (IME_NULL) submits like the button. The event is always
        // reported as handled.
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
            Map<String, Object> map = check();
            if (map != null) {
                verifyPresenter.submit(map);
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always opens a confirm dialog instead of closing; only the positive button
            // finishes, and a "required" user then also reports complete=false to the caller.
            dialog = Dialogs.showCommonDialog(context, getString(R.string.bbs_tips_topic_interrupt_upload_alert), context.getString(R.string.give_up_fill), getString(R.string.mjet_ok), getString(R.string.mjet_cancel), null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (user != null && "required".equals(user.getRegistrationStatus())) {
                        Intent intent = new Intent();
                        intent.putExtra("complete", false);
                        setResult(Activity.RESULT_OK, intent);
                    }
                    finish();
                }
            }, null, null);
            // Returning false without calling super keeps the default back handling from closing
            // the activity while the dialog is shown.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showAreaPicker(ArrayList<Map.Entry<String, String>> entries) {
        if (arerPickerView == null) {
            arerPickerView = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // options1 indexes entries, and the picker was filled with areaMap.values() in
                    // the same insertion order, so index 3 in the picker is entry 3 here; the key
                    // is the code and the value is the region name.
                    String code = entries.get(options1).getKey();
                    String region = entries.get(options1).getValue();
                    tvAreaCode.setText(region);
                    tvAreaCode.setTag(code);
                }
            }).build();
            arerPickerView.setPicker(new ArrayList<>(areaMap.values()));
        }
        arerPickerView.show();
    }

    private void showOccupationPicker() {
        // Nothing opens until getIndustrySuccess has delivered a non-empty list.
        if (industryListBeans == null || industryListBeans.size() == 0) {
            return;
        }

        if (occupationPicker == null) {
            List beans = new ArrayList<>();
            List secondInLists = new ArrayList<>();
            occupationPicker = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    IndustryWrapper.DataBean.IndustryListBean industryListBean = (IndustryWrapper.DataBean.IndustryListBean) beans.get(options1);
                    IndustryWrapper.DataBean.IndustryListBean.SecondInBean secondInBean = industryListBean.getSecondIn().get(options2);
                    String industry = industryListBean.getIndustryName();
                    String subIndustry = secondInBean.getIndustryName();
                    // Joins the two levels with a hyphen, e.g. "Finance" and "Banking" give
                    // "Finance-Banking"; an empty sub-industry leaves just "Finance".
                    if (!TextUtils.isEmpty(subIndustry)) {
                        industry = industry + '-' + subIndustry;
                    }
                    etIndustry.setText(industry);

                }
            }).build();
            // The first and second level lists are filled in the same order, so options1 selects
            // both the parent in beans and its sub-list.
            for (IndustryWrapper.DataBean.IndustryListBean bean : industryListBeans) {
                beans.add(bean);
                secondInLists.add(bean.getSecondIn());
            }
            occupationPicker.setPicker(beans, secondInLists);
            occupationPicker.show();
        } else {
            occupationPicker.show();
        }
    }


    private void userAvatar() {
        // The first tap creates the crop parameters; later taps refresh the URI so that a new
        // photo does not reuse the previous target.
        if (params == null) {
            params = new CropParams(context);
        } else {
            params.refreshUri(context);
        }
        // The three-option dialog is built once and reused; its choices are handled by
        // clickListener.
        if (null == photoWindow) {
            photoWindow = AppUtils.showAlertDialog(context, 0,
                    new int[]{R.string.groupspace_common_photo_camel, R.string.groupspace_common_photo_local, R.string.person_info_button_save}, clickListener);
        }
        photoWindow.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so an abandoned capture or crop leaves the
        // avatar unchanged.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 128:
                    // Crops the image at params.uri, where the earlier step wrote its output; the
                    // crop result comes back under 127.
                    startActivityForResult(CropHelper.getInstance().getCropImageIntent(context, params.uri, params, true), 127);
                    break;
                case 129:
                    // Crops the URI returned in the result intent rather than params.uri.
                    startActivityForResult(CropHelper.getInstance().getCropImageIntent(context, data.getData(), params, false), 127);
                    break;
                case 127:
                    // Reached after cropping, so the file at params.uri is what gets uploaded.
                    uploadPhoto();
                    break;
                default:
                    break;

            }
        }
    }

    public AppUtils.OptionSelectListener clickListener = new AppUtils.OptionSelectListener() {
        @Override
        public void click(int viewId, String data) {
            // Dispatches on the option's view id and always dismisses the dialog afterwards,
            // whichever option was chosen.
            if (viewId == R.id.popwindow_photo) {
                AppUtils.openCamara((Activity) context, params);
            } else if (viewId == R.id.popwindow_album) {
                AppUtils.openPhoto((Activity) context, params);
            } else if (viewId == R.id.popwindow_save) {
                AppUtils.saveImage(context, imagePath);
            }
            photoWindow.dismiss();
        }
    };


    private void uploadPhoto() {

        // Runs in two stages: createPhotoImage uploads the file from params.uri and yields an
        // image id, and then uploadLogo attaches that id to the user, reporting back through the
        // Handler below.
        PhotoHelper.createPhotoImage(FileUtils.getPath(context, params.uri), new UploadCallback() {
            @Override
            public void success(String imageUuid) {
                PhotoHelper.getInstance(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // A message with what 110 carries the new image URL in obj, which is
                        // loaded into the avatar; any other value shows the failure text. The
                        // progress dialog is closed in both cases.
                        if (msg.what == 110) {
                            AppUtils.showMsg(getString(R.string.mysetting_person_photo_update_success));
                            RequestOptions requestOptions = new RequestOptions()
                                    .placeholder(R.drawable.default_user_2);
                            // Loads through the application context rather than the activity.
                            RequestBuilder<Bitmap> request = Glide
                                    .with(GroupSpaceApplication.getCtx())
                                    .asBitmap()
                                    .load((String) msg.obj)
                                    .apply(requestOptions);
                            request.into(ivUserImg);
                        } else {
                            AppUtils.showMsg(getString(R.string.mysetting_person_photo_update_fail));
                        }
                        cancelProgressDialog();
                    }
                }, (Activity) context).uploadLogo(user,imageUuid,showProgressDialog());
            }

            @Override
            public void fail(String error) {
                // A failed first stage only closes the progress dialog, with no message shown.
                cancelProgressDialog();
            }
        });
    }


}
