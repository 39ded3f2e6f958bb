/*
 * Adds an action button to the photo picker's full-size pager preview, posting an EventBus message
 * with code 19 or 21. The screen closes itself when a message with code 22 comes back. The fields
 * status, hasCheckAttachPrivilege, attachId, operateButton and pagerFragment are inherited from
 * the parent class.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.api.response.EventMessage;

import me.iwf.photopicker.PhotoPagerActivity;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 自定义大图预览Activity
 */
public class CustomPhotoPagerActivity extends PhotoPagerActivity {

    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Registration lets examineImageCallback receive messages; it is undone in onDestroy.
        EventBus.getDefault().register(context);
        setListener();
    }


    private void setListener() {
        //自定义大图预览右侧功能按钮
        operateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 19 carries attachId only when status is 0 and hasCheckAttachPrivilege is 1.
                // Otherwise code 21 carries the element of pagerFragment.getPaths() at index
                // pagerFragment.getCurrentItem().
                if (status == 0 && hasCheckAttachPrivilege == 1) {
                    EventMessage<String> eventMessage = new EventMessage<String>();
                    eventMessage.setCode(19);
                    eventMessage.setData(attachId);
                    EventBus.getDefault().post(eventMessage);
                } else {
                    EventMessage<String> eventMessage = new EventMessage<String>();
                    eventMessage.setCode(21);
                    eventMessage.setData(pagerFragment.getPaths().get(pagerFragment.getCurrentItem()));
                    EventBus.getDefault().post(eventMessage);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregistering pairs with onCreate; without it the default bus would keep a reference to
        // this finished activity.
        EventBus.getDefault().unregister(context);
        super.onDestroy();
    }

    /**
     * MAIN delivers the message on the main thread, where finish is called; every other code is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void examineImageCallback(EventMessage event) {
        if (event.getCode() == 22) {
            finish();
        }
    }
}
