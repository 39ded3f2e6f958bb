/*
 * Builds the personal-center tab. It loads the user's profile through a UserInfoController that
 * replies on this fragment's Handler, and it loads and submits daily sign-in through SignHelper
 * callbacks. Loading starts when the tab becomes visible and again on every resume. The Handler
 * acts as the hub: message 1011 fills in the name, signature, avatar and blurred header, 1365
 * submits the novice task, and 3 shows the reward dialog and clears the guide state. Novice-guide
 * fields set from outside decide when a TaskGuideDialog appears over the sign-in row. Over-scroll
 * callbacks stretch the header background while pulling and restore it on release.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.badgeview.BadgeView;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.contact.ui.ContactPersonInfoActivity;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.TaskEntity;
import app.api.response.EventMessage;
import com.huawei.huaweiconnect.jdc.business.mypage.controller.UserInfoController;
import com.huawei.huaweiconnect.jdc.business.mypage.entity.SignInfoEntity;
import com.huawei.huaweiconnect.jdc.business.mypage.manager.SignHelper;
import com.huawei.huaweiconnect.jdc.business.mypage.manager.SignInfoGetSuccessCallback;
import com.huawei.huaweiconnect.jdc.business.mypage.manager.SignSubmitCallback;
import com.huawei.huaweiconnect.jdc.business.task.guide.TaskGuideDialog;
import com.huawei.huaweiconnect.jdc.business.task.handler.NoviciateTaskController;
import com.huawei.huaweiconnect.jdc.common.component.overscrollview.OverScrollListener;
import com.huawei.huaweiconnect.jdc.common.component.overscrollview.OverScrollTinyListener;
import com.huawei.huaweiconnect.jdc.common.component.overscrollview.OverScrollView;
import com.huawei.huaweiconnect.jdc.common.component.viewimage.CircleImageView;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.ViewPagerFragment;
import app.database.BaseDao;
import com.huawei.huaweiconnect.jdc.common.image.glide.GlideUtils;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.common.utils.DialogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心
 */
