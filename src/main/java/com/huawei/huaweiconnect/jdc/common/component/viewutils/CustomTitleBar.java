/*
 * Builds a configurable title bar. XML attributes read in setAttrs choose which parts show and
 * what the title says, then initView inflates custom_titlebar, applies those choices and wires the
 * click handlers. The left button either opens the scanner after a camera permission check or
 * finishes the hosting Activity. The message view opens a conversation or message screen, the
 * search area opens search, and the right button opens a popup menu built lazily from the menu
 * attribute. Callers reach the parts through getters and can add a badge or a web back label
 * later.
 */
package com.huawei.huaweiconnect.jdc.common.component.viewutils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.huawei.badgeview.BadgeView;
import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.message.ui.MessageActivity;
import com.huawei.huaweiconnect.jdc.business.mqtt.ui.ConversationActivity;
import com.huawei.huaweiconnect.jdc.business.search.ui.SearchActivity;
import com.huawei.huaweiconnect.jdc.sdk.scanner.CaptureActivity;

import app.badge.manager.BadgeViewManager;
import app.ui.text.adapter.MenuAdapter;
import app.listener.PositionClickListener;
import app.listview.menu.PopupMenuItemListener;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.utils.DensityUtil;
import app.picker.PermissionUtils;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 自定义标题栏
 *
 */
public class CustomTitleBar extends RelativeLayout {


    /**
     * Used only to log failed title string lookups in subCommonTitleBar.
     */
    public LogUtils logUtils = LogUtils.getIns(CustomTitleBar.class);
    /**
     * 标题栏 标题栏布局
     */
    public RelativeLayout titleBar;

    /** 展开的菜单项名称集合 */
    public String[] menus;

    /** 左按钮 */
    public ImageView leftButton;

    /**
     * Visibility code: setViewVisibility maps 0 to GONE, 1 to VISIBLE and 2 to INVISIBLE. When
     * attributes are present, setAttrs replaces the default 8 with the attribute value or 0, so a
     * missing flag hides the part. Without attributes, 8 stays, matches no code, and the part is
     * shown. The same holds for every such code field below.
     */
    public int leftVisible = 8;

    public int rightButtonVisible = 8;

    public Button rightButton;

    public Button rightViceButton;

    public int rightViceButtonVisible = 8;

    public TextView webBackView;

    public CommonTextView titleText;

    public ImageView titleArrow;

    /**
     * The title text shown by initView. subCommonTitleBar fills it from the title attribute before
     * any view exists, and setTitleText updates it later.
     */
    public String titleViewText = "";

    public int titleVisible = 8;

    public int titleArrowVisible = 8;

    public RelativeLayout searchButton;

    public int searchVisible = 8;

    public int rightMessageVisible = 8;

    public int rightTextButtonVisible = 8;

    public RelativeLayout rightMessageView;

    public BadgeView rightMessageButton;

    public TextView rightTextButton;

    /** 右侧容器 */
    public RelativeLayout rightButtonView;

    /**
     * Always created in initView, holding the menu names or nothing, and handed to the popup list
     * when the popup is first built.
     */
    public MenuAdapter menuAdapter;

    public Context context;

    /**
     * 菜单弹出窗口
     */
    public PopupWindow menuPopWindow;

    /** 项目点击事件定义方法名 */
    public String itemClickMethod;

    public int backgroundColor = 0;

    /** 列表点击事件 */
    public PositionClickListener onItemClickListener;

    /**
     * Read from the attributes; any value but 1, including the default 0, makes the left button
     * close the hosting Activity.
     */
    public int isHaveScan = 0; // 0:不含有扫描按钮；1:含有扫描按钮

    public CustomTitleBar(Context context) {
        this(context, null);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: setAttrs fills in the codes, title and menus that initView then applies to
     * the inflated views.
     */
    public CustomTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setAttrs(attrs);
        initView();
    }

