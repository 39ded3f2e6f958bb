/*
 * Shows a full-screen share sheet over parentView with a grid of share targets, and routes a
 * tapped grid position either to member selection or to the WeChat entry screen.
 * sharePopupWindow() must run first, because it builds the content, dims the host Activity window
 * and wires every listener; getView() returns null before that. Dismissing the window by any path
 * runs the dismiss listener, which fades the dim back out. Those paths are cancel, a background
 * tap, back or menu on the background layout, or a grid tap. The ShareEntity and shareModel given
 * to the constructor are put into the WeChat intent.
 */
package com.huawei.huaweiconnect.jdc.business.group.ui.component;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.ui.SelectMemsActivity;
import com.huawei.huaweiconnect.jdc.business.group.adapter.SharePopupWindowAdapter;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.wxapi.ShareEntity;
import com.huawei.huaweiconnect.jdc.wxapi.WXEntryActivity;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * Share PopupWindow.
 * 分享的PopupWindow
 */
public class SharePopupWindow {
    /**
     * 分享的model
     */
    private int shareModel = 0;
    /** Popupwindow. */
    private final PopupWindow popupWindow = new PopupWindow();
    /** log */
    private LogUtils logUtils = LogUtils.getIns(SharePopupWindow.class);
    /** 上下文 */
    private Context context;
    /** 分享数据*/
    private ShareEntity shareEntity;
    /** 父视图 */
    private View parentView;
    /** 分享的gridView */
    private GridView gridView;
    /**
     * Only stores the arguments; nothing is inflated or shown until sharePopupWindow() is called.
     * context should be an Activity: without one, dimming and member selection are skipped, and
     * WeChat sharing casts it without a check.
     */
    public SharePopupWindow(Context context, ShareEntity shareEntity,
            View parentView, int shareModel) {
        this.context = context;
        this.shareEntity = shareEntity;
        this.parentView = parentView;
        this.shareModel = shareModel;
    }

    /** 分享的NO. 0：发送给好友  1：分享到微信  2：分享到微信朋友圈 3:分享到QQ 4：分享到新浪微博 5：分享到Linkedin 6:分享到create new*/
    private static final int SHARE_FRIEND = 0;

    /**
     * These are grid positions, not ids: share() compares the clicked item index with them, so
     * they must follow the order in which SharePopupWindowAdapter lays out its items.
     */
    private static final int SHARE_WEIXIN = 1;

    private static final int SHARE_FRIEND_GROUP = 2;

    private static final int SHARE_QQ = 3;

    private static final int SHARE_WEIBO = 4;

    private static final int SHARE_LINKEDIN = 5;

    private static final int SHARE_CREATE_NEW = 6;

