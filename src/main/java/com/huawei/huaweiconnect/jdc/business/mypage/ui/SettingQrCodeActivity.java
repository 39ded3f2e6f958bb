/*
 * Shows the settings QR code layout and fills its version label with a localized prefix followed
 * by the application's version name.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;

public class SettingQrCodeActivity extends EditableActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.activity_mysetting_qrcode);
        TextView gsCurrentVersion = (TextView) findViewById(R.id.gs_current_version);
        // The prefix and version name are joined with no separator, so any spacing must come from
        // the string resource.
        String version = getResources().getString(R.string.groupspace_common_current_version) 
                + GroupSpaceApplication.getInstanse().getVersionName();
        gsCurrentVersion.setText(version);
    }
}
