/*
 * Loads the user's mailing details through AddressPresenter, shows them in four fields, and on
 * save checks the input and submits the name, the phone and one combined area string. Replies come
 * back to MailInfoHandler: code 0 fills the fields, codes 1 and 3 show the error bundle, and code
 * 2 reports success and closes the screen. The area picker and the loaded address both write
 * areaItems, which saving joins with "-" before the detail address, the same four-part form that
 * code 0 splits back apart.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import app.common.AppUtils;
import com.huawei.huaweiconnect.jdc.business.main.manager.AddressPickerHelper;
import app.mypage.request.AddressPresenter;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.ui.text.ActivityBundleUtil;

import java.util.HashMap;

public class MailInfoActivity extends EditableActivity{

    public EditText nameEditText,phoneEditText,areaEditText,addressEditText;
    public Context context;
    public AddressPresenter mailController;
    public MailInfoHandler handler;
    public CustomTitleBar titleBar;
    /**
     * Province, city and district parts, set by the picker or parsed from the stored address;
     * saving stops while this is null or empty.
     */
    public String[] areaItems;

    /**
     * The handler is created first because the presenter is built with it; the progress dialog
     * opened here is closed by the handler when a reply arrives.
     */
    private void setData() {
        handler = new MailInfoHandler();
        mailController = new AddressPresenter(context, handler);
        mailController.getMailInfo();
        showProgressDialog();
    }

    private void setListener() {

        // Checks run in this order and the first failure shows its message and returns, so the
        // phone format is checked only once all four inputs are present.
        titleBar.getRightTextButton().setOnClickListener(view -> {
            String name = nameEditText.getText().toString().trim();
            String phone = phoneEditText.getText().toString().trim();
            String address = addressEditText.getText().toString().trim();

            if (StringUtils.isBlank(name)) {
                AppUtils.showMsg(this.context, getResources().getString(R.string.mysetting_mail_info_name_error));
                return;
            }

            if (StringUtils.isBlank(phone)) {
                AppUtils.showMsg(this.context, getResources().getString(R.string.mysetting_mail_info_phone_error));
                return;
            }

            if (areaItems==null || areaItems.length==0) {
                AppUtils.showMsg(this.context, context.getResources().getString(R.string.mysetting_mail_info_area_error));
                return;
            }

            if (StringUtils.isBlank(address)) {
                AppUtils.showMsg(this.context, getResources().getString(R.string.mysetting_mail_info_address_error));
                return;
            }

            // For example, "13800000000" passes, while "1380000000" (10 digits) and "23800000000"
            // (wrong first digit) are rejected.
            if (!(phone.startsWith("1") && phone.length() == 11)) {
                AppUtils.showMsg(this.context,getResources().getString(R.string.login_register_phone_rule_error));
                return;
            }

            // For example, areaItems {"A","B","C"} with address "D" gives "A-B-C-D", the form that
            // code 0 of the handler parses back.
            String area = "";
            for (int i=0; i<areaItems.length; i++) {
                area += areaItems[i] +"-";
            }
            area += address;

            mailController.submitMailInfo(name,phone,area);
            showProgressDialog();

        });

        areaEditText.setOnClickListener(v -> {
            // The picker callback replaces areaItems, and the field shows only the first three
            // entries separated by spaces.
            AddressPickerHelper.getInstance().onAddressPicker(this, items -> {
                areaItems = items;
                areaEditText.setText(areaItems[0] + " " + areaItems[1] + " " + areaItems[2]);
            });
        });

    }

    private void setView() {
        titleBar = findViewById(R.id.titleBar);
        titleBar.getRightTextButton().setText(R.string.person_info_button_save);

        nameEditText = findViewById(R.id.et_name);
        phoneEditText = findViewById(R.id.et_phone);
        areaEditText = findViewById(R.id.et_area);
        addressEditText = findViewById(R.id.et_address);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Context is assigned before setData because the presenter is built with it, and setView
        // must run before setListener, which attaches to the views it finds.
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_mail_info);
        context = this;
        setData();
        setView();
        setListener();
    }

    @SuppressLint("HandlerLeak")
    public class MailInfoHandler extends Handler {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is cancelled for every message, including codes that are
            // otherwise ignored.
            cancelProgressDialog();
            switch (msg.what) {
                case 0:
                    HashMap<String, String> map = (HashMap<String, String>) msg.obj;
                    // A null or empty map leaves all fields as they were.
                    if (map!=null && map.size()>0) {
                        String realName = map.get("realName");
                        String phoneNum = map.get("phoneNum");
                        String address = map.get("address");

                        nameEditText.setText(StringUtils.isNoBlank(realName) ? realName.trim() : "");
                        phoneEditText.setText(StringUtils.isNoBlank(phoneNum) ? phoneNum.trim() : "");

                        // stored address format: province-city-district-detail
                        if (address != null && address.contains("-")){
                            // Only a four-part value is restored: "A-B-C-D" gives areaItems
                            // {"A","B","C"} and detail "D"; any other count, such as a detail that
                            // itself contains "-", leaves the area and the detail empty.
                            String[] intArr = address.split("-");
                            if (intArr.length==4) {
                                areaItems = new String[3];
                                for (int i=0; i<intArr.length-1; i++) {
                                    areaItems[i] = intArr[i];
                                }
                                areaEditText.setText(intArr[0] + " " + intArr[1] + " " + intArr[2]);
                                addressEditText.setText(intArr[3]);
                            }
                        }
                    }
                    break;

                case 1:

                    // Codes 1 and 3 are handled the same way, showing the error carried in the
                    // message bundle.
                    Bundle data = msg.getData();
                    ActivityBundleUtil.showErrorMessage(context, data);

                    break;

                case 2:
                    // Code 2 is the submit success: a toast is shown, then the screen closes.
                    AppUtils.showMsg(context, getResources().getString(R.string.groupspace_common_succeed));
                    finish();
                    break;

                case 3:
                    Bundle data2 = msg.getData();
                    ActivityBundleUtil.showErrorMessage(context, data2);
                    break;

                default:
                    break;
            }
        }
    }
}
