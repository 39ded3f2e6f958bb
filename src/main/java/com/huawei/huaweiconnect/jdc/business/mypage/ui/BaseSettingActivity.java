package com.huawei.huaweiconnect.jdc.business.mypage.ui;

import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;

/**
 * Base of the settings screens: holds the app preferences.
 */
public class BaseSettingActivity extends EditableActivity {

    public GsPreferences gsPref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gsPref = new GsPreferences(this);
    }

    /**
     * Marks that the language was chosen in the settings ("setting_config_flags"), so the
     * application keeps that choice instead of following the system language.
     */
    public void setConfigFlags(boolean flags) {
        gsPref.putBoolean("setting_config_flags", flags);
        gsPref.commit();
    }
}
