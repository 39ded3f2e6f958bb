/*
 * Hosts the app's main screen: a pager of four fragments (home, groups, discovery, personal
 * settings) driven by a bottom tab bar, plus the start-up checks that run after login. onCreate
 * builds the UI, registers broadcast receivers and the EventBus subscriber, and starts a user-info
 * request whose reply arrives in MainHandler, which opens the privacy-protocol dialog or the
 * identity and account-binding path. Those steps continue through EventBus events; each subscriber
 * filters on the event's code. The receivers and the MQTT events keep the background services and
 * the MQTT connection alive, and onDestroy undoes the registrations made in onCreate.
 */
package com.huawei.huaweiconnect.jdc.business.main.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.huawei.badgeview.BadgeView;
import com.huawei.cbg.phoenix.util.network.CookieUtils;
import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.business.main.entity.AccountEntity;
import com.huawei.huaweiconnect.jdc.business.main.component.ProhibitScrollViewPager;
import com.huawei.huaweiconnect.jdc.business.main.presenter.RecommendGroupPresenter;
import com.huawei.huaweiconnect.jdc.business.main.view.BindAccountSuccessDialog;
import com.huawei.huaweiconnect.jdc.business.mqtt.entity.MessageEntity;
import com.huawei.huaweiconnect.jdc.business.service.GSMessageService;
import com.huawei.huaweiconnect.jdc.business.service.LoginOnLineService;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CustomTitleBar;
import app.forum.model.AppConfigResponse.VersionInfo.VersionDetail;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;
import com.bumptech.glide.Glide;
import com.j256.ormlite.dao.Dao;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import app.badge.manager.BadgeViewManager;
import app.fragment.base.callback.LoadDataCallback;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.discovery.DiscoveryFragment;
import app.api.response.BindAccountEvent;
import app.api.response.EventMessage;
import app.group.topic.GroupListFragment;
import app.forum.model.ColumnGroupInfo;
import app.home.fragment.HomeFragment;
import app.bbs.user.view.UserCountView;
import log.FileLogger;
import app.account.dialog.BindAccountDialog;
import app.account.dialog.SignProtocolDialog;
import com.huawei.huaweiconnect.jdc.business.main.manager.ActivityManager;
import com.huawei.huaweiconnect.jdc.business.main.manager.NoticeNewsHelper;
import app.account.presenter.AccountBindPresenter;
import app.mypage.request.UserInfoManager;
import app.mysetting.MySettingFragment;
import app.mqtt.client.MqttManager;
import app.mqtt.client.NotificationHelper;
import app.login.HomeNewsManager;
import adpage.AdPageManager;
import app.database.BaseDao;
import app.net2.OkHttpManager;
import app.net.upgrade.UpgradeManager;
import app.common.AppUtils;
import app.common.NumberParser;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.ConnState;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.wechat.share.WeChatManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as the presenter's view for loading callbacks and user-count results; the shared tab
 * position lives in index, which changeContent, onPageSelected and onNewIntent all keep in step
 * with the pager.
 */
public class MainActivity extends EditableActivity implements LoadDataCallback, UserCountView
{
    public static final String TAG = "MainActivity";
    /**
     * 底部导航切换工具
     */
    private LinearLayout titleList = null;
    /**
     * 首页
     */
    private HomeFragment mainFragment;
    /**
     * 群组空间
     */
    private GroupListFragment groupFragment;
    /**
     * 发现
     */
    private DiscoveryFragment findsFragment;
    /**
     * 个人中心
     */
    private MySettingFragment personCenterFragment;
    /**
     * Holds the four page fragments in tab order; MainPagerAdapter serves pages straight from this
     * list, so its order must match the tab bar's children.
     */
    private List<Fragment> fragmentList;
    private ProhibitScrollViewPager viewPager;
    private PagerAdapter pageAdapter;
    private CustomTitleBar titleBar;
    private Context context;
    /**
     * Static, so MainHandler, a static class, can reach it; getUserInfo replaces it with a
     * controller bound to a fresh MainHandler.
     */
    private static UserInfoManager userInfoController;
    private LinearLayout groupLinearLayout;
    /**
     * Page shown first, taken from the launching intent's "current" extra in onCreate before
     * initUi applies it.
     */
    private int defaultItem = 0;
    private GsPreferences pref = null;
    private LinearLayout ll_chanel_main;
    private LocalBroadcastManager lbm;
    private ServiceMessageReceiver receiver;
    private ScreenOnReceiver screenReceiver;
    private NetworkChangeReceiver netSwitchReceiver;

