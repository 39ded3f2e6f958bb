/*
 * Lets the user join a group by typing a pass code. When the PassCodeView reports a complete code,
 * PasscodeVerifyPresenter checks it and answers through the LoadDataCallback methods loading,
 * loadDataSuccess and loadDataFail. On success the keyboard closes, a toast appears after one
 * second, and after 1.5 seconds the group's topic list opens and this screen finishes. On failure
 * the result text shows the server message or a fallback, and the code view is put in its error
 * state. The window is flagged secure while the code is on screen.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.ui.ContactPersonInfoActivity;
import com.huawei.huaweiconnect.jdc.business.discovery.ui.component.PassCodeView;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceTopicListActivity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.dialogutils.MyConfirmAlertDialog;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import app.collection.presenter.PasscodeVerifyPresenter;
import app.common.AppUtils;
import app.common.ErrorCode;
import app.common.JsonUtils;
import app.fragment.base.callback.LoadDataCallback;

public class CommandJoinGroupActivity extends EditableActivity implements LoadDataCallback{

    /**
     * Code entry widget. Its completion listener starts verification, and setError is called on it
     * after any failed check.
     */
    public PassCodeView codeView;

    public TextView result;

    public CustomTitleBar titleBar;

    /**
     * Created in initData with this activity as the callback, so it exists before the completion
     * listener set in initListener can fire.
     */
    public PasscodeVerifyPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_command_join_group);
        // FLAG_SECURE blocks screenshots and hides the window content in the recent-apps preview,
        // so the typed code is not captured there.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        initViews();
        initData();
        initListener();
    }

    private void initViews()
    {
        codeView = (PassCodeView)findViewById(R.id.command_codeView);
        result = (TextView)findViewById(R.id.tv_result_msg);

        titleBar = (CustomTitleBar)findViewById(R.id.titlebar);

        // Suppress the text selection action menu on the code input
        codeView.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false cancels the action mode, so no copy or paste menu appears over
                // the code.
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
    }

    private void initData() {
        this.presenter = new PasscodeVerifyPresenter(this);

        titleBar.setTitleText(getResources().getString(R.string.title_command_join_group));
    }

    private void initListener() {
        codeView.setOnTextCompleteListener(new PassCodeView.OnTextCompleteListener() {
            @Override
            public void onInputComplete(String code) {
                // The whole code string goes to the presenter. Its answer comes back through
                // loading, loadDataSuccess or loadDataFail below.
                CommandJoinGroupActivity.this.presenter.verifyCommadCode(code);
            }
        });
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // This runs on every resume, not only the first, so focus and the soft keyboard come back
        // after returning to this screen.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                codeView.requestFocus();
                AppUtils.openInputMethod(codeView);
            }
        }, 500);
    }

    @Override
    public void loadDataSuccess(Bundle data) {
        // The keyboard hides at once. The toast follows at 1000 ms and navigation at 1500 ms, both
        // counted from this call, so the toast shows before the screen changes.
        AppUtils.closeInputMethod(this);
        codeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CommandJoinGroupActivity.this, "您已加入圈子", Toast.LENGTH_SHORT).show();
            }
        }, 1000);

        result.postDelayed(() -> {
            // The bundle's data entry is a JSON string. Only its groupId is read, and the
            // GroupSpace passed on carries nothing else.
            JsonUtils jsonData = JsonUtils.fromObj(data.getString("data"));
            GroupSpace groupSpace = new GroupSpace();
            groupSpace.setGroupSpaceId(jsonData.getString("groupId"));

            Intent intent = new Intent(CommandJoinGroupActivity.this, GroupSpaceTopicListActivity.class);
            intent.putExtra("groupspace", groupSpace);
            startActivity(intent);
            // Finishing drops this screen, so pressing back in the topic list does not return to
            // code entry.
            finish();
        },1500);
    }

    @Override
    public void loadDataFail(Bundle data) {
        String msg = data.getString("msg");
        int code = data.getInt("code");

        if(code == -1)
        {
            // Code -1 shows the server message, or the timeout string if that message is empty,
            // and skips the ErrorCode lookup.
            result.setText(TextUtils.isEmpty(msg) ? getResources().getString(R.string.mjet_timeout) : msg);
        }
        else {
            if (code == 8222 || code == 8223)
            {
                // For codes 8222 and 8223 a confirm dialog is built from the server message and
                // the email verification text. Its right button opens ContactPersonInfoActivity
                // and dismisses the dialog. The result text below is still set, as for other
                // codes.
                MyConfirmAlertDialog dialog = new MyConfirmAlertDialog(CommandJoinGroupActivity.this, TextUtils.isEmpty(msg) ? "":msg, getResources().getString(R.string.command_email_ver));
                dialog.setRightBtnOnClickListener(v ->{
                    AppUtils.changeActivity(CommandJoinGroupActivity.this, ContactPersonInfoActivity.class);
                    dialog.dismiss();
                });
            }

            String defaultMsg = ErrorCode.getErrorMsg(data.getInt("code"));
            // The server message wins. Otherwise ErrorCode's text for the code is used, or an
            // empty string when the lookup gives null.
            result.setText(TextUtils.isEmpty(msg) ? (defaultMsg != null ? defaultMsg : "") : msg);
        }
        // Reached on every failure, including code -1.
        codeView.setError();
    }

    @Override
    public void loading() {
        // Shown while verification runs. It is replaced by the failure text, or stays in place on
        // success until the screen finishes.
        result.setText(R.string.during_verified);
    }
}
