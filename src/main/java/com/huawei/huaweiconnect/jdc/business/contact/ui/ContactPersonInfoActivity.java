/*
 * Shows one user's profile screen and, when that user is the signed-in one, lets them edit their
 * own fields. onCreate reads the target uid from the intent, builds labelled rows in four
 * sections, and fills them first from a cached or locally stored ContactMember. It then asks
 * UserInfoManager for fresh data, whose reply reaches the Handler and refills the rows through
 * updateData. Edits either start other screens or open dialogs that call controller.saveUserInfo,
 * and friend add or cancel goes through FriendRequestHandler, which reports back through the same
 * Handler. The industry picker opens only after the presenter has delivered the industry list,
 * which onResume requests.
 */
package com.huawei.huaweiconnect.jdc.business.contact.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.controller.GsMemberController;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.contact.entity.IndustryWrapper;
import com.huawei.huaweiconnect.jdc.business.mall.entity.CreditCoinEntity;
import com.huawei.huaweiconnect.jdc.business.mqtt.ui.ChatActivity;
import com.huawei.huaweiconnect.jdc.business.mypage.ui.ContactEmailActivity;
import com.huawei.huaweiconnect.jdc.business.mypage.ui.IdentityActity;
import com.huawei.huaweiconnect.jdc.business.mypage.ui.ModifyPhoneActivity;
import com.huawei.huaweiconnect.jdc.business.mypage.ui.PersonalPhotoActivity;
import com.huawei.huaweiconnect.jdc.business.mypage.ui.WebViewActivity;
import com.huawei.huaweiconnect.jdc.business.thread.ui.CustomPhotoPagerActivity;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.InputActivity;
import com.huawei.huaweiconnect.jdc.common.component.viewimage.CircleImageView;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.ContactPersonItem;
import com.huawei.huaweiconnect.jdc.common.mvp.AbstractActivity;

import app.friend.request.FriendRequestHandler;
import app.industry.IndustryPresenter;
import app.industry.IndustryView;
import app.api.response.EventMessage;
import app.login.HomeNewsManager;
import app.mypage.request.UserInfoManager;
import com.huawei.huaweiconnect.jdc.business.main.manager.ActivityManager;
import app.userfollow.api.FollowApi;
import app.database.BaseDao;
import app.image.ImageLoader;
import app.net2.OkHttpManager;
import app.net2.RetrofitFactory;
import app.ui.text.ActivityBundleUtil;
import app.ui.text.SpanImageHelper;
import app.statusbar.StatusBarUtils;
import app.common.AppUtils;
import app.common.Dialogs;
import com.huawei.huaweiconnect.jdc.library.utils.ScreenSizeUtil;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 用户资料详细界面
 */
public class ContactPersonInfoActivity extends AbstractActivity<IndustryView, IndustryPresenter> implements IndustryView
{

    /** 积分列表的容器 */
    public LinearLayout lineLayout;

    /** 跟用戶相关的ID的頭像 */
    public CircleImageView photo;

    /** 是否是自己 */
    public boolean isSelf = true;

    /** 头像的布局 */
    public RelativeLayout person_photo_line;

    /** 昵称 */
    public ContactPersonItem nicknameText;

    /**
     * Username row, shown for the own profile and, for other users, only when getIsPrivilege()
     * returns 1.
     */
    public ContactPersonItem tv_user_name;
    /** 用戶积分 */
    public ContactPersonItem person_score;
    /** 真实姓名 */
    public ContactPersonItem tvRealName;

    /** 电话 */
    public ContactPersonItem tvPhone;

    /** 注册邮箱,带有状态 */
    public ContactPersonItem person_email;

    /** 所处行业 */
    public ContactPersonItem tvOccupation;

    /** 所在公司 */
    public ContactPersonItem tvCompany;

    /** 个性签名 */
    public ContactPersonItem signText;

    /** 群组标签 */
    public ContactPersonItem usergroup;

    /** 身份标签 */
    public ContactPersonItem identityTag;

    /** 用户头衔 */
    public ContactPersonItem person_title;

    /** 邀请码 */
    public ContactPersonItem invite_code;

    /** 用户手动联系的邮箱，联系邮箱 */
    public ContactPersonItem contact_email;

    /**
     * Divider in the second section, hidden together with the phone row when someone else's
     * profile is shown.
     */
    public TextView lineSection02;

