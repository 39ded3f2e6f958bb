/*
 * Builds a reusable title bar by inflating a layout with a left back area, a centered title, a
 * right text-or-image button and an extra button, then configuring them from XML attributes read
 * in the two-argument constructor. The constructor must fill left, right, ext, arrow, text, menus
 * and itemClickMethod before initView runs, because initView and setListener read those fields to
 * set visibility and title text. Global-layout listeners measure the side areas and pad the title
 * equally on both sides so it stays centered. Tapping the left area finishes the host Activity.
 * Tapping the right area opens a popup list of menu strings whose item clicks go to a method
 * looked up by name or to a PositionClickListener.
 */
package com.huawei.huaweiconnect.jdc.common.component.titlebar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.main.ui.MainActivity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;

import androidx.core.content.ContextCompat;

import app.listener.PositionClickListener;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import app.ui.text.adapter.MenuAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 配置共通标题栏
 * 
 * 1.text属性支持文本、字符串引用和字符串数组引用
 * 2.配置属性text设置文本内容，left、right、ext配置对应按钮是否显示
 * 3.配置menus，可配置菜单值，格式为字符串或字符串数组，点击右侧按钮显示可配置项
 *
 */
public class CommonTitleBar extends RelativeLayout
{
    /** 标题栏左侧button布局id */
    public static final int TITLE_BAR_LEFT_BUT_LAYOUT = R.id.prevButLayout;

    /** 标题栏右侧 布局id */
    public static final int TITLE_BAR_RIGHT_BUT_LAYOUT = R.id.rightButLayout;
    
    /** 标题栏右侧扩展 布局id */
    public static final int TITLE_BAR_RIGHT_EXT_BUT_LAYOUT = R.id.rightExtButLayout;
    
    /** 标题栏扩展按钮 布局id */
    public static final int TITLE_BAR_EXT_BUT_LAYOUT = R.id.extButLayout;
    
    /** 标题栏左侧button id */
    public static final int TITLE_BAR_LEFT_BUT = R.id.prevBut;

    /** 标题栏右侧button */
    public static final int TITLE_BAR_RIGHT_BUT = R.id.rightBut;

    /** 标题栏右侧ImageButton */
    public static final int TITLE_BAR_RIGHT_BUT_IMAGE = R.id.rightButImage;
    
    /** 标题栏扩展ImageButton */
    public static final int TITLE_BAR_EXT_BUT = R.id.extBut;
    
    /** 标题栏标题文本id */
    public static final int TITLE_BAR_TEXT = R.id.titleText;
    
    /**
     * Id of the clickable area around the title; setTitleClickListener attaches to it.
     */
    public static final int TITLE_BAR_TITLE_LAYOUT = R.id.titleLayout;
    
    /**
     * Id of the arrow next to the title; its visibility follows the arrow attribute.
     */
    public static final int TITLE_BAR_TITLE_ARROW = R.id.titleArrow;
    
    /**
     * Logger used only for debug messages when reflection or a menu click cannot be handled.
     */
    public LogUtils logUtils = LogUtils.getIns(CommonTitleBar.class);
    
    /**
     * Filled from the window display only when the context is an Activity, otherwise left as a
     * fresh DisplayMetrics.
     */
    public DisplayMetrics dm;
    /** 标题栏高度配置 */
    public int titleBarHeight;

    /** 左侧按钮区域 */
    public View leftButLayout;
    
    /**
     * Holds the right extension area; it is looked up in initView but no listener or visibility
     * rule is applied to it here.
     */
    public View rightExtLayout;

    /**
     * Area wrapping the right button and image; clicking it opens the menu popup when one exists.
     */
    public View rightButLayout;
    
    /**
     * Area wrapping the extra button; its width counts toward the right-hand offset when the title
     * is padded.
     */
    public View extButLayout;

    /** 左侧按钮 */
    public ImageButton leftBut;

    /** 右侧按钮(按钮) */
    public Button rightBut;

