/*
 * Extends WebView so each scroll change is forwarded to a replaceable ScrollChangeListener.
 * onScrollChanged lets the platform handle the scroll first, then calls the listener if one is
 * set. The attribute-set constructor installs a default listener that logs vertical offsets and
 * notes when the viewport reaches the bottom of the scaled content. The setter swaps in another
 * listener, or null to stop forwarding.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui.component.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import app.forum.callback.ScrollChangeListener;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

/**
 * webview
 * 监听滑动到底部
 */
public class WebViewEx extends WebView {
    public LogUtils logUtil = LogUtils.getIns(WebViewEx.class);

    public ScrollChangeListener mScrollInterface;


    public WebViewEx(Context context) {
        super(context);
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    public WebViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initListener() {
        mScrollInterface = new ScrollChangeListener() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // The bottom test compares the rendered content height (getContentHeight times
                // getScale) with the viewport's lower edge. For example, content 2000 at scale 1.5
                // gives 3000, and height 800 plus scrollY 2200 also gives 3000; the difference is
                // 0, below the 1-pixel tolerance, so the bottom is logged.
                if (Math.abs(((float) WebViewEx.this.getContentHeight() * WebViewEx.this.getScale()) -
                    (float) (WebViewEx.this.getHeight() + WebViewEx.this.getScrollY())) < 1.0f) {
                    logUtil.d("WebView滑动到了底端");
                }
                logUtil.d("t:" + t);
                logUtil.d("oldt:" + oldt);
                logUtil.d("getMeasuredHeight:" + WebViewEx.this.getMeasuredHeight());
                logUtil.d("getMeasuredHeight:" + WebViewEx.this.getMeasuredHeight());
            }
        };
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // only the (Context, AttributeSet) constructor installs a default listener
        if (mScrollInterface != null) {
            mScrollInterface.onSChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getActionMasked();
        return super.onTouchEvent(event);
    }

    /**
     * 设置滑动接口的监听
     */
    public void setOnCustomScroolChangeListener(ScrollChangeListener mScrollInterface) {
        this.mScrollInterface = mScrollInterface;
    }
}