    private View tvFansBage;
    private TextView tvMy;
    private BadgeView myBageView;
    /**
     * Static and shared by every instance; set after a successful bind so MainHandler skips the
     * identity check, and reset in onDestroy so the next launch checks again.
     */
    private static boolean isBindAccount;
    private AccountBindPresenter presenter;
    private final int changeNicknameCode = 0;
    private BindAccountDialog bindAccountDialog;
    private BindAccountSuccessDialog bindAccountSuccessDialog;
    /**
     * Request code for IdentityVerifyActivity; onActivityResult reacts only to results carrying
     * this code.
     */
    private int REQUEST_CODE = 100;
    /**
     * Set by checkAppUpdate; getUserCountSuccess reads it so the settings-tab dot stays visible
     * when a newer build exists and there are no new followers.
     */
    private boolean hasNerVersion = false;

    /**
     * Opens NicknameActivity for the current user when the nickname was never modified and the
     * stored "uid,flag" preference allows it. Because && binds tighter than ||, either a blank
     * preference or a matching uid with flag "0" is enough. Example: preference "42,0" for uid 42
     * with nickname_modify 0 opens the screen, while "42,1" does not. Database errors are only
     * logged.
     */
    private void changeNickname()
    {
        try
        {
            Dao<ContactMember, Object> dao = BaseDao.with(ContactMember.class).getDao();
            if (dao != null)
            {
                // Contact rows are keyed by the uid as a string, hence the concatenation with an
                // empty string.
                ContactMember member = dao.queryForId(GroupSpaceApplication.getCurrentUid() + "");
                if (member == null)
                    return;

                String nickName = new GsPreferences(context).getString("IS_JUMP_SET_NICKNAME", "");
                String[] nickNames = nickName.split(",");

                if (StringUtils.isBlank(nickName) && member.getNickname_modify() == 0
                        || member.getUid().equals(nickNames[0]) && nickNames[1].equals("0") && member.getNickname_modify() == 0)
                {
                    Intent intent = new Intent(context, NicknameActivity.class);
                    intent.putExtra("data", member);
                    startActivityForResult(intent, changeNicknameCode);
                }
            }
        }
        catch (SQLException e)
        {
            LogUtils.getIns(MainActivity.class).debug(e.getMessage());
        }
    }

    /**
     * Switches the title bar between two modes: a plain centred title for the discovery and
     * settings tabs, or the search bar with scan and message views for home and groups. The right
     * button is hidden in both modes.
     */
    private void changeTitleBar(boolean show, String title)
    {
        if (show)
        {
            titleBar.getLeftButton().setVisibility(View.GONE);
            titleBar.getTitleText().setText(title);
            titleBar.getTitleText().setVisibility(View.VISIBLE);
            titleBar.getSearchView().setVisibility(View.GONE);
            titleBar.getRightView().setVisibility(View.GONE);
            titleBar.getRightButton().setVisibility(View.GONE);
        }
        else
        {
            titleBar.getLeftButton().setVisibility(View.VISIBLE);
            titleBar.getTitleText().setVisibility(View.GONE);
            titleBar.getSearchView().setVisibility(View.VISIBLE);
            titleBar.getRightView().setVisibility(View.VISIBLE);
            titleBar.getRightButton().setVisibility(View.GONE);
            // The message view comes back into sight here, so its unread count is refreshed at the
            // same time.
            NoticeNewsHelper.getInstance().showMessageCount();
        }
    }

    /**
     * Offers an upgrade only when the published version name differs from the installed one and
     * its numeric version code is higher. Example: installed code 5 and published "6" with another
     * name starts updateApp, shows the settings-tab dot and sets hasNerVersion; the same name with
     * a higher code does nothing. It runs after the home-news data is saved and when the
     * service-ready broadcast arrives.
     */
    private void checkAppUpdate()
    {
        VersionDetail apkInfo = NoticeNewsHelper.getInstance().getAPKInfo();
        Log.i(TAG, "checkAppUpdate: " + apkInfo);
        if (apkInfo != null && !apkInfo.getVersion().equals(GroupSpaceApplication.getInstanse().getVersionName()) && NumberParser.parseInt(apkInfo.getVersionCode()) > GroupSpaceApplication.getInstanse().getVersionCode())
        {
            UpgradeManager.getInstance().updateApp(apkInfo, context);
            tvFansBage.setVisibility(View.VISIBLE);
            hasNerVersion = true;
        }
        else
            hasNerVersion = false;

    }