    /** 右侧按钮（图片） */
    public ImageView rightImage;
    
    /** 右侧扩展按钮（图片） */
    public ImageButton extBut;

    /** 标题文本控件 */
    public CommonTextView titleText;
    
    /**
     * Clickable region around the title text, exposed through setTitleClickListener.
     */
    public View titleTextLayout;

    /**
     * Title text resolved by subCommonTitleBar from the text attribute; it stays null when built
     * from code, so initView sets an empty title.
     */
    public String text;
    
    
    
    /** 标题位置的箭头亦 */
    public ImageView titleArrow;

    /** 上下文 */
    public Context context;
    
    /**
     * Visibility words for the side areas; "invisible" and "gone" (any case) hide an area, and the
     * padding listeners are only registered for "visible".
     */
    public String left = "visible";

    public String right = "visible";
    
    public String ext = "visible";
    
    /**
     * Defaults to gone; any arrow attribute, whatever its value, switches it to visible in the
     * constructor.
     */
    public String arrow = "gone";
    
    /** 文本可点击选项组 */
    public String[] menus;

    /** 选择组显示项（默认一个按纽就可满足） */
    public PopupWindow menuPopWindow;
    
    /** 组项点击监听目标相应方法，则调用者对象需实现该方法且需含有一个View参数 */
    public String itemClickMethod;
    
    /**
     * Fallback for menu item clicks, used only when no itemClickMethod name is configured.
     */
    public PositionClickListener onItemClickListener; 
    
    
    /** 点击显示组项对应的点击监听器 */
    public AdapterView.OnItemClickListener onRightItemClick = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Each menu row is expected to be a RelativeLayout whose second child is the text; the
            // cast fails for any other row type.
            RelativeLayout v = (RelativeLayout)view;
            View textView = v.getChildAt(1);

