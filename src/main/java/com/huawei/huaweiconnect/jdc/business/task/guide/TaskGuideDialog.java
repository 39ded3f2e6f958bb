/*
 * Shows a transparent dialog holding one guide image, whose picture and position depend on the tip
 * type given at construction. The constructor stores the context, anchor view and type, and
 * inflates the layout. showDialog then finds the root and image views. setTip picks the drawable
 * and works out margins from the anchor's current geometry, and then the dialog is shown. Tapping
 * the root layout cancels it. Margins are read from the anchor's current top, left and size.
 */
package com.huawei.huaweiconnect.jdc.business.task.guide;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.common.component.titlebar.CommonTitleBar;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;

public class TaskGuideDialog extends Dialog {


    // 加入分组-主界面引导界面
    public static final int TYPE_JOIN_GROUP_MAIN    = 0x111;

    // 加入分组-搜索界面引导界面
    public static final int TYPE_JOIN_GROUP_SEARCH  = 0x222;

    // 帖子天聊-详情界面引导界面
    public static final int TYPE_POST_TOPIC         = 0x333;

    // 添加好友-我界面引导界面
    public static final int TYPE_ADD_FRIEND         = 0x444;

    // 每日签到-我界面引导界面
    public static final int TYPE_SIGN_IN            = 0x555;

    private Context context;
    private View parentView;

    private int tipType = 0;
    private RelativeLayout dialogMain;
    private ImageView tipView;

    /**
     * parentView is the anchor used for placement and may be null, in which case setTip only sets
     * the drawable. The layout is inflated here so that setView's findViewById calls can find its
     * views.
     */
    public TaskGuideDialog(Context context, View parentView, int tipType) {
        super(context, R.style.Transparent);

        this.context = context;
        this.tipType = tipType;
        this.parentView = parentView;

        setContentView(R.layout.dialog_task_guide_join_group_main);
    }

    public void showDialog() {
        // Runs before show so the image has its drawable and layout params when the dialog is
        // first drawn.
        setView();
        show();
    }

    private void setView() {
        dialogMain = (RelativeLayout) findViewById(R.id.rl_dialog_main);
        tipView = (ImageView) findViewById(R.id.tishikuang);

        // If either view is missing from the layout, no tip is applied and no tap-to-cancel
        // listener is attached.
        if (dialogMain != null && tipView != null) {
            setTip();
            dialogMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TaskGuideDialog.this.cancel();
                }
            });
        }
    }

    @SuppressLint("NewApi")
    private void setTip(){
        // Starts as wrap-content with no rules or margins. The params are applied at the end even
        // when no case or anchor check matched, which leaves the image at the top-left of the
        // root.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        switch (tipType){
            case TYPE_JOIN_GROUP_MAIN:
                tipView.setBackgroundResource(R.drawable.join_group_main);
                if (parentView != null && parentView instanceof CommonTitleBar) {
                    CommonTitleBar titleBar = (CommonTitleBar) parentView;

                    // Places the image below the title bar and shifts it left by half the right
                    // button image's width. Example: title bar top 0 and a 48 px wide button give
                    // topMargin 48 and leftMargin -24.
                    params.topMargin = titleBar.getTop() + titleBar.getRightButImage().getWidth();
                    params.leftMargin = 0 - titleBar.getRightButImage().getWidth() / 2;
                }
                break;

            case TYPE_JOIN_GROUP_SEARCH:
                tipView.setBackgroundResource(R.drawable.join_group_search);
                // The ListView anchor is only type-checked, and its geometry is not used. The
                // image is centred on the screen from its intrinsic size. Example: a 1080x1920
                // screen and a 600x400 image give leftMargin 240 and topMargin 760.
                if (parentView != null && parentView instanceof ListView) {

                    Drawable drawable = tipView.getBackground();
                    params.topMargin = (Commons.getHeightPixels(context) - drawable.getIntrinsicHeight()) / 2;
                    params.leftMargin = (Commons.getWidthPixels(context) - drawable.getIntrinsicWidth()) / 2;
                }
                break;

            case TYPE_POST_TOPIC:
                tipView.setBackgroundResource(R.drawable.post_topic);
                if (parentView != null && parentView instanceof ImageView) {

                    Drawable drawable = tipView.getBackground();
                    // Puts the image's bottom edge at the anchor's top and its left edge at the
                    // anchor's horizontal centre. Example: anchor left 100, width 80 and top 500
                    // with image height 200 give leftMargin 140 and topMargin 300.
                    params.topMargin = parentView.getTop() - drawable.getIntrinsicHeight();
                    params.leftMargin = parentView.getLeft() + parentView.getWidth() / 2;
                }
                break;

            case TYPE_ADD_FRIEND:
                tipView.setBackgroundResource(R.drawable.add_friend);
                if (parentView != null && parentView instanceof CommonTitleBar) {
                    CommonTitleBar titleBar = (CommonTitleBar) parentView;

                    // Same placement rule as TYPE_JOIN_GROUP_MAIN.
                    params.topMargin = titleBar.getTop() + titleBar.getRightButImage().getWidth();
                    params.leftMargin = 0 - titleBar.getRightButImage().getWidth() / 2;
                }
                break;

            case TYPE_SIGN_IN:
                tipView.setBackgroundResource(R.drawable.sign_in);
                if (parentView != null && parentView instanceof RelativeLayout) {

                    Drawable drawable = tipView.getBackground();
                    RelativeLayout relativeLayout = (RelativeLayout) parentView;

                    // Integer division applies only to (height + image height + paddingTop) / 2;
                    // the float pivotY and 50 are added before truncating. Example: top 300,
                    // height 100, image 200, padding 20 and pivotY 50 give 300 - 160 + 50 + 50 =
                    // 240.
                    params.topMargin = (int) (relativeLayout.getTop() - (relativeLayout.getHeight() + drawable.getIntrinsicHeight() + relativeLayout.getPaddingTop()) / 2+relativeLayout.getPivotY()+50);
                    // Centres the image horizontally over the anchor. Example: left 0, width 1080
                    // and image width 600 give 240.
                    params.leftMargin = (relativeLayout.getWidth() - drawable.getIntrinsicWidth()) / 2 + relativeLayout.getLeft();
                }
                break;
            default:
                break;
        }
        tipView.setLayoutParams(params);
    }
}
