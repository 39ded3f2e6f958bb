/*
 * Drives a subscribe button for one collection. initUI hides the button for the collection's own
 * uid, shows the subscribed or unsubscribed drawable from isSubscribe ("1" or "0"), and on click
 * either subscribes directly or asks for confirmation before unsubscribing. Requests go through
 * CommonObtainDataController, which is built with handler. handler updates the entity, the
 * drawable and the progress dialog as messages arrive. The context must be an EditableActivity,
 * because handler casts it.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import app.common.AppUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.base.manager.CommonObtainDataController;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.CollectionEntity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.dialogutils.MyConfirmAlertDialog;

import java.util.HashMap;
import java.util.Map;

public class SubscribeCollectionHelper {

    public final String STATUS_SUBSCRIBED = "1";

    public final String STATUS_UNSUBSCRIBED = "0";

    public TextView subcribeView;

    public Context context;

    public CollectionEntity collectionInfo;

    public SubscribeCollectionHelper(Context context) {
        this.context = context;

        // Field initializers run before constructor bodies, so handler is already set when the
        // controller receives it.
        controller = new CommonObtainDataController(context, handler);
    }

    public SubscribeCollectionHelper(TextView subcribeView, Context context, CollectionEntity collectionInfo) {
        this.context = context;
        this.subcribeView = subcribeView;
        this.collectionInfo = collectionInfo;
        controller = new CommonObtainDataController(context, handler);
    }

    public CommonObtainDataController controller;

    /**
     * Needs subcribeView and collectionInfo to be set, which only the three-argument constructor
     * does; after the one-argument constructor those fields are null.
     */
    public void initUI() {
        // The current uid is compared as text, so a uid of 42 becomes "42". A blank uid never
        // matches, so the button stays visible.
        if (StringUtils.isNoBlank(collectionInfo.getUid()) && collectionInfo.getUid().equals(GroupSpaceApplication.getCurrentUid() + "")) {
            subcribeView.setVisibility(View.INVISIBLE);
            
        } else {
            subcribeView.setVisibility(View.VISIBLE);
        }
        if (collectionInfo.getIsSubscribe().equals("1")) {
            setSubscribeButStatus(STATUS_SUBSCRIBED);
        } else {
            setSubscribeButStatus(STATUS_UNSUBSCRIBED);
        }
        subcribeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the entity on each click, so the action follows the state that handler
                // last stored.
                if (collectionInfo.getIsSubscribe().equals("0")) {
                    callSubscribeServerInterface(STATUS_SUBSCRIBED);
                } else {
                    MyConfirmAlertDialog dialog = new MyConfirmAlertDialog(context, R.layout.alert_dialog_center_part_subscribe_collection);
                    TextView messageTV = (TextView) dialog.findViewById(R.id.subscribe_tip);
                    messageTV.setText(context.getResources().getString(R.string.collection_confirm_cancel_subscribe) + "\n"
                            + collectionInfo.getCollectionTitle());
                    dialog.setTitle(R.string.collection_cancel_subscirbe);
                    // The unsubscribe request is sent only from the confirm button, and the dialog
                    // is dismissed once the request has been started.
                    dialog.setRightBtnOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            callSubscribeServerInterface(STATUS_UNSUBSCRIBED);
                            dialog.dismiss();
                        }

                    });
                }

            }

        });

    }

    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Each message first cancels the progress dialog, so case 100 shows it again and every
            // other case ends with it closed.
            EditableActivity baseFragmentActivity = (EditableActivity) context;
            baseFragmentActivity.cancelProgressDialog();
            switch (msg.what) {

                case 100:
                    baseFragmentActivity.showProgressDialog();
                    break;
                case 103:
                    // The result is read from the current state rather than from the request. If
                    // isSubscribe is "1", the message is treated as a finished unsubscribe: the
                    // value becomes "0" and the unsubscribed drawable is shown. The reverse
                    // applies otherwise.
                    if (collectionInfo.getIsSubscribe().equals(STATUS_SUBSCRIBED)) {
                        AppUtils.showMsg(context, context.getResources().getString(R.string.collection_cancel_subscribe_success));
                        collectionInfo.setIsSubscribe("0");
                        setSubscribeButStatus(STATUS_UNSUBSCRIBED);
                    } else {
                        AppUtils.showMsg(context, context.getResources().getString(R.string.collection_subscribe_success));
                        collectionInfo.setIsSubscribe("1");
                        setSubscribeButStatus(STATUS_SUBSCRIBED);
                    }
                    baseFragmentActivity.cancelProgressDialog();

                    break;

                case 102:
                    // The failure text also follows the current state, which stays unchanged, so a
                    // second tap repeats the same request.
                    String info = collectionInfo.getIsSubscribe().equals(STATUS_SUBSCRIBED) ? context.getResources().getString(
                            R.string.collection_cancel_subscribe_fail) : context.getResources().getString(R.string.collection_subscribe_fail);
                    AppUtils.showMsg(context, info);
                    baseFragmentActivity.cancelProgressDialog();
                    break;
                default:
                    break;
            }
        }

    };

    public void setSubscribeButStatus(String status) {
        // Two inputs give four drawables: when AppUtils.getSystemLanguage returns true the _zh
        // drawables are used, otherwise the _en ones. For example, status "1" with true gives
        // subscribed_zh. A status that is neither "1" nor "0" reaches the last branch and gets
        // subscribe_en.
        if (status.equals(STATUS_SUBSCRIBED) && AppUtils.getSystemLanguage(context)) {
            subcribeView.setBackgroundResource(R.drawable.subscribed_zh);

        } else if (status.equals(STATUS_UNSUBSCRIBED) && AppUtils.getSystemLanguage(context)) {
            subcribeView.setBackgroundResource(R.drawable.subscribe_zh);
        } else if (status.equals(STATUS_SUBSCRIBED) && !AppUtils.getSystemLanguage(context)) {
            subcribeView.setBackgroundResource(R.drawable.subscribed_en);
        } else {
            subcribeView.setBackgroundResource(R.drawable.subscribe_en);
        }
    }

    private void callSubscribeServerInterface(String type) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("collectionId", collectionInfo.getCollectionId());
        params.put("subscribe", type);
        // type is "1" to subscribe or "0" to unsubscribe; the controller was given handler, which
        // processes the resulting messages.
        controller.obtainData("URL_COLLECTIONSUBSCRIBE", params, true);

    }
}
