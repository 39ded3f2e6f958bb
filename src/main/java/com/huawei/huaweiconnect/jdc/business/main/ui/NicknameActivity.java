/*
 * Asks the user to set a nickname, checking the text on every change and saving it through
 * UserInfoManager. Results arrive as messages to NicknameHandler: the check codes toggle the
 * warning icon and rule text, and a successful save updates the local contact and the
 * application's current user name and returns the nickname to the caller. An error reply shows its
 * message. onCreate must run setData before setView and setListener, because both use the handler,
 * controller and contact member it creates.
 */
package com.huawei.huaweiconnect.jdc.business.main.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.controller.GsMemberController;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.BounceScrollView;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;

import app.image.ImageLoader;
import app.ui.text.ActivityBundleUtil;
import app.common.AppUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.fragment.base.SimpleTextWatcher;
import app.mypage.request.UserInfoManager;

/**
 * 请求修改昵称
 */
public class NicknameActivity extends EditableActivity {

    /**
     * Local message codes posted by the check paths. They share NicknameHandler's switch with 111
     * and 112, so they must stay distinct from those.
     */
    public static final int NICKNAME_SUCCESS = 16;
    public static final int NICKNAME_FAIL = 17;

    public Context context;
    public BounceScrollView scroll;
    public LinearLayout nicknameSet;
    public ImageView warn;
    public ImageView photoChange;
    public EditText changeNickname;
    public Button submit;
    public TextView illustration;
    public UserInfoManager controller;
    public NicknameHandler handler;
    public ContactMember contactMember;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_nickname);
        context = this;
        setData();
        setView();
        setListener();
    }


    private void setListener() {
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        titleBar.getRightTextButton().setText(R.string.mysetting_nickname_skip);
        titleBar.getRightTextButton().setOnClickListener(v -> {
            // The skip flag is stored as the current uid followed by ",1", for example "42,1",
            // which ties it to the user who skipped.
            String skipContent = GroupSpaceApplication.getCurrentUid() + ",1";
            GsPreferences gsPreferences = new GsPreferences(context);
            gsPreferences.putString("IS_JUMP_SET_NICKNAME", skipContent).commit();
            finish();
        });
        // Tapping the field scrolls the form to its bottom, posted through the handler 200 ms
        // later (see getKeyboard).
        changeNickname.setOnClickListener(v -> getKeyboard());
        changeNickname.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence str, int start, int before, int count) {
                // Every keystroke re-runs the controller's rule check on the untrimmed text and
                // posts the outcome, so the icon changes while typing.
                handler.sendEmptyMessage(
                        controller.checkRegular(str + "") ? NICKNAME_SUCCESS : NICKNAME_FAIL);
            }
        });

        submit.setOnClickListener(v -> {
            // The submitted value is trimmed, so "  ab " is checked and saved as "ab", even though
            // the live check saw the spaces.
            String changeNicknames = changeNickname.getText().toString().trim();
            if (StringUtils.isBlank(changeNicknames)) {
                AppUtils.showMsg(context, getResources().getString(R.string.mysetting_person_info_nickname_error));
                return;
            }
            // Only a name that passes the check is sent. The progress dialog stays up until the
            // handler receives its next message.
            if (controller.checkRegular(changeNicknames)) {
                showProgressDialog();
                controller.saveUserInfo("nickname", changeNicknames);
            } else {
                handler.sendEmptyMessage(NICKNAME_FAIL);
            }
        });

        // The warning icon toggles the rule text between shown and hidden.
        warn.setOnClickListener(v -> {
            if (illustration.isShown()) {
                illustration.setVisibility(View.INVISIBLE);
            } else {
                illustration.setVisibility(View.VISIBLE);
            }
        });

    }

    private void getKeyboard() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scroll.fullScroll(View.FOCUS_DOWN);
            }
        }, 200);
    }


    private void setData() {
        Intent intent = getIntent();
        // Without an intent or a "data" extra, contactMember stays null, and both the photo load
        // and the local contact update are skipped.
        if (intent != null) {
            contactMember = intent.getParcelableExtra("data");
        }
        handler = new NicknameHandler();
        controller = new UserInfoManager(handler, context);

    }

    private void setView() {
        scroll = (BounceScrollView) findViewById(R.id.scroll);
        nicknameSet = (LinearLayout) findViewById(R.id.ll_nickname_set);
        warn = (ImageView) findViewById(R.id.iv_warn);
        photoChange = (ImageView) findViewById(R.id.iv_photo_change);
        changeNickname = (EditText) findViewById(R.id.et_change_nickname);
        submit = (Button) findViewById(R.id.bt_submit);
        illustration = (TextView) findViewById(R.id.tv_illustration);
        String prompt = getResources().getString(R.string.share_prompt);
        String promptTemp = prompt;
        if (AppUtils.getSystemLanguage(context)) {
            promptTemp = AppUtils.ToSBC(prompt);
        }
        illustration.setText(promptTemp);
        if (contactMember != null) {
            ImageLoader.loadImage(context, contactMember.getUserImageUrl(), photoChange, R.drawable.default_user_2);
        }
        AppUtils.openInputMethod(changeNickname, handler, scroll);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first Back press returns false without calling the superclass, so the superclass never
        // begins its own back handling for that press. The skip button and a successful save both
        // finish the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class NicknameHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is dismissed for every message, including the live check codes
            // 16 and 17.
            cancelProgressDialog();
            switch (msg.what) {
                // Save succeeded: the saved nickname (the trimmed field text; the save's message
                // carries no obj) is written to the local contact and to the application, and
                // returned as "content".
                case 112:
                    GsMemberController gsMemberController = new GsMemberController(context);
                    String nickname = changeNickname.getText().toString().trim();
                    if (contactMember != null) {
                        contactMember.setNickname(nickname);
                        gsMemberController.updataNickname(contactMember);
                    }
                    GroupSpaceApplication.setCurrentUserName(nickname);
                    AppUtils.showMsg(context, context.getResources().getString(R.string.change_nickname_success));
                    Intent intent = new Intent();
                    intent.putExtra("content", changeNickname.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case NICKNAME_SUCCESS:
                    warn.setBackgroundResource(R.drawable.tishi_01);
                    illustration.setVisibility(View.INVISIBLE);
                    break;
                case NICKNAME_FAIL:
                    warn.setBackgroundResource(R.drawable.tishi_00);
                    illustration.setVisibility(View.VISIBLE);
                    break;
                // The message's data bundle is handed to ActivityBundleUtil for display. The
                // dialog is already gone, so the form stays usable for another try.
                case 111:
                    ActivityBundleUtil.showErrorMessage(msg.getData());
                    break;
                default:
                    break;
            }
        }
    }
}
