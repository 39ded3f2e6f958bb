/*
 * Shows the comma-separated tags from the "identityTag" intent extra as a wrapping set of text
 * labels. onCreate runs initData before initUi, because initData splits the extra into
 * identityTags and initUi then inflates one TextView per tag into the FluidLayout.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.FluidLayout;

import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

public class IdentityActity extends EditableActivity {

    public FluidLayout fluidLayout;

    /**
     * Stays null when the extra is missing or blank, and then no labels are added.
     */
    public String[] identityTags;

    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity);
        this.context = this;
        initData();
        initUi();
    }

    private void initUi() {
        this.fluidLayout = (FluidLayout) findViewById(R.id.fluid_layout);
        this.fluidLayout.setGravity(Gravity.TOP);
        if (identityTags != null && identityTags.length > 0) {
            for (int i = 0; i < identityTags.length; i++) {
                // Inflated with no parent, so the layout params are supplied at addView instead.
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.fluid_text_item, null, false);
                tv.setText(identityTags[i]);
                final FluidLayout.LayoutParams params = new FluidLayout.LayoutParams(FluidLayout.LayoutParams.WRAP_CONTENT,
                        FluidLayout.LayoutParams.WRAP_CONTENT);
                // Margins are in pixels: 30 on the left and right, 20 on the top and bottom.
                params.setMargins(30, 20, 30, 20);
                fluidLayout.addView(tv, params);
            }
        }
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("identityTag")) {
            String identityTag = intent.getStringExtra("identityTag");
            if (StringUtils.isNoBlank(identityTag)) {
                // For "a,b,", split returns two tags, a and b, because trailing empty strings are
                // dropped; "a,,b" yields an empty middle label.
                identityTags = identityTag.split(",");
            }
        }
    }

}
