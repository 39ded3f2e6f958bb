/*
 * Builds and drives a bottom-sliding popup of share and topic actions, for either a topic detail
 * screen or a group space topic list, chosen by the runtime type of the presenter passed in.
 * setData inflates one shared item layout per entry into two horizontal strips. The share strip
 * always gets three entries. The topic strip's entries depend on the presenter type, the topic's
 * type, the current user's row in the local database and the privilege flags. Click listeners are
 * then wired only to entries that were built. Clicks call presenter methods, start other
 * activities (some for a result the hosting Activity receives), or open the WXEntryActivity share
 * screen with an entity built from the presenter. setIsTop and setIsDigest keep two labels in step
 * with state set from outside, and destoryView empties both strips before a rebuild.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.base.presenter.BasePresenter;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.contact.ui.SelectMemsActivity;
import com.huawei.huaweiconnect.jdc.business.discovery.ui.component.popupwindow.CommonPopupWindow;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.presenter.GroupSpaceTopicPresenter;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceInviteActivity;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceTopicListActivity;
import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.main.manager.ActivityManager;
import com.huawei.huaweiconnect.jdc.business.thread.presenter.BBSTopicDetailPresenter;
import com.huawei.huaweiconnect.jdc.business.thread.ui.ClassifyOrDigestActivity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.ReportPostActivity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.TransmitGroupSpaceListActivity;
import com.huawei.huaweiconnect.jdc.common.component.dialogutils.MyConfirmAlertDialog;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;
import app.database.BaseDao;
import com.huawei.huaweiconnect.jdc.common.http.HttpContext;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.common.utils.DialogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import com.huawei.huaweiconnect.jdc.wxapi.ShareEntity;
import com.huawei.huaweiconnect.jdc.wxapi.WXEntryActivity;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the built entry views as fields so that setData's two phases can share them: initView
 * creates them and intitListener attaches handlers to those that exist. Entries that a condition
 * skipped stay null, and the null checks in the listener methods rely on that.
 */
public class BBSTopicDetailPopupwindow extends CommonPopupWindow {
    private Context context;
    /**
     * Its concrete type, BBSTopicDetailPresenter or GroupSpaceTopicPresenter, selects which topic
     * entries, listeners and share content are built; with any other type the topic strip stays
     * empty.
     */
    private BasePresenter presenter;
    private HorizontalScrollView shareModuleHorizontalScrollView,topicModuleHorizontalScrollView;
    private LinearLayout shareModule,topicModule;
    private View shareToFriends,shareToWeixin,shareToWeixinGroup;
    private View checkGroupOperation,collectionOperation,reportOperation,reprintOperation,topOperation,deleteOperation,digestOperation,  faceInviteOperation, mailInviteOperation,classOperation;
    private CommonTextView topOperationText,digestOperationText;
    private TextView cancelButton;
    private ImageView notifyIcon;
    /**
     * Starts false and is changed only through setIsTop; the top entry's click reads it to choose
     * between topping and un-topping.
     */
    private boolean isTop=false;
    /**
     * Drives only the digest label; the digest click itself reads isGood from the topic entity.
     */
    private boolean isDigest=false;
    /**
     * Notify choice in the delete dialog, reset to true each time delTopic builds a dialog and
     * sent to the presenter as 1 or 0.
     */
    private boolean isChoose = true;

