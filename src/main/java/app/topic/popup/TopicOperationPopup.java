/*
 * Fills a popup with two horizontally scrolling rows: a share row and an operations row. The items
 * shown depend on the presenter's runtime type and on the thread privilege. setData is the entry
 * point. It does nothing for a null topic. Otherwise initView clears both rows, adds the share
 * items, then adds either the topic-detail operations (TopicDetailPresenter) or the two invite
 * items (GroupSpacePresenter), and intitListener wires clicks to the views just created. The View
 * fields are the state the two phases share, and most handlers close the popup through popupWindow
 * once they have acted.
 */
package app.topic.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.ui.SelectMemsActivity;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceInviteActivity;
import com.huawei.huaweiconnect.jdc.business.group.ui.GroupSpaceTopicListActivity;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.ClassifyOrDigestActivity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.GradeActivity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.ReportPostActivity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.TransmitGroupSpaceListActivity;
import com.huawei.huaweiconnect.jdc.common.component.dialogutils.MyConfirmAlertDialog;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;
import com.huawei.huaweiconnect.jdc.wxapi.ShareEntity;

import f.f.h.a.b.a.datapresenter.DataPresenter;
import app.collection.typeclass.popup.BasePopupWindow;
import app.group.presenter.GroupSpacePresenter;
import app.thread.presenter.TopicDetailPresenter;
import app.base.AppConfig;
import app.common.AppUtils;
import app.common.Dialogs;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import com.huawei.huaweiconnect.jdc.business.main.manager.ActivityManager;
import app.forum.model2.ThreadPrivilege;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one presenter for its whole life, and instanceof checks on it decide both which items
 * appear and what the share-to-friends button and the share entity contain.
 */
public class TopicOperationPopup extends BasePopupWindow {
    public Context context;

    public HorizontalScrollView shareModuleHorizontalScrollView;

    public HorizontalScrollView topicModuleHorizontalScrollView;

    public LinearLayout topicModule;

    public LinearLayout shareModule;

    /**
     * Tested with instanceof against TopicDetailPresenter and GroupSpacePresenter. With any other
     * type only the share row and cancel are built, and the friends button just dismisses the
     * popup.
     */
    public DataPresenter presenter;

    /**
     * The share-row views are inflated again on every initView, and intitListener attaches
     * listeners to these current instances.
     */
    public View shareToFriends;

    public View shareToWeixin;

    public View shareToWeixinGroup;

    public View shareToQQ;

    public TextView cancelButton;

    /**
     * Operation-row views stay null until their branch in addBBSTopicDetialView,
     * privilegeOperation or addGroupTopicListView inflates them, which is why most listener
     * helpers test for null first.
     */
    public View collectionOperation;

    public View topOperation;

    public View deleteOperation;

    public View classOperation;

    public View digestOperation;

    public View reprintOperation;

    public View reportOperation;

    public View rewardsOperation;

    public View hidePostOperation;

    /**
     * Label views kept apart from their items so their text can show state, such as set top versus
     * cancel top, or block versus unblock.
     */
    public CommonTextView rewardsOperationText;

    public CommonTextView topOperationText;

    public CommonTextView digestOperationText;

    public CommonTextView hidePostOperationText;

    // whether to notify when a post is deleted; toggled by the notify icon
    public boolean isChoose = true;

    /**
     * Taken from the delete dialog in delTopic, and the toggle click swaps its background between
     * notify_on and notify_off.
     */
    public ImageView notifyIcon;

    /**
     * The two invite items are inflated only in the GroupSpacePresenter path.
     */
    public View faceInviteOperation;

    public View mailInviteOperation;

    /**
     * Inflated only when the topic's type is exactly "group".
     */
    public View checkGroupOperation;