    public LogUtils logUtil = LogUtils.getIns(ContactPersonInfoActivity.class);

    /**
     * Local table of ContactMember rows; setData reads the row for uid from it so the screen has
     * content before the server replies.
     */
    public BaseDao<ContactMember> contactDAO;

    /** 用户信息请求 */
    public UserInfoManager controller;

    /**
     * Writes each refreshed member back through updateMember, so the local copy follows the latest
     * server reply.
     */
    public GsMemberController memberController;

    /**
     * Profile being shown; it stays null until setData finds it in the cache or database, or until
     * the first server reply, and the click handlers check it before use.
     */
    public ContactMember contactMember;

    /**
     * True only when the intent extra isFromConversation is 1; a missing extra or any other value
     * gives false, and true hides the bottom button bar.
     */
    public boolean isFromConversation = false;

    /**
     * This activity itself, read back out of weakReference in onCreate; it is used for intents,
     * dialogs, toasts and as the EventBus subscriber.
     */
    public Context context;

    // 用于作用和生命周期一致的上下文
    public WeakReference<Context> weakReference;

    public LinearLayout bottom_layout;

    /**
     * Second section, holding the phone, register email and contact email rows.
     */
    public ViewGroup setion02;

    public View.OnClickListener messageOnClick = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // Clicks made before any profile has loaded do nothing.
            if (contactMember == null)
            {
                return;
            }
            Intent intent = new Intent();
            // In MQTT mode the chat screen is opened directly with the contact's uid and nickname;
            // otherwise ActivityManager opens the message screen.
            if (GroupSpaceApplication.getInstanse().isMqttModel())
            {
                Bundle bundle = new Bundle();
                bundle.putString("targetUid", contactMember.getUid());
                bundle.putString("conversationName", contactMember.getNickname());
                intent.setClass(context, ChatActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            else
            {
                ActivityManager.openMessage(context, contactMember);
            }
        }
    };

    /** 添加/取消好友按钮 */
    public Button addFriend;

    /** 添加好友 */
    public static final int FRIEND_BUT_STATUS_ADD = 0;

    /** 取消好友 */
    public static final int FRIEND_BUT_STATUS_CANCEL = 1;

    /** 添加、取消好友的请求 */
    public FriendRequestHandler searchController;

    /**
     * Identity tag and user tag joined by a comma, e.g. "X" and "Y" give "X,Y"; it is passed to
     * IdentityActity when the tag row is tapped.
     */
    public String idTag;

