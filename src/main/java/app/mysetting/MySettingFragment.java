/*
 * Builds the user's personal page: it binds the profile header, counters, sign-in row and menu
 * rows, then fills them from three asynchronous sources. UserInfoManager posts profile replies to
 * `handler`, the presenter reports counts and version data through `loadDataSuccess` and
 * `checkVersionInfoSuccess`, and SignHelper reports sign-in state to `displaySignStatus`.
 * `onCreate` and every `onResume` go through `setData`, which requests all of these again. A task
 * guide chain links the sign-in row to a pending task. It is driven by the shared flags
 * `taskEntity`, `guideType`, `isFirstRefresh` and `isResume`, and its delayed steps are posted on
 * `handler` so `onDestroy` can drop them.
 */
package app.mysetting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.badgeview.BadgeView;
import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.contact.ui.ContactPersonInfoActivity;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.TaskEntity;
import com.huawei.huaweiconnect.jdc.business.mypage.manager.SignHelper;
import com.huawei.huaweiconnect.jdc.business.mypage.ui.FansActivity;
import com.huawei.huaweiconnect.jdc.business.mypage.ui.FollowActivity;
import com.huawei.huaweiconnect.jdc.business.mypage.ui.MailInfoActivity;
import com.huawei.huaweiconnect.jdc.business.mypage.ui.MedalActivity;
import com.huawei.huaweiconnect.jdc.business.mypage.ui.MyGroupSpaceActivity;
import com.huawei.huaweiconnect.jdc.business.mypage.ui.SettingSystemActivity;
import com.huawei.huaweiconnect.jdc.business.mypage.ui.ShowTopicListActivity;
import com.huawei.huaweiconnect.jdc.business.mypage.ui.VersionInfoActivity;
import com.huawei.huaweiconnect.jdc.common.component.overscrollview.OverScrollView;
import com.huawei.huaweiconnect.jdc.common.component.viewimage.CircleImageView;

import app.api.response.EventMessage;
import app.bbs.user.view.VersionInfoView;
import app.common.AppUtils;
import app.common.Dialogs;
import app.database.BaseDao;
import app.forum.model.AppConfigResponse;
import app.forum.model.ColumnGroupInfo;
import app.home.presenter.VersionPresenter;
import app.image.ImageLoader;
import app.mypage.action.SignInInfoListener;
import app.mypage.action.SignListener;
import app.mypage.model.SignInInfo;
import app.mypage.request.UserInfoManager;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import com.huawei.huaweiconnect.jdc.common.component.overscrollview.OverScrollListener;
import com.huawei.huaweiconnect.jdc.common.component.overscrollview.OverScrollTinyListener;
import app.task.operate.TaskOperator;
import app.tip.dialog.TipDialog;
import app.ui.base.BaseFragment;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own VersionInfoView, so presenter results come back through
 * `checkVersionInfoSuccess`, `loadDataSuccess` and `loadDataFailed`; it also receives clicks and
 * overscroll callbacks from the views bound in `initui`.
 */