    /**
     * Passes R.style.AnimBottom to the base popup. popupwindowView and popupWindow, used below,
     * come from BasePopupWindow, and no items are built until setData.
     */
    public TopicOperationPopup(Context context, View layout, int width, int height, DataPresenter presenter) {
        super(context, layout, width, height, R.style.AnimBottom);
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * Finds both rows inside popupwindowView, empties them, adds the three share items in a fixed
     * order, then the presenter-specific operation items.
     */
    private void initView(TopicEntity entity, ThreadPrivilege topicPrivilegeEntity) {
        // setData already returns on a null topic, so this guard matters only if initView gains
        // another caller.
        if (entity == null) {
            return;
        }
        shareModuleHorizontalScrollView = (HorizontalScrollView) popupwindowView.findViewById(R.id.hs_share_module);
        topicModuleHorizontalScrollView = (HorizontalScrollView) popupwindowView.findViewById(R.id.hs_topic_module);
        shareModule = (LinearLayout) shareModuleHorizontalScrollView.findViewById(R.id.ll_share_module);
        topicModule = (LinearLayout) topicModuleHorizontalScrollView.findViewById(R.id.ll_topic_module);
        // Clearing both rows first keeps repeated setData calls from stacking duplicate items on
        // the same popup.
        shareModule.removeAllViews();
        topicModule.removeAllViews();
        cancelButton = (TextView) popupwindowView.findViewById(R.id.tv_cancel_button);
        // The assignment inside the call stores the view for intitListener and also hands it, with
        // an icon and a label resource, to addChildViewToParentView. Inflating with attachToRoot
        // false takes layout params from shareModule without adding the view yet.
        addChildViewToParentView(shareToFriends =
                LayoutInflater.from(context).inflate(R.layout.topic_popupwind_item, shareModule, false),
                shareModule,
                R.drawable.share_friend,
                R.string.share_popup_friend);
        addChildViewToParentView(shareToWeixin =
                LayoutInflater.from(context).inflate(R.layout.topic_popupwind_item, shareModule, false),
                shareModule,
                R.drawable.share_weixin,
                R.string.share_popup_weixin);
        addChildViewToParentView(shareToWeixinGroup =
                        LayoutInflater.from(context).inflate(R.layout.topic_popupwind_item, shareModule, false),
                shareModule,
                R.drawable.share_friend_group,
                R.string.share_popup_friend_group);

        // A presenter of neither type leaves the operations row empty.
        if (presenter instanceof TopicDetailPresenter) {
            addBBSTopicDetialView(entity, topicPrivilegeEntity);
        } else if (presenter instanceof GroupSpacePresenter) {
            addGroupTopicListView((GroupSpacePresenter) presenter);
        }
    }

    /**
     * Item order in the operations row is: check group (only for group topics), collection,
     * report, rewards (with privilege), then the moderator items from privilegeOperation.
     */
    private void addBBSTopicDetialView(TopicEntity entity, ThreadPrivilege topicPrivilegeEntity) {
        if (entity != null) {
            String type = entity.getType();
            // isNoBlank runs first, so a null or blank type skips the item, and the match is
            // case-sensitive.
            if(StringUtils.isNoBlank(type) && type.equals("group")){
                checkGroupOperation =LayoutInflater.from(context).inflate(R.layout.topic_popupwind_item, topicModule, false);
                addChildViewToParentView(checkGroupOperation,
                        topicModule,
                        R.drawable.popup_check_group,
                        R.string.bbs_topic_detail_popup_check_group);
            }
        }
        // Built by hand instead of through the helper because its label depends on state.
        // getIsConnect of 1 shows a hard-coded label, and any other value shows
        // bbs_post_list_collection.
        collectionOperation =LayoutInflater.from(context).inflate(R.layout.topic_popupwind_item, topicModule, false);
        int isConnect=entity.getIsConnect();
        TextView tv_name=(TextView) (collectionOperation.findViewById(R.id.tv_name));
        if(isConnect==1){
            tv_name.setText("已收藏");
        }else{
            tv_name.setText(R.string.bbs_post_list_collection);
        }
        ((ImageView) (collectionOperation.findViewById(R.id.iv_image))).setBackgroundResource(R.drawable.topic_collection);
        topicModule.addView(collectionOperation);
        addChildViewToParentView(reportOperation =
                        LayoutInflater.from(context).inflate(R.layout.topic_popupwind_item, topicModule, false),
                topicModule,
                R.drawable.topic_report,
                R.string.topic_report);
        // The rewards item uses the same getHasTopPrivilege check as the moderator items. Only the
        // exact string "1" passes, and the null check comes before equals. It uses the second item
        // layout and setImageResource rather than a background.
        if (topicPrivilegeEntity.getHasTopPrivilege() != null && topicPrivilegeEntity.getHasTopPrivilege().equals("1")) {
            rewardsOperation =LayoutInflater.from(context).inflate(R.layout.topic_popupwind_item2, topicModule, false);
            ((ImageView) (rewardsOperation.findViewById(R.id.iv_image))).setImageResource(R.drawable.bbs_rewords);
            rewardsOperationText = (CommonTextView) rewardsOperation.findViewById(R.id.tv_name);
            rewardsOperationText.setText("赞赏");
            topicModule.addView(rewardsOperation);
        }
        // Called after rewards, so the moderator items always follow it in the row.
        privilegeOperation(topicPrivilegeEntity, entity);
    }

    /**
     * Adds face-invite then mail-invite to the operations row. Nothing else from the group
     * presenter is read here.
     */
    private void addGroupTopicListView(GroupSpacePresenter presenter) {
        faceInviteOperation = LayoutInflater.from(context).inflate(R.layout.topic_popupwind_item, topicModule, false);
        addChildViewToParentView(faceInviteOperation,
                topicModule,
                R.drawable.qrcode_invite,
                R.string.group_detail_popupwindow_face_invite);
        mailInviteOperation = LayoutInflater.from(context).inflate(R.layout.topic_popupwind_item, topicModule, false);
        addChildViewToParentView(mailInviteOperation,
                topicModule,
                R.drawable.mail_invite,
                R.string.group_detail_popupwindow_mail_invite);
    }

    /**
     * With privilege "1" it appends, in this order: top, delete, class, digest, hide and reprint.
     * Otherwise none of these fields is set by this call.
     */
    private void privilegeOperation(ThreadPrivilege topicPrivilegeEntity, TopicEntity entity) {
        if (topicPrivilegeEntity.getHasTopPrivilege() != null && topicPrivilegeEntity.getHasTopPrivilege().equals("1")) {
            topOperation(entity);
            deleteOperation =
                    LayoutInflater.from(context).inflate(R.layout.topic_popupwind_item, topicModule, false);
            addChildViewToParentView(deleteOperation,
                    topicModule,
                    R.drawable.topic_delete,
                    R.string.bbs_post_list_del);
            classOperation =
                    LayoutInflater.from(context).inflate(R.layout.topic_popupwind_item, topicModule, false);
            addChildViewToParentView(classOperation,
                    topicModule,
                    R.drawable.bbs_topic_class,
                    R.string.typeclass_class);
            digestOperation(entity);
            hidePostOperation(entity);
            reprintOperation =
                    LayoutInflater.from(context).inflate(R.layout.topic_popupwind_item, topicModule, false);
            addChildViewToParentView(reprintOperation,
                    topicModule,
                    R.drawable.topic_reprint,
                    R.string.bbs_post_list_trans);
        }
    }

    /**
     * Built by hand because the label follows entity.isTop(): true gives the cancel-top string,
     * false gives the set-top string. The text is set only if the tv_name lookup succeeds.
     */
    private void topOperation(TopicEntity entity) {
        topOperation = LayoutInflater.from(context).inflate(R.layout.topic_popupwind_item, topicModule, false);
        ImageView iv_image;
        String text;
        iv_image = (ImageView) topOperation.findViewById(R.id.iv_image);
        iv_image.setBackgroundResource(R.drawable.topic_top);
        topOperationText = (CommonTextView) topOperation.findViewById(R.id.tv_name);

        if (entity.isTop()) {
            text = context.getResources().getString(R.string.bbs_post_list_top_cancel);
        } else {
            text = context.getResources().getString(R.string.bbs_post_list_top);
        }
        if (topOperationText != null) {
            topOperationText.setText(text);
        }
        topicModule.addView(topOperation);
    }

    /**
     * Same pattern as topOperation, with the label chosen by entity.isGood(): a digest topic shows
     * bbs_cancel_digest.
     */
    private void digestOperation(TopicEntity entity) {
        digestOperation = LayoutInflater.from(context).inflate(R.layout.topic_popupwind_item, topicModule, false);
        ImageView iv_image;
        String text;
        iv_image = (ImageView) digestOperation.findViewById(R.id.iv_image);
        iv_image.setBackgroundResource(R.drawable.bbs_digest);
        digestOperationText = (CommonTextView) digestOperation.findViewById(R.id.tv_name);

        if (entity.isGood()) {
            text = context.getResources().getString(R.string.bbs_cancel_digest);
        } else {
            text = context.getResources().getString(R.string.bbs_digest);
        }
        if (digestOperationText != null) {
            digestOperationText.setText(text);
        }
        topicModule.addView(digestOperation);
    }

    /**
     * getVisiableforhw is parsed as an int. 0 gives the first hard-coded label, which matches the
     * listener's blockPosts branch, and any other number gives the second label. A null or
     * non-numeric value makes parseInt throw NumberFormatException.
     */
    private void hidePostOperation(TopicEntity entity) {
        hidePostOperation = LayoutInflater.from(context).inflate(R.layout.topic_popupwind_item2, topicModule, false);
        ((ImageView) (hidePostOperation.findViewById(R.id.iv_image))).setImageResource(R.drawable.bbs_hide);

        hidePostOperationText = (CommonTextView) hidePostOperation.findViewById(R.id.tv_name);
        if (Integer.parseInt(entity.getVisiableforhw()) == 0) {
            hidePostOperationText.setText("屏蔽");
        } else {
            hidePostOperationText.setText("解除屏蔽");
        }
        topicModule.addView(hidePostOperation);
    }

    /**
     * One Intent is captured by several listeners, and each reuses it through setClass. Extras put
     * by one click are still on it when a later click launches another screen.
     */
    private void intitListener(TopicEntity entity) {
        final Intent intent = new Intent();
        // With a topic-detail presenter this opens SelectMemsActivity for result with request code
        // 1. With a group presenter it opens GroupSpaceInviteActivity, passing the group's id as
        // groupSpaceId.
        shareToFriends.setOnClickListener(view -> {
            if (presenter instanceof TopicDetailPresenter) {
                intent.setClass(context, SelectMemsActivity.class);
                intent.putExtra("titleText", context.getResources().getString(R.string.bbs_post_list_share));
                intent.putExtra("emptyMsg", context.getResources().getString(R.string.message_share_selectmem));
                // startActivityForResult needs an Activity. With any other Context nothing
                // launches, but the popup is still dismissed below.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 1);
                }
            }else if (presenter instanceof GroupSpacePresenter) {
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("groupSpaceId", ((GroupSpacePresenter) presenter).getGroupSpace().getGroupSpaceId());
                ActivityManager.openWindowWithParamsString(context, GroupSpaceInviteActivity.class, paramsMap);
            }
            popupWindow.dismiss();

        });
        shareToWeixin.setOnClickListener(view -> {
            // The two share items differ only in the int passed to shareWechat: 0 here and 1 for
            // the group item. The entity is built at click time from the presenter's current data.
            shareWechat(createShareEntity(), 0);
            popupWindow.dismiss();
        });
        shareToWeixinGroup.setOnClickListener(view -> {
            shareWechat(createShareEntity(), 1);
            popupWindow.dismiss();
        });
        cancelButton.setOnClickListener(view -> popupWindow.dismiss());

        // Operation-row listeners are wired for the same presenter type whose items initView
        // added.
        if (presenter instanceof TopicDetailPresenter) {
            BBSTopicDetialViewListener(entity, intent, (TopicDetailPresenter) presenter);
        }
        if (presenter instanceof GroupSpacePresenter) {
            GroupTopicListViewListener(intent, (GroupSpacePresenter) presenter);
        }
    }

