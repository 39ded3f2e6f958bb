/*
 * Shows the installed version and, when the launching intent carries a newer version string, an
 * update button; otherwise it reports that the app is already up to date. onCreate reads both
 * strings from the intent extras before calling initView, because initView fills the text views
 * and picks the button visibility from those fields. Tapping the button checks the cached package
 * details from NoticeNewsHelper against the running app again, and only then hands them to
 * UpgradeManager.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;
import app.forum.model.AppConfigResponse.VersionInfo.VersionDetail;

import com.huawei.huaweiconnect.jdc.business.main.manager.NoticeNewsHelper;
import app.statusbar.StatusBarUtils;
import app.net.upgrade.UpgradeManager;

/**
 * 当前版本信息页面
 */
public class VersionInfoActivity extends EditableActivity {
    public CustomTitleBar titleBar;
    public TextView tvCurrentVersion;
    public TextView tvNewVersion;
    public Button btnUpdate;
    public String currentVersion;
    public String newVersion;
    
    /**
     * Starts an upgrade only if package details exist, their version name differs from the running
     * one, and their numeric version code is strictly higher. For example, code "120" against an
     * installed 118 proceeds, while an equal code does nothing even if the names differ.
     */
    private void checkAppUpdate() {
        VersionDetail apkInfo = NoticeNewsHelper.getInstance().getAPKInfo();
        if (apkInfo != null && !apkInfo.getVersion().equals(GroupSpaceApplication.getInstanse().getVersionName())
            && Integer.parseInt(apkInfo.getVersionCode()) > GroupSpaceApplication.getInstanse().getVersionCode()) {
            UpgradeManager.getInstance().updateApp(apkInfo,this);
        }
    }
    
    private void initView() {
        titleBar = (CustomTitleBar)findViewById(R.id.titlebar);
        titleBar.setTitleText("版本信息");
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        tvCurrentVersion = (TextView)findViewById(R.id.tv_current_version);
        tvNewVersion = (TextView)findViewById(R.id.tv_new_version);
        btnUpdate = (Button)findViewById(R.id.btn_update);
        tvCurrentVersion.setText(currentVersion);
        
        // A null or empty "newVersion" extra hides the button, so checkAppUpdate can be reached
        // only when the caller supplied a newer version.
        if (TextUtils.isEmpty(newVersion)) {
            btnUpdate.setVisibility(View.GONE);
            tvNewVersion.setText("当前已经是最新版本");
        } else {
            btnUpdate.setVisibility(View.VISIBLE);
            tvNewVersion.setText(getString(R.string.new_version_is) + newVersion);
        }
        
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                checkAppUpdate();
                
            }
        });
    } 
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.title_bar_base_color));
        setContentView(R.layout.activity_version_info);
        
        Intent intent = getIntent();
        currentVersion = intent.getStringExtra("currentVersion");
        newVersion = intent.getStringExtra("newVersion");
        
        initView();
    }
}
