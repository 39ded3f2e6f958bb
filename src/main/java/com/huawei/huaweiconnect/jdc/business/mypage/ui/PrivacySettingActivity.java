/*
 * Privacy settings menu with two rows, each opening PrivacySettingCommonActivity. The rows differ
 * only in the "priacyType" extra: "base_info" for the basic-info row and "personal" for the
 * personal row. onCreate sets context and finds both views before initListener attaches the click
 * handlers.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;

/**
 *
 * 隐私设置
 */
public class PrivacySettingActivity extends EditableActivity {
    public View basicInfoView;

    public View personalView;

    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);
        context = this;
        initViews();
        initListener();
    }

    private void initViews() {
        basicInfoView = findViewById(R.id.privacy_setting_basic_info);
        personalView = findViewById(R.id.privacy_setting_personal);
    }

    private void initListener() {
        basicInfoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PrivacySettingCommonActivity.class);
                // The extra key is spelled "priacyType", and the receiving screen must read that
                // exact key.
                intent.putExtra("priacyType", "base_info");
                startActivity(intent);
            }
        });

        personalView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PrivacySettingCommonActivity.class);
                intent.putExtra("priacyType", "personal");
                startActivity(intent);
            }
        });
    }
}