    /**
     * Passes the bottom animation style to the base popup; the inherited popupwindowView and
     * popupWindow are used afterwards, and nothing is inflated until setData runs.
     */
    public BBSTopicDetailPopupwindow(Context context, View parent, int layoutId, int popupViewId, BasePresenter presenter) {
        super(context, parent, layoutId, popupViewId,R.style.AnimBottom);
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * Must run before setIsTop, setIsDigest or destoryView, since they touch views created here.
     * Listeners are attached only after every view exists, because intitListener tests those
     * fields for null to decide what to wire.
     */
    public void setData(){
        initView();
        intitListener();
    }

    /**
     * Empties both strips so that a following setData can rebuild them; initView always inflates
     * new views, so without this a second setData would add a second set of entries beside the
     * first.
     */
    public void destoryView(){
        shareModule.removeAllViews();
        topicModule.removeAllViews();
    }

    /**
     * The share strip gets its entries in a fixed order: friends, chat session, moments. The topic
     * strip is filled by one of the two branch methods below.
     */
    private void initView(){
        shareModuleHorizontalScrollView = (HorizontalScrollView) popupwindowView.findViewById(R.id.hs_share_module);
        topicModuleHorizontalScrollView = (HorizontalScrollView) popupwindowView.findViewById(R.id.hs_topic_module);
        shareModule = (LinearLayout) shareModuleHorizontalScrollView.findViewById(R.id.ll_share_module);
        topicModule = (LinearLayout) topicModuleHorizontalScrollView.findViewById(R.id.ll_topic_module);
        cancelButton = (TextView) popupwindowView.findViewById(R.id.tv_cancel_button);
        // Inflating with the strip as root but attachToRoot false gives the item the strip's
        // layout params; the helper adds it to the strip afterwards.
        shareToFriends = LayoutInflater.from(context).inflate(R.layout.topic_popupwind_item, shareModule, false);
        addChildViewToParentView(shareToFriends,shareModule,R.drawable.share_friend,R.string.share_popup_friend);
        shareToWeixin = LayoutInflater.from(context).inflate(R.layout.topic_popupwind_item, shareModule, false);
        addChildViewToParentView(shareToWeixin,shareModule,R.drawable.share_weixin,R.string.share_popup_weixin);
        shareToWeixinGroup = LayoutInflater.from(context).inflate(R.layout.topic_popupwind_item, shareModule, false);
        addChildViewToParentView(shareToWeixinGroup,shareModule,R.drawable.share_friend_group,R.string.share_popup_friend_group);


        if(presenter instanceof BBSTopicDetailPresenter){
            addBBSTopicDetialView((BBSTopicDetailPresenter) presenter);
        }
        else if(presenter instanceof GroupSpaceTopicPresenter){
            addGroupTopicListView((GroupSpaceTopicPresenter)presenter);
        }


    }

    /**
     * Adds topic entries in display order: view group (group-type topics only), favorite, report,
     * reprint, then top, delete, classify and digest. The last four are each gated by a privilege
     * flag equal to "1"; a flag of "0", null or blank leaves that entry out and its field null.
     */
    private void addBBSTopicDetialView(BBSTopicDetailPresenter presenter){

        // The topic type is read only when the detail entity exists; otherwise the view-group
        // entry is skipped.
        if(presenter.getTopicDetailInfoEntity() !=null){
            String type = presenter.getTopicDetailInfoEntity().getTopicInfo().getType();
            if(StringUtils.isNoBlank(type) && type.equals("group")){
                checkGroupOperation = LayoutInflater.from(context).inflate(R.layout.topic_popupwind_item, topicModule, false);
                addChildViewToParentView(checkGroupOperation,topicModule,R.drawable.popup_check_group,R.string.bbs_topic_detail_popup_check_group);
            }
        }
        collectionOperation = LayoutInflater.from(context).inflate(R.layout.topic_popupwind_item, topicModule, false);
        addChildViewToParentView(collectionOperation,topicModule,R.drawable.topic_collection,R.string.bbs_post_list_collection);

        reportOperation = LayoutInflater.from(context).inflate(R.layout.topic_popupwind_item, topicModule, false);
        addChildViewToParentView(reportOperation,topicModule,R.drawable.topic_report,R.string.topic_report);

        // Looks up the current user's ContactMember row by uid in the local database. Reprint
        // needs that row to exist with isAdmin 1 and the topic's isAllowForward to be "1". A
        // SQLException is logged and the entry is simply not added.
        try {
            ContactMember member = (ContactMember) BaseDao.with(ContactMember.class).getDao().queryForId(GroupSpaceApplication.getCurrentUid());
            if(member!=null && member.getIsAdmin() ==1 && presenter.getTopicEntity().getIsAllowForward()!=null && presenter.getTopicEntity().getIsAllowForward().equals("1")){
                reprintOperation = LayoutInflater.from(context).inflate(R.layout.topic_popupwind_item, topicModule, false);
                addChildViewToParentView(reprintOperation,topicModule,R.drawable.topic_reprint,R.string.bbs_post_list_trans);
            }
        } catch (SQLException e) {
            LogUtils.getIns(getClass()).e(e.getMessage());
        }

        if(presenter.getPrivilegeEntity().getHasTopPrivilege()!=null && presenter.getPrivilegeEntity().getHasTopPrivilege().equals("1")) {
            // Top and digest are built by hand rather than through addChildViewToParentView
            // because their label depends on state. The text view is kept in a field so setTopText
            // and setDigestText can rewrite it later.
            topOperation = LayoutInflater.from(context).inflate(R.layout.topic_popupwind_item, topicModule, false);
            ImageView topOperationImage = (ImageView) topOperation.findViewById(R.id.iv_image);
            topOperationImage.setBackgroundResource(R.drawable.topic_top);
            topOperationText = (CommonTextView) topOperation.findViewById(R.id.tv_name);
            setTopText();
            topicModule.addView(topOperation);
        }
        if(presenter.getPrivilegeEntity().getHasDelPrivilege()!=null && presenter.getPrivilegeEntity().getHasDelPrivilege().equals("1")) {
            deleteOperation = LayoutInflater.from(context).inflate(R.layout.topic_popupwind_item, topicModule, false);
            addChildViewToParentView(deleteOperation,topicModule,R.drawable.topic_delete,R.string.bbs_post_list_del);
        }
        if(StringUtils.isNoBlank(presenter.getPrivilegeEntity().getHasThreadtypePrivilege()) && presenter.getPrivilegeEntity().getHasThreadtypePrivilege().equals("1")){
            classOperation = LayoutInflater.from(context).inflate(R.layout.topic_popupwind_item, topicModule, false);
            addChildViewToParentView(classOperation,topicModule,R.drawable.bbs_topic_class,R.string.typeclass_class);
        }
        if(StringUtils.isNoBlank(presenter.getPrivilegeEntity().getHasDigestPrivilege()) && presenter.getPrivilegeEntity().getHasDigestPrivilege().equals("1")) {
            digestOperation = LayoutInflater.from(context).inflate(R.layout.topic_popupwind_item, topicModule, false);
            ImageView digestOperationImage = (ImageView) digestOperation.findViewById(R.id.iv_image);
            digestOperationImage.setBackgroundResource(R.drawable.bbs_digest);
            digestOperationText = (CommonTextView) digestOperation.findViewById(R.id.tv_name);
            setDigestText();
            topicModule.addView(digestOperation);
        }
    }

    /**
     * In the group topic list case the topic strip holds just the two invite entries.
     */
    private void addGroupTopicListView(GroupSpaceTopicPresenter presenter){
        faceInviteOperation = LayoutInflater.from(context).inflate(R.layout.topic_popupwind_item, topicModule, false);
        addChildViewToParentView(faceInviteOperation,topicModule,R.drawable.qrcode_invite,R.string.group_detail_popupwindow_face_invite);
        mailInviteOperation = LayoutInflater.from(context).inflate(R.layout.topic_popupwind_item, topicModule, false);
        addChildViewToParentView(mailInviteOperation,topicModule,R.drawable.mail_invite,R.string.group_detail_popupwindow_mail_invite);
    }

    /**
     * Sets the item's iv_image background and tv_name text from the given ids and appends the item
     * to the strip; the child must come from topic_popupwind_item so that those ids exist.
     */
    private void addChildViewToParentView(View childView,LinearLayout parentView,int resId,int stringId){
        ImageView reportOperationImage = (ImageView) childView.findViewById(R.id.iv_image);
        reportOperationImage.setBackgroundResource(resId);
        CommonTextView reportOperationText = (CommonTextView) childView.findViewById(R.id.tv_name);
        reportOperationText.setText(context.getResources().getString(stringId));
        parentView.addView(childView);
    }



    private void intitListener(){
        // One Intent is shared by every listener set up here. Each click sets its target class
        // before starting it, and extras put by earlier clicks stay on the object.
        final Intent intent = new Intent();
        shareToFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The friends entry differs by presenter. For a topic it opens member selection for
               // a result with request code 1, so the hosting Activity receives the chosen members
               // in onActivityResult. For a group list it opens the invite screen with the group
               // space id. The result start is skipped when the context is not an Activity.
               if(presenter instanceof BBSTopicDetailPresenter){
                   intent.setClass(context, SelectMemsActivity.class);
                   intent.putExtra("titleText", context.getResources().getString(R.string.bbs_post_list_share));
                   intent.putExtra("emptyMsg", context.getResources().getString(R.string.message_share_selectmem));
                   if(context instanceof Activity) {
                       ((Activity) context).startActivityForResult(intent, 1);
                   }
               }
               else if(presenter instanceof GroupSpaceTopicPresenter){
                   Map<String, String> params = new HashMap<>();
                   params.put("groupSpaceId", ((GroupSpaceTopicPresenter)presenter).getGroupSpace().getGroupSpaceId()) ;
                   ActivityManager.openWindowWithParamsString(context, GroupSpaceInviteActivity.class, params);
               }

                // Dismisses in every case, including when neither presenter branch matched.
                popupWindow.dismiss();
            }
        });

        // share scene: 0 = chat session, 1 = moments
        shareToWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareWechat(createShareEntity(),0);
                popupWindow.dismiss();
            }
        });

        shareToWeixinGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareWechat(createShareEntity(),1);
                popupWindow.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        // Presenter-specific listeners are attached after the common ones; the two type checks
        // exclude each other, so at most one runs.
        if(presenter instanceof BBSTopicDetailPresenter){
            BBSTopicDetialViewListener(intent, (BBSTopicDetailPresenter) presenter);
        }
        if(presenter instanceof GroupSpaceTopicPresenter){
            GroupTopicListViewListener(intent,(GroupSpaceTopicPresenter)presenter);
        }
    }

    /**
     * Most handlers dismiss the popup only after they have acted; paths that show a message or a
     * dialog instead can leave it open, as noted below.
     */
    private void BBSTopicDetialViewListener(final Intent intent, final BBSTopicDetailPresenter presenter){
        if(checkGroupOperation!=null) {
            checkGroupOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the group name and id from the topic info and the joined state from
                    // the topic data into a GroupSpace, which travels as the groupspace extra;
                    // joinType is fixed at 0.
                    GroupSpace groupSpace = new GroupSpace();
                    groupSpace.setGroupSpaceName(presenter.getTopicDetailInfoEntity().getTopicInfo().getGroupSpaceName());
                    groupSpace.setGroupSpaceId(presenter.getTopicDetailInfoEntity().getTopicInfo().getGroupSpaceId());
                    groupSpace.setIsJoined(presenter.getTopicDetailInfoEntity().getTopicData().getIsJoined());
                    groupSpace.setJoinType(0);
                    intent.setClass(context, GroupSpaceTopicListActivity.class);
                    intent.putExtra("groupspace", groupSpace);
                    context.startActivity(intent);
                    popupWindow.dismiss();
                }
            });
        }
        if(collectionOperation!=null) {
            collectionOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.addFavoritePost(presenter.getTopicEntity().getTopicId());
                    popupWindow.dismiss();
                }
            });
        }
        reportOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the topic entity is null nothing happens and the popup stays open. The
                // topic's uid string is parsed and compared with the current uid; reporting one's
                // own topic only shows a message and keeps the popup open.
                if(presenter.getTopicEntity()!=null) {
                    if (Integer.valueOf(presenter.getTopicEntity().getUid()) == GroupSpaceApplication.getCurrentUid()) {
                        Commons.showMsg(context, context.getResources().getString(R.string.topic_report_ifself));
                    } else {
                        intent.setClass(context, ReportPostActivity.class);
                        intent.putExtra("groupSpaceTopic", presenter.getTopicEntity());
                        context.startActivity(intent);
                        popupWindow.dismiss();
                    }
                }
            }
        });
        if(reprintOperation!=null) {
            reprintOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A user who has not joined (isJoined 0) gets the join dialog unless the topic
                    // is a goods topic, and the popup stays open. Otherwise the forward flag is
                    // checked again at click time: "1" opens the group list to forward into,
                    // anything else shows a cannot-forward message, and both paths then dismiss.
                    if (presenter.getTopicEntity() != null) {
                        // 如果不是加入 则显示提示窗口
                        if (presenter.getTopicDetailInfoEntity().getIsJoined() == 0 && !presenter.isGoodsTopic()) {
                            presenter.showJoinGroupDialog(presenter.getTopicDetailInfoEntity());
                        } else {
                            if (presenter.getTopicEntity().getIsAllowForward() != null
                                    && presenter.getTopicEntity().getIsAllowForward().equals("1")) {
                                intent.setClass(context, TransmitGroupSpaceListActivity.class);
                                intent.putExtra("groupSpaceTopic", presenter.getTopicEntity());
                                context.startActivity(intent);
                            } else {
                                Commons.showMsg(context, context.getResources().getString(R.string.transmit_can_not));
                            }
                            popupWindow.dismiss();
                        }
                    }
                }
            });
        }
        if(topOperation!=null) {
            topOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Follows the last setIsTop call: a topped topic is un-topped, any other is
                    // topped.
                    if (isTop) {
                        presenter.deleteTopPost(presenter.getTopicEntity().getTopicId());

                    } else {
                        presenter.topPost(presenter.getTopicEntity().getTopicId());
                    }
                    popupWindow.dismiss();
                }
            });
        }
        if(deleteOperation!=null) {
            deleteOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (presenter.getTopicEntity() != null) {
                        // Passing postId 0 makes delTopic title the dialog as a topic deletion;
                        // the popup is dismissed right after the dialog is built.
                        delTopic(presenter.getTopicEntity().getTopicId(), 0);
                        popupWindow.dismiss();
                    }
                }
            });
        }

        // operation type: 0 = digest, 1 = cancel digest, 2 = classify
        if(classOperation!=null) {
            classOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setJump(presenter,2);
                    popupWindow.dismiss();
                }
            });
        }
        if(digestOperation!=null) {
            digestOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The entity's current isGood value picks the operation: false means digest,
                    // true means cancel digest.
                    boolean isGood = presenter.getTopicEntity().isGood();
                    setJump(presenter,(!isGood)?0:1);
                    popupWindow.dismiss();
                }
            });
        }
    }

    /**
     * Opens ClassifyOrDigestActivity for a result with request code 15, casting context to
     * Activity without a check, so the popup must be hosted by an Activity. For type 2 the bundle
     * also carries the group id. For any other type operationType is recomputed from isGood, which
     * gives the same value the digest click passed; for example, isGood true gives 1.
     */
    private void setJump(BBSTopicDetailPresenter presenter,int type){
        Intent it = new Intent(context,ClassifyOrDigestActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("topicId",presenter.getTopicEntity().getTopicId()+"");
        if(type == 2){
            bundle.putString("groupId",presenter.getTopicEntity().getGroupSpaceId());
            bundle.putInt("operationType",2);
        }
        else{
            bundle.putInt("operationType",(!presenter.getTopicEntity().isGood())?0:1);
        }
        it.putExtras(bundle);
        ((Activity)context).startActivityForResult(it,15);
    }

    private void GroupTopicListViewListener(Intent intent,GroupSpaceTopicPresenter presenter){
        if(faceInviteOperation!=null) {
            faceInviteOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        if(mailInviteOperation!=null) {
            mailInviteOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    /**
     * Stores the state and rewrites the label at once; call it only when the top entry was built,
     * since setTopText writes to topOperationText, which is set only then.
     */
    public void setIsTop(boolean isTop){
        this.isTop=isTop;
        setTopText();
    }

    private void setTopText(){
        String str;
        if(isTop){
            str=context.getResources().getString(R.string.bbs_post_list_top_cancel);
        }
        else{
            str=context.getResources().getString(R.string.bbs_post_list_top);
        }
        topOperationText.setText(str);
    }

    /**
     * Same rule as setIsTop: the digest entry must exist, because setDigestText writes to
     * digestOperationText.
     */
    public void setIsDigest(boolean isDigest){
        this.isDigest=isDigest;
        setDigestText();
    }

    private void setDigestText(){
        String str;
        if(isDigest){
            str=context.getResources().getString(R.string.bbs_cancel_digest);
        }
        else{
            str=context.getResources().getString(R.string.bbs_digest);
        }
        digestOperationText.setText(str);
    }

    /**
     * Builds a delete confirmation dialog with a reason box and a notify toggle. A postId of 0
     * titles it as a topic deletion, any other value as a reply deletion. The confirm button does
     * nothing while the reason is blank. Otherwise it casts the presenter to
     * BBSTopicDetailPresenter, asks it to delete with the reason and the notify choice as 1 or 0,
     * and closes the dialog.
     */
    public void delTopic(final int topicId, final int postId) {
        final MyConfirmAlertDialog alertDlg = new MyConfirmAlertDialog(context, R.layout.alert_dialog_center_part_delpost);
        alertDlg.setTitle(postId == 0 ? R.string.del_topic : R.string.del_reply);
        notifyIcon = (ImageView)alertDlg.findViewById(R.id.iv_isnotify);
        isChoose = true;
        notifyIcon.setBackgroundResource(R.drawable.notify_on);
        final EditText inputBox =(EditText)alertDlg.findViewById(R.id.reason_input_box);
        RelativeLayout chooseImageView = (RelativeLayout)alertDlg.findViewById(R.id.rl_chooseImage);
        TextView rightBtn = alertDlg.getRightBtn();
        // The confirm text starts grey; the text watcher added below is handed both the input box
        // and this button.
        rightBtn.setTextColor(ContextCompat.getColor(context, R.color.base_bg_999));
        alertDlg.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = inputBox.getText().toString();
                if(!StringUtils.isBlank(reason)) {
                    ((BBSTopicDetailPresenter)presenter).deletePost(topicId, postId, reason, isChoose?1:0);
                    alertDlg.dismiss();
                }

            }
        });
        chooseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the choice and swaps the icon to match, so one tap after opening
                // turns notify off and a second turns it back on.
                isChoose = !isChoose;
                int res = isChoose?R.drawable.notify_on:R.drawable.notify_off;
                notifyIcon.setBackgroundResource(res);
            }
        });

        inputBox.addTextChangedListener(new DialogUtils.InputReasonDialogTextWatcher(context,inputBox,rightBtn));

    }

    /**
     * Fills the entity according to the presenter type. A topic share gets a fixed content string,
     * the topic title, a URL from the environment base plus a configured pattern, the topic id and
     * type share_type_topic. A group invite gets fixed title and subtitle strings, a fixed URL,
     * the group id, the group logo as bitmap path and type share_type_invite. With any other
     * presenter type the entity is returned unfilled.
     */
    private ShareEntity createShareEntity(){
        ShareEntity shareEntity = new ShareEntity();
        if(presenter instanceof BBSTopicDetailPresenter){
            BBSTopicDetailPresenter mPresenter =(BBSTopicDetailPresenter)presenter;
            shareEntity.setContent(context.getResources().getString(R.string.share_to_weixin_content_info));
            shareEntity.setTitle(mPresenter.getTopicEntity().getTopicTitle());
            String url = HttpContext.getContext().getEnvUrl()+ HttpContext.getContext().getValueByKey("topic_wechar_url");
            // The configured pattern is filled by String.format in argument order: first the
            // current language, then the topic id.
            url = String.format(url,HttpContext.getContext().getLanguage(),mPresenter.getTopicEntity().getTopicId());
            shareEntity.setUrl(url);
            shareEntity.setType("share_type_topic");
            shareEntity.setId(mPresenter.getTopicEntity().getTopicId()+"");
        }
        else if(presenter instanceof GroupSpaceTopicPresenter){
            GroupSpaceTopicPresenter mPresenter =(GroupSpaceTopicPresenter)presenter;
            shareEntity.setContent(context.getString(R.string.group_popupwindow_invite_wechat_subtitle));
            shareEntity.setTitle(context.getString(R.string.group_popupwindow_invite_wechat_main_title));
            shareEntity.setUrl("http://support.example/connect/portal.php");
            shareEntity.setId(mPresenter.getGroupSpace().getGroupSpaceId());
            shareEntity.setType("share_type_invite");
            shareEntity.setBitmapPath(mPresenter.getGroupSpace().getGroupSpaceLogo());
        }

        return shareEntity;
    }

    /**
     * shareType is the scene chosen by the click handlers and is passed through unchanged. Both
     * entity types set by createShareEntity start the share screen for a result with request code
     * 11, casting context to Activity; any other type uses a plain start.
     */
    private void shareWechat(ShareEntity shareEntity,int shareType){
        Intent intent = new Intent();
        intent.setClass(context,WXEntryActivity.class);
        intent.putExtra("shareEntity",shareEntity);
        intent.putExtra("shareModel",3);
        intent.putExtra("shareType",shareType);
        if(shareEntity.getType().equals("share_type_topic") || shareEntity.getType().equals("share_type_invite")){
            ((Activity)context).startActivityForResult(intent,11);
        }
        else{
            context.startActivity(intent);
        }
    }

}
