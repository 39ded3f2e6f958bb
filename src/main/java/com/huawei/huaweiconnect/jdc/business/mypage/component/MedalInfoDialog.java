/*
 * Shows one medal in a dialog built from the medal_info layout. The medal image (loaded by Glide
 * as a bitmap), its description and the close button are always bound. The title and extras then
 * depend on whether the medal is owned or the dialog reports a fresh result. The owned layout
 * shows a share area whose two buttons call back into the hosting MedalActivity with a share type,
 * while the unowned layout gets a transformed background image instead.
 */
package com.huawei.huaweiconnect.jdc.business.mypage.component;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.huaweiconnect.jdc.R;
import app.mypage.model.Medal;
import com.huawei.huaweiconnect.jdc.business.mypage.ui.MedalActivity;
import com.huawei.huaweiconnect.jdc.common.component.dialogutils.CustomDialog;
import app.groupspace.image.ImageUtils;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.utils.DensityUtil;
import app.common.AppUtils;

public class MedalInfoDialog extends CustomDialog implements View.OnClickListener {

    private Medal entity;
    private MedalActivity activity;
    /**
     * When true, the dialog takes the owned layout even if the medal's isOwned flag is not 1, and
     * the title shows the success string.
     */
    private boolean isResult;

    public MedalInfoDialog(@NonNull MedalActivity context, Medal entity,boolean isResult) {
        super(context);
        this.activity=context;
        this.entity=entity;
        this.isResult=isResult;
    }

    @Override
    public int getLayoutId() {
        return R.layout.medal_info;
    }

    @Override
    public void bindView(View contentView) {
        // A null medal leaves every view unbound, so not even the close button gets a listener.
        if(entity!=null){
            ImageView ivMedal = (ImageView) contentView.findViewById(R.id.iv_medal);
            Glide.with(getContext()).asBitmap().load(entity.getMedalImageUrl()).into(ivMedal);

            TextView tvMedalDes = (TextView) contentView.findViewById(R.id.tv_medal_describe);
            tvMedalDes.setText(entity.getMedalDesc());
            contentView.findViewById(R.id.iv_close).setOnClickListener(this);
            // isOwned 1 or isResult true selects the owned branch. Any other isOwned value with
            // isResult false selects the unowned branch, which shows no share buttons.
            if (entity.getIsOwned() == 1 || isResult) {
                setHaveView(contentView,entity);
            }else{
                setWithoutView(contentView,entity);
            }
        }
    }

    private void setHaveView(View contentView, Medal entity) {
        TextView tvMedalTitle = (TextView) contentView.findViewById(R.id.tv_medal_title);
        tvMedalTitle.setText(isResult ? R.string.medal_owned_success :  R.string.medal_info_have);

        TextView tvMedalDes = (TextView) contentView.findViewById(R.id.tv_medal_describe);
        tvMedalDes.setText(entity.getMedalDesc());

        contentView.findViewById(R.id.iv_close).setOnClickListener(this);

        contentView.findViewById(R.id.share_container).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.share_friend).setOnClickListener(this);
        contentView.findViewById(R.id.share_firend_group).setOnClickListener(this);
    }

    private void setWithoutView(View contentView, Medal entity) {
        ((TextView)contentView.findViewById(R.id.tv_medal_title)).setText(R.string.medal_info_without);
        View medalBg = contentView.findViewById(R.id.medal_bg);
        // The stock medal_bg drawable is decoded and passed through ImageUtils.transformBitmap on
        // every bind before becoming the background.
        Bitmap bitmapSrc = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.medal_bg);
        Bitmap bitmapDes = ImageUtils.transformBitmap(bitmapSrc);
        medalBg.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmapDes));
    }

    @Override
    public WindowManager.LayoutParams setDialogSize(WindowManager.LayoutParams params) {
        int screenWidth = AppUtils.getWidthPixels(activity);
        // For a 1080-pixel-wide screen this gives (int)(0.9 * 1080) = 972 pixels. Because of
        // Gravity.TOP, the y offset of 100 dp is measured down from the top edge.
        params.width = (int) (0.9f * screenWidth);
        params.gravity = Gravity.TOP;
        params.y = DensityUtil.dp2px(getContext(), 100f);
        return params;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The share type passed to the activity is 0 for share_friend and 1 for
            // share_firend_group, together with this dialog's medal.
            case R.id.share_friend:
                activity.getMedalSharePic(entity, 0);
                break;
            case R.id.share_firend_group:
                activity.getMedalSharePic(entity, 1);
                break;
            case R.id.iv_close:
                dismiss();
                break;
            default:break;
        }
    }
}
