/*
 * Runs the full-screen advertisement step. It builds an AdpageView, fills it from the AdPage held
 * by AdPageManager, and starts its circular countdown. When the countdown ends the main screen
 * opens; a click opens the main screen and then the topic detail for the ad's tid on top of it.
 * Closing this screen also finishes the welcome screen, and Back is routed to
 * ActivityManager.closeAllActivity.
 */
package com.huawei.huaweiconnect.jdc.business.main.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.BBSTopicDetailActivity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.adpage.AdapgeViewListener;
import com.huawei.huaweiconnect.jdc.common.component.adpage.AdpageView;

import adpage.AdPage;
import adpage.AdPageManager;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import com.huawei.huaweiconnect.jdc.business.main.manager.ActivityManager;

public class AdpageActivity extends EditableActivity {

    public Context context;
    public AdpageView adpageView;
    public AdPage entity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        this.adpageView = new AdpageView(context);
        setContentView(adpageView);
        initAdConfig();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Finishing the welcome screen here removes it whichever way this screen ends, by timeout,
        // click or destroy.
        ActivityManager.getInstance().finish(WelcomeActivity.class);
    }

    @Override
    public void onBackPressed() {
        // Back skips the default handling, which would return to the previous screen, and goes to
        // ActivityManager.closeAllActivity instead.
        ActivityManager.getInstance().closeAllActivity();
    }


    private void initAdConfig() {
        entity = AdPageManager.getInstance().getData();
        // Without ad data, no image is loaded and no listener or countdown is started.
        if (entity == null) {
            return;
        }
        if (StringUtils.isNoBlank(entity.getImageUrl())) {
            RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(context).asBitmap();
            bitmapRequestBuilder.load(entity.getImageUrl());
            bitmapRequestBuilder.into(adpageView.getAdImage());
        }
        adpageView.hideLogo();
        // The click link is the image URL, so onAdClick proceeds only when the ad has an image
        // URL. The URL itself is not used for navigation; the ad's tid picks the topic.
        adpageView.setLink(entity.getImageUrl());
        adpageView.setTimerStyle(AdpageView.TimerStyle.circle);
        adpageView.setAdapgeViewListener(new AdapgeViewListener(context) {
            @Override
            public void onTimeOut(View view) {
                AdpageActivity.this.finish();
                AdpageActivity.this.startActivity(new Intent(AdpageActivity.this.context, MainActivity.class));
            }

            @Override
            public void onAdClick(View view, String url) {
                if (!TextUtils.isEmpty(url)) {
                    // The countdown is cancelled first so onTimeOut does not also run after the
                    // click. The main screen is started before the detail screen so that the
                    // detail sits above it.
                    AdpageActivity.this.adpageView.cancel();
                    AdpageActivity.this.startActivity(new Intent(AdpageActivity.this.context, MainActivity.class));
                    TopicEntity topicData = new TopicEntity();
                    topicData.setTopicId(AdpageActivity.this.entity.getTid());
                    Intent intent = new Intent();
                    intent.setClass(AdpageActivity.this.context, BBSTopicDetailActivity.class);
                    intent.putExtra("topicData", topicData);
                    AdpageActivity.this.startActivity(intent);
                    AdpageActivity.this.finish();
                }
            }
        });
        adpageView.start();
    }


}
