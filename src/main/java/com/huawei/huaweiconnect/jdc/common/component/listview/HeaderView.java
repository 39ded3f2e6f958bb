/*
 * Builds the pull-to-refresh header placed above a list: a LinearLayout that wraps an inflated
 * header layout whose height the owning list changes through setHeaderHeight as the user drags.
 * The constructors read the layout and refresh-time attributes, inflate the layout, look up
 * optional banner, type, function, search and group sections, and register layout listeners that
 * add each section's measured height to topHeight. setHeaderState then switches the visuals
 * between normal, will-release and refreshing, using either a flipping arrow with a progress bar
 * or a spinning image that updateRefreshImg steps through, chosen by dropDownType when the view is
 * built.
 */
package com.huawei.huaweiconnect.jdc.common.component.listview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;

import androidx.core.content.ContextCompat;

import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.lang.reflect.Field;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HeaderView extends LinearLayout {
    public LogUtils logUtil = LogUtils.getIns(HeaderView.class);
    /**
     * Header states passed to setHeaderState; the drawing code handles only these three values and
     * treats any other as a no-op switch branch.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_WILL_RELEASE = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int ROTATE_DURATION = 500;
    /**
     * Last state applied by setHeaderState, compared there so repeated calls with the same state
     * do nothing.
     */
    public int mState = STATE_NORMAL;
    public View mHeader = null;
    public View mBanner = null;
    public View mType = null;
    public View mFunctions = null;
    public View searchHeader = null;
    public View groupHeader = null;
    /**
     * Running sum of the measured heights of the optional sections, applied as the header height
     * each time one of their layout listeners runs.
     */
    public int topHeight = 0;
    public ImageView mArrow = null;
    public ProgressBar mProgressBar = null;
    public TextView mRefreshTips = null;
    public RotateAnimation mRotateUp = null;
    public RotateAnimation mRotateDown = null;
    /**
     * Layout inflated as the header; initAttrs may replace it, so it must be settled before
     * initHeaderView inflates.
     */
    public int headerLayoutId = R.layout.refresh_header;
    public ValueAnimator rotateAnim = null;
    public Drawable[] imgDrawables = null;
    public String refreshTimeTag = null;
    public Context context;
    public GsPreferences gsPrefrence = null;
    /**
     * Preference key built as "refreshTime_" plus refreshTimeTag; it stays null, like gsPrefrence,
     * when no tag attribute was given.
     */
    public String preKey = null;
    /**
     * Read only during construction and in setHeaderState: 0 selects the arrow style, any other
     * value the spinning-image style.
     */
    public int dropDownType = 0;
    /**
     * Index of the image last shown by updateRefreshImg; starting at 0, a first computed index of
     * 0 leaves the current drawable in place.
     */
    public int lastIndex = 0;

    /**
     * Returns the style selector read by initHeaderView and setHeaderState.
     */
    public int getDropDownType() {
        return dropDownType;
    }

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initHeaderView(context, null, attrs);
    }

    public HeaderView(Context context, ViewGroup listView, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initHeaderView(context, listView, attrs);

    }

    /**
     * After the banner is laid out, adds its height to topHeight and resizes mHeader to the new
     * total; the four methods below do the same for the other sections.
     */
    private void bannerAddOnGlobalLayoutListener() {
        mBanner.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Heights add up across sections, so a 200 px banner and a 100 px type
                        // section give a 300 px header once both listeners have run.
                        topHeight = topHeight + mBanner.getHeight();
                        LayoutParams lp = new LayoutParams(
                                LayoutParams.MATCH_PARENT, topHeight);
                        mHeader.setLayoutParams(lp);
                        // Requests removal of this listener from the HeaderView's own observer
                        // after one pass, so the same height is not added on later layouts.
                        HeaderView.this.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                });
    }

    private void addTypeOnGlobalLayoutListener() {
        mType.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        topHeight = topHeight + mType.getHeight();
                        LayoutParams lp = new LayoutParams(
                                LayoutParams.MATCH_PARENT, topHeight);
                        mHeader.setLayoutParams(lp);
                        HeaderView.this.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                });
    }

    private void addFunctionsOnGlobalLayoutListener() {
        mFunctions.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        topHeight = topHeight + mFunctions.getHeight();
                        LayoutParams lp = new LayoutParams(
                                LayoutParams.MATCH_PARENT, topHeight);
                        mHeader.setLayoutParams(lp);
                        HeaderView.this.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                });
    }

    private void addSearchHeaderOnGlobalLayoutListener() {
        searchHeader.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        topHeight = topHeight + searchHeader.getHeight();
                        LayoutParams lp = new LayoutParams(
                                LayoutParams.MATCH_PARENT, topHeight);
                        mHeader.setLayoutParams(lp);
                        HeaderView.this.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                });
    }

    private void addGroupHeaderOnGlobalLayoutListener() {
        groupHeader.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        topHeight = topHeight + groupHeader.getHeight();
                        LayoutParams lp = new LayoutParams(
                                LayoutParams.MATCH_PARENT, topHeight);
                        mHeader.setLayoutParams(lp);
                        HeaderView.this.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                });
    }

    /**
     * Scans every XML attribute by plain name, ignoring namespace; each attribute is handled in
     * its own try block, so one bad value is logged and the rest are still read.
     */
    private void initAttrs(AttributeSet attr) {
        if (attr != null) {
            for (int i = 0; i < attr.getAttributeCount(); i++) {
                try {
                    String attributeName = attr.getAttributeName(i);
                    String attributeValue = attr.getAttributeValue(i);
                    if (attributeName.equals("headerLayout")) {
                        // A real resource reference wins; the string form is tried only when no
                        // resource id is attached.
                        int resId = attr.getAttributeResourceValue(i, 0);
                        if (resId != 0) {
                            headerLayoutId = resId;
                        } else if (attributeValue.startsWith("@layout/")) {
                            // resolve "@layout/name" to its id through the layout resource class
                            String layoutArray[] = attributeValue.split("/");
                            // Looks up the text after "@layout/" as a static int field of
                            // R.layout, so "@layout/my_header" yields the id of my_header.
                            Field field = R.layout.class
                                    .getDeclaredField(layoutArray[1]);
                            if (field.getType() == Integer.TYPE) {
                                headerLayoutId = field.getInt(R.layout.class
                                        .newInstance());
                            }
                        }
                    } else if (attributeName.equals("refreshTimeTag")) {
                        refreshTimeTag = attributeValue;
                    }
                } catch (Exception e) {
                    // Covers a missing field, a value without a slash and reflection failures;
                    // headerLayoutId then keeps its previous value.
                    logUtil.debug(" headerLayout attribute could not be resolved: " + e.getMessage());
                }
            }
        }
    }

    private void initGlobalListener() {
        if (mBanner != null) {
            bannerAddOnGlobalLayoutListener();
        }
        if (mType != null) {
            addTypeOnGlobalLayoutListener();
        }
        if (mFunctions != null) {
            addFunctionsOnGlobalLayoutListener();
        }
        if (searchHeader != null) {
            addSearchHeaderOnGlobalLayoutListener();
        }

        if (groupHeader != null) {
            addGroupHeaderOnGlobalLayoutListener();
        }
    }

    /**
     * Order matters: attributes first so the right layout is inflated, then section lookup and
     * listener registration, then the header is added with zero height and the state widgets are
     * found.
     */
    private void initHeaderView(Context context, ViewGroup listView,
            AttributeSet attrs) {
        initAttrs(attrs);
        // The list is passed only as the parent for layout parameters; attachToRoot is false, and
        // the view is added to this LinearLayout below.
        mHeader = LayoutInflater.from(context).inflate(headerLayoutId,
                listView, false);
        mBanner = mHeader.findViewById(R.id.fragment_cycle_viewpager_content);
        mType = mHeader.findViewById(R.id.compoent_type);
        mFunctions = mHeader.findViewById(R.id.compoent_functions);
        searchHeader = mHeader.findViewById(R.id.rl_search_header_view);
        groupHeader = mHeader.findViewById(R.id.layout_viewager_group_header_content);
        initGlobalListener();
        // Starts at zero height so the header is hidden until the list calls setHeaderHeight or a
        // section listener resizes it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, 0);
        addView(mHeader, lp);
        // Keeps the header content pinned to the bottom edge so the part nearest the list shows
        // first as it grows.
        setGravity(Gravity.BOTTOM);
        mArrow = (ImageView) mHeader.findViewById(R.id.ivArrow);
        mProgressBar = (ProgressBar) mHeader.findViewById(R.id.pbWaiting);
        mRefreshTips = (TextView) mHeader.findViewById(R.id.refresh_tips);
        // Refresh times are saved only when a refreshTimeTag was supplied; otherwise no
        // preferences object exists.
        if (refreshTimeTag != null) {
            preKey = "refreshTime_" + refreshTimeTag;
            this.gsPrefrence = new GsPreferences(context);
        }

        if (dropDownType == 0) {
            initArrowType();
        } else {
            initcircleType();
        }
    }

    /**
     * Builds the two arrow flips around the arrow's centre; fillAfter keeps the arrow at its end
     * angle between state changes.
     */
    private void initArrowType() {
        mRotateUp = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateUp.setDuration(ROTATE_DURATION);
        mRotateUp.setFillAfter(true);
        mRotateDown = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateDown.setDuration(ROTATE_DURATION);
        mRotateDown.setFillAfter(true);
    }

    /**
     * Spins mArrow through a full turn every 500 ms, restarting forever until ended, and loads the
     * four frames updateRefreshImg steps through.
     */
    private void initcircleType() {
        rotateAnim = ObjectAnimator.ofFloat(mArrow, "rotation", 0.0f, 360.0f);
        rotateAnim.setDuration(ROTATE_DURATION);
        rotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnim.setRepeatMode(ValueAnimator.RESTART);
        imgDrawables = new Drawable[] {
                ContextCompat.getDrawable(context, R.drawable.dialog_dictation_processing01),
                ContextCompat.getDrawable(context, R.drawable.dialog_dictation_processing04),
                ContextCompat.getDrawable(context, R.drawable.dialog_dictation_processing08),
                ContextCompat.getDrawable(context, R.drawable.dialog_dictation_processing12) };
    }

    public int getCurrentState() {
        return mState;
    }

    /**
     * Ignores a call that repeats the current state, so a running animation is not restarted while
     * the user keeps dragging.
     */
    public void setHeaderState(int state) {
        if (mState == state) {
            return;
        }
        if (dropDownType == 0) {
            arrawTypeDropDown(state);
        } else {
            circleTypeDropDown(state);
        }
        mState = state;

    }

    /**
     * Clears any running flip first so the new animation starts from a clean state.
     */
    private void arrawTypeDropDown(int state) {
        mArrow.clearAnimation();
        // While refreshing, the progress bar replaces the arrow; in every other state the arrow
        // shows and the bar is hidden.
        if (state == STATE_REFRESHING) {
            mProgressBar.setVisibility(View.VISIBLE);
            mArrow.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mArrow.setVisibility(View.VISIBLE);
        }
        switch (state) {
        case STATE_NORMAL:
            mArrow.startAnimation(mRotateDown);
            mRefreshTips.setText(R.string.groupspace_common_pull_down_for_refresh);
            break;
        case STATE_WILL_RELEASE:
            mArrow.startAnimation(mRotateUp);
            mRefreshTips.setText(R.string.groupspace_common_release_for_refresh);
            break;
        case STATE_REFRESHING:
            mRefreshTips.setText(R.string.groupspace_common_refreshing);
            break;
        default:
        }
    }

    /**
     * Ends the spin before every change so only the refreshing state leaves it running.
     */
    private void circleTypeDropDown(int state) {
        rotateAnim.end();
        switch (state) {
        case STATE_NORMAL:
            mRefreshTips.setText(R.string.groupspace_common_pull_down_for_refresh);
            break;
        case STATE_WILL_RELEASE:
            // Resets to the first frame when the drag passes the release point.
            mArrow.setImageDrawable(imgDrawables[0]);
            mRefreshTips.setText(R.string.groupspace_common_release_for_refresh);
            break;
        case STATE_REFRESHING:
            mRefreshTips.setText(R.string.groupspace_common_refreshing);
            rotateAnim.start();
            // Stores the start time of this refresh under preKey; a non-null but blank tag skips
            // the write even though gsPrefrence exists.
            if (StringUtils.isNoBlank(refreshTimeTag)) {
                long time = System.currentTimeMillis();
                gsPrefrence.putLong(preKey, time);
                gsPrefrence.commit();
            }
            break;
        default:
        }
    }

    /**
     * Measured height from the last layout pass, which may lag behind a value just passed to
     * setHeaderHeight.
     */
    public int getHeaderHeight() {
        return mHeader.getHeight();
    }

    /**
     * Negative heights are clamped to 0, which hides the header.
     */
    public void setHeaderHeight(int height) {
        if (height <= 0) {
            height = 0;
        }
        // The cast holds because the header was added, and is resized by the section listeners,
        // with LinearLayout parameters.
        LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
        lp.height = height;
        mHeader.setLayoutParams(lp);
    }

    /**
     * Maps the pulled distance to one of the images as forgetDistance * length / scrollDistance,
     * clamped to the array bounds; with 4 images, 30 of 100 gives 120 / 100 = 1, and 150 of 100
     * gives 6, clamped to 3.
     */
    public void updateRefreshImg(int forgetDistance, int scrollDistance) {
        int length = imgDrawables.length;
        int index;
        if (scrollDistance == 0) {
            // With a zero divisor the distance is just scaled, so any distance of 1 or more
            // reaches the last image after clamping.
            index = forgetDistance * length;
        } else {
            index = forgetDistance * length / scrollDistance;
        }
        if (index >= length) {
            index = length - 1;
        }

        if (index < 0) {
            index = 0;
        }
        // Replaces the drawable only when the index changes, avoiding redundant image updates on
        // every scroll event.
        if (index != lastIndex) {
            lastIndex = index;
            mArrow.setImageDrawable(imgDrawables[index]);
        }

    }

    /**
     * These getters return null when the inflated header layout has no view with the matching id.
     */
    public View getmBanner() {
        return mBanner;
    }

    public View getmType() {
        return mType;
    }

    public View getmFunctions() {
        return mFunctions;
    }

    public View getSearchHeader() {
        return searchHeader;
    }

    public View getGroupHeader() {
        return groupHeader;
    }

}
