/*
 * Pull-up footer for a list: a LinearLayout that inflates R.layout.loader_footer, finds its arrow,
 * progress bar and tip text, and drives them from one int state. GridViewExt reads the state and
 * height, calls setFooterHeight while the finger drags and setFooterState as thresholds are
 * crossed, and calls show or hide to open the footer at wrap-content height or collapse it to 0.
 * show picks its text from the recorded mState, so it must follow setFooterState to reflect the
 * newest state. The two 250 ms rotations flip the arrow between 0 and 180 degrees and keep their
 * end angle.
 */
package com.huawei.huaweiconnect.jdc.common.component.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;

/**
 * <FooterView>
 * <功能详细描述> FooterView，提供了底部刷新界面维护
 */
public class FooterView extends LinearLayout
{
    // 正常状态
    public final static int STATE_NORMAL = 0;

    // 松开加载状态
    public final static int STATE_WILL_RELEASE = 1;

    // 正在加载状态
    public final static int STATE_LOADING = 2;

    // 刷新完毕提示状态
    public final static int STATE_LOADING_OVER = 3;

    // 刷新异常状态
    public final static int STATE_LOADING_ERROR = 4;

    // 箭头旋转动画时长
    public final static int ROTATE_DURATION = 250;

    // footer的显示选项，上拉 0 点击 1
    public final static int FOOTER_OPTIONS_PULL = 0;

    /**
     * Passed to setFooterViewOptions: CLICK opens the footer at wrap-content height, while PULL
     * collapses it to 0 so it appears only while dragged.
     */
    public final static int FOOTER_OPTIONS_CLICK = 1;

    // 当前状态
    public int mState = STATE_NORMAL;

    // footer
    public View mFooter = null;

    // 箭头
    public ImageView mArrow = null;

    // 进度条
    public ProgressBar mProgressBar = null;

    // 显示进度
    public TextView mLoaderTips = null;

    // 箭头旋转动画
    public RotateAnimation mRotateUp = null;

    // 箭头旋转动画
    public RotateAnimation mRotateDown = null;

    public FooterView(Context context) {
        this(context, null);
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All views and animations are built here, so every field is set once either constructor
        // returns; the footer starts collapsed because initFooterView ends with the PULL option.
        initFooterView(context);
    }

