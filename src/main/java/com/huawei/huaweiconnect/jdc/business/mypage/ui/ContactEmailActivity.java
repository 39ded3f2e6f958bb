/*
 * Edits and verifies an e-mail address. The screen is filled from the starting intent, and two
 * buttons send the checked address to UserInfoManager: one saves it as the contact e-mail, the
 * other requests a verification mail. Replies come back through the handler as codes 110
 * (verification sent), 111 (error, with details in the message data) and 112 (saved). Each reply
 * also dismisses the progress dialog that was shown before the request. In register mode the field
 * is read-only and the save button hidden, which leaves only the verification request.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;

import app.common.AppUtils;
import app.mypage.request.UserInfoManager;
import app.ui.text.ActivityBundleUtil;

/**
 * My e-mail: the contact e-mail (can be changed) or, with type "register", the registration
 * e-mail; shows whether it is verified and sends the verification mail.
 * Extras: "type", "content" (the e-mail), "isEmailVerify" (1 = verified).
 */
public class ContactEmailActivity extends EditableActivity {

    public Context context;

    /**
     * Defaults to "contact" when the intent has no "type" extra. It is sent along with every
     * verification request.
     */
    public String type = "contact";

    public EditText emailInput;

    public UserInfoManager userInfoManager;

    /**
     * Created while the activity is being constructed on the main thread, so handleMessage runs
     * there and may update the UI.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed for every message, including unknown codes, so any reply ends the wait.
            cancelProgressDialog();
            switch (msg.what) {
                case 110:
                    AppUtils.showMsg(context, getString(R.string.contact_email_verify_sent));
                    break;
                case 111:
                    ActivityBundleUtil.showErrorMessage(context, msg.getData());
                    break;
                case 112:
                    AppUtils.showMsg(context, getString(R.string.contact_email_saved));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_email);
        context = this;
        userInfoManager = new UserInfoManager(handler, context);

        Intent intent = getIntent();
        // Without an intent, content stays empty and the state reads as not verified. With an
        // intent but no "content" extra, content becomes null.
        String content = "";
        int isEmailVerify = 0;
        if (intent != null) {
            if (intent.hasExtra("type")) {
                type = intent.getStringExtra("type");
            }
            content = intent.getStringExtra("content");
            isEmailVerify = intent.getIntExtra("isEmailVerify", 0);
        }

        emailInput = (EditText) findViewById(R.id.contact_email_input);
        emailInput.setText(content);
        TextView verifyState = (TextView) findViewById(R.id.contact_email_verify_state);
        // Only exactly 1 counts as verified. A missing extra gives 0, which shows as not verified.
        verifyState.setText(isEmailVerify == 1 ? R.string.contact_email_verified : R.string.contact_email_not_verified);

        Button saveButton = (Button) findViewById(R.id.contact_email_save);
        // The registration e-mail is changed on the web page, only the contact e-mail here.
        if ("register".equals(type)) {
            emailInput.setEnabled(false);
            saveButton.setVisibility(View.GONE);
        }
        // The listener is set even in register mode, but the button is hidden there and cannot be
        // tapped.
        saveButton.setOnClickListener(v -> {
            String email = getEmail();
            // A null address means getEmail already showed the invalid message, so no dialog is
            // shown and no request is sent.
            if (email != null) {
                showProgressDialog();
                userInfoManager.saveUserInfo("contact_email", email);
            }
        });
        findViewById(R.id.contact_email_send_verify).setOnClickListener(v -> {
            String email = getEmail();
            if (email != null) {
                showProgressDialog();
                // The current type goes with the address, so register mode sends "register" and
                // the default sends "contact".
                userInfoManager.sendEmailVerify(email, type);
            }
        });
    }

    /**
     * The typed e-mail, or null (with a message) when it is not an e-mail address.
     */
    private String getEmail() {
        String email = emailInput.getText().toString().trim();
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            AppUtils.showMsg(context, getString(R.string.contact_email_invalid));
            return null;
        }
        return email;
    }
}