    /**
     * With no cached contact it does nothing. A registration status other than "completed" sends
     * the user to identity verification, and onActivityResult continues from there. Otherwise it
     * asks the presenter for bindable accounts, which come back as a code 36 BindAccountEvent.
     */
    private void checkIdentityVerify()
    {
        final ContactMember contactMember = HomeNewsManager.getInstance().contactMember;
        if (contactMember == null)
            return;

        if (!"completed".equals(contactMember.getRegistrationStatus()))
        {
            Intent intent = new Intent(context, IdentityVerifyActivity.class);
            intent.putExtra("data", contactMember);
            startActivityForResult(intent, REQUEST_CODE);
        }
        else
        {
            presenter.getBindAccount();
        }
    }

    /**
     * 自定义点击时间实现连续的双击时间
     */
    private long firClick = 0;
    private long secClick = 0;

    /**
     * Back-press exit: a second press within 2000 ms of the last toast closes the app. Otherwise
     * it shows the hint and restarts the window. Since mExitTime starts at 1000, the very first
     * press always falls outside the window.
     */
    private void exit()
    {
        if ((System.currentTimeMillis() - mExitTime) > 2000)
        {
            Toast toast = Toast.makeText(this, context.getResources().getString(R.string.main_press_twice), Toast.LENGTH_SHORT);
            toast.show();
            mExitTime = System.currentTimeMillis();
        }
        else
        {
            exitApp();
        }
    }

    /**
     * Pauses image loading, drops the MQTT connection and closes every activity the
     * ActivityManager tracks, this one included.
     */
    private void exitApp()
    {
        Glide.with(context).pauseRequests();
        MqttManager.getInstance().disconnect();
        ActivityManager.getInstance().closeAllActivity();
    }

    /**
     * 首页底部导航更换数据
     */
    public void changeContent(View v)
    {
        switch (v.getId())
        {
            case R.id.id_chanel_main:
                viewPager.setCurrentItem(INDEX_ZEROTH, false);
                index = INDEX_ZEROTH;
                break;
            case R.id.id_chanel_group:
                viewPager.setCurrentItem(INDEX_FIRST, false);
                index = INDEX_FIRST;
                break;
            case R.id.id_chanel_find:
                viewPager.setCurrentItem(INDEX_SECOND, false);
                index = INDEX_SECOND;
                break;
            case R.id.id_chanel_me:
                personCenterFragment.getUserCount(GroupSpaceApplication.getCurrentUid());
                viewPager.setCurrentItem(INDEX_THIRD, false);
                index = INDEX_THIRD;
                break;
            default:
                break;
        }
    }

    /**
     * Creates the MainHandler that will receive the user-info reply (message 1011) and stores the
     * controller in the static field the handler later uses.
     */
    private void getUserInfo()
    {
        MainHandler mainHandler = new MainHandler(this);
        userInfoController = new UserInfoManager(mainHandler, this.context);
        userInfoController.getUserInfo(String.valueOf(0), false);
    }

    /**
     * Builds the title bar, the four fragments in tab order and the pager, then shows defaultItem.
     * The fragments must be added to fragmentList before the adapter is set, because getItem reads
     * from that list.
     */
    public void initUi()
    {
        titleBar = findViewById(R.id.titleBar);
        titleBar.setLeftButtonBackground(R.drawable.scan);
        titleBar.setRightButtonBackground(R.drawable.main_message);
        titleBar.addBadgeView();
        fragmentList = new ArrayList<Fragment>();
        mainFragment = new HomeFragment();
        fragmentList.add(mainFragment);
        groupFragment = new GroupListFragment();
        fragmentList.add(groupFragment);
        findsFragment = new DiscoveryFragment();
        fragmentList.add(findsFragment);
        personCenterFragment = new MySettingFragment();
        fragmentList.add(personCenterFragment);
        tvFansBage = findViewById(R.id.view_bage);
        titleList = (LinearLayout) findViewById(R.id.chanel_bar);
        groupLinearLayout = findViewById(R.id.id_chanel_main);
        // The home tab gets a touch listener that detects double taps while the home page is
        // showing.
        groupLinearLayout.setOnTouchListener(new DoubleTapExitListener());
        viewPager = (ProhibitScrollViewPager) findViewById(R.id.viewPager);
        pageAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        ll_chanel_main = (LinearLayout) findViewById(R.id.id_chanel_main);
        viewPager.setCurrentItem(defaultItem, false);
    }