    /**
     * 分享的pop
     */
    public void sharePopupWindow() {
        // The layout is inflated without a parent, so the root's XML layout params are ignored;
        // the window size comes from the PopupWindow settings below.
        View view = LayoutInflater.from(context).inflate(
                R.layout.popupwindow_share, null, false);
        View pop_layout = view.findViewById(R.id.pop_layout);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        gridView = (GridView) view
                .findViewById(R.id.share_gridview);
        SharePopupWindowAdapter sharePopupWindowAdapter = new SharePopupWindowAdapter(context);
        gridView.setAdapter(sharePopupWindowAdapter);
        AutoUtils.autoSize(view);
        popupWindow.setContentView(view);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // With both dimensions MATCH_PARENT the window covers the screen, so taps around the sheet
        // land on pop_layout and are handled by its click listener below.
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT); // 设置宽高
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // A focusable window receives key events, which the key listener on pop_layout depends on.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true); // 设置是否能够点击
        popupWindow.setOutsideTouchable(false); // 设置是否能够被外面的触动
        // The background is fully transparent (color value 0); the dimming seen behind the sheet
        // comes from the Activity window alpha animation, not from this drawable.
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);
        // Dims the host Activity window from 1.0 to 0.7 over 300 ms. The dismiss listener plays
        // the reverse, so every way of closing the window restores full opacity.
        setActivityAlphaAnimation(1.0f, 0.7f);
        // 监听popupwindow 消失后的动画
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setActivityAlphaAnimation(0.7f, 1.0f);
            }
        });
        // 显示PopupWindow
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, popupWindow.getHeight());
        popupWindow.update();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // 背景的监听
        pop_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Back and menu key-downs dismiss the window. The listener returns true for every key and
        // action, so no key event on pop_layout reaches another handler.
        pop_layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            popupWindow.dismiss();
                            break;
                        case KeyEvent.KEYCODE_MENU:
                            popupWindow.dismiss();
                            break;
                        default:
                            break;
                    }
                }
                return true;
            }
        });
        // The listener holds this same popupWindow instance, so its dismiss and the one at the end
        // of share() act on one window; dismiss on a window that is no longer showing does
        // nothing.
        gridView.setOnItemClickListener(new ShareItemClickListener(popupWindow));
    }

    /**
     * 获取分享的GridView
     * @return GridView
     */
    public View getView() {
        // Null until sharePopupWindow() has run, since gridView is only assigned there.
        return gridView;
    }

    /**
     * Gridview监听
     */
    private class ShareItemClickListener implements
            AdapterView.OnItemClickListener {
        private PopupWindow pop;

        public ShareItemClickListener(PopupWindow pop) {
            this.pop = pop;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, final View view,
                                int position, long id) {

            // The adapter position selects the target through the SHARE_ constants, and the sheet
            // is closed afterwards.
            share(position);
            pop.dismiss();
        }
    }

    /**
     * 获取点击的分享的类型
     * @param position 点击的Item
     */
    private void share(int position) {
        Intent intent = new Intent();
        // Positions 0 to 2 start another screen; positions 3 to 6 only write a log line; any other
        // position does nothing before the window is dismissed.
        switch (position) {
            case SHARE_FRIEND:
                intent.setClass(context, SelectMemsActivity.class);
                intent.putExtra("titleText", context.getResources().getString(R.string.bbs_post_list_share));
                intent.putExtra("emptyMsg", context.getResources().getString(R.string.message_share_selectmem));
                // The result for request code 1 goes to the host Activity's onActivityResult. When
                // context is not an Activity, nothing is started.
                if (context instanceof Activity) {
                    ((Activity)context).startActivityForResult(intent, 1);
                }
                break;
            case SHARE_WEIXIN:
                // Position 1 maps to shareType 0 and position 2 to shareType 1.
                ShareWechat(shareEntity,0);
                break;
            case SHARE_FRIEND_GROUP:
                ShareWechat(shareEntity,1);
                break;
            case SHARE_QQ:
                logUtils.i("QQ分享");
                break;
            case SHARE_WEIBO:
                logUtils.i("新浪微博分享");
                break;
            case SHARE_LINKEDIN:
                logUtils.i("Linkedin分享");
                break;
            case SHARE_CREATE_NEW:
                logUtils.i("Linkedin分享");
                break;
            default:
                break;
        }
        // Dismissing here triggers the dismiss listener, which fades the Activity window back to
        // full opacity.
        popupWindow.dismiss();
    }

    /**
     * 微信分享
     * @param shareEntity 分享的实体
     * @param shareType 分享的类型 0:好友 1：朋友圈
     */
    private void ShareWechat(ShareEntity shareEntity,int shareType){
        Intent intent = new Intent();
        intent.setClass(context, WXEntryActivity.class);
        intent.putExtra("shareEntity",shareEntity);
        intent.putExtra("shareModel",shareModel);
        intent.putExtra("shareType",shareType);
        // Topic shares start the WeChat screen for a result, so its result arrives in the host
        // Activity's onActivityResult with request code 11; any other type is started plainly.
        // shareEntity.getType() must be non-null, and context must be an Activity because of the
        // unchecked cast.
        if(shareEntity.getType().equals("share_type_topic")){
            ((Activity)context).startActivityForResult(intent,11);
        }else{
            ((Activity)context).startActivity(intent);
        }
    }
    /**
     * 设置添加屏幕的背景透明度
     * @param begin 开始透明度
     * @param end  结束透明度
     */
    protected void setActivityAlphaAnimation(float begin, float end) {
        // Does nothing when context is not an Activity, so dimming requires an Activity context.
        if (context instanceof Activity) {
            // The same attributes object is changed and written back on each frame; the window
            // only picks up the new alpha when setAttributes is called with it.
            final WindowManager.LayoutParams params = ((Activity)context).getWindow().getAttributes();
            // Example: for 1.0 to 0.7, successive frames write values falling from 1.0 and ending
            // at 0.7 after 300 ms; the dismiss path runs 0.7 back up to 1.0.
            ValueAnimator animator = ValueAnimator.ofFloat(begin, end);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue();
                    params.alpha = alpha;
                    ((Activity)context).getWindow().setAttributes(params);
                }
            });
            animator.start();
        }
    }
}
