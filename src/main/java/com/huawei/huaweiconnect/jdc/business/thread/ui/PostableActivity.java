/*
 * Base for posting screens that saves the PostInputPanel draft on leaving: back presses go through
 * onActivityExit, which saves through the panel when one is set, then performs default back
 * handling.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui;

import android.os.Bundle;

import app.bbs.topic.detail.PostInputPanel;

/**
 * 发帖类页面的基类，退出时保存已输入的内容
 */
public class PostableActivity extends BasePostActivity {

    public PostInputPanel replyHepler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 退出本页面
     */
    public void onActivityExit(){
        if(replyHepler != null){
            replyHepler.saveTopicOrReplyData();
        }
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        onActivityExit();
    }
}