    /**
     * 加载数据后回调
     *
     * @param result
     */
    @Override
    public void loadDataSuccess(Bundle result)
    {
        cancelProgressDialog();
    }

    /**
     * 数据加载失败
     */
    @Override
    public void loadDataFail(Bundle extras)
    {
        cancelProgressDialog();
    }

    @Override
    public void loading()
    {
        showProgressDialog();
    }

    /**
     * Page positions used by changeContent; they must match the order of fragmentList and of the
     * tab bar's children.
     */
    private final int INDEX_SUN = 4;
    private final int INDEX_ZEROTH = 0x00;
    private final int INDEX_FIRST = 0x01;
    private final int INDEX_SECOND = 0x02;
    private final int INDEX_THIRD = 0x03;
    private final int INDEX_FOURTH = 0x04;
    private int index = 0;

    public class PageChangeListener implements ViewPager.OnPageChangeListener
    {
        @Override
        public void onPageScrollStateChanged(int state)
        {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        /**
         * Restyles every tab for the new page. Unselected tabs are reset, and each reset also
         * greys the "me" tab's text and icon, which setChanelState cannot reach. Example:
         * selecting 3 greys the "me" tab while visiting positions 0 to 2, then position 3, visited
         * last, colours it, so the final state is right. Selecting 0 colours home and greys the
         * rest.
         */
        @Override
        public void onPageSelected(int position)
        {
            index = position;
            for (int pos = 0; pos < titleList.getChildCount(); pos++)
            {
                if (position == pos)
                {
                    switch (pos)
                    {
                        case 0:
                            changeTitleBar(false, "");
                            setChanelState((LinearLayout) titleList.getChildAt(pos), R.drawable.home_main_press, true);
                            break;
                        case 1:
                            changeTitleBar(false, "");
                            setChanelState((LinearLayout) titleList.getChildAt(pos), R.drawable.home_group_press, true);
                            break;
                        case 2:
                            changeTitleBar(true, context.getResources().getString(R.string.main_find));
                            setChanelState((LinearLayout) titleList.getChildAt(pos), R.drawable.home_finds_press, true);
                            break;
                        case 3:
                            changeTitleBar(true, context.getResources().getString(R.string.str_chanel_me));
                            tvMy.setTextColor(getResources().getColor(R.color.title_bar_base_color));
                            myBageView.setBackgroundResId(R.drawable.home_me_press);
                            break;

                        default:
                            break;
                    }

                }
                else
                {
                    setChanelUnChecked(pos);
                    tvMy.setTextColor(getResources().getColor(R.color.groupspace_main_chanel_text_color_unchecked));
                    myBageView.setBackgroundResId(R.drawable.home_me_normal);
                }
            }
        }

    }

    private void setChanelUnChecked(int pos)
    {
        switch (pos)
        {
            case 0:
                setChanelState((LinearLayout) titleList.getChildAt(pos), R.drawable.home_main_normal, false);
                break;
            case 1:
                setChanelState((LinearLayout) titleList.getChildAt(pos), R.drawable.home_group_normal, false);
                break;
            case 2:
                setChanelState((LinearLayout) titleList.getChildAt(pos), R.drawable.home_finds_normal, false);
                break;
            case 3:
                setChanelState((LinearLayout) titleList.getChildAt(pos), R.drawable.home_me_normal, false);
                break;
            default:
                break;
        }
    }

    /**
     * Applies only when the tab's first child is a BadgeView; it then sets the icon and expects
     * the second child to be the TextView whose colour follows the checked flag.
     */
    private void setChanelState(LinearLayout ll, int imageId, boolean checked)
    {
        if (ll.getChildAt(0) instanceof BadgeView)
        {
            ((BadgeView) ll.getChildAt(0)).setBackgroundResId(imageId);
            int colorId = checked ? R.color.title_bar_base_color : R.color.groupspace_main_chanel_text_color_unchecked;
            ((TextView) ll.getChildAt(1)).setTextColor(ContextCompat.getColor(context, colorId));
        }
    }