            textView.setPressed(true);
            // A configured method name takes priority over onItemClickListener; the two paths
            // never both run for one click.
            if(StringUtils.isNoBlank(itemClickMethod)) {
                // Method lookup needs the context to be an Activity; the cast fails otherwise.
                Activity activity = (Activity) context;
                try {
                    // The row's id is overwritten with its position so the reflected handler,
                    // which only receives the View, can read the index via getId.
                    view.setId(position);
                    // Inside MainActivity the handler is searched on the object returned by
                    // getCurrent() instead of on the Activity itself. getDeclaredMethod only finds
                    // methods declared directly on that class with a single View parameter.
                    if(activity instanceof MainActivity) {
                        ((MainActivity)activity).getCurrent().getClass().getDeclaredMethod(itemClickMethod, new Class[] {View.class})
                              .invoke(((MainActivity)activity).getCurrent(), view);
                    } else {
                        activity.getClass().getDeclaredMethod(itemClickMethod, new Class[] {View.class}).invoke(activity, view);
                    }
                } catch (Exception e) {
                    // Any lookup or invocation failure is only logged; the popup is still
                    // dismissed below.
                    logUtils.debug(" InvocationTargetException ");
                }
            } else {
                if(onItemClickListener != null) {
                    onItemClickListener.click(position);
                } else {
                    logUtils.debug(" on menus item click method or listener ");
                }
            }
            // Runs on every path, so the popup closes after any item click whether or not a
            // handler ran.
            menuPopWindow.dismiss();
        }
    };
    
    /** 选择组Adapter，目前组项中暂只支持文本的配置 */
    public MenuAdapter menuAdapter;

    public CommonTitleBar(Context context)
    {
        super(context);
        this.context = context;
        // No attributes are read here, so left, right and ext keep their visible defaults, the
        // arrow stays gone and no menus exist until addMenu is called.
        initView();
    }

    public CommonTitleBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;

        // Attributes are matched by name in XML order. Text and menus resolve immediately, and
        // initView only runs after the loop, so every field is set before the views are built.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            String value = attrs.getAttributeValue(i);
            
            // The mapping runs before the name is checked, so it applies to every attribute value:
            // "0" becomes "visible" and "1" becomes "gone".
            if("0".equals(value)) {
                value = "visible";
            }
            if("1".equals(value)) {
                value = "gone";
            }
                        
            if (name.equals("left")) {
                left = value;
            }
            else if (name.equals("right")) {
                right = value;
            }            
            else if (name.equals("ext")) {
                ext = value;
            }
            else if (name.equals("text") || name.equals("menus")) {
                // Both text and menus go through the same resolver; the value's prefix, not the
                // attribute name, decides whether it fills text or menus.
                subCommonTitleBar(context, value);
            }
            else if(name.equals("arrow")) {
                arrow = "visible";
            }
            else if (name.equals("menuItemClick")) {
                itemClickMethod = value;
            }
        }
        
        initView();
    }

    @SuppressLint("NewApi")
	public void initView()
    {
        // A new DisplayMetrics is created on each initView call.
        dm = new DisplayMetrics();
        if(context instanceof Activity) {
            ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        }        
        
        // The adapter gets a mutable copy of the configured menus, so addMenu, updateMenu and
        // clear change the adapter's list and not the menus array.
        if (menus != null && menus.length > 0) {
            menuAdapter = new MenuAdapter(context, new ArrayList<String>(Arrays.asList(menus)), R.style.text16white);
        } 
        // 未配置menus属性时使用空列表，之后可动态添加组项
        else {
            menuAdapter = new MenuAdapter(context, new ArrayList<String>(), R.style.text16white);
        }
        // 加载布局
        View titleBar = LayoutInflater.from(context).inflate(R.layout.bbs_common_title_bar, null);

        // 控件初始化
        rightExtLayout = titleBar.findViewById(R.id.rightExtButLayout);
        leftButLayout = titleBar.findViewById(R.id.prevButLayout);
        rightButLayout = titleBar.findViewById(R.id.rightButLayout);
        
        extButLayout = titleBar.findViewById(R.id.extButLayout);

        leftBut = (ImageButton)titleBar.findViewById(R.id.prevBut);
        rightBut = (Button)titleBar.findViewById(R.id.rightBut);
        rightImage = (ImageView)titleBar.findViewById(R.id.rightButImage);
        extBut = (ImageButton)titleBar.findViewById(R.id.extBut);
        titleTextLayout = titleBar.findViewById(R.id.titleLayout);
        titleText = (CommonTextView)titleBar.findViewById(R.id.titleText);
        // text is only set by the XML constructor, so a bar built in code starts with a null
        // title.
        titleText.setText(text);
        titleArrow = (ImageView)titleBar.findViewById(R.id.titleArrow);
        if(arrow.equals("visible")) {
            titleArrow.setVisibility(View.VISIBLE);
        } else {
            titleArrow.setVisibility(View.GONE);
        }
        // 增加共通标题栏
        this.addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The height is read on the first global layout, when the inflated bar has been measured,
        // and the listener then unregisters itself through this bar's observer. titleBarHeight
        // stays 0 until that happens.
        titleBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                                    {
                                        @SuppressWarnings("deprecation")
										@Override
                                        public void onGlobalLayout()
                                        {
                                            titleBarHeight = titleBar.getHeight(); // 获取标题栏高度
                                            getViewTreeObserver().removeGlobalOnLayoutListener(this); // 获取高度后移除此监听器
                                        }
                                    });

        // 设置监听
        setListener();
    }

    /**
     * 设置监听器
     */
    private void setListener()
    {
        // Padding listeners are registered before the right and ext areas are hidden below, but
        // they check the visibility strings rather than view state.
        setLeftOrRightButton();
        
        if(right.equalsIgnoreCase("invisible") || right.equalsIgnoreCase("gone")) {
            rightButLayout.setVisibility(View.GONE);
        }

        if(ext.equalsIgnoreCase("invisible") || ext.equalsIgnoreCase("gone")) {
            extButLayout.setVisibility(View.GONE);
        }
        
        // All three areas share the same handler type; the ext area has no case in its switch, so
        // a click there does nothing until setExtClickListener replaces the listener.
        leftButLayout.setOnClickListener(new ButtonClickListener());
        rightButLayout.setOnClickListener(new ButtonClickListener());
        extButLayout.setOnClickListener(new ButtonClickListener());
    }


    private void setLeftOrRightButton()
    {
        // 左右按钮处理
        if ((left.equalsIgnoreCase("invisible") || left.equalsIgnoreCase("gone"))) { // 左侧不显示按钮
            // With no left button only the right side reserves space. Each visible right-side area
            // registers its own listener, and both compute the same right-plus-ext width.
            leftButLayout.setVisibility(View.GONE);
            if(ext.equalsIgnoreCase("visible")) {
                extButLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PaddingLayoutListener(1));
            }
            if(right.equalsIgnoreCase("visible")) {
                rightButLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PaddingLayoutListener(2));
            }
            
        }
        else {
            // With a left button the title is padded by the wider side so it stays centered
            // between unequal buttons.
            leftButLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PaddingLayoutListener(3));
        }
    }
    
    /**
     * Not removed after running, so the padding is recalculated on every global layout of the
     * observed view. type 1 and 2 pad by the right-side width, and type 3 pads by the larger of
     * the left and right widths.
     */
    public class PaddingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public int type = 0;
        public PaddingLayoutListener(int type) {
            this.type = type;
        }
        @SuppressWarnings("deprecation")
        @Override
		public void onGlobalLayout()
        {
            int padding = 0;
            switch (type) {
                case 1: {
                    padding = rightButLayout.getWidth() + extButLayout.getWidth();
                } break;
                case 2: {
                    padding = rightButLayout.getWidth() + extButLayout.getWidth();
                } break;
                case 3: {
                    // Example: left 48 px, right 60 px and ext 40 px give max(48, 100) = 100, so
                    // the title gets 100 px on both sides.
                    padding = Math.max(leftButLayout.getWidth(), rightButLayout.getWidth() + extButLayout.getWidth());
                }
            }
            // Padding is skipped while the arrow is shown, and also while widths are still 0
            // before the first measure.
            if (padding > 0 && !arrow.equals("visible")) { // 箭头配置项
                titleText.setPadding(padding, 0, padding, 0);
            }
        }
    }

    /** 设置左侧按钮显示状态 */
    public void setLeftVisiable(int visiable)
    {
        // Each visibility setter recomputes padding immediately from the widths the views
        // currently report.
        leftButLayout.setVisibility(visiable);
        setTitleTextPadding();
    }
    
    /** 设置扩展按钮显示状态 */
    public void setExtVisiable(int visiable)
    {
        extButLayout.setVisibility(visiable);
        setTitleTextPadding();
    }

    /** 设置右侧按钮显示状态 */
    public void setRightVisiable(int visiable)
    {
        rightButLayout.setVisibility(visiable);
        setTitleTextPadding();
    }

    /** 设置左侧按钮背景 */
    public void setLeftBg(int resId)
    {
        leftBut.setBackgroundResource(resId);
    }
    
    /** 设置右侧按钮与图片背景 */
    public void setRightTextBut(int srcLeft, int string, int srcRight)
    {
        // Only a positive resource id switches to the text button and hides the image; with 0 the
        // current button and image states are kept. The right area is shown in both cases.
        if(string > 0) {
            rightBut.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.GONE);
            rightBut.setText(string);
            // 设置文本样式
            rightBut.setTextAppearance(context, R.style.text20white);
            // 设置下文本背景为透明色
            rightBut.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        }
        rightButLayout.setVisibility(View.VISIBLE);
    }

    /** 设置右侧按钮背景 */
    public void setRightBg(int resId)
    {
        // Shows the image in place of the text button; the two are kept mutually exclusive.
        rightBut.setVisibility(View.GONE);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(resId);
    }

    /** 设置扩展布局点击监听器 */
    public void setExtClickListener(OnClickListener listener)
    {
        extButLayout.setOnClickListener(listener);
    }
    
    /** 设置扩展按钮背景 */
    public void setExtBg(int resId)
    {
        extBut.setBackgroundResource(resId);
    }
    
    /** 设置左侧布局点击监听器 */
    public void setLeftClickListener(OnClickListener listener)
    {
        leftButLayout.setOnClickListener(listener);
    }

    /** 设置右侧按钮监听器 */
    public void setRightClickListener(OnClickListener listener)
    {
        rightButLayout.setOnClickListener(listener);
    }
    
    /** 设置标题中央区域点击监听器 */
    public void setTitleClickListener(OnClickListener listener)
    {
        titleTextLayout.setOnClickListener(listener);
    }

    /** 测量显示区域，设置文本居中（若无左右按钮，则居中填充文本） */
    private void setTitleTextPadding()
    {
        int leftOffSet = leftButLayout.getWidth();
        int rightOffset = rightButLayout.getWidth() + extButLayout.getWidth();
        int tempOffset = 0;

        // The larger side wins. Example: left 48 px against right 0 px plus ext 40 px gives 48 px
        // of padding on both sides. When both sides measure 0, the existing padding is left
        // unchanged.
        if (leftOffSet < rightOffset) {
            tempOffset = rightOffset;
        }
        else {
            tempOffset = leftOffSet;
        }
        if(tempOffset > 0) {
            titleText.setPadding(tempOffset , 0, tempOffset, 0);
        }
    }
    
    private void subCommonTitleBar(Context context, String value) throws Resources.NotFoundException
    {
        try {
            if (value.startsWith("@string/")) {   // 字符串文本
                // The part after the slash is looked up as a static field of the generated
                // resource class; for "@string/title" the field is title and its int value is the
                // resource id.
                Field field = com.huawei.huaweiconnect.jdc.R.string.class.getDeclaredField(value.split("/")[1]);
                if (field.getType() == int.class) {
                    // getInt reads a static field, so the object passed to it is ignored; it is
                    // still created with newInstance on each call.
                    this.text = context.getResources().getString(field.getInt(com.huawei.huaweiconnect.jdc.R.class.newInstance()));
                }
            }
            else if (value.startsWith("@android:string/")) {   // android系统下字符串文本
                Field field = android.R.string.class.getDeclaredField(value.split("/")[1]);
                if (field.getType() == int.class) {
                    this.text = context.getResources().getString(field.getInt(android.R.class.newInstance()));
                }
            }
            else if (value.startsWith("@array/")) {  // 字符串数组
                Field field = com.huawei.huaweiconnect.jdc.R.array.class.getDeclaredField(value.split("/")[1]);
                if (field.getType() == int.class) {
                    this.menus = context.getResources().getStringArray(field.getInt(com.huawei.huaweiconnect.jdc.R.class.newInstance()));
                }
            }
            else if (value.startsWith("@android:array/")) {  // android系统下字符串数组
                Field field = android.R.array.class.getDeclaredField(value.split("/")[1]);
                if (field.getType() == int.class) {
                    this.menus = context.getResources().getStringArray(field.getInt(android.R.class.newInstance()));
                }
            }
            else {
                this.text = value;
            }
        }
        catch (Exception e) {
            // Any failure here, such as an unknown resource name, is logged, and text and menus
            // keep their previous values.
            logUtils.debug(" IllegalAccessException ");
        }
    }
    
    public class ButtonClickListener implements OnClickListener
    {
        public ButtonClickListener()
        {
        }

        @Override
        public void onClick(View v)
        {
            // Dispatch is by the clicked view's id, and this listener is only attached to the
            // three layout areas.
            switch (v.getId()) {
                case R.id.prevButLayout:
                    ((Activity)context).finish();
                    break;
                case R.id.rightButLayout:
                    // The popup is built lazily on the first click and only when XML menus exist;
                    // one created earlier by addMenu is reused.
                    if(menus != null && menus.length > 0) {
                        menuPopWindow = menuPopWindow == null ? initMenuWindow(menuAdapter, onRightItemClick) : menuPopWindow;
                    }
                    if (menuPopWindow != null && !menuPopWindow.isShowing()) {
                        Rect frame = new Rect();
                        // The visible frame's top is the space above the app content, so adding
                        // this bar's height places the popup just below the bar.
                        getWindowVisibleDisplayFrame(frame);//获取header的height
                        int xOffSet = 15;
                        int yOffSet = frame.top + getHeight();//header的height + title height
                        // Anchored to the window's top-right corner, 15 px in from the right edge.
                        menuPopWindow.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, xOffSet, yOffSet);
                    }
                    break;
            }
        }
    }

    /** 设置标题文本 */
    public void setTitleText(String text)
    {
        titleText.setText(text);
    }
    
    /** 设置标题文本（通过资源id和文本方式赋值） */
    public void setTitleText(int textId, String text)
    {
        // A positive id wins over the string; pass 0 to use the plain text.
        if(textId > 0) {
            titleText.setText(context.getResources().getString(textId));
        } else {
            titleText.setText(text);
        }
            
    }
    
    public void clear()
    {
        // Dropping the popup means the next addMenu, or a right click while menus is set, builds a
        // new one from the emptied adapter.
        menuAdapter.clear();
        menuPopWindow = null;
    }

    /** 获取左侧按钮控件布局 */
    public ImageButton getLeftBut()
    {
        return leftBut;
    }
    

    
    /** 扩展控件布局 */
    public ImageButton getExtBut()
    {
        return extBut;
    }
    

    /** 获取右侧按钮控件布局 */
    public Button getRightBut()
    {
        return rightBut;
    }

    /** 获取右侧图片控件布局 */
    public ImageView getRightButImage()
    {
        return rightImage;
    }

    /** 获取标题中央区域控件布局 */
    public TextView getTitleText()
    {
        return titleText;
    }
    
    /** 设置组选项值 */
    public void addMenu(String value) {
        menuAdapter.add(value);
        // The first addMenu builds the popup around the shared adapter, and later calls reuse it.
        menuPopWindow = menuPopWindow == null ? initMenuWindow(menuAdapter, onRightItemClick) : menuPopWindow;
    }
    
    public PopupWindow initMenuWindow(MenuAdapter adapter, AdapterView.OnItemClickListener onItemClickListener)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        View contentView = LayoutInflater.from(context).inflate(R.layout.commpoent_pop_list, null);
        ListView mListView = (ListView)contentView.findViewById(R.id.listview);  
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(onItemClickListener);
        int maxLength = 0;
        // Each row is inflated and measured with an unspecified size (measure(0, 0)) to find the
        // widest item.
        for (int index = 0; index < adapter.getCount(); index ++) {
            View listItem = mListView.getAdapter().getView(index, null, null);
            FrameLayout.LayoutParams orLayoutParams = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 
                                                 android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            orLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            listItem.setLayoutParams(orLayoutParams);
            listItem.measure(0, 0);
            if (listItem.getMeasuredWidth() > maxLength) {
                maxLength = listItem.getMeasuredWidth();
            }
        }
        // Width is at least a fifth of the screen. Example: on a 1080 px wide screen the floor is
        // 216 px, so rows of 180 and 250 px give 250 px.
        maxLength = (int) Math.max(maxLength, dm.widthPixels * 0.2);
        PopupWindow mPopUpWindow = new PopupWindow(
                contentView,
                maxLength, 
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        
        mPopUpWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(255, 56, 62, 76)));
        // Focusable plus outside-touchable lets a tap outside the popup dismiss it.
        mPopUpWindow.setFocusable(true);
        mPopUpWindow.setOutsideTouchable(true);
        return mPopUpWindow;
    }
    
    /** 更新组选项值 */
    public void updateMenu(int position, String value) {
        // Changes the row in the shared adapter, which the popup's list already displays.
        menuAdapter.setItem(position, value);
    }
    
}