    /**
     * The button's tag holds whether the viewed user is already a friend; true asks for
     * confirmation and then cancels, while false sends an add request at once without a progress
     * dialog.
     */
    public View.OnClickListener addFriendOnClick = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            if (contactMember == null)
            {
                return;
            }
            // The tag must already be a Boolean here; initContactUserInfo sets it, and that
            // happens only once contactMember is known, which the check above guarantees.
            if ((Boolean) addFriend.getTag())
            {
                String title = context.getString(R.string.contact_person_delete_friend);
                String contents = context.getString(R.string.contact_person_delete_friend_content_text);
                String sure = context.getString(R.string.mjet_ok);
                String cancel = context.getString(R.string.mjet_cancel);

                Dialogs.showCommonDialog(context, title, contents, sure, cancel, null, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // The progress dialog stays open until the handler receives code 110 or
                        // 111.
                        showProgressDialog();
                        searchController.cancelFriend(contactMember.getUid());
                        dialog.dismiss();
                    }
                }, null, null);
            }
            else
            {
                searchController.addFriend(contactMember.getUid());
            }
        }

    };

    /**
     * Receives the results of UserInfoManager and FriendRequestHandler; msg.what picks the case
     * and msg.getData() carries the payload, so each new request code needs its own case here.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            Bundle data;
            switch (msg.what)
            {
                // Code 100 opens the progress dialog, and code 111 closes it and shows the error
                // carried in the bundle.
                case 100:
                    showProgressDialog();
                    break;
                case 111:
                    cancelProgressDialog();
                    ActivityBundleUtil.showErrorMessage(msg.getData());
                    break;
                // 更新联系人信息
                case 1011:
                    cancelProgressDialog();
                    // Once the activity is destroyed the reply is dropped, so no views are touched
                    // after onDestroy.
                    if (isDestroyed())
                    {
                        return;
                    }
                    data = msg.getData();
                    // The refreshed member is read as a parcelable under key data; a bundle
                    // without that key leaves the screen unchanged.
                    if (data.containsKey("data"))
                    {
                        ContactMember member = (ContactMember) data.getParcelable("data");
                        updateData(member);
                    }

                    break;
                case 112:
                    // Requests the profile again with false as the second argument, unlike the
                    // true used by setData and onResume.
                    controller.getUserInfo(contactMember.getUid() + "", false);
                    break;

                // 好友请求结果
                case 110:
                    cancelProgressDialog();
                    // A reply with type 2 switches the button text and colour back to the add
                    // state.
                    if (msg.getData().containsKey("type") && msg.getData().getInt("type") == 2)
                    {
                        setFriendButStatus(FRIEND_BUT_STATUS_ADD);
                    }
                    // A true tag means a friend was just removed, so it is reset to false; a false
                    // tag means the reply answers an add request, which stays pending, so only a
                    // toast appears and the button keeps the add state.
                    if ((Boolean) addFriend.getTag())
                    {
                        addFriend.setTag(false);
                    }
                    else
                    {
                        AppUtils.showMsg(context, context.getResources().getString(R.string.request_has_been_sent));
                    }
                    break;

                case 102:
                    // Only code 6 in the bundle shows the invalid-item toast; every other 102
                    // reply is ignored.
                    if (msg.getData().containsKey("code") && msg.getData().getInt("code") == 6)
                    {
                        AppUtils.showMsg(context, context.getResources().getString(R.string.groupspace_common_inValid));
                    }
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Two-level industry tree from the presenter; it is null until getIndustrySuccess runs, and
     * showIndustryList does nothing while it is null or empty.
     */
    public List<IndustryWrapper.DataBean.IndustryListBean> industryListBeans;

    public LinkedHashMap<String, String> industryMap;

    /**
     * 解析意图
     */
    private void dealIntent()
    {
        // Defaults to the signed-in user's uid, and isSelf keeps its initial true unless a uid
        // extra is present.
        uid = GroupSpaceApplication.getCurrentUid() + "";
        if (getIntent() != null)
        {
            String id = getIntent().getStringExtra("uid");
            if (id != null)
            {
                uid = id;
                // The comparison ignores letter case, so a uid that differs only in case still
                // counts as the signed-in user.
                isSelf = (GroupSpaceApplication.getCurrentUid() + "").equalsIgnoreCase(uid);

            }

            int showType = getIntent().getIntExtra("isFromConversation", 0);
            isFromConversation = showType == 1;
        }
    }

    /**
     * Uid whose profile is shown, as a string; dealIntent sets it before initUi and setData read
     * it.
     */
    public String uid;

    private void emailListener()
    {
        // Register mail source 1 opens ContactEmailActivity with the address and its verify flag;
        // any other source opens WebViewActivity with urlKey change_register_email_url.
        if (contactMember.getRegisterMailSource() == 1)
        {
            Intent intent = new Intent(context, ContactEmailActivity.class);
            intent.putExtra("type", "register");
            intent.putExtra("isEmailVerify", contactMember.getIsRegisterMailVerified());
            intent.putExtra("content", contactMember.getEmail());
            startActivity(intent);
        }
        else
        {
            Intent intent = new Intent(context, WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("webViewType", "email_register");
            bundle.putString("urlKey", "change_register_email_url");
            bundle.putString("title", context.getResources().getString(R.string.webview_change_email));
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    /**
     * 组装颜色值
     */
    private CharSequence getColorString(CharSequence str, int type)
    {

        // An empty or null address gives the not-set text, with no status suffix and no colour.
        if (TextUtils.isEmpty(str))
        {
            return getString(R.string.person_info_email_not_set);
        }
        else
        {

            // Type 1 uses the verified text as it is; every other value wraps the not-verified
            // text in parentheses.
            String s = type == 1 ? getString(R.string.email_verified) : "(" + getString(R.string.email_not_verified) + ")";
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.but_orange));
            SpannableStringBuilder senderInfo = new SpannableStringBuilder(str + s);
            // Only the suffix is coloured, e.g. a 5-character address with a 7-character suffix
            // spans indices 5 to 12, and the address keeps its normal colour.
            senderInfo.setSpan(foregroundColorSpan, str.length(), str.length() + s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return senderInfo;
        }
    }

    /**
     * 初始化联系人的信息
     */
    private void initContactUserInfo(ContactMember contactMember)
    {
        // Fills the rows that every viewer sees, then hands the private rows to initPrivageInfo
        // and the credit list to initContactUserInfo_2; listeners are attached last, so they see
        // the new idTag and flags.
        if (contactMember == null)
            return;
        ImageLoader.loadImage(context, contactMember.getUserImageUrl(), photo, R.drawable.default_user_2);
        // getIsFriend 1 means friend; the Boolean tag is read by addFriendOnClick and by the
        // handler's code 110 case.
        addFriend.setTag(contactMember.getIsFriend() == 1);
        setFriendButStatus(contactMember.getIsFriend() == 1 ? FRIEND_BUT_STATUS_CANCEL : FRIEND_BUT_STATUS_ADD);
        nicknameText.setTextValue(contactMember.getNickname());
        invite_code.setTextValue(contactMember.getInviteCode());
        idTag = TextUtils.isEmpty(contactMember.identityTag) ? "" : contactMember.identityTag;
        if (!TextUtils.isEmpty(contactMember.userTag))
        {
            // With only a userTag, e.g. "Y", the result is "Y" with no leading comma; with both
            // tags empty it stays an empty string.
            idTag += "" + (idTag.length() > 0 ? "," + contactMember.userTag : contactMember.userTag);
        }
        identityTag.setTextValue(idTag);

        String groupStr = contactMember.getExtgroups();
        usergroup.setTextValue(groupStr);
        // 用户身份标识
        SpanImageHelper.setBag(ContactPersonInfoActivity.this, nicknameText.tvValue, contactMember.getUserIdentifierLogo());

        tvOccupation.setTextValue(contactMember.industryName);

        tvCompany.setTextValue(contactMember.getCompany());

        signText.setTextValue(AppUtils.getSignText(contactMember.getPersonalSign()));

        // Both helpers read the field contactMember rather than the parameter, which works because
        // both callers pass that same field.
        initPrivageInfo();

        initContactUserInfo_2();
        initListener();

    }

    /**
     * Fills the title and score, then rebuilds the credit rows; emptying the container first keeps
     * repeated refreshes from stacking duplicate rows.
     */
    private void initContactUserInfo_2()
    {
        person_title.setTextValue(contactMember.getTitle_name());
        person_score.setTextValue(contactMember.getCredit_score() + "");

        lineLayout.removeAllViews();

        if (contactMember.getCreditlist() != null && !contactMember.getCreditlist().isEmpty())
        {
            for (int i = 0; i < contactMember.getCreditlist().size(); i++)
            {
                CreditCoinEntity creditEntity = contactMember.getCreditlist().get(i);
                View linetiemView = LayoutInflater.from(this).inflate(R.layout.item_personinfo_credit, null, false);
                TextView title = linetiemView.findViewById(R.id.person_credit_key);
                TextView value = linetiemView.findViewById(R.id.person_credit_value);
                TextView line = linetiemView.findViewById(R.id.tv_line);
                // The last credit row hides its divider line.
                if (i == contactMember.getCreditlist().size() - 1)
                {
                    line.setVisibility(View.GONE);
                }
                String name = creditEntity.getValue();
                // For the entry whose name equals the setting_person_info_wisdom_bean string and
                // whose value is not "0", expiredReminder is appended to the value, e.g. "120"
                // becomes "120" followed by that reminder.
                if (!creditEntity.getValue().equals("0")
                        && creditEntity.getName().equals(context.getString(R.string.setting_person_info_wisdom_bean)))
                {
                    name = creditEntity.getValue() + contactMember.expiredReminder;
                }
                title.setText(creditEntity.getName());
                value.setText(name);
                lineLayout.addView(linetiemView);
            }
        }

    }

    private void initListener()
    {
        // Edit listeners are attached only for the own profile; the signature row is clickable for
        // everyone, but InputActivity is then opened read-only for other users.
        if (contactMember == null)
        {
            return;
        }
        if (isSelf)
        {
            // 如果昵称修改状态不为0，不可修改
            if (contactMember.nickname_modify == 0)
            {
                // 如果修改状态为0可修改
                nicknameText.setItemClickListener(v -> toInputActivity());
            }
            else
            {
                // 不可修改的图标去掉，去掉点击事件
                nicknameText.setShowArrow(false);
                nicknameText.setClickable(false);
            }

            // The dialog's length filter limits the real name to 20 characters and the company
            // below to 50, and each value is saved under the key realname or company.
            tvRealName.setItemClickListener(v -> modify("修改姓名", "realname", tvRealName.tvValue.getText()
                    .toString(), 20));
            // Returning from this screen or the others started here calls onResume, which reloads
            // the profile from the server and refreshes the rows.
            tvPhone.setItemClickListener(v -> startActivityForResult(new Intent(context, ModifyPhoneActivity.class), 3));
            person_email.setItemClickListener(v -> emailListener());
            contact_email.setItemClickListener(v -> toContactEmailActivity());
            // The picker stays closed until the presenter has delivered the industry list.
            tvOccupation.setItemClickListener(v -> showIndustryList());
            tvCompany.setItemClickListener(v -> modify("修改公司", "company", tvCompany.tvValue.getText()
                    .toString(), 50));
        }

        signText.setItemClickListener(v -> signListener());

        // 用戶身份
        if (!TextUtils.isEmpty(contactMember.identityTag) || !TextUtils.isEmpty(contactMember.userTag))
        {
            // The arrow and click handler are added only when an identity or user tag exists.
            identityTag.setShowArrow(true);
            identityTag.setItemClickListener(v -> {
                Intent intent = new Intent(context, IdentityActity.class);
                intent.putExtra("identityTag", idTag);
                startActivity(intent);

            });
        }
    }

    private void initPrivageInfo()
    {

        // Own profile shows username, real name, phone and both email rows; for other users the
        // divider, phone, real name and emails are hidden.
        String email = contactMember.getEmail();
        String cmail = contactMember.getContact_email();

        if (isSelf)
        {
            tv_user_name.setVisibility(View.VISIBLE);
            tv_user_name.setTextValue(contactMember.getUserName());
            String realName = contactMember.getRealname() == null ? "" : contactMember.getRealname();
            tvRealName.setTextValue(realName);
            // 手机号码
            String phoneTemp = contactMember.phoneNumber;
            // 区号
            String areaCodeTemp = contactMember.areaCode == null ? "+86 " : contactMember.areaCode + " ";
            // A missing number leaves the phone row unchanged; e.g. area code "+44" and number
            // "123" show "+44 123", and a null area code becomes "+86 ".
            if (!TextUtils.isEmpty(phoneTemp))
            {
                tvPhone.setTextValue(areaCodeTemp + phoneTemp);
            }
            // 注册邮箱
            person_email.setTextValue(getColorString(email, contactMember.isRegisterMailVerified));
            contact_email.setTextValue(getColorString(cmail, contactMember.isEmailVerify));
        }
        else
        {
            lineSection02.setVisibility(View.GONE);
            tvPhone.setVisibility(View.GONE);

            if (contactMember.getIsPrivilege() == 1)
            {
                tv_user_name.setVisibility(View.VISIBLE);
                tv_user_name.setTextValue(contactMember.getUserName());
            }
            else
            {
                tv_user_name.setVisibility(View.GONE);
            }

            tvRealName.setVisibility(View.GONE);
            person_email.setVisibility(View.GONE);
            contact_email.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化UI
     */
    private void initUi()
    {
        // Builds every row in code through addSectionView, in display order, then wires the bottom
        // buttons; it reads uid, isSelf and isFromConversation, so dealIntent must run first.
        ViewGroup sectionView01 = (ViewGroup) findViewById(R.id.section_01);
        photo = (CircleImageView) findViewById(R.id.mysetting_person_info_photo);
        nicknameText = addSectionView(sectionView01, R.string.mysetting_person_info_nickname);
        tv_user_name = addSectionView(sectionView01, R.string.personal_info_username_text);
        tvRealName = addSectionView(sectionView01, R.string.mysetting_person_info_username);
        signText = addSectionView(sectionView01, R.string.mysetting_person_sign);

        setion02 = (ViewGroup) findViewById(R.id.section_02);
        lineSection02 = (TextView) findViewById(R.id.line_section_02);
        tvPhone = addSectionView(setion02, R.string.mjet_vcard_mobilenumber);
        person_email = addSectionView(setion02, R.string.register_email);
        contact_email = addSectionView(setion02, R.string.contact_email);

        ViewGroup sectionView03 = (ViewGroup) findViewById(R.id.section_03);
        tvOccupation = addSectionView(sectionView03, R.string.industry);
        tvCompany = addSectionView(sectionView03, R.string.company);
        usergroup = addSectionView(sectionView03, R.string.mysetting_persion_info_user_group_tag);
        identityTag = addSectionView(sectionView03, R.string.mysetting_persion_info_identity_tag);
        invite_code = addSectionView(sectionView03, R.string.person_info_invite_code_title);
        // Makes the invite code text selectable.
        invite_code.setIsSelectAble(true);
        ViewGroup sectionView04 = (LinearLayout) findViewById(R.id.section04);
        person_title = addSectionView(sectionView04, R.string.setting_person_info_title);

        person_score = addSectionView(sectionView04, R.string.setting_person_info_score);

        // Credit rows go into this vertical container below the score row, at full width and
        // wrapping height (-1 and -2 are MATCH_PARENT and WRAP_CONTENT).
        lineLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        lineLayout.setOrientation(LinearLayout.VERTICAL);
        sectionView04.addView(lineLayout, params);

        person_photo_line = (RelativeLayout) findViewById(R.id.person_photo_line);

        View messageBtn = findViewById(R.id.contact_person_send_msg_btn);
        messageBtn.setOnClickListener(messageOnClick);
        // The message button and the friend button below are hidden when the viewed uid is the
        // signed-in user's.
        if (uid.equalsIgnoreCase(GroupSpaceApplication.getCurrentUid() + ""))
        {
            messageBtn.setVisibility(View.GONE);
        }
        addFriend = (Button) findViewById(R.id.contact_person_add_friend_btn);
        if (uid.equalsIgnoreCase(GroupSpaceApplication.getCurrentUid() + ""))
        {
            addFriend.setVisibility(View.GONE);
        }
        else
        {
            addFriend.setVisibility(View.VISIBLE);
        }
        addFriend.setOnClickListener(addFriendOnClick);

        bottom_layout = (LinearLayout) findViewById(R.id.bottom_lay);
        // The whole bottom bar is hidden when the screen was opened from a conversation or shows
        // the signed-in user.
        if (isFromConversation || isSelf)
        {
            bottom_layout.setVisibility(View.GONE);
        }

    }

    private ContactPersonItem addSectionView(ViewGroup viewGroup, int resID)
    {
        // Creates a labelled row, appends it to the group and returns it so the caller can keep it
        // as a field; the signature row, last in the first section, draws no divider.
        ContactPersonItem view = new ContactPersonItem(context);
        view.setLeftText(getResources().getString(resID));
        viewGroup.addView(view);
        if (resID == R.string.mysetting_person_sign)
        {
            view.setShowLine(false);
        }

        return view;
    }

    /**
     * 设置好友按钮状态
     * 
     * @param type
     *            0 显示添加好友，其他显示取消好友
     */
    private void setFriendButStatus(int type)
    {
        if (type == FRIEND_BUT_STATUS_ADD)
        {
            // The add state uses a green background and the cancel state an orange one.
            addFriend.setText(R.string.bbs_add_friend);
            addFriend.setBackgroundResource(R.drawable.buttonstyle_green);
        }
        else
        {
            addFriend.setText(R.string.bbs_cancel_friend);
            addFriend.setBackgroundResource(R.drawable.buttonstyle_orange);
        }
    }

    /**
     * 获取数据库的数据
     */
    private void setData()
    {
        // Fills the screen in two passes: first at once from the cached own profile or the local
        // row for uid, then later from the server, whose reply arrives in handler case 1011.
        contactDAO = BaseDao.with(ContactMember.class);
        memberController = new GsMemberController(this);
        try
        {
            if (isSelf)
            {
                // For the own profile the copy held by HomeNewsManager is tried first; the
                // database is queried only when that copy is null, and always for other users.
                contactMember = HomeNewsManager.getInstance().contactMember;
            }
            if (contactMember == null)
                contactMember = contactDAO.getDao().queryForId(uid);
            initContactUserInfo(contactMember);
        }
        catch (SQLException e)
        {
            // A database failure is only logged; the server request below still runs.
            logUtil.e("private void setData DbException ");
        }

        // 获取联系人详细信息
        controller = new UserInfoManager(handler, context);
        controller.getUserInfo(uid, true);

        // 添加、取消好友
        searchController = new FriendRequestHandler(context, handler);

        RetrofitFactory.createRetrofit().create(FollowApi.class);

    }

    private void setListener()
    {
        // Tapping the avatar opens its large version; the own profile goes to
        // PersonalPhotoActivity, and other users go to a one-item photo pager without a delete
        // button.
        person_photo_line.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (contactMember == null || StringUtils.isBlank(contactMember.getUserImageUrl()))
                    return;
                // Every "small" in the URL becomes "big", e.g. ".../small/a.png" becomes
                // ".../big/a.png".
                String imageUrl = contactMember.getUserImageUrl().replace("small", "big");
                Intent intent = null;

                if (isSelf)
                {
                    intent = new Intent(context, PersonalPhotoActivity.class);
                    intent.putExtra("photo", imageUrl);
                }
                else
                {

                    List<String> urls = new ArrayList<>();
                    urls.add(0, imageUrl);

                    intent = new Intent(context, CustomPhotoPagerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("photos", (ArrayList<String>) urls);
                    bundle.putInt("type", 2);
                    bundle.putBoolean("isHeadPhoto", true);
                    bundle.putInt("current_item", 0);
                    bundle.putBoolean("show_delete", false);
                    bundle.putBoolean("isHead", true);
                    intent.putExtras(bundle);

                }
                startActivity(intent);

            }
        });

    }

    private void modify(String dialogTitle, final String key, String oldValue, int maxLegth)
    {
        // Shows a one-line edit dialog prefilled with the current value and capped at maxLegth
        // characters; OK shows progress and saves under key through controller, which was built
        // with this activity's handler.
        LinearLayout inputLayout = new LinearLayout(context);
        EditText editText = new EditText(context);
        if (!TextUtils.isEmpty(oldValue))
        {
            editText.setText(oldValue);
        }
        editText.setMaxLines(1);
        editText.setSingleLine();
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLegth)});
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        // Side margins of 30dp and a top margin of 15dp, converted to pixels.
        layoutParams.leftMargin = ScreenSizeUtil.Dp2Px(context, 30.0F);
        layoutParams.rightMargin = ScreenSizeUtil.Dp2Px(context, 30.0F);
        layoutParams.topMargin = ScreenSizeUtil.Dp2Px(context, 15.0F);

        inputLayout.addView(editText, layoutParams);

        AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(dialogTitle).setView(inputLayout)
                .setNegativeButton(getString(R.string.mjet_cancel), null).setPositiveButton(getString(R.string.groupspace_common_ok),

                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                showProgressDialog();
                                controller.saveUserInfo(key, editText.getText().toString());
                            }
                        })
                .create();
        alertDialog.show();
    }

    /**
     * @param member
     *            联系人信息
     */
    private void updateData(ContactMember member)
    {
        // A null member leaves the screen unchanged; otherwise it replaces the field, the rows are
        // refilled and the local database copy is updated.
        if (member != null)
        {
            contactMember = member;
            initContactUserInfo(contactMember);
            initListener();
            // 更新单个联系人信息
            memberController.updateMember(contactMember);
        }
    }

    /** 修改签名 */
    private void signListener()
    {
        Intent signIntent = new Intent(this, InputActivity.class);
        // userId is always the signed-in uid, even when someone else's signature is viewed; the
        // request code is 1.
        signIntent.putExtra("userId", GroupSpaceApplication.getCurrentUid() + "");
        signIntent.putExtra("type", "signature");
        if (!isSelf)
        {
            // 不能编辑文本内容
            signIntent.putExtra("status", 1);
        }
        signIntent.putExtra("content", contactMember.getPersonalSign());
        signIntent.putExtra("title", getResources().getString(R.string.mysetting_person_sign));
        startActivityForResult(signIntent, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Order matters: context is set before EventBus registration and initUi; dealIntent sets
        // uid before initUi and setData read it; setData creates controller, which onResume then
        // uses.
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.title_bar_base_color));
        setContentView(R.layout.activity_contact_person_info);
        weakReference = new WeakReference<>(this);
        // The weak reference is read straight back, so context is this activity.
        context = weakReference.get();

        // 添加EventBus监听
        EventBus.getDefault().register(this.context);
        dealIntent();
        initUi();
        setData();
        setListener();
    }

    @Override
    public void onDestroy()
    {
        // Unregisters the same object that onCreate registered, and cancels OkHttp calls kept
        // under the key context.toString().
        EventBus.getDefault().unregister(this.context);
        OkHttpManager.getInstance().cancelCall(context.toString());
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloads the profile each time the screen returns to the front, so edits made in other
        // screens appear, and requests the industry list for the picker.
        controller.getUserInfo(uid, true);
        presenter.getIndusty();

    }


    /** 点击编辑职业 */
    private void showIndustryList()
    {

        if (industryListBeans == null || industryListBeans.size() == 0)
        {
            return;
        }
        // Untyped lists feed the picker: the first holds the industry beans, and the second holds,
        // at the same index, each bean's sub-industry list.
        List industryBeans = new ArrayList();
        List secondInList = new ArrayList();

        OptionsPickerView pvOptions = new OptionsPickerBuilder(context,
                new OnOptionsSelectListener()
                {

                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View view)
                    {

                        showProgressDialog();

                        // options1 and options2 index those lists; the names are joined with "-",
                        // e.g. "A" and "B" give "A-B", or just "A" when the second name is empty,
                        // and saved under key industry.
                        IndustryWrapper.DataBean.IndustryListBean industryStr = (IndustryWrapper.DataBean.IndustryListBean) industryBeans
                                .get(options1);
                        IndustryWrapper.DataBean.IndustryListBean.SecondInBean secondInBean = industryStr
                                .getSecondIn().get(options2);

                        String options1Item = industryStr.getIndustryName();
                        String options2Item = secondInBean.getIndustryName();
                        Log.i("TAG", "onOptionsSelect options1: " + options1Item);
                        Log.i("TAG", "onOptionsSelect options2: " + options2Item);

                        String str = TextUtils.isEmpty(options2Item) ? options1Item : options1Item + "-" + options2Item;

                        controller.saveUserInfo("industry", str);

                    }
                }).build();

        for (IndustryWrapper.DataBean.IndustryListBean industryListBean : industryListBeans)
        {
            industryBeans.add(industryListBean);

            List<IndustryWrapper.DataBean.IndustryListBean.SecondInBean> secondIn = industryListBean.getSecondIn();
            secondInList.add(secondIn);

        }

        // The lists are filled after build() but before the picker is shown, and the listener
        // reads them only on selection, so it sees the filled lists.
        pvOptions.setPicker(industryBeans, secondInList);
        pvOptions.show();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void photoOperationCallback(EventMessage message)
    {
        // 保存照片
        if (message.getCode() == 21 && message.getData() != null
                && (message.getData() != null && message.getData() instanceof String))
        {
            String photoPath = (String) message.getData();
            ImageLoader.savePicture(photoPath);
        }
    }

    /**
     * 联系邮箱
     */
    private void toContactEmailActivity()
    {
        // Opens ContactEmailActivity with the contact email and its verify flag, without the type
        // extra that emailListener passes for the register email.
        Intent intent = new Intent(context, ContactEmailActivity.class);
        intent.putExtra("content", contactMember.getContact_email());
        intent.putExtra("isEmailVerify", contactMember.getIsEmailVerify());
        this.startActivity(intent);
    }

    @Override
    public IndustryPresenter createPresenter()
    {
        return new IndustryPresenter();
    }

    @Override
    public void getIndustrySuccess(IndustryWrapper industryWrapper)
    {
        // Replaces the stored list on each successful reply, so the picker always uses the latest
        // list.
        industryListBeans = industryWrapper.getData().getIndustryList();
    }

    @Override
    public void getIndustryFailed(String errorMsg)
    {

    }

    /**
     * 修改联系人昵称
     */
    private void toInputActivity()
    {
        Intent intent2 = new Intent(context, InputActivity.class);
        // userId here is the current user name, while signListener passes the uid; the request
        // code is 5.
        intent2.putExtra("userId", GroupSpaceApplication.getCurrentUserName());
        intent2.putExtra("type", "nickname");
        intent2.putExtra("content", contactMember.getNickname());
        intent2.putExtra("title", getString(R.string.mysetting_person_info_nickname));
        startActivityForResult(intent2, 5);
    }
}