    /**
     * reportOperation is inflated unconditionally on this path, so its helper has no null check.
     * The other helpers skip any item the privilege or topic type left out.
     */
    private void BBSTopicDetialViewListener(TopicEntity entity, final Intent intent, TopicDetailPresenter presenter) {
        checkGroupOperationListener(presenter, intent);
        collectionOperationListener(presenter);
        reportOperationListener(intent, presenter);
        reprintOperationListener(intent, presenter);
        topOperationListener(presenter,  entity);
        deleteOperationListener(presenter);
        classOperationListener(presenter);
        digestOperationListener(presenter, entity);
        hidePostOperationListener(entity, presenter);
        if (rewardsOperation != null) {
            rewardsOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the topic from the presenter at click time rather than from the
                    // setData argument. It passes the whole entity and its postId, and uses
                    // request code 5.
                    TopicEntity topicEntity = presenter.getTopicEntity();
                    Intent i = new Intent(context, GradeActivity.class);
                    i.putExtra("groupSpaceTopic", topicEntity);
                    i.putExtra("postId", topicEntity.getPostId());
                    ((Activity) context).startActivityForResult(i, 5);
                    popupWindow.dismiss();
                }
            });
        }
    }

    private void GroupTopicListViewListener(final Intent intent, GroupSpacePresenter presenter) {
        if (faceInviteOperation != null) {
            faceInviteOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View ve) {

                }
            });
        }
        if (mailInviteOperation != null) {
            mailInviteOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View ve) {

                }
            });
        }
    }

    /**
     * Opens the topic's group list with a plain startActivity, with no result expected.
     */
    private void checkGroupOperationListener(TopicDetailPresenter presenter, final Intent intent ) {
        if (checkGroupOperation != null) {
            checkGroupOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a GroupSpace from the presenter's topic detail: name and id from
                    // getTopicInfo, join state from getTopicData, and joinType fixed at 0.
                    GroupSpace group = new GroupSpace();
                    group.setGroupSpaceName(presenter.getTopicDetailInfoEntity().getTopicInfo().getGroupSpaceName());
                    group.setGroupSpaceId(presenter.getTopicDetailInfoEntity().getTopicInfo().getGroupSpaceId());
                    group.setIsJoined(presenter.getTopicDetailInfoEntity().getTopicData().getIsJoined());
                    group.setJoinType(0);
                    intent.setClass(context, GroupSpaceTopicListActivity.class);
                    intent.putExtra("groupspace", group);
                    context.startActivity(intent);
                    popupWindow.dismiss();
                }
            });
        }
    }
    /**
     * Returns a ShareEntity filled according to the presenter type. For any other type it stays as
     * newly constructed.
     */
    private ShareEntity createShareEntity() {
        ShareEntity shareEntity = new ShareEntity();
        if (presenter instanceof TopicDetailPresenter) {
            TopicDetailPresenter topicDetailPresenter = (TopicDetailPresenter) presenter;
            shareEntity.setContent(context.getResources().getString(R.string.share_to_weixin_content_info));
            shareEntity.setTitle(topicDetailPresenter.getTopicEntity().getTopicTitle());

            // The config value under "topic_wechar_url" is appended to the environment URL and
            // used as the format pattern. Its placeholders receive the language and then the topic
            // id, in that order.
            String shareUrl = String.format(AppConfig.getContext().getEnvUrl()
                            + AppConfig.getContext().getValueByKey("topic_wechar_url"),
                    AppConfig.getContext().getLanguage(),
                    topicDetailPresenter.getTopicEntity().getTopicId());
            String envUrl = AppConfig.getContext().getEnvUrl();
            String url;
            // In a forum environment, "/community" is inserted between the environment URL and
            // the formatted path.
            if (AppConfig.getContext().isForumEnv(envUrl)) {
                // The format pattern begins with envUrl, so substring(envUrl.length()) keeps only
                // the formatted path. For example, with a 20-character envUrl, characters 20
                // onward are the path, and the result is envUrl + "/community" + path.
                url = envUrl + "/community" + shareUrl.substring(envUrl.length());
            } else {
                url = shareUrl;
            }
            shareEntity.setUrl(url);
            shareEntity.setType("share_type_topic");
            // The numeric topic id is turned into a String by concatenation.
            shareEntity.setId(topicDetailPresenter.getTopicEntity().getTopicId() + "");

        }else if
        (presenter instanceof GroupSpacePresenter) {
            // The group invite share uses fixed title and subtitle strings and a fixed URL. The id
            // and the bitmap path both come from the presenter's current GroupSpace.
            GroupSpacePresenter groupSpacePresenter = (GroupSpacePresenter) presenter;
            shareEntity.setContent(context.getString(R.string.group_popupwindow_invite_wechat_subtitle));
            shareEntity.setTitle(context.getString(R.string.group_popupwindow_invite_wechat_main_title));
            shareEntity.setUrl("http://support.example/community/portal.php");
            shareEntity.setId(groupSpacePresenter.getGroupSpace().getGroupSpaceId());
            shareEntity.setType("share_type_invite");
            shareEntity.setBitmapPath(groupSpacePresenter.getGroupSpace().getGroupSpaceLogo());
        }
        return shareEntity;
    }

    /**
     * Sets up the delete confirmation. type 0 titles it as a topic delete, and any other value as
     * a reply delete. Confirming needs a non-blank reason and sends the notify flag as 1 or 0.
     */
    public void delTopic(int topicId, final int type) {
        final MyConfirmAlertDialog dialog = new MyConfirmAlertDialog(context, R.layout.alert_dialog_center_part_delpost);
        dialog.setTitle(type == 0 ? R.string.del_topic : R.string.del_reply);
        notifyIcon = (ImageView) dialog.findViewById(R.id.iv_isnotify);
        isChoose = true;
        notifyIcon.setBackgroundResource(R.drawable.notify_on);
        final EditText reasonInput = (EditText) dialog.findViewById(R.id.reason_input_box);
        RelativeLayout chooseImage = (RelativeLayout) dialog.findViewById(R.id.rl_chooseImage);
        final TextView rightBtn = dialog.getRightBtn();
        // The confirm button starts in the base_bg_999 colour. The ButtonColorWatcher added at the
        // end is fed the input and this button as the reason text changes.
        rightBtn.setTextColor(ContextCompat.getColor(context, R.color.base_bg_999));
        dialog.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = reasonInput.getText().toString();
                // A blank reason returns before dismiss, so the dialog stays open.
                if (StringUtils.isBlank(reason))
                    return;
                // The delete item that calls this method is wired only in the TopicDetailPresenter
                // path, which matches this cast.
                TopicDetailPresenter presenter = (TopicDetailPresenter) TopicOperationPopup.this.presenter;
                presenter.deletePost(topicId, type, reason, isChoose ? 1 : 0);
                dialog.dismiss();
            }
        });
        chooseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChoose is a field, not a local. It is reset to true, with a matching icon,
                // each time a delete dialog opens.
                isChoose = !isChoose;
                // Starts from notify_off and switches to notify_on only when the flipped flag is
                // true.
                int resId = R.drawable.notify_off;
                if (isChoose) {
                    resId = R.drawable.notify_on;
                }
                notifyIcon.setBackgroundResource(resId);
            }
        });
        Dialogs.ButtonColorWatcher watcher = new Dialogs.ButtonColorWatcher(context, reasonInput, rightBtn);
        reasonInput.addTextChangedListener(watcher);
    }

    /**
     * Calls addFavoritePost with the presenter's current topic id, whatever label getIsConnect
     * chose.
     */
    private void collectionOperationListener(TopicDetailPresenter presenter) {
        if (collectionOperation != null) {
            collectionOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.addFavoritePost(presenter.getTopicEntity().getTopicId());
                    popupWindow.dismiss();
                }
            });
        }
    }

    /**
     * Branches on the isTop value of the entity given to setData, the same value that chose the
     * label. The id comes from the presenter's current topic.
     */
    private void topOperationListener(final TopicDetailPresenter presenter, final TopicEntity entity) {
        if (topOperation != null) {
            topOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entity.isTop()) {
                        presenter.deleteTopPost(presenter.getTopicEntity().getTopicId());
                    } else {
                        presenter.topPost(presenter.getTopicEntity().getTopicId());
                    }
                    popupWindow.dismiss();
                }
            });
        }
    }

    /**
     * A null topic returns without dismissing. Otherwise it opens the delete dialog with type 0,
     * the topic variant, and closes the popup.
     */
    private void deleteOperationListener(final TopicDetailPresenter presenter) {
        if (deleteOperation != null) {
            deleteOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter.getTopicEntity() == null) {
                        return;
                    }
                    delTopic(presenter.getTopicEntity().getTopicId(), 0);
                    popupWindow.dismiss();
                }
            });
        }
    }

    /**
     * Passes 2 to setJump, the classify branch.
     */
    private void classOperationListener(final TopicDetailPresenter presenter) {
        if (classOperation != null) {
            classOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setJump(presenter, 2);
                    popupWindow.dismiss();
                }
            });
        }
    }

    /**
     * Opens ClassifyOrDigestActivity for result with request code 15, sending topicId as a String.
     * type 2 adds groupId and operationType 2. Any other type, including the 0 or 1 from the
     * digest item, takes the else branch, where operationType is recomputed from the presenter's
     * isGood: 1 for a digest topic, 0 otherwise.
     */
    private void setJump(TopicDetailPresenter presenter, int type) {
        Intent intent = new Intent(context, ClassifyOrDigestActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("topicId",
                presenter.getTopicEntity().getTopicId() + "");
        if (type == 2) {
            bundle.putString("groupId", presenter.getTopicEntity().getGroupSpaceId());
            bundle.putInt("operationType", 2);
        } else {
            bundle.putInt("operationType", presenter.getTopicEntity().isGood() ? 1 : 0);
        }
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, 15);
    }

    private void digestOperationListener(final TopicDetailPresenter presenter, final TopicEntity entity) {
        if (digestOperation != null) {
            digestOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int operationType = entity.isGood() ? 1 : 0;
                    setJump(presenter, operationType);
                    popupWindow.dismiss();
                }
            });
        }
    }

    /**
     * Sends a one-element post id array with the topic id as a String and the current user name.
     * It blocks when getVisiableforhw parses to 0 and unblocks otherwise, the same test that chose
     * the label.
     */
    private void hidePostOperationListener(final TopicEntity entity, final TopicDetailPresenter presenter) {
        if (hidePostOperation != null) {
            hidePostOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String groupSpaceId = entity.getGroupSpaceId();
                    int topicId = entity.getTopicId();
                    int postId = entity.getPostId();
                    int[] postIds = new int[] { postId };
                    String username = GroupSpaceApplication.getCurrentUserName();
                    if (Integer.parseInt(entity.getVisiableforhw()) == 0) {
                        presenter.blockPosts(groupSpaceId, String.valueOf(topicId), postIds, username);
                    } else {
                        presenter.unBlockPosts(groupSpaceId, String.valueOf(topicId), postIds, username);
                    }
                    popupWindow.dismiss();
                }
            });
        }
    }

    /**
     * A null topic, or a topic whose parsed uid equals the current user's uid, returns without
     * dismissing. The self case shows topic_report_ifself first. Otherwise ReportPostActivity
     * opens with the topic entity.
     */
    private void reportOperationListener(final Intent intent, final TopicDetailPresenter presenter) {
        reportOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter.getTopicEntity() == null) {
                    return;
                }
                if (Integer.parseInt(presenter.getTopicEntity().getUid()) == GroupSpaceApplication.getCurrentUid()) {
                    AppUtils.showMsg(context, context.getResources().
                            getString(R.string.topic_report_ifself));
                    return;
                }
                intent.setClass(context, ReportPostActivity.class);
                intent.putExtra("groupSpaceTopic", presenter.getTopicEntity());
                context.startActivity(intent);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * When getIsJoined is 0 and isGoodsTopic is false, it shows the join dialog and returns with
     * the popup still open. Otherwise forwarding opens TransmitGroupSpaceListActivity only when
     * getIsAllowForward is exactly "1", else it shows transmit_can_not. The popup closes in both
     * of these cases.
     */
    private void reprintOperationListener(final Intent intent, final TopicDetailPresenter presenter) {
        if (reprintOperation != null) {
            reprintOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter.getTopicEntity() == null) {
                        return;
                    }
                    if (presenter.getTopicDetailInfoEntity().getIsJoined() == 0 &&
                            !presenter.isGoodsTopic()) {
                        presenter.showJoinGroupDialog(presenter.getTopicDetailInfoEntity());
                        return;
                    } else {
                        if (presenter.getTopicEntity().getIsAllowForward() != null
                                && presenter.getTopicEntity().getIsAllowForward().equals("1")) {
                            intent.setClass(context,
                                    TransmitGroupSpaceListActivity.class);
                            intent.putExtra("groupSpaceTopic", presenter.getTopicEntity());
                            context.startActivity(intent);
                        } else {
                            AppUtils.showMsg(context, context.getResources()
                                    .getString(R.string.transmit_can_not));
                        }
                    }
                    popupWindow.dismiss();
                }
            });
        }
    }

    /**
     * Empties both rows. The View fields still point at the removed views until the next setData
     * replaces them.
     */
    public void destoryView() {
        shareModule.removeAllViews();
        topicModule.removeAllViews();
    }

    /**
     * initView must run before intitListener, because the listeners attach to the views it
     * inflates. A null topic returns early and leaves the rows as the last call built them.
     */
    public void setData(TopicEntity entity, ThreadPrivilege topicPrivilegeEntity) {
        if (entity == null) {
            return;
        }
        initView(entity, topicPrivilegeEntity);
        intitListener(entity);
    }

}