    private void setAttrs(AttributeSet attrs) {
        // Without attributes every field keeps its default: all coded parts shown, an empty title
        // and no menus.
        if (attrs == null) {
            return;
        }
        // The numbers below are positions in the CustomTitleBar styleable array and must follow
        // the order of R.styleable.CustomTitleBar.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleBar, 0, 0);

        leftVisible = ta.getInt(1, 0);

        isHaveScan = ta.getInt(0, 0);

        rightButtonVisible = ta.getInt(4, 0);

        rightViceButtonVisible = ta.getInt(7, 0);

        titleVisible = ta.getInt(10, 0);

        titleArrowVisible = ta.getInt(9, 0);

        String titleStr = ta.getString(11);
        // A title rejected by StringUtils.isNoBlank is swapped for an empty string before it
        // reaches subCommonTitleBar, which calls startsWith on it.
        if (!StringUtils.isNoBlank(titleStr)) {
            titleStr = "";
        }
        subCommonTitleBar(titleStr);

        searchVisible = ta.getInt(8, 0);

        rightMessageVisible = ta.getInt(5, 0);

        rightTextButtonVisible = ta.getInt(6, 0);

        backgroundColor = ta.getInt(12, 0);

        int i;
        // Each menu entry becomes a String. If the attribute is absent or empty, menus stays null,
        // so the right button gets no menu handler and the adapter starts empty.
        CharSequence[] txts = ta.getTextArray(3);
        if (txts != null && txts.length > 0) {
            menus = new String[txts.length];
            for (i = 0; i < txts.length; i++) {
                menus[i] = txts[i].toString();
            }
        }
        // Later passed, together with onItemClickListener, to the PopupMenuItemListener that
        // handles menu picks.
        itemClickMethod = ta.getString(2);
        // The TypedArray is handed back once it has been read, so no value may be read from it
        // after this.
        ta.recycle();
    }