    /**
     * Fixed four-page adapter. Its count must stay equal to fragmentList's size, or getItem will
     * go past the end of the list.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter
    {
        private final int NUM_ITEM = 4;

        public MainPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getCount()
        {
            return NUM_ITEM;
        }

        @Override
        public Fragment getItem(int position)
        {
            return fragmentList.get(position);
        }

        /**
         * Left empty without calling super, so pages that leave the screen are not detached by the
         * adapter and keep their fragments alive.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
        }
    }

    /**
     * 实现双击事件
     */
    public class DoubleTapExitListener implements View.OnTouchListener
    {

        /**
         * Ignored unless the home page is current, and returns false so normal handling continues.
         * A release within 1000 ms of the preceding press returns true and consumes that release,
         * so the view's own touch handling does not see it.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            if (index != 0)
            {
                return false;
            }
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    firClick = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    secClick = System.currentTimeMillis();
                    if (secClick - firClick <= 1000)
                    { // 当两次点击时间间隔不超过1秒时，判定为双击事件
                        firClick = 0;
                        secClick = 0;
                        return true;
                    }
                    break;
            }
            return false;
        }

    }

    public int getIndex()
    {
        return index;
    }

    /**
     * Goes through the adapter, which returns the fragmentList entry at index; it relies on index
     * matching the pager's page.
     */
    public Fragment getCurrent()
    {
        return ((MainPagerAdapter) viewPager.getAdapter()).getItem(index);
    }

    /**
     * Order matters here: context is set before the presenter and the EventBus registration use
     * it, and defaultItem is read before initUi applies it. Every receiver registered here is
     * unregistered in onDestroy. The user-protocol request is started 800 ms after the views are
     * built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppUtils.loadLocaleConfig(getApplicationContext());
        context = this;
        presenter = new AccountBindPresenter(this, this, this);
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(context);
        getUserInfo();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        pref = new GsPreferences(context);
        if (getIntent() != null && getIntent().hasExtra("current"))
            defaultItem = getIntent().getExtras().getInt("current");
        // Clears the settings-config flag on each launch, so it never stays set from an earlier
        // session.
        if (pref.getBoolean("setting_config_flags", false))
            pref.putBoolean("setting_config_flags", false);
        lbm = LocalBroadcastManager.getInstance(context);
        receiver = new ServiceMessageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_SERVICE_MSG");
        // Local broadcasts: "ACTION_SERVICE_MSG" refreshes the unread count, and the second action
        // triggers the upgrade check in ServiceMessageReceiver.
        intentFilter.addAction("ACTION_RONGCLOUD_READY");
        lbm.registerReceiver(receiver, intentFilter);

        screenReceiver = new ScreenOnReceiver();
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, screenFilter);

        netSwitchReceiver = new NetworkChangeReceiver();
        IntentFilter netFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netSwitchReceiver, netFilter);

        // The "me" tab's views are looked up before initUi, whose first page selection restyles them.
        myBageView = (BadgeView) findViewById(R.id.riv_chanel_mypage);
        tvMy = (TextView) findViewById(R.id.tv_chanel_me);
        initUi();
        NoticeNewsHelper.getInstance().setMessageView(titleBar.getRightMessageButton());
        NoticeNewsHelper.getInstance().showMessageCount();
        AdPageManager.getInstance().getAdvertisement();

        myBageView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                getUserProtocol();
            }
        }, 800);

    }

    /**
     * 绑定账号事件处理
     *
     * @param eventMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindAccount(BindAccountEvent eventMessage)
    {
        if (eventMessage.getCode() == 36)
        {
            if (eventMessage.getDatas() == null)
                return;
            List<AccountEntity> list = eventMessage.getDatas();
            if (list != null && list.size() > 0)
            {
                if (bindAccountDialog == null)
                    bindAccountDialog = new BindAccountDialog(context, list, presenter);

                if (!bindAccountDialog.isShowing())
                    bindAccountDialog.show();
            }
            else
            {
                RecommendGroupPresenter recommendGroupPresenter = new RecommendGroupPresenter(context);
                recommendGroupPresenter.getRecommendGroupList();
            }
        }
    }

    /**
     * 处理推荐群弹窗
     *
     * @param eventMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRecommendDataCallback(EventMessage<List<GroupSpace>> eventMessage)
    {
        if (eventMessage.getCode() == 49)
        {
            List<GroupSpace> data = eventMessage.getData();
            if (data != null && data.size() > 0)
            {
                Intent intent = new Intent(context, RecommendGroupActivity.class);
                intent.putParcelableArrayListExtra("data", (ArrayList<GroupSpace>) data);
                startActivity(intent);
            }
        }
        else
        {

        }
    }

    /**
     * Only a successful identity-verification result is acted on. A "complete" extra moves on to
     * account binding, any other OK result closes the app, and cancelled results or null data are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE)
        {
            if (data != null)
            {
                if (data.hasExtra("complete"))
                {
                    presenter.getBindAccount();
                }
                else
                {
                    exitApp();
                }
            }
        }
    }

    /***
     * 静态内部类，通过弱引用持有Activity
     */
    public static class MainHandler extends Handler
    {
        private WeakReference<MainActivity> activityRef;