public class PersonCenterFragment extends ViewPagerFragment implements View.OnClickListener, OverScrollListener,
        OverScrollTinyListener
{
    /**
     * Created lazily in setData; while it is still null, onFragmentVisibleChange treats the tab as
     * never loaded and runs a full load.
     */
    private UserInfoController controller = null;

    // 用户名称
    private TextView uname;

    // 用户个性签名
    private TextView sign;
    
    /**
     * Scrolled back to the top whenever setTaskEntity arms the novice guide.
     */
    private OverScrollView scrollView;

    // 背景图片
    private ImageView iv_image_background;

    // 背景图片
    private LinearLayout ll_image_background;
    
    // 设置页
    private CircleImageView myaccount_photo;
    private Button mysetting_exit;
    private RelativeLayout setting_my_mail;

    private RelativeLayout setting_mysigne;

    private RelativeLayout setting_mypost;
    private RelativeLayout setting_myfavorite;

    private RelativeLayout setting_system;

    private RelativeLayout setting_medal;

    // 邀请有礼提示
    private BadgeView inviteBadgeView;

    private RelativeLayout setting_my_group;

    private RelativeLayout setting_invite_polite;
    
    private RelativeLayout setting_exchange_award;

    /**
     * Divider that is hidden whenever the invite row is hidden.
     */
    private TextView setting_my_mail_line;

    private TextView tv_signe;
    private TextView tv_signe_integral;
    
    private SignReceiver signReceiver;

    private LogUtils logUtil = LogUtils.getIns(PersonCenterFragment.class);
    
    private Context ctx;

    /**
     * Static, so one exit dialog is shared by every instance and outlives a single fragment;
     * onDestroy and the confirm button dismiss it and reset it to null.
     */
    private static AlertDialog photoWindow = null;

    /**
     * Filled by handler message 1011; while it is null the avatar click does nothing.
     */
    private ContactMember contactMember;

    protected BaseDao contactMemberDAO;

    // 新手任务提示
    private int guideType = 0;

    /**
     * Novice task waiting to be submitted; it is cleared by handler message 3 after the reward
     * dialog is shown.
     */
    private TaskEntity taskEntity;

    /**
     * Set by setTaskEntity and cleared when the guide dialog runs or the task finishes. While
     * true, showTaskGuide may show the dialog; once false, a signed-in status auto-submits the
     * task instead.
     */
    private boolean isFirstRefresh = false;

    /**
     * Set by setIsResume; when true, onResume shows the guide and message 1011 skips it, so the
     * guide is not triggered twice.
     */
    private boolean isResume = false;
    
    /**
     * Recreated on each getSignInfo call; until the first lookup, taps on the sign-in row are
     * ignored.
     */
    private SignHelper signHelper;
    
    /**
     * Kept in a field so the sign-failure path in onClick can re-query the status with the same
     * display callback.
     */
    private SignInfoGetSuccessCallback signInfoSuccCallback;
    
    
    /**
     * ctx is the host activity, and most methods use it for resources and navigation, so they
     * assume the fragment is attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.contactMemberDAO = BaseDao.with(ContactMember.class);
        ctx = getActivity();
    }

    /**
     * rootView is inherited and reused across view recreation, but initui still runs each time to
     * re-find views and re-attach listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.activity_mysetting, container, false);
        }
        initui(rootView);
        return rootView;
    }

    /**
     * 
     * @Title: bindAccount
     * @Description: 账户绑定监听
     * @param event void
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindAccount(EventMessage event)
    {
        // Only events with code 37 and a true status reload the user info; all others are ignored.
        if (event.getCode() == 37)
        {
            if (event.isStatus())
            {
                controller.getUserInfo("0", false);
            }
        }
    }
    
    /**
     * The first time the tab becomes visible it does a full load; after that, becoming visible
     * only refreshes the sign-in status.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible)
    {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible)
        {
            if (controller == null)
            {
                setData();
            }
            else
            {
            	getSignInfo();
            }
        }
    }
    /**
     * Clears the static dialog so it does not keep this activity's window, and drops pending guide
     * runnables and delayed 1365 messages so they cannot fire after destruction.
     */
    @Override
	public void onDestroy() {
    	
    	destoryPhotoWindow();
    	handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
    
    /**
     * The isResume flag is consumed once here, and user info is requested again on every resume.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (isResume)
        {
            isResume = false;
            showTaskGuide();
        }
	setData();
    }

    /**
     * 
     * @Title: showTaskGuide
     * @Description: 新手教程
     * void
     */
    private void showTaskGuide()
    {
        // All three conditions must hold. The dialog is posted one second later, and
        // isFirstRefresh is cleared inside the runnable, so it shows once for each setTaskEntity
        // call.
        if (isFirstRefresh && guideType == 1365 && taskEntity != null)
        {
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    isFirstRefresh = false;
                    new TaskGuideDialog(getActivity(), getSigneView(), guideType).showDialog();
                }
            }, 1000);
        }
    }
    
    /**
     * Gives other code access to the shared exit dialog, which may be null.
     */
    public static AlertDialog getPhotoWindow()
    {
        return photoWindow;
    }

	private void destoryPhotoWindow() {
		if (photoWindow != null) {
			photoWindow.dismiss();
		}
		photoWindow = null;
	}

    /**
     * Lets a caller hand the guide trigger to onResume instead of the user-info reply.
     */
    public void setIsResume()
    {
        isResume = true;
    }

    public int getGuideType()
    {
        return guideType;
    }

    public void setGuideType(int guideType)
    {
        this.guideType = guideType;
    }

    /**
     * Arms the novice guide: showTaskGuide can show the dialog once guideType is 1365.
     */
    public void setTaskEntity(TaskEntity taskEntity)
    {
        this.taskEntity = taskEntity;
        isFirstRefresh = true;
        if (scrollView != null)
        {
            scrollView.scrollTo(0, 0);
        }
    }

    public TaskEntity getTaskEntity()
    {
        return taskEntity;
    }

    /**
     * 
     * @Title: setData
     * @Description: 初始化数据
     * void
     */
    private void setData()
    {
        if (controller == null)
        {
            controller = new UserInfoController(handler, ctx);
            getSignInfo();
        }
        controller.getUserInfo("0", false);
    }
    
    
    /**
     * 获取签到状态
     */
    private void getSignInfo() {
    	signHelper = new SignHelper(ctx);
		
		signInfoSuccCallback = new SignInfoGetSuccessCallback() {
			
			@Override
			public void doAfterGetSignInfoSuccess(SignInfoEntity signInfo) {
				displaySignStatus(signInfo);
			}
		};
		signHelper.getSignInfo(signInfoSuccCallback);
	}
    
    /**
     * The sign-in row, used as the anchor view for TaskGuideDialog.
     */
    public View getSigneView()
    {
        return setting_mysigne;
    }

    /**
     * 
     * @Title: initui
     * @Description: 初始化界面
     * @param content
     * void
     */
    private void initui(View content)
    {
        setting_mysigne = (RelativeLayout) content.findViewById(R.id.setting_mysigne);
        tv_signe = (TextView) content.findViewById(R.id.tv_signe);
        tv_signe_integral = (TextView) content.findViewById(R.id.tv_signe_integral);
        setting_invite_polite = (RelativeLayout) content.findViewById(R.id.setting_invite_polite);
        setting_my_mail_line = (TextView) content.findViewById(R.id.setting_my_mail_line);
        
        setting_exchange_award = (RelativeLayout) content.findViewById(R.id.setting_exchange_award);

        setting_my_mail = (RelativeLayout) content.findViewById(R.id.setting_my_mail);
        myaccount_photo = (CircleImageView) content.findViewById(R.id.myaccount_photo);
        setting_mypost = (RelativeLayout) content.findViewById(R.id.setting_mypost);
        setting_myfavorite = (RelativeLayout) content.findViewById(R.id.setting_myfavorite);
        setting_system = (RelativeLayout) content.findViewById(R.id.setting_system);
        setting_my_group = (RelativeLayout) content.findViewById(R.id.setting_my_group);
        mysetting_exit = (Button) content.findViewById(R.id.mysetting_exit);
        setting_medal = (RelativeLayout) content.findViewById(R.id.setting_medal);
        uname = (TextView) content.findViewById(R.id.myaccount_uname);
        sign = (TextView) content.findViewById(R.id.myaccount_sign);
        iv_image_background = (ImageView) content.findViewById(R.id.iv_image_background);
        ll_image_background = (LinearLayout) content.findViewById(R.id.ll_image_background);
        inviteBadgeView = (BadgeView) content.findViewById(R.id.iv_invite_polite);
        scrollView = (OverScrollView)content.findViewById(R.id.scroll);
        scrollView.setOverScrollListener(this);
        scrollView.setOverScrollTinyListener(this);
        // Applies the resting -100 padding to the header image; isScorll is still false, so the
        // layout size is left alone.
        scrollLoosen(0);

        // The invite row ends up hidden in both branches; only the first branch attaches its click
        // listener, and only the second also hides the divider.
        if (Commons.getSystemLanguage(ctx))
        {
            setting_invite_polite.setVisibility(View.GONE);
            setting_invite_polite.setOnClickListener(this);
        }
        else
        {
            setting_invite_polite.setVisibility(View.GONE);
            setting_my_mail_line.setVisibility(View.GONE);
        }
        setting_my_mail.setOnClickListener(this);
        setting_mysigne.setOnClickListener(this);
        myaccount_photo.setOnClickListener(this);
        setting_mypost.setOnClickListener(this);
        setting_myfavorite.setOnClickListener(this);
        setting_my_group.setOnClickListener(this);
        setting_system.setOnClickListener(this);
        mysetting_exit.setOnClickListener(this);
        setting_medal.setOnClickListener(this);
    }

    /**
     * Receives replies from UserInfoController and NoviciateTaskController, plus the delayed 1365
     * message that displaySignStatus posts.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            Bundle bundle;
            Resources res;
            String com;
            String cancel;
            switch (msg.what)
            {
                // The profile arrives as the "data" parcelable. When it is null, the defaults and
                // a network-error toast are shown and the method returns before any guide check.
                case 1011:
                    bundle = msg.getData();
                    contactMember = bundle.getParcelable("data");
                    if (contactMember == null)
                    {
                        uname.setText(ctx.getResources().getString(R.string.login_username));
                        myaccount_photo.setImageResource(R.drawable.default_user_2);
                        Commons.showMsg(ctx, getString(R.string.groupspace_error_network));
                        // 显示加载失败
                        return;
                    }

                    setPersonInfoView();
                    // When isResume is set, onResume shows the guide instead, so it is skipped
                    // here.
                    if (!isResume)
                    {
                        showTaskGuide();
                    }
                    break;
                // No-data reply; it is only logged.
                case 102:
                    logUtil.d(ctx.getResources().getString(R.string.mjet_nodata));
                    break;
                // Shows the "award" text in a dialog whose cancel label is empty, then clears all
                // guide state so no further guide or submit happens.
                case 3:
                    bundle = msg.getData();
                    String award = bundle.getString("award");
                    res = ctx.getResources();
                    String title = res.getString(R.string.task_finish_title);
                    com = res.getString(R.string.mjet_ok);
                    cancel = "";
                    DialogUtils.showCommonDialog(ctx, title, award, com, cancel, false);
                    guideType = 0;
                    isFirstRefresh = false;
                    taskEntity  = null;
                    break;
                // The local named controller shadows the field and leaves it untouched; it submits
                // the pending task's id with "3" and passes this same handler.
                case 1365:
                    NoviciateTaskController controller = new NoviciateTaskController(ctx, handler);
                    controller.submitOperate(taskEntity.getTaskId(), "3");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The bundle and intent are built on every click but are only used by the cases that pass
     * extras.
     */
    @Override
    public void onClick(View v)
    {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        switch (v.getId())
        {
            case R.id.myaccount_photo:// 打开个人明细页

                // The profile screen opens only after message 1011 has delivered a member.
                if (contactMember != null)
                {
                    Commons.changeActivity(ctx, ContactPersonInfoActivity.class);
                }
                break;
            case R.id.mysetting_exit:
                showAlertDialog();
                break;
            case R.id.setting_exchange_award:
                bundle.putString("title", ctx.getResources().getString(R.string.my_setting_exchange_award_text));
                bundle.putString("urlKey", "exchange_award_url");
                Commons.changeActivity(ctx, WebViewActivity.class, bundle);
                break;
            case R.id.setting_invite_polite:
                bundle.putString("title", ctx.getResources().getString(R.string.my_setting_invite_polite_title));
                bundle.putString("urlKey", "invite_gift_url");
                // Opening the invite page clears its badge right away.
                inviteBadgeView.hideBadge();
                Commons.changeActivity(ctx, WebViewActivity.class, bundle);
                break;
            case R.id.setting_medal:
                Commons.changeActivity(ctx, MedalActivity.class);
                break;
            case R.id.setting_my_group:
                Bundle data = new Bundle();
                // Opens the group space with "select" set to 1.
                data.putInt("select", 1);
                Commons.changeActivity(ctx, MyGroupSpaceActivity.class, data);
                break;
            case R.id.setting_my_mail:
                Commons.changeActivity(ctx, MailInfoActivity.class);
                break;
            case R.id.setting_myfavorite:
                intent.setClass(ctx, ShowTopicListActivity.class);
                // Favorites and posts open the same list screen; the "type" extra tells them
                // apart, 1 for favorites and 0 for posts.
                intent.putExtra("type", 1);
                startActivity(intent);
                ((Activity) ctx).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.setting_mypost:
                intent.setClass(ctx, ShowTopicListActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                ((Activity) ctx).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            // Success redraws the row from the returned status; on failure the current status is
            // fetched again with the stored callback.
            case R.id.setting_mysigne:
                if (signHelper != null) {
                	SignSubmitCallback signSubmitCallback = new SignSubmitCallback() {
						
						@Override
						public void doAfterSign(SignInfoEntity signInfo) {
							displaySignStatus(signInfo);
						}

						@Override
						public void doAfaterSignFail() {
							signHelper.getSignInfo(signInfoSuccCallback);
						}
					};
					signHelper.submitSign(signSubmitCallback);
				}
                break;
            case R.id.setting_system:
                Commons.changeActivity(ctx, SettingSystemActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * A text field is updated only when its value is non-blank, so a blank nickname or signature
     * keeps whatever is already displayed.
     */
    private void setPersonInfoView()
    {
        if (StringUtils.isNoBlankAndNullStr(contactMember.getNickname()))
        {
            uname.setText(contactMember.getNickname());
        }

        if (StringUtils.isNoBlankAndNullStr(contactMember.getPersonalSign()))
        {
            sign.setText(Commons.getSignText(contactMember.getPersonalSign()));
        }
        
        if (StringUtils.isNoBlankAndNullStr(contactMember.getUserImageUrl()))
        {
            if (ctx == null || contactMember == null)
            {
                return;
            }
            // Loads the same image URL twice: normally into the round avatar and blurred into the
            // header background.
            GlideUtils.loadImage(ctx, contactMember.getUserImageUrl(), myaccount_photo, R.drawable.default_user_2, false, true,GlideUtils.BITMAP_TYPE.NORMAL);
            GlideUtils.loadImage(ctx, contactMember.getUserImageUrl(), iv_image_background, R.drawable.default_user_2, false, true,GlideUtils.BITMAP_TYPE.BLUR);
        }
        // Super users never see the invite row; for others, an inviteStatus of 0 shows the badge
        // and any other value hides it.
        if (contactMember.getIsSuperUser() == 1)
        {
            setting_invite_polite.setVisibility(View.GONE);
            setting_my_mail_line.setVisibility(View.GONE);
        }
        else
        {
            if (contactMember.getInviteStatus() == 0)
            {
               inviteBadgeView.showBadge();
            }
            else
            {
                inviteBadgeView.hideBadge();
            }
        }
    }

    /**
     * 
     * @Title: displaySignStatus
     * @Description: 设置签到状态
     * void
     * @param signInfo
     */
    private void displaySignStatus(SignInfoEntity signInfo) {
        // A value of 1 means already signed in; any other value shows the not-signed state.
        if (signInfo.getIsSignIn() == 1)
        {
            //已签到
            String str = ctx.getResources().getString(R.string.mysetting_sign_done);
            // Replaces the literal "%d" with the streak, so an mdays of 5 puts "5" where "%d"
            // stood.
            str = str.replace("%d", "" + signInfo.getMdays());
            tv_signe.setText(str);
            tv_signe.setTextColor(ContextCompat.getColor(ctx, R.color.operate_fail));
            tv_signe_integral.setTextColor(ContextCompat.getColor(ctx, R.color.operate_fail));

            tv_signe_integral.setText(ctx.getResources().getString(R.string.mysetting_sign_already));
            // This color replaces the one set two lines above, so the points label ends up with
            // operate_sucess.
            tv_signe_integral.setTextColor(ContextCompat.getColor(ctx, R.color.operate_sucess));
            // 需要判断是否过新手引导
            if (!isFirstRefresh && taskEntity != null && guideType == 1365)
            {
                handler.sendEmptyMessageDelayed(1365, 1000);
            }
        }
        else
        {
        	
            tv_signe.setText(ctx.getResources().getString(R.string.mysetting_signe));
            tv_signe.setTextColor(ContextCompat.getColor(ctx, R.color.operate_fail));

            String signScore = ctx.getResources().getString(R.string.mysetting_sign_have_not);
            tv_signe_integral.setText(signScore);
            tv_signe_integral.setTextColor(ContextCompat.getColor(ctx, R.color.operate_sucess));
        }
    }

    /**
     * 
     * @Title: showAlertDialog
     * @Description: 退出按钮
     * void
     */
    private void showAlertDialog()
    {
        if (photoWindow != null)
        {
            photoWindow.show();
        }
        else
        {
            photoWindow = new AlertDialog.Builder(getActivity()).create();
            // The no-argument ColorDrawable is transparent, so only the inflated layout is
            // visible.
            photoWindow.getWindow().setBackgroundDrawable(new ColorDrawable());
            // The dialog is shown before its window content is replaced further below.
            photoWindow.show();
            View contentView = LayoutInflater.from(ctx).inflate(R.layout.commons_popwindow_exit, null, false);
            if (contentView.getBackground() != null)
            {
            }
            View content = contentView.findViewById(R.id.popWindowContent);
            if (content != null)
            {
                if (content.getBackground() != null)
                {
                }
            }

            TextView title_view = (TextView) contentView.findViewById(R.id.popwindow_title);
            title_view.setVisibility(View.GONE); // 隐藏标题. TITLE
            TextView but1 = (TextView) contentView.findViewById(R.id.popwindow_but1);
            TextView but_cancel = (TextView) contentView.findViewById(R.id.popwindow_but_cancel);
            // 点击方法
            contentView.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    photoWindow.dismiss();
                }
            });
            // Resets the static dialog to null before switching account, so the next exit tap
            // builds a new dialog.
            but1.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    photoWindow.dismiss();
                    photoWindow = null;
                    Commons.switchAccount(getContext());
                }
            });
            but_cancel.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    photoWindow.dismiss();
                }
            });
            Window window = photoWindow.getWindow();
            // Match-parent sizing lets the root view cover the whole screen and receive taps
            // outside the panel.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setContentView(contentView);
        }

    }
    
    /**
     * Resting padding for the left, right and bottom of the header image; over-scrolling moves it
     * toward 0.
     */
    private final int PADDING = -100;
    private boolean isScorll=false;
    private int scrollY=0;
    /**
     * Acts only when the total is not positive and the step is non-zero. Padding is -100 minus
     * half the total, capped at 0: a total of -60 gives -70, and -240 gives 20, which is capped to
     * 0. Once the bottom padding reaches 0, the guard stops further changes. Each call also
     * changes the header height by half the step, using integer division, so a step of 9 adds 4.
     */
    public void scrollDistance(int dTinyDistance,int dTotalDistance){
    	isScorll=true;
    	if(dTotalDistance<=0&&dTinyDistance!=0)
    	{
    		if(iv_image_background.getPaddingBottom()!=0){
    			int padding=PADDING-dTotalDistance/2;
    			padding=(padding>0)?0:padding;
    			iv_image_background.setPadding(padding, 0, padding, padding);
    			scrollY+=dTinyDistance/2;
    			int width=ll_image_background.getMeasuredWidth();
    			int height=ll_image_background.getMeasuredHeight();
    			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(width, height+dTinyDistance/2);
    			ll_image_background.setLayoutParams(params);
    		
    		}
    	}

    }
    /**
     * Restores the -100 padding. If a stretch happened and the total is not positive, the height
     * changes by minus the total, so a total of -40 adds 40.
     */
    public void scrollLoosen(int dTotalDistance){
    	int padding=PADDING;
    	iv_image_background.setPadding(padding, 0, padding, padding);
    	if(isScorll&&dTotalDistance<=0)
    	{
    		isScorll=false;
    		int width=ll_image_background.getMeasuredWidth();
    		int height=ll_image_background.getMeasuredHeight();
    		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(width, height-dTotalDistance);
    		ll_image_background.setLayoutParams(params);
    	}
    }
	@Override
	public void headerScroll() {
	}
	/**
	 * Clears the flag, so a later release does not resize the header.
	 */
	@Override
	public void footerScroll() {
		isScorll=false;		
	}

	/**
	 * 签到接收器
	 */
    private class SignReceiver extends BroadcastReceiver
    {
        /**
         * Turns a "broadcast_sign_success" intent into a SignInfoEntity and reuses
         * displaySignStatus; missing extras default to 0, which shows the not-signed state.
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The action is compared without regard to case.
            if (intent.getAction().equalsIgnoreCase("broadcast_sign_success"))
            {
                int isSignIn = intent.getIntExtra("isSignIn", 0);
                int mDays = intent.getIntExtra("mDays", 0);
                
                SignInfoEntity signInfo = new SignInfoEntity();
                signInfo.setMdays(mDays);
                signInfo.setIsSignIn(isSignIn);
               displaySignStatus(signInfo);
            }
        }
    }
}