public class MySettingFragment extends BaseFragment<VersionInfoView, VersionPresenter> implements View.OnClickListener, 
							OverScrollListener, OverScrollTinyListener, VersionInfoView {
	
	public RelativeLayout
			setting_mysigne,			//   我的签到
			setting_invite_polite,      //   邀请有礼
			setting_exchange_award,     //   兑换礼品
			setting_my_mail,            //   我的邮件
			setting_mypost,              //   我的帖子
			setting_myfavorite,          //   我的收藏
			setting_system,              //   设置
			setting_my_group,            //   我的组织
			setting_medal,				 //	 Medal
			rlVersionInfo;				 //   版本信息
	
	/**
	 * Made visible only when the server's version code is greater than the installed one.
	 */
	public View verionBage;
	
	public LinearLayout llPost,llFollowed,llFans;
	
	public TextView tv_signe,tv_signe_integral,
			 setting_my_mail_line,uname,sign;
	
	public TextView tvMyPost, tvMyFollowd, tvMyFans, tvFansBage;
	//我的头像
	public CircleImageView myaccount_photo;
	
	public Button mysetting_exit;
	
	/**
	 * Assigned only by the profile reply in `handler`, and null until then; the avatar click does
	 * nothing while it is null.
	 */
	public ContactMember contactMember;

	/**
	 * `newVersionCode` stays null until `checkVersionInfoSuccess` runs, and
	 * `toVersionInfoActivity` does nothing until then.
	 */
	public String currentVersion,newVersion,newVersionCode;
	/**
	 * Read from PackageInfo.versionCode in `getLocalVersionInfo`; stays 0 if the package lookup
	 * throws.
	 */
	public int currentVersionCode;
	
	public BadgeView inviteBadgeView;
	
	public OverScrollView scrollView;
	
	/**
	 * Set from the stats reply (true when getIsFollowing() > 0) and passed to FollowActivity as
	 * the "isFollowing" extra.
	 */
	public boolean isFollowing;

	/**
	 * Armed by `setTaskEntity` and cleared after the task-finished dialog, which ends the guide
	 * chain.
	 */
	public TaskEntity taskEntity;
	
	/**
	 * Static, so one exit dialog is shared by every instance of this fragment; `showAlertDialog`
	 * reuses it, and it is dismissed and released in `onDestroy`.
	 */
	public static AlertDialog photoWindow;
	
	public Context ctx;

	/**
	 * A null value marks that `setData` has never run; it is created once with `handler`, so
	 * profile replies arrive in `handleMessage`.
	 */
	public UserInfoManager controller = null;

	public LogUtils logUtil = LogUtils.getIns(MySettingFragment.class);
	public BaseDao contactMemberDAO;

	/** TipDialog.TYPE_SIGN_IN：签到引导 **/
	public int guideType = 0;

	/**
	 * Set true by `setTaskEntity`. It is cleared when the delayed guide dialog runs or when the
	 * task finishes. While it is true, `displaySignStatus` does not schedule the task step.
	 */
	public boolean isFirstRefresh = false;

	/**
	 * A one-shot flag from `setIsResume`; while it is set, a profile reply does not start the
	 * guide, and the next `onResume` starts it instead.
	 */
	public boolean isResume = false;

	/**
	 * Profile replies (1011, 102) and task results (3) are posted here, as is the delayed TYPE_SIGN_IN
	 * step. onDestroy drops anything still queued.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle;
			switch(msg.what) {
				case 1011:
					/***获取到个人信息***/
					bundle = msg.getData();
					// The profile arrives as a ContactMember parcelable under the "data" key.
					contactMember = (ContactMember)bundle.getParcelable("data");
					// A null profile resets the name and avatar to defaults and shows a network
					// error toast; the early return also skips the task guide.
					if (contactMember == null) {
						uname.setText(ctx.getResources().getString(R.string.login_username));
						myaccount_photo.setImageResource(R.drawable.default_user_2);
						AppUtils.showMsg(ctx,getString(R.string.groupspace_error_network));
						return;
					}

					setPersonInfoView();
					if (!isResume) {
						showTaskGuide();
					}
					break;
					
				case 102:
					logUtil.d(ctx.getResources().getString(R.string.mjet_nodata));
					break;
					
				/**完成任务弹窗**/
				case 3:			
					// Builds the dialog from the "award" string in the message data, then resets
					// all three guide fields so no further guide step fires.
					String msgTips = ctx.getResources().getString(R.string.task_finish_title);
					String award = msg.getData().getString("award");				
					String desc = ctx.getResources().getString(R.string.mjet_ok);
					Dialogs.showCommonDialog(ctx, msgTips, award,desc,"",false);
					guideType = 0;
					isFirstRefresh = false;
					taskEntity = null;
					break;
				// Sent by displaySignStatus only when taskEntity was set and guideType is TYPE_SIGN_IN.
				// The operator is given this handler.
				case TipDialog.TYPE_SIGN_IN:
					// Uses the task id of `taskEntity`, which was non-null when this step was
					// scheduled.
					new TaskOperator(ctx, handler)
							.submitOperate(taskEntity.getTaskId(), "3");
					break;
			}
		}
	};
	
	/**
	 * Kept as a field so a failed sign submission can query the status again with the same
	 * callback.
	 */
	public SignInInfoListener signInfoSuccCallback;
	/**
	 * Null until `getSignInfo` runs, and the sign-in row ignores clicks until then.
	 */
	public SignHelper signHelper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		contactMemberDAO = BaseDao.with(ContactMember.class);
		// `ctx` must be set before `setData`, because UserInfoManager and SignHelper are built
		// with it.
		ctx = getActivity();
		// On the first create this runs the full load; if a controller already exists, only the
		// sign-in status is fetched again.
		if (controller == null) {
			setData();
		} else {
			getSignInfo();
		}
	}
	
	@Override
	public void initView(View view) {
		initui(view);
	}
	
	@Override
	public void initData() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_mysetting;
	}

	@Override
	public VersionPresenter createPresenter(){
		return new VersionPresenter();
	}

	@Override
	public void onDestroy() {
		// Removing all callbacks and messages cancels the delayed guide dialog and any pending
		// TYPE_SIGN_IN step, so neither runs after the fragment is gone.
		destoryPhotoWindow();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * brief reload user info after the account has been bound successfully
	 *
	 * @param msg EventMessage
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void bindAccount(EventMessage msg) {
		// Only event code 37 with a true status triggers a reload; the refreshed profile comes
		// back through the 1011 case of `handler`.
		if (msg.getCode() == 37) {
			if (msg.isStatus()) {
				controller.getUserInfo("0", false);
			}
		}
	}

	/**
	 * Binds every view field; the click listeners, handler replies and scroll callbacks all assume
	 * these fields are set.
	 */
	private void initui(View view) {
		setting_mysigne = (RelativeLayout)view.findViewById(R.id.setting_mysigne);
		tv_signe = (TextView)view.findViewById(R.id.tv_signe);
		tv_signe_integral = (TextView)view.findViewById(R.id.tv_signe_integral);
		setting_invite_polite = (RelativeLayout) view.findViewById(R.id.setting_invite_polite);
		setting_my_mail_line = (TextView) view.findViewById(R.id.setting_my_mail_line);
		setting_exchange_award = (RelativeLayout) view.findViewById(R.id.setting_exchange_award);
		setting_my_mail = (RelativeLayout) view.findViewById(R.id.setting_my_mail);
		myaccount_photo = (CircleImageView) view.findViewById(R.id.myaccount_photo);
		setting_mypost = (RelativeLayout) view.findViewById(R.id.setting_mypost);
		llPost = (LinearLayout) view.findViewById(R.id.ll_my_my_post);
		setting_myfavorite = (RelativeLayout) view
				.findViewById(R.id.setting_myfavorite);
		setting_system = (RelativeLayout) view.findViewById(R.id.setting_system);
		setting_my_group = (RelativeLayout) view
				.findViewById(R.id.setting_my_group);
		mysetting_exit = (Button) view.findViewById(R.id.mysetting_exit);
		setting_medal = (RelativeLayout) view.findViewById(R.id.setting_medal);
		uname = (TextView)view.findViewById(R.id.myaccount_uname);
		sign = (TextView)view.findViewById(R.id.myaccount_sign);
		iv_image_background = (ImageView) view.findViewById(R.id.iv_image_background);
		ll_image_background = (LinearLayout) view.findViewById(R.id.ll_image_background);
		
		inviteBadgeView = (BadgeView) view.findViewById(R.id.iv_invite_polite);
		
		scrollView = (OverScrollView)view.findViewById(R.id.scroll);
		scrollView.setOverScrollListener(this);
		scrollView.setOverScrollTinyListener(this);
		scrollLoosen(0);
		
		if (AppUtils.getSystemLanguage(ctx)) {
			setting_invite_polite.setVisibility(View.GONE);
			setting_invite_polite.setOnClickListener(this);
		} else {
			setting_invite_polite.setVisibility(View.GONE);
			setting_my_mail_line.setVisibility(View.GONE);
		}

		llFollowed = (LinearLayout) view.findViewById(R.id.ll_my_my_follow);
		llFans = (LinearLayout) view.findViewById(R.id.ll_my_my_fans);

		tvMyPost = (TextView) view.findViewById(R.id.tv_my_my_post_count);
		tvMyFollowd = (TextView) view.findViewById(R.id.tv_my_my_follow);
		tvMyFans = (TextView) view.findViewById(R.id.tv_my_my_fans_count);

		rlVersionInfo = (RelativeLayout) view.findViewById(R.id.setting_version);
		verionBage = view.findViewById(R.id.view_version_bage);
		tvFansBage = (TextView) view.findViewById(R.id.view_fans_bage);
		tvVersionCode = (TextView) view.findViewById(R.id.tv_version_code);

		// Runs after `tvVersionCode` is bound, because it writes the installed version name into
		// that view.
		getLocalVersionInfo();
		setListener();
	}

	public TextView tvVersionCode;

	/**
	 * Looks up this app's own package to get the installed version code and name; if the lookup
	 * throws, the fields and the label keep their previous values.
	 */
	private void getLocalVersionInfo() {
		String pkName = getContext().getPackageName();

		PackageManager pm = getContext().getPackageManager();

		PackageInfo pinfo;
		try {

			pinfo = pm.getPackageInfo(pkName, 0);
			currentVersionCode = pinfo.versionCode;
			currentVersion = pinfo.versionName;
			tvVersionCode.setText(currentVersion);
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Some rows get their own lambdas, while medal, group, favorites, system and exit go through
	 * the `onClick` switch. The sign-in row needs `signHelper` and the avatar needs
	 * `contactMember`.
	 */
	private void setListener() {
		
		setting_my_mail.setOnClickListener(v ->
                AppUtils.changeActivity(ctx, MailInfoActivity.class));
		
		setting_mysigne.setOnClickListener(v -> {
            if (signHelper != null)
                submitSign();
        });
		
		myaccount_photo.setOnClickListener(v -> {
            if (contactMember == null) {
				return;
			}
			AppUtils.changeActivity(ctx, ContactPersonInfoActivity.class);
        });
		
		// Opens the topic list with type 0 and a slide animation; the post counter below opens the
		// same screen with type 0 but without the animation.
		setting_mypost.setOnClickListener(v -> toShowTopicListActivity(new Intent(), 0));
		
		setting_myfavorite.setOnClickListener(this);
		setting_my_group.setOnClickListener(this);
		setting_system.setOnClickListener(this);
		mysetting_exit.setOnClickListener(this);
		setting_medal.setOnClickListener(this);
		llPost.setOnClickListener(v -> {
			Intent intent = new Intent(ctx, ShowTopicListActivity.class);
			intent.putExtra("type", 0);
			startActivity(intent);
		});
		llFollowed.setOnClickListener(v -> {
			Intent intent = new Intent(getActivity(), FollowActivity.class);
			intent.putExtra("isFollowing", isFollowing);
			startActivity(intent);
		});
		llFans.setOnClickListener(v -> startActivity(new Intent(getActivity(), FansActivity.class)));

		rlVersionInfo.setOnClickListener(v ->
				toVersionInfoActivity());
	}

	/**
	 * The order is user counts, then the version check, then sign-in status on the first run only,
	 * then the profile request. It is called from `onCreate` and from each `onResume`, so counts,
	 * version and profile are requested again each time.
	 */
	private void setData() {
		getUserCount(GroupSpaceApplication.getCurrentUid());
        checkVersionInfo(requireActivity().getLocalClassName());
		if (controller == null) {
			controller = new UserInfoManager(handler,ctx);
			//第一次初始化, 获取签到状态
			getSignInfo();
		}
		
		controller.getUserInfo("0", false);
	}
	
	/**
	 * Name and signature are written only when non-blank, so old text stays when a field is empty.
	 * One image URL is loaded twice, as the plain avatar and as a blurred header background.
	 */
	private void setPersonInfoView(){
		if(StringUtils.isNoBlankAndNullStr(contactMember.getNickname())){
			uname.setText(contactMember.getNickname());
		}
		if(StringUtils.isNoBlankAndNullStr(contactMember.getPersonalSign())){
			sign.setText(AppUtils.getSignText(contactMember.getPersonalSign()));
		}
		if(StringUtils.isNoBlankAndNullStr((contactMember.getUserImageUrl()))){
			if (ctx == null) {
				return;
			}

			if (contactMember == null) {
				return;
			}

			ImageLoader.loadImage(ctx, contactMember.getUserImageUrl(), myaccount_photo,
					R.drawable.default_user_2, false, true, ImageLoader.ImageTransform.NORMAL);
			ImageLoader.loadImage(ctx, contactMember.getUserImageUrl(), iv_image_background,
					R.drawable.default_user_2, false, true, ImageLoader.ImageTransform.BLUR);
		}

		// A super user (value 1) gets the invite row and mail divider hidden; otherwise the invite
		// badge shows when inviteStatus is 0.
		if(contactMember.getIsSuperUser() == 1){
			setting_invite_polite.setVisibility(View.GONE);
			setting_my_mail_line.setVisibility(View.GONE);
		} else {
			if (contactMember.getInviteStatus() == 0) {
				inviteBadgeView.show();
			} else {
				inviteBadgeView.hide();
			}
		}
	}
	
	/*(non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.setting_medal:
			AppUtils.changeActivity(ctx, MedalActivity.class);
			break;
		case R.id.setting_my_group:
			// The group screen gets "select" = 1 in its bundle.
			bundle.putInt("select", 1);
			AppUtils.changeActivity(ctx, MyGroupSpaceActivity.class, bundle);
			break;

		case R.id.setting_myfavorite:
			toShowTopicListActivity(intent, 1);
			
			break;
		case R.id.setting_system:
			AppUtils.changeActivity(ctx, SettingSystemActivity.class);
			break;
		case R.id.mysetting_exit:
			showAlertDialog();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 
	 * @param intent
	 * @param status 0：我的帖子，1：我的收藏
	 */
	private void toShowTopicListActivity(Intent intent, int status){
		// `ctx` is the activity saved in `onCreate`, which makes the Activity cast below possible;
		// "type" 0 opens posts and 1 opens favorites.
		intent.setClass(ctx, ShowTopicListActivity.class);
		intent.putExtra("type", status);
		startActivity(intent);
		((Activity) ctx).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	public ImageView iv_image_background;
	public LinearLayout ll_image_background;

	@Override
	public void headerScroll() {

	}

	@Override
	public void footerScroll() {
		// Reaching the footer clears the scrolling flag that `scrollDistance` sets.
		isScorll = false;
	}

	@Override
	public void scrollLoosen(int arg0) {

	}

	/**
	 * The base header offset in pixels; `scrollDistance` adds half the pull distance to it and
	 * caps the result at 0.
	 */
	public final int PADDING = -100;

	public boolean isScorll = false;

	public int scrollY = 0;

	@Override
	public void scrollDistance(int arg0, int arg1) {
		// Only a pull with arg1 <= 0 and a non-zero arg0 grows the header, and it stops once the
		// bottom padding is already 0. For example, arg1 = -60 gives -100 + 30 = -70 px of padding
		// on the left, right and bottom. At arg1 = -300 the sum is 50, which is capped to 0.
		// Separately, arg0 = 40 makes the header container 20 px taller, and integer division
		// drops the remainder of odd values.
		isScorll = true;
		//向上滑的时候调用收拢  arg1 小于零时为向下滑
		if (arg1 <= 0 && arg0 != 0) {
			// 向下滑
			if (iv_image_background.getPaddingBottom() == 0) {
				return;
			}

			int padding = PADDING - arg1 / 2;
			padding = padding > 0 ? 0 : padding;
			iv_image_background.setPadding(padding, 0, padding, padding);
			scrollY += arg0 / 2;
			int w = ll_image_background.getMeasuredWidth();
			int h = ll_image_background.getMeasuredHeight();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h + arg0 / 2);
			ll_image_background.setLayoutParams(params);
		}
	}
	
	private void toVersionInfoActivity() {
		// A null code means the version check has not answered yet, so the tap is ignored.
		if(newVersionCode == null) {
			return;
		}
		Intent intent = new Intent(getContext(), VersionInfoActivity.class);
		intent.putExtra("currentVersion", currentVersion);
		// Example: installed code 12 with server "13" passes the new version name; server "12"
		// passes an empty string.
		if(Integer.parseInt(newVersionCode) > currentVersionCode) {
			intent.putExtra("newVersion", newVersion);
		} else {
			intent.putExtra("newVersion", "");
		}

		if (getContext() != null) {
			getContext().startActivity(intent);
		}
	}

	/**
	 * 检测版本更新
	 *
	 * @param curClass
	 */
	public void checkVersionInfo(String curClass) {
		// The presenter answers through `checkVersionInfoSuccess`.
		presenter.checkNewVersion(curClass);
	}
	@Override
	public void checkVersionInfoSuccess(AppConfigResponse appConfigResponse) {
		if(appConfigResponse != null) {
			newVersionCode = appConfigResponse.getVersionInfo().getData().getVersionCode();
			newVersion = appConfigResponse.getVersionInfo().getData().getVersion();
			// Same comparison as `toVersionInfoActivity`: the badge is visible only when the
			// server code is strictly greater.
			if(Integer.parseInt(newVersionCode) > currentVersionCode) {
				verionBage.setVisibility(View.VISIBLE);
			} else {
				verionBage.setVisibility(View.GONE);
			}
		}
	}

	public View getSigneView() {
		// The sign-in row is the anchor view that the guide TipDialog is attached to.
		return setting_mysigne;
	}

	public TaskEntity getTaskEntity() {
		return taskEntity;
	}

	public int getGuideType() {
		return guideType;
	}

	public void setIsResume() {
		// Consumed and cleared by the next `onResume`, which then runs the guide directly.
		this.isResume = true;
	}

	public void setGuideType(int guideType) {
		this.guideType = guideType;
	}

	public void setTaskEntity(TaskEntity entity) {
		// Arms the first-refresh guide and scrolls back to the top; before `initView` the scroll
		// view is still null, so the scroll is skipped.
		taskEntity = entity;
		isFirstRefresh = true;
		if (scrollView != null) {
			scrollView.scrollTo(0, 0);
		}
	}
	
	
	private void showAlertDialog() {
		// An existing dialog is shown again as it is; cancel and background taps only dismiss it,
		// so it stays available for reuse.
		if (photoWindow != null) {
			photoWindow.show();
			return;
		}
		// The dialog is shown before its content is set, and the window is then filled with the
		// inflated layout at full size; a ColorDrawable with no color is transparent.
		photoWindow = new AlertDialog.Builder(getActivity()).create();
		photoWindow.getWindow().setBackgroundDrawable(new ColorDrawable());
		photoWindow.show();
		LayoutInflater layoutInflater = LayoutInflater.from(ctx);
		// 加载布局
		View view = layoutInflater.inflate(R.layout.commons_popwindow_exit,
				null, false);
		TextView title = (TextView) view
				.findViewById(R.id.popwindow_title);
		TextView ok = (TextView) view
				.findViewById(R.id.popwindow_but1);
		TextView cancle = (TextView) view
				.findViewById(R.id.popwindow_but_cancel);
		
		title.setVisibility(View.GONE);
		
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				photoWindow.dismiss();
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming drops the shared instance before switching accounts, so the next exit
				// request builds a new dialog.
				photoWindow.dismiss();
				photoWindow = null;
				AppUtils.switchAccount(getActivity());
			}
		});

		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoWindow.dismiss();
			}
		});

		Window window = photoWindow.getWindow();
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		window.setContentView(view);
	}
	
	public static AlertDialog getPhotoWindow() {
		return photoWindow;
	}
	
	/**
	 * Clears the static reference even when it is already null, so no dialog outlives this
	 * fragment.
	 */
	private void destoryPhotoWindow() {
		if (photoWindow != null) {
			photoWindow.dismiss();
		}
		photoWindow = null;
	}
	
	public void getUserCount(int id) {
		// No request is made while `presenter` is null; otherwise the result arrives in
		// `loadDataSuccess` or `loadDataFailed`.
		if (null != presenter) {
			presenter.getUserCount(id);
		}
	}

	@Override
	public void loadDataSuccess(ColumnGroupInfo data) {
		// The three counts are shown exactly as the server strings are, and the fans badge is
		// visible only when getIsHasNewFollowers() > 0.
		if(data != null) {
			ColumnGroupInfo.ColumnStats stats = data.getData();
			if(stats != null) {
				String articleCount = stats.getArticleNum(); //帖子数量
				String fansCount = stats.getFollowerNum();  //粉丝数量
				String followCount = stats.getFollowNum(); //关注数量
				if(stats.getIsFollowing() > 0) {
					isFollowing = true;
				} else {
					isFollowing = false;
				}
				tvMyFans.setText(fansCount);
				tvMyFollowd.setText(followCount);
				tvMyPost.setText(articleCount);
				int isHasNewFollowers = stats.getIsHasNewFollowers();
				Log.i("TAG", "loadDataSuccess isHasNewFollowers: " + isHasNewFollowers);
				if (isHasNewFollowers > 0) {
					tvFansBage.setVisibility(View.VISIBLE);
				} else {
					tvFansBage.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * A failure leaves the counts and badges as they were last shown.
	 */
	@Override
	public void loadDataFailed(String errorMessage) {

	}

	@Override
	public void onResume() {
		Log.i("TAG", "onResume: ");
		super.onResume();
		// The one-shot flag is cleared before the guide runs; `setData` then requests profile,
		// counts, version and sign-in status again.
		if (isResume) {
			isResume = false;
			showTaskGuide();
		}
		setData();
	}

	private void showTaskGuide() {
		// Requires all three: a first refresh, guide type TYPE_SIGN_IN and a task. The dialog is posted
		// 1000 ms later through handler, so onDestroy can cancel it.
		if (isFirstRefresh && guideType == TipDialog.TYPE_SIGN_IN) {
			if (taskEntity != null) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Clearing the flag here lets a later signed-in status in
						// `displaySignStatus` schedule the task step.
						isFirstRefresh = false;
						TipDialog dialog = new TipDialog(getActivity(), getSigneView(), guideType);
						dialog.showDialog();
					}
				},1000l);
			}
		}
	}

	/**
	 * brief submit sign
	 */
	private void submitSign() {
		// Success shows the returned status; failure asks for the status again through the stored
		// `signInfoSuccCallback`.
		signHelper.submitSign(new SignListener() {

			@Override
			public void doAfterSign(SignInInfo signInfo) {
				//签到成功回调
				displaySignStatus(signInfo);
			}

			public void doAfaterSignFail() {
				//刷新界面,查询用户签到状态
				signHelper.getSignInfo(signInfoSuccCallback);
			}
		});
	}

	/**
	 * brief display current sign status
	 *
	 * @param signInfo SignInInfo
	 */
	private void displaySignStatus(SignInInfo signInfo) {
		// A value of 1 means signed in: the text takes the day count in place of "%d" (5 days
		// gives "5"), and the integral label ends up in the operate_sucess color. Any other value
		// shows the not-signed texts.
		int isSignIn = signInfo.getIsSignIn();
		if (isSignIn == 1) {
			int number = signInfo.getMdays();
			String str = ctx.getResources().getString(R.string.mysetting_sign_done);
			str = str.replace("%d", "" + number);
			tv_signe.setText(str);
			tv_signe.setTextColor(ContextCompat.getColor(ctx, R.color.operate_fail));
			tv_signe_integral.setTextColor(ContextCompat.getColor(ctx,R.color.operate_fail));
			tv_signe_integral.setText(ctx.getResources().getString(R.string.mysetting_sign_already));
			tv_signe_integral.setTextColor(ContextCompat.getColor(ctx, R.color.operate_sucess));
			// The task step is scheduled only after the first-refresh guide has run, and only
			// while a task with guide type TYPE_SIGN_IN is pending.
			if (!isFirstRefresh && taskEntity != null) {
				if (guideType == TipDialog.TYPE_SIGN_IN) {
					handler.sendEmptyMessageDelayed(TipDialog.TYPE_SIGN_IN,1000l);
				}
			}
		} else {
			//反之显示未签到
			tv_signe.setText(ctx.getResources().getString(R.string.mysetting_signe));
			tv_signe.setTextColor(ContextCompat.getColor(ctx, R.color.operate_fail));
			String integral_text = ctx.getResources().getString(R.string.mysetting_sign_have_not);
			tv_signe_integral.setText(integral_text);
			//设置颜色
			tv_signe_integral.setTextColor(ContextCompat.getColor(ctx, R.color.operate_sucess));
		}
	}

	private void getSignInfo() {
		// Creates a new helper and callback on each call, and each status reply goes to
		// `displaySignStatus`.
		signHelper = new SignHelper(ctx);
		signInfoSuccCallback = new SignInInfoListener() {

			@Override
			public void doAfterGetSignInfoSuccess(SignInInfo signInfo) {
				displaySignStatus(signInfo);
			}
		};
		signHelper.getSignInfo(signInfoSuccCallback);
	}
}
