/*
 * Ad page view: inflates a layout holding a logo, an ad image, a skip text, a skip button and a
 * countdown TimerView, and routes their events to an AdapgeViewListener. Clicking the ad image
 * reports the stored link; each timer tick updates the skip text through the listener, and the
 * timer's end reports a timeout. Any of the three skip controls cancels the timer, then calls
 * onSkip. Callers set the listener, link, images and timeout, then call start.
 */
package com.huawei.huaweiconnect.jdc.common.component.adpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;

/**
 * 广告图片.
 */
// CHECKSTYLE:OFF
public class AdpageView extends LinearLayout implements View.OnClickListener {

    public TimerView timerView;
    public TextView skipText;
    /**
     * Starts empty and stays so until setLink receives a non-empty value; it is what onAdClick
     * receives.
     */
    public String link = "";
    public ImageView logoImage;
    public ImageView adImage;
    /**
     * May be null; every callback below checks it, so events before setAdapgeViewListener are
     * dropped.
     */
    public AdapgeViewListener listener;
    public Context context;

    public AdpageView(Context context) {
        this(context, null);
    }

    public AdpageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdpageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initView();
    }
    private void initView(){

        // Attaches the adpage layout to this view; the findViewById calls below depend on it
        // running first.
        inflate(context, R.layout.adpage,this);

        logoImage = ((ImageView) findViewById( R.id.ivLogo));
        adImage = ((ImageView) findViewById(R.id.ivAd));

        skipText = ((TextView) findViewById(R.id.tv_text));
        skipText.setText(context.getString(R.string.mysetting_nickname_skip));
        adImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)
                    listener.onAdClick(v,link);
            }
        });

        timerView = ((TimerView) findViewById(R.id.mTasksView));
        // Default countdown of 5 seconds, replaced by any later setTimeOut call.
        timerView.setTimeOut(5);
        timerView.setTimerListener(new TimerView.TimerListener() {
            @Override
            public void onUpdateSecond(int second) {
                // The tick handler passes skipText, so the listener's onUpdate rewrites the skip
                // label each second.
                if(listener!=null)
                    listener.onUpdate(second, skipText);
            }

            @Override
            public void onEnd() {
                if(listener!=null) {
                    listener.onTimeOut(timerView);
                }
            }
        });

        // The timer, the skip text and the skip button share this view's onClick, which tells them
        // apart.
        timerView.setOnClickListener(this);
        skipText.setOnClickListener(this);
        findViewById(R.id.btn_skip).setOnClickListener(this);
    }
    public void cancel() {
        timerView.cancel();
    }

    public ImageView getAdImage() {
        return adImage;
    }

    public ImageView getLogoImage() {
        return logoImage;
    }

    public void hideLogo() {
        logoImage.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if(v == timerView || v == skipText || v.getId() == R.id.btn_skip) {
            // The countdown is stopped before the listener hears of the skip.
            cancel();
            if(listener!=null)
                listener.onSkip(timerView,this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown when the view leaves the window.
        timerView.cancel();
    }

    public void setAdImage(Bitmap bitmap) {
        adImage.setImageBitmap(bitmap);
    }

    public void setAdImage(int drawable) {
        adImage.setImageResource(drawable);
    }

    public void setAdapgeViewListener(AdapgeViewListener listener) {
        this.listener = listener;
    }

    public void setLink(String link) {

        // Null or empty links are ignored, so the previous link is kept.
        if(TextUtils.isEmpty(link))
            return ;

        this.link = link;
    }

    public void setLogoImage(Bitmap bitmap) {
        logoImage.setImageBitmap(bitmap);
    }

    public void setTimeOut(int time) {
        timerView.setTimeOut(time);
    }
    public void setTimerStyle(TimerStyle style){
        // circle shows only the timer; none and retangle both show only the skip text.
        skipText.setVisibility(style == TimerStyle.circle ? GONE:VISIBLE);
        timerView.setVisibility(style == TimerStyle.circle ? VISIBLE : GONE);
    }

    /**
     * initView only configures the timer; the countdown begins here.
     */
    public void start() {
        timerView.start();
    }

    public enum TimerStyle{
        none,retangle,circle
    }
}
// CHECKSTYLE:ON