        public MainHandler(MainActivity activity)
        {
            this.activityRef = new WeakReference<MainActivity>(activity);
        }

        /**
         * Handles message 1011, the user-info reply. An unverified privacy statement opens
         * SignProtocolDialog. The flag is 0 only for label 1, and isFirst is true only for label
         * 0: label 0 gives flag 1 and first, label 1 gives flag 0, label 2 gives flag 1. A
         * verified statement with no bound account goes on to identity verification. Once a user
         * id is present, badges are refreshed and both background services are started.
         */
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 1011)
            {
                if (activityRef == null || activityRef.get() == null)
                {
                    return;
                }
                final MainActivity activity = activityRef.get();
                Bundle bundle = msg.getData();
                int privacyStatementLabel = bundle.getInt("privacyStatementLabel", 0);
                int isPrivacyStatementVerified = bundle.getInt("isPrivacyStatementVerified", 0);
                boolean isFirst = privacyStatementLabel == 0 ? true : false;
                if (isPrivacyStatementVerified == 0)
                {
                    int flag = privacyStatementLabel == 1 ? 0 : 1;
                    new SignProtocolDialog(activity, flag, isFirst).show();
                }
                else
                {
                    if (!isBindAccount)
                        activity.checkIdentityVerify();
                }
                if (GroupSpaceApplication.getCurrentUid() != 0 && StringUtils.isNoBlank(GroupSpaceApplication.getCurrentUserId()))
                {
                    BadgeViewManager.getInstance().refreshAll();
                    userInfoController.sendBuryRequest();
                    activity.startService(new Intent(activity, LoginOnLineService.class));
                    activity.startService(new Intent(activity, GSMessageService.class));
                }
            }
        }
    }

    /**
     * Notification intents pick the tab: the system-notification action opens home and the
     * sign-notification action opens the settings page. index is set directly as well, so it is
     * correct even when the page was already showing.
     */
    @Override
    public void onNewIntent(Intent intent)
    {
        if (intent != null)
        {
            String callType = intent.getAction();
            if (StringUtils.isNoBlank(callType) && callType.equals("MESSAGE_SYSTEM_NOTIFICATION"))
            {
                viewPager.setCurrentItem(0, false);
                index = 0;
            }
            else if (StringUtils.isNoBlank(callType) && callType.equals("MESSAGE_SIGN_NOTIFICATION"))
            {
                viewPager.setCurrentItem(3, false);
                index = 3;
            }
        }
        super.onNewIntent(intent);
    }

    /**
     * Stops the services and unregisters the receivers and the subscriber started in onCreate, and
     * clears cookies and pending HTTP calls. The EventBus unregister uses context, so context may
     * only be cleared at the end, after super.
     */
    @Override
    public void onDestroy()
    {
        stopService(new Intent(context, GSMessageService.class));
        stopService(new Intent(context, LoginOnLineService.class));
        lbm.unregisterReceiver(receiver);
        unregisterReceiver(screenReceiver);
        unregisterReceiver(netSwitchReceiver);
        OkHttpManager.getInstance().cancelAllCall();
        titleBar = null;
        isBindAccount = false;
        WeChatManager.getInstance().unregisterApp();
        EventBus.getDefault().unregister(context);
        BadgeViewManager.getInstance().clearViews();
        CookieUtils.removeAllCookie();
        super.onDestroy();
        context = null;

    }