    /**
     * <初始化footer>
     */
    private void initFooterView(Context context) {
        // 创建线形布局参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0);

        // 视图膨胀
        mFooter = LayoutInflater.from(context).inflate(R.layout.loader_footer,
                null);

        // 添加到线性布局中
        addView(mFooter, params);

        // 箭头
        mArrow = (ImageView) mFooter.findViewById(R.id.ivLoaderArrow);

        // 进度条
        mProgressBar = (ProgressBar) mFooter
                .findViewById(R.id.pbLoaderWaiting);

        // 显示状态信息
        mLoaderTips = (TextView) mFooter.findViewById(R.id.loader_tips);

        // 下拉
        mRotateDown = new RotateAnimation(0, 180,
                                          RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                          RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateDown.setDuration(ROTATE_DURATION);
        // setFillAfter keeps the arrow at 180 degrees when the animation ends instead of snapping
        // back to 0; mRotateUp below turns it from 180 back to 0.
        mRotateDown.setFillAfter(true);

        // 上拉
        mRotateUp = new RotateAnimation(180, 0,
                                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateUp.setDuration(ROTATE_DURATION);
        mRotateUp.setFillAfter(true);

        // 初始化footer
        setFooterViewOptions(FOOTER_OPTIONS_PULL);
    }

    /**
     * <获取当前状态>
     */
    public int getCurrentState() {
        return mState;
    }

    /**
     * <获取Footer高度>
     */
    public int getFooterHeight() {
        // Returns the height from the last layout pass, so it can lag a recent setFooterHeight;
        // GridViewExt compares it with its own threshold.
        return mFooter.getHeight();
    }

    /**
     * <隐藏>
     */
    public void hide() {
        // Collapses to height 0 and resets the tip to the pull-up text but leaves mState as it
        // was, so a later show still sees the old state.
        mArrow.clearAnimation();
        mLoaderTips.setText(R.string.groupspace_common_pull_up_for_more);
        setFooterHeight(0);
    }

    /**
     * <设置高度>
     *
     * @param height 新高度，小于等于0时按0处理
     */
    public void setFooterHeight(int height) {
        int realHeight = height;
        // Clamp so a drag that shrinks the footer past zero, e.g. 10 + (-14) = -4, yields 0 rather
        // than a negative layout height.
        if (realHeight <= 0)
        {
            realHeight = 0;
        }

        // 获取布局参数
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) mFooter
                .getLayoutParams();

        // 设置高度
        layout.height = realHeight;
        // The cast holds because the constructor added mFooter with LinearLayout.LayoutParams;
        // setLayoutParams requests the relayout that applies the height.
        mFooter.setLayoutParams(layout);
    }

    /**
     * <根据不同状态显示不同的UI>
     *
     * @param state 新状态
     */
    public void setFooterState(int state) {

        // Repeating the current state does nothing, so the arrow rotation is not restarted on
        // every move event while a drag stays on one side of the threshold.
        if (mState == state)
        {
            return;
        }

        // Stop any running rotation first, otherwise a half-finished flip would keep playing under
        // the new state.
        mArrow.clearAnimation();
        // Only the loading state swaps the arrow for the spinner; all other states show the arrow,
        // which the last two cases then make INVISIBLE.
        if (state == STATE_LOADING) {
            // 显示正在刷新的进度
            mProgressBar.setVisibility(View.VISIBLE);
            mArrow.setVisibility(View.GONE);
        }
        else
        {
            mProgressBar.setVisibility(View.GONE);
            mArrow.setVisibility(View.VISIBLE);
        }
        switch (state) {

            // 上拉状态
            case STATE_NORMAL:
                // 将原来的旋转反转，与停止的动画方向一致
                mArrow.startAnimation(mRotateUp);
                mLoaderTips
                        .setText(R.string.groupspace_common_pull_up_for_more);
                mLoaderTips.setVisibility(View.VISIBLE);
                break;

            case STATE_WILL_RELEASE:
                // 开始反方向旋转，箭头向下
                mArrow.startAnimation(mRotateDown);
                mLoaderTips
                        .setText(R.string.groupspace_common_release_for_more);
                mLoaderTips.setVisibility(View.VISIBLE);
                break;

            case STATE_LOADING:
                // 显示正在刷新的进度
                mLoaderTips.setText(R.string.groupspace_common_loading);
                mLoaderTips.setVisibility(View.VISIBLE);
                break;

            case STATE_LOADING_OVER:
                // 隐藏箭头和提示
                mArrow.setVisibility(View.INVISIBLE);
                mLoaderTips.setVisibility(View.INVISIBLE);
                break;

            case STATE_LOADING_ERROR:
                // 显示加载失败提示
                mArrow.setVisibility(View.INVISIBLE);
                mLoaderTips.setVisibility(View.VISIBLE);
                mLoaderTips.setText(R.string.groupspace_error_loading_error);
                break;

        }

        // Written after the views are updated; an unknown value matches no case yet is still
        // recorded, with only the arrow and spinner visibility changed.
        mState = state;
    }

    /**
     * <footer显示模式 上拉，点击>
     *
     * @param options FOOTER_OPTIONS_PULL 或 FOOTER_OPTIONS_CLICK
     */
    public void setFooterViewOptions(int options) {
        switch (options) {
            case FOOTER_OPTIONS_CLICK:
                show();
                break;
            case FOOTER_OPTIONS_PULL:
                hide();
                break;
            default:
                break;
        }
    }

    /**
     * <FooterView的显示>
     */
    public void show() {
        // In click mode the arrow is GONE and the text follows the stored state: LOADING_OVER
        // shows the empty-data tip, LOADING_ERROR the click-for-more tip, anything else the
        // pull-up tip.
        mArrow.clearAnimation();
        mArrow.setVisibility(View.GONE);

        if (mState == STATE_LOADING_OVER)
        {
            // 显示空数据提示
            mLoaderTips.setText(R.string.groupspace_error_empty_data);
        }
        else if (mState == STATE_LOADING_ERROR)
        {
            mLoaderTips.setText(R.string.groupspace_common_click_for_more);
        }
        else
        {
            mLoaderTips.setText(R.string.groupspace_common_pull_up_for_more);
        }
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) mFooter
                .getLayoutParams();
        layout.height = LayoutParams.WRAP_CONTENT;

        mFooter.setLayoutParams(layout);
    }
}