    // 添加监听
    private void addListener() {

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deadLeftBtnClick();
            }


        });

        rightMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealRightMsgBtnClick();
            }
        });

        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search area always opens SearchActivity, with no extras.
                Intent intent = new Intent(context, SearchActivity.class);
                context.startActivity(intent);
            }
        });

        // Without menu items the right button gets no handler here; callers can set one through
        // getRightButton.
        if (menus != null && menus.length > 0) {
            rightButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dealMenuClick();
                }
            });
        }
    }

    private void deadLeftBtnClick() {
        // A value of 1 makes the left button a scanner launcher. Otherwise it finishes the host
        // when the host is an Activity, and does nothing else.
        if (1 == isHaveScan) {
            if (context instanceof FragmentActivity) {
                // If camera access is already granted, CaptureActivity starts at once. Otherwise
                // it starts only from the accept callback, and a rejection or never-ask answer
                // does nothing.
                if (PermissionUtils.getInstance().hasPermission((FragmentActivity) context, Manifest.permission.CAMERA)) {
                    //允许扫描
                    Intent intent = new Intent(context, CaptureActivity.class);
                    context.startActivity(intent);
                } else {
                    PermissionUtils.getInstance().requestPermission(android.Manifest.permission.CAMERA,new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onPermissionAccept() {
                            Intent intent = new Intent(context, CaptureActivity.class);
                            context.startActivity(intent);
                        }

                        @Override
                        public void onPermissionReject() {

                        }

                        @Override
                        public void onRejectNeverAsk(boolean reject) {

                        }
                    });
                }
            } else {
                // Other contexts are cast to Activity and use the second PermissionUtils, which
                // shows a short toast when the camera is refused.
                String[] permissions = new String[]{Manifest.permission.CAMERA};
                com.huawei.huaweiconnect.jdc.permission.PermissionUtils.requestMultiPermissions((Activity) context, permissions,
                        new com.huawei.huaweiconnect.jdc.permission.PermissionUtils.PermissionGrant() {
                    @Override
                    public void onPermissionGranted(int requestCode) {
                        Intent intent = new Intent(context, CaptureActivity.class);
                        context.startActivity(intent);
                    }

                    public void onPermissionReject() {
                        Toast toas = Toast.makeText(context, null, Toast.LENGTH_SHORT);
                        toas.setText("该功能需要访问相机权限");
                        toas.show();
                    }
                });
            }
        }else{
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }


    private void dealMenuClick() {

        // Built on the first click only, and only when menu items exist, then reused. The listener
        // gets the window through setMenuPopWindow because the window is created after the
        // listener.
        if (null != menus && menus.length > 0 && null == menuPopWindow) {
            PopupMenuItemListener menuListener =
                    new PopupMenuItemListener(context, itemClickMethod, onItemClickListener);
            menuPopWindow = initMenuWindow(menuAdapter, menuListener);
            menuListener.setMenuPopWindow(menuPopWindow);
        }
        // 点击"更多"图标，弹出该气泡菜单
        if (menuPopWindow != null && !menuPopWindow.isShowing()) {
            // 计算顶部状态栏高度
            Rect outRect = new Rect();
            getWindowVisibleDisplayFrame(outRect);
            // The top offset is the bar height plus the visible frame's top, which places the
            // popup just under the bar. For example, a 72 px frame top and a 144 px bar give 216,
            // with the window 15 px from the right edge.
            int top = getHeight() + outRect.top;
            menuPopWindow.showAtLocation(titleBar, Gravity.RIGHT | Gravity.TOP, 15, top);
        }
    }

    private void dealRightMsgBtnClick() {

        Intent msgIntent = new Intent();
        // The application's MQTT mode picks ConversationActivity; otherwise MessageActivity opens.
        if (GroupSpaceApplication.getInstanse().isMqttModel()) {
            msgIntent.setClass(this.context, ConversationActivity.class);
        } else {
            msgIntent.setClass(this.context, MessageActivity.class);
        }
        context.startActivity(msgIntent);


    }

    // 初始化View
    private void initView() {
        LayoutInflater from = LayoutInflater.from(context);
        // Not attached here; it is added below with explicit MATCH_PARENT params so it fills the
        // bar.
        View inflate = from.inflate(R.layout.custom_titlebar, this, false);
        titleBar = (RelativeLayout) inflate.findViewById(R.id.rl_titleBar);
        leftButton = (ImageView) inflate.findViewById(R.id.iv_left_view);
        // Each coded part gets its visibility here, once; changing a code field afterwards changes
        // nothing on screen.
        leftButton.setVisibility(setViewVisibility(leftVisible));
        rightButton = (Button) inflate.findViewById(R.id.right_button);
        rightButton.setVisibility(setViewVisibility(rightButtonVisible));

        rightTextButton = (TextView) inflate.findViewById(R.id.tv_right_text_button);
        rightTextButton.setVisibility(setViewVisibility(rightTextButtonVisible));

        rightButtonView = (RelativeLayout) inflate.findViewById(R.id.rl_right_button_view);
        rightMessageView = (RelativeLayout) inflate.findViewById(R.id.rl_message_view);
        rightMessageView.setVisibility(setViewVisibility(rightMessageVisible));

        rightViceButton = (Button) inflate.findViewById(R.id.vice_right_button);
        rightViceButton.setVisibility(setViewVisibility(rightViceButtonVisible));

        searchButton = (RelativeLayout) inflate.findViewById(R.id.rl_search_button);
        searchButton.setVisibility(setViewVisibility(searchVisible));
        titleText = (CommonTextView) inflate.findViewById(R.id.tv_title_text);
        titleText.setVisibility(setViewVisibility(titleVisible));
        // Plain setText skips CommonTextView's shortening, because its layout listener acts only
        // on text given to its setTitleText.
        titleText.setText(titleViewText);

        titleArrow = (ImageView) inflate.findViewById(R.id.iv_titleArrow);
        titleArrow.setVisibility(setViewVisibility(titleArrowVisible));

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(inflate, layoutParams);

        // 设置气泡提示内容适配器
        if (menus != null && menus.length > 0) {
            // Copying into an ArrayList gives the adapter a resizable list, which a bare
            // Arrays.asList list is not.
            menuAdapter = new MenuAdapter(context, new ArrayList<>(Arrays.asList(menus)),
                    R.style.text16white);
        } else {
            menuAdapter = new MenuAdapter(context, new ArrayList<>(), R.style.text16white);
        }
        // Handlers are attached last, after every view has been found and menus is final.
        addListener();
    }

    /**
     * 初始话菜单窗口
     *
     * @param adapter          适配器
     * @param itemClickLisener 项目点击事件
     * @return PopupWindow 菜单窗口
     */
    public PopupWindow initMenuWindow(MenuAdapter adapter, AdapterView.OnItemClickListener itemClickLisener) {

        // 获取屏幕宽度
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 加载布局
        View popView = LayoutInflater.from(context).inflate(R.layout.commpoent_pop_list, null, false);
        ListView list = (ListView) popView.findViewById(R.id.listview);
        // 设置气泡提示内容适配器
        list.setAdapter(adapter);
        list.setOnItemClickListener(itemClickLisener);

        // 设置菜单窗口宽度
        int width = (int) Math.max(0, (dm.widthPixels * 0.3));
        // 创建气泡菜单提示框，窗口宽度占屏幕宽度的30%
        PopupWindow menuWindow = new PopupWindow(popView, width, LayoutParams.WRAP_CONTENT);
        // The width is 30% of the screen; for example, 1080 px gives 324 px. With an opaque
        // background and both focusable and outside touchable set, a tap outside closes the
        // window.
        menuWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(255, 56, 62, 76)));
        menuWindow.setFocusable(true);
        menuWindow.setOutsideTouchable(true);

        return menuWindow;
    }

    /**
     * The title view is a CommonTextView, so callers can use its setTitleText to get shortened
     * titles.
     */
    public CommonTextView getTitleText() {
        return titleText;
    }

    /**
     * Null until addBadgeView has run.
     */
    public BadgeView getRightMessageButton() {
        return rightMessageButton;
    }

    public void addBadgeView() {
        // Created once; later calls keep the existing badge. It is a 30 dp square on the right of
        // rightMessageView and is registered with BadgeViewManager.
        if (rightMessageButton == null) {
            rightMessageButton = new BadgeView(context);
            rightMessageButton.setmTag("badgeview_tab_main_message");
            rightMessageButton.setParentTag("badgeview_tab_main");
            rightMessageButton.setBackgroundResId(R.drawable.main_message);
            LayoutParams layoutParams = new LayoutParams(DensityUtil.dp2px(context, 30),
                    DensityUtil.dp2px(context, 30));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightMessageButton.setLayoutParams(layoutParams);
            rightMessageView.addView(rightMessageButton);
            BadgeViewManager.getInstance().register(rightMessageButton);
        }
    }

    public TextView getRightTextButton() {
        return rightTextButton;
    }

    public void setWebBackView(final OnClickListener onClickListener) {
        // Only one back label exists at a time: a second call is ignored, even with a new
        // listener, until removeWebview clears the field.
        if (webBackView != null) {
            return;
        }
        webBackView = new TextView(context);
        webBackView.setText("返回");
        webBackView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        webBackView.setTextColor(Color.WHITE);
        webBackView.setGravity(Gravity.CENTER_VERTICAL);
        webBackView.setOnClickListener(onClickListener);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Sits to the right of leftButton with a 20 px left margin inside titleBar, where the
        // label is added.
        layoutParams.addRule(RelativeLayout.RIGHT_OF, leftButton.getId());
        layoutParams.leftMargin = 20;
        titleBar.addView(webBackView, layoutParams);
    }

    public void removeWebview() {
        // Clearing the field lets a later setWebBackView call add a new label.
        titleBar.removeView(webBackView);
        webBackView = null;
    }

    private int setViewVisibility(int value) {
        // Any code other than 0, 1 or 2 falls through as VISIBLE.
        int visible = View.VISIBLE;
        if (0 == value) {
            visible = View.GONE;
        } else if (1 == value) {
            visible = View.VISIBLE;
        } else if (2 == value) {
            visible = View.INVISIBLE;
        }
        return visible;
    }

    public ImageView getLeftButton() {
        return leftButton;
    }

    public Button getRightButton() {
        return rightButton;
    }

    public View getRightView() {
        return rightButtonView;
    }

    public ImageView getTitleArrow() {
        return titleArrow;
    }

    public void setTitleText(String titleText) {
        // Keeps titleViewText in step with the shown text; like initView, it uses plain setText.
        titleViewText = titleText;
        this.titleText.setText(titleText);
    }

    public View getSearchView() {
        return searchButton;
    }

    public void setLeftButtonBackground(int value) {
        leftButton.setBackgroundResource(value);
    }

    public void setRightButtonBackground(int value) {
        rightButton.setBackgroundResource(value);
    }

    public void setTitleBarBackground(int value) {
        titleBar.setBackgroundResource(value);
    }

    /**
     * 获取右侧副按钮
     */
    public Button getRightViceButton() {
        return rightViceButton;
    }

    /**
     * 解析国际化字符处理
     *
     * @throws Resources.NotFoundException
     */
    private void subCommonTitleBar(String titleStr) throws Resources.NotFoundException {
        // "@string/name" is looked up by field name in R.string, and
        // "@android:string/name" in android.R.string. Any other value is used as is. For example,
        // "@string/abc" splits to ["@string", "abc"]. A failed lookup is only logged and leaves
        // titleViewText unchanged, which is "" by default.
        try {
            if (titleStr.startsWith("@string/")) {
                String[] strs = titleStr.split("/");
                Field field = R.string.class.getDeclaredField(strs[1]);
                Class<R> rClass = R.class;
                // Only an int field holds a resource id; any other field type leaves the title as
                // it was.
                if (field.getType() == int.class) {
                    this.titleViewText =
                            context.getResources().getString(field.getInt(rClass.newInstance()));
                }
            } else if (titleStr.startsWith("@android:string/")) {
                String[] strs = titleStr.split("/");
                Field field = android.R.string.class.getDeclaredField(strs[1]);
                Class<android.R> androidRClass = android.R.class;
                if (field.getType() == int.class) {
                    this.titleViewText =
                            context.getResources().getString(field.getInt(androidRClass.newInstance()));
                }
            } else {
                this.titleViewText = titleStr;
            }
        } catch (NoSuchFieldException e) {
            logUtils.d(" NoSuchFieldException ");
        } catch (IllegalArgumentException e) {
            logUtils.d(" IllegalArgumentException ");
        } catch (InstantiationException e) {
            logUtils.d(" InstantiationException ");
        } catch (IllegalAccessException e){
            logUtils.d(" IllegalAccessException ");
        }
    }

    public void clear() {
        // Drops the popup so that the next menu click builds a new one around menuAdapter.
        menuAdapter.clear();
        menuPopWindow = null;
    }
}