    /**
     * Only the first back-key event is handled here; held-key repeats and other keys go to super.
     * An open avatar-change window is dismissed first, without starting the exit countdown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            // 退出应用时，若弹出了更换头像弹窗，返回键先退出该更换头像弹窗
            if (MySettingFragment.getPhotoWindow() != null && MySettingFragment.getPhotoWindow().isShowing())
            {
                MySettingFragment.getPhotoWindow().dismiss();
                return false;
            }
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private long mExitTime = 1000;

    /**
     * EventBus delivers every EventMessage to all subscribers taking that type, so each one
     * filters by code. Code 4 with a String payload starts MQTT with that client id; code 23 only
     * logs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClientId(EventMessage mqttMessage)
    {
        switch (mqttMessage.getCode())
        {
            case 4:
                if (mqttMessage.getData() instanceof String)
                {
                    String clientId = (String) mqttMessage.getData();
                    MqttManager.getInstance().startConnect(clientId);
                }
                break;
            case 23:
                LogUtils.getIns(MainActivity.class).error(context.getResources().getString(R.string.mqtt_server_exception));
                break;
        }
    }

    /**
     * Code 18 marks the loss as reconnectable; the screen-on and network receivers reconnect only
     * when this marker is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void lostConnect(EventMessage mqttMessage)
    {
        switch (mqttMessage.getCode())
        {
            case 18:
                MqttManager.getInstance().setDisconnectType("disconnect_reconnect");
                break;
            default:
                break;
        }
    }

    /***
     * 保存消息
     *
     * @param mqttMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveMessage(EventMessage mqttMessage)
    {
        if (mqttMessage.getCode() == 16)
        {
            MessageEntity message = (MessageEntity) mqttMessage.getData();
            NotificationHelper.getInstance().createOrUpdateConversation(message);
            NotificationHelper.getInstance().buildNotification(message.getContent());
            NoticeNewsHelper.getInstance().showMessageCount();
        }
    }

    // BroadcastReceiver类，用于接收Service发送回来的广播消息
    public class ServiceMessageReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null && Objects.equals(intent.getAction(), "ACTION_SERVICE_MSG"))
            {
                // The count shown is re-read from NoticeNewsHelper; the extra only decides whether
                // a refresh happens, and a missing extra counts as 0.
                if (intent.getIntExtra("MESSAGE_COUNT", 0) > 0)
                {
                    NoticeNewsHelper.getInstance().showMessageCount();
                }
            }
            else if (intent != null && Objects.equals(intent.getAction(), "ACTION_RONGCLOUD_READY"))
            {
                checkAppUpdate();
            }

        }
    }

    /**
     * On screen-on, restarts either background service if it is not running. The checks use fully
     * qualified class-name strings, so these must follow any rename of the service classes. MQTT
     * reconnects only in MQTT mode, when not already connected and after a reconnectable loss.
     */
    public class ScreenOnReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_ON))
            {
                try
                {
                    // 唤醒之后确保服务在运行
                    boolean isMessage = AppUtils.isServiceRunning(MainActivity.this.context, "com.huawei.huaweiconnect.jdc.business.service.GSMessageService");
                    if (!isMessage)
                        startService(new Intent(MainActivity.this.context, GSMessageService.class));
                    boolean isOnline = AppUtils.isServiceRunning(MainActivity.this.context, "com.huawei.huaweiconnect.jdc.business.service.LoginOnLineService");
                    if (!isOnline)
                        startService(new Intent(MainActivity.this.context, LoginOnLineService.class));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                if (GroupSpaceApplication.getInstanse().isMqttModel() && !MqttManager.getInstance().isConnect())
                {
                    if (MqttManager.getInstance().getDisconnectType().equals("disconnect_reconnect"))
                    {
                        MqttManager.getInstance().startConnect();
                    }
                }
            }
        }
    }

    /**
     * On each connectivity change with a network available, starts the online service without
     * checking whether it already runs, then applies the same MQTT reconnect rule as the screen-on
     * receiver.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (Objects.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION))
            {
                if (ConnState.isNetworkAvailable(context))
                { // 当前是联网状态
                    startService(new Intent(MainActivity.this.context, LoginOnLineService.class));
                    if (GroupSpaceApplication.getInstanse().isMqttModel() && !MqttManager.getInstance().isConnect())
                    {
                        if (MqttManager.getInstance().getDisconnectType().equals("disconnect_reconnect"))
                        {
                            MqttManager.getInstance().startConnect();
                        }
                    }
                }
            }
        }
    }

    /**
     * Code 38 is the reply to skipping account binding. It closes the bind dialog, logs the
     * outcome, then shows recommended groups whether or not the skip succeeded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void skipBindAccount(EventMessage eventMessage)
    {
        if (eventMessage.getCode() == 38)
        {
            cancelProgressDialog();
            bindAccountDialog.dismiss();
            if (eventMessage.isStatus())
            {
                FileLogger.getInstance().addLog("放弃绑定账号成功");
            }
            else
            {
                FileLogger.getInstance().addLog("放弃绑定账号失败");
            }
            RecommendGroupPresenter recommendGroupPresenter = new RecommendGroupPresenter(context);
            recommendGroupPresenter.getRecommendGroupList();
        }
    }

    /**
     * Code 51 follows protocol submission: user info is fetched again, and the reply reaches
     * MainHandler, which now takes the verified branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitProtocol(EventMessage eventMessity)
    {
        if (eventMessity.getCode() == 51)
        {
            userInfoController.getUserInfo(String.valueOf(0), false);
        }
    }

    /**
     * Code 37 is the bind reply. On success it sets the static bind flag, refreshes user info and
     * shows the reused success dialog. Its dismiss listener, replaced on each success, then moves
     * on to recommended groups. On failure only a log line is written.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindAccount(EventMessage eventMessage)
    {
        if (eventMessage.getCode() == 37)
        {
            cancelProgressDialog();
            bindAccountDialog.dismiss();
            if (eventMessage.isStatus())
            {
                isBindAccount = true;

                userInfoController.getUserInfo(String.valueOf(0), false);
                if (bindAccountSuccessDialog == null)
                    bindAccountSuccessDialog = new BindAccountSuccessDialog(context);
                bindAccountSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        if (bindAccountDialog != null && bindAccountDialog.isShowing())
                            bindAccountDialog.dismiss();
                        // onDismiss runs after the dialog has stopped showing, so only the
                        // dialog's presence is checked before moving on to recommended groups.
                        if (bindAccountSuccessDialog != null)
                        {
                            bindAccountSuccessDialog.dismiss();
                            RecommendGroupPresenter recommendGroupPresenter = new RecommendGroupPresenter(context);
                            recommendGroupPresenter.getRecommendGroupList();
                        }
                    }
                });
                bindAccountSuccessDialog.show();
            }
            else
            {
                FileLogger.getInstance().addLog("绑定账号失败");
            }
        }
    }

    /**
     * 用户统计数据回调
     */
    @Override
    public void getUserCountSuccess(ColumnGroupInfo data)
    {
        if (data != null)
        {
            ColumnGroupInfo.ColumnStats columnStats = data.getData();
            if (columnStats != null)
                if (columnStats.getIsHasNewFollowers() > 0)
                {
                    tvFansBage.setVisibility(View.VISIBLE);
                }
                else if (hasNerVersion)
                {
                    tvFansBage.setVisibility(View.VISIBLE);
                }
                else
                {
                    tvFansBage.setVisibility(View.GONE);
                }
        }
    }

    @Override
    public void toLoginActivity()
    {

    }

    /**
     * Each return to the screen resets the message-activity status to 0 and requests fresh
     * follower counts from the presenter, which was given this activity as its views.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        MqttManager.getInstance().setMessageActivityStatus(0);
        presenter.getUserCount(GroupSpaceApplication.getCurrentUid());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 获取用户协议
     */
    public void getUserProtocol()
    {
        HomeNewsManager.getInstance().getHomeNews(new OkHttpResponseCallback(new ResultCallback()
        {
            @Override
            public void onFailure(int code, String resp)
            {
                Log.i(TAG, "getUserProtocol onFailure code : " + code);
                LogUtils.getIns(getClass()).error("code = " + code + "msg = " + resp);
            }

            @Override
            public void onLoading()
            {
            }

            @Override
            public void onSuccess(JSONObject jsonResponse)
            {
                Log.i(TAG, " getUserProtocol onSuccess: ");
                HomeNewsManager.getInstance().saveHomeNewsData(jsonResponse);
                checkAppUpdate();
            }
        }), context.toString());
    }

}
