/*
 * Shows a QR code image for a group space or for a face-to-face invite, and lets the user save or
 * share it. onCreate reads the intent extras into fields, then initViews picks the title and URL
 * and asks GroupQrCodePresenter for the code. The presenter answers through the GroupShareView
 * callbacks, which dismiss the progress dialog shown by loading() and then either display the
 * bitmap or show a message. The bitmap kept by loadDataSuccess is what a later save passes on, and
 * save, share and share-to-members each do nothing unless groupSpace is present.
 */
package com.huawei.huaweiconnect.jdc.business.group.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;

import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.group.presenter.GroupQrCodePresenter;
import app.group.topic.view.GroupShareView;
import app.net2.OkHttpManager;
import app.common.AppUtils;

/**
 * [二维码页面]
 */

public class GroupspaceQrCodeActivity extends EditableActivity
        implements GroupShareView
{
    /**
     * clickItem compares the clicked view's id with these values: 0 means save, 1 means share.
     */
    public final int TITLEBAR_OPERATION_SAVE = 0;

    public final int TITLEBAR_OPERATION_SHARE = 1;

    public Context context;

    public CustomTitleBar titleBar;

    public TextView describeText;// 描述

    public TextView groupName;

    public ImageView groupspaceQrcode;

    public GroupSpace groupSpace;

    public String title;

    public String url;

    /**
     * Defaults to "group" when the intent has no "type" extra; only the value "invite" switches
     * the screen into invite mode.
     */
    public String type = "group";

    /**
     * Last QR image delivered by loadDataSuccess; it stays null until a load succeeds, and
     * saveQrCode receives it as is.
     */
    public Bitmap bitmap;

    public GroupQrCodePresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupspace_qrcode);
        context = this;
        // The presenter is created before getData and initViews because initViews ends by calling
        // presenter.getQrCode.
        presenter = new GroupQrCodePresenter(this, this);
        getData();
        initViews();
    }

    /** 获取传递过来的参数和数据 **/
    private void getData()
    {
        // Each extra is read only if its key is present, so a missing key keeps the field default;
        // for example, type stays "group".
        Intent intent = getIntent();
        if (intent != null)
        {
            Bundle bundle = intent.getExtras();
            if (bundle != null)
            {
                if (bundle.containsKey("groupSpace"))
                {
                    groupSpace = bundle.getParcelable("groupSpace");
                }
                if (bundle.containsKey("title"))
                {
                    title = bundle.getString("title");
                }
                if (bundle.containsKey("url"))
                {
                    url = bundle.getString("url");
                }
                if (bundle.containsKey("type"))
                {
                    type = bundle.getString("type");
                }
            }
        }
    }

    private void initViews()
    {
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        describeText = (TextView) findViewById(R.id.gs_current_version);
        // The description shows the passed title only when a URL came with the intent; otherwise
        // its layout text is left unchanged.
        if (StringUtils.isNoBlank(url))
        {
            describeText.setText(title);
        }
        groupspaceQrcode = (ImageView) findViewById(R.id.groupspace_qrcode);
        groupName = (TextView) findViewById(R.id.gs_name);
        // In group mode a present groupSpace replaces any passed URL with its own QR code address.
        // In invite mode the intent URL is used as is, and the right title button and the group
        // name are hidden.
        if (!type.equals("invite"))
        {
            if(groupSpace != null){
                url = groupSpace.getQrCode();
                groupName.setText(StringUtils.isNoBlank(groupSpace.getGroupSpaceName()) ? groupSpace.getGroupSpaceName() : "");
            }
            titleBar.setTitleText(context.getResources().getString(R.string.groupspace_qrcode_title));
        }
        else
        {
            titleBar.getRightButton().setVisibility(View.GONE);
            groupName.setVisibility(View.GONE);
            titleBar.setTitleText(context.getResources()
                    .getString(R.string.group_detail_popupwindow_face_invite));
        }
        // Runs in both modes; if neither the intent nor groupSpace supplied a URL, url is null
        // when passed here.
        presenter.getQrCode(url);
    }

    public void clickItem(View view)
    {
        // Matches the clicked view's id against the two operation constants; any other id does
        // nothing.
        switch (view.getId())
        {
            case TITLEBAR_OPERATION_SAVE:
                if(groupSpace != null){
                    presenter.saveQrCode(groupSpace.getGroupSpaceLogo(), bitmap);
                }
                break;
            case TITLEBAR_OPERATION_SHARE:
                if(groupSpace != null){
                    presenter.shareQrCode(groupSpace, groupspaceQrcode);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            // request code 1: share target selection
            if (1 == requestCode) {
                if(groupSpace != null){
                    // The chosen recipients come back in the "data" and "dataName" string lists of
                    // the result intent and are forwarded with the group id.
                    presenter.shareGroup(groupSpace.getGroupSpaceId(), data.getStringArrayListExtra("data"),
                            data.getStringArrayListExtra("dataName"));
                }
            }
        }
    }

    @Override
    public void loadDataSuccess(Message msg)
    {
        cancelProgressDialog();
        // msg.obj is expected to hold the Bitmap. A null result leaves the image view unchanged
        // but still clears the stored bitmap used for saving.
        bitmap = (Bitmap) msg.obj;
        if(bitmap != null){
            groupspaceQrcode.setImageBitmap(bitmap);
        }
    }

    @Override
    public void loadDataFail(Bundle msg)
    {
        cancelProgressDialog();
        AppUtils.showMsg(context,
                context.getResources().getString(R.string.get_groupspace_qrcode_scan_fail));
    }

    @Override
    public void shareGroupSuccess()
    {
        cancelProgressDialog();
        AppUtils.showMsg(context,
                context.getResources().getString(R.string.mjet_share_success));
    }

    @Override
    public void shareGroupFail(Bundle msg)
    {
        cancelProgressDialog();
        AppUtils.showMsg(context,
                context.getResources().getString(R.string.mjet_share_failure));
    }

    @Override
    public void loading()
    {
        showProgressDialog();
    }

    @Override
    public void onDestroy()
    {
        // Cancels pending OkHttpManager requests tagged with this activity's class name before the
        // activity is torn down.
        OkHttpManager.getInstance().cancelCall(context.getClass().getName());
        super.onDestroy();
    }
}
