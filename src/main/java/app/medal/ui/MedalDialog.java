/*
 * Pop-up dialog that shows one medal's image and description, with a choice between two layouts.
 * If the medal is owned, or the dialog was opened as a result, the title changes and share buttons
 * are shown that call back into MedalActivity.getMedalSharePic with type 0 or 1. Otherwise a
 * transformed background bitmap is applied to the medal area. The window is sized to 90% of the
 * screen width and pinned near the top.
 */
package app.medal.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.mypage.ui.MedalActivity;
import com.huawei.huaweiconnect.jdc.common.component.dialogutils.CustomDialog;

import app.groupspace.image.ImageUtils;
import app.mypage.model.Medal;
import com.huawei.huaweiconnect.jdc.common.component.refreshlayout.utils.DensityUtil;
import app.common.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * 徽章浮层信息
 */

public class MedalDialog extends CustomDialog implements View.OnClickListener {

    public MedalActivity activity;
    public Medal entity;
    /**
     * When true, the owned layout is forced even if the medal's isOwned flag is not 1, and the
     * title switches to the success string.
     */
    public boolean isResult;

    public MedalDialog(MedalActivity activity, Medal medal, boolean isResult) {
        super(activity);
        this.activity = activity;
        this.entity = medal;
        this.isResult = isResult;
    }


    @Override
    public int getLayoutId() {
        return R.layout.medal_info;
    }

    @Override
    public void bindView(View view) {
        // With a null medal nothing is bound, so the inflated layout keeps its defaults and only
        // the window sizing still applies.
        if (entity == null) {
            return;
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_medal);
        // Glide loads the image URL as a Bitmap in the background and sets it on the ImageView
        // once it is ready.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(getContext()).asBitmap();
        requestBuilder.load(entity.getMedalImageUrl());
        requestBuilder.into(imageView);
        ((TextView) view.findViewById(R.id.tv_medal_describe)).setText(entity.getMedalDesc());
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        // Example: with isOwned 0 and isResult true, the first branch runs and the title becomes
        // medal_owned_success; with isOwned 0 and isResult false, the locked layout is shown
        // instead.
        if (entity.getIsOwned() == 1 || isResult) {
            setHaveView(view, entity);
        } else {
            setWithoutView(view, entity);
        }

    }

    @Override
    public void onClick(View v) {
        // The two share ids pass type 0 and type 1 respectively; those ids only get this listener
        // in setHaveView, so in the locked layout they never reach this switch.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.share_friend:
                activity.getMedalSharePic(entity, 0);
                break;
            case R.id.share_firend_group:
                activity.getMedalSharePic(entity, 1);
                break;
        }
    }

    /**
     * 徽章已经拥有后展示信息
     */
    private void setHaveView(View view, Medal medal) {
        ((TextView) view.findViewById(R.id.tv_medal_title)).setText(isResult ? R.string.medal_owned_success : R.string.medal_info_have);
        ((TextView) view.findViewById(R.id.tv_medal_describe)).setText(medal.getMedalDesc());
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        // The share container is made visible only on this path, so the locked layout keeps
        // whatever visibility the XML sets.
        view.findViewById(R.id.share_container).setVisibility(View.VISIBLE);
        view.findViewById(R.id.share_friend).setOnClickListener(this);
        view.findViewById(R.id.share_firend_group).setOnClickListener(this);
    }

    /**
     * 徽章没有获得设置
     */
    private void setWithoutView(View view, Medal medal) {
        ((TextView) view.findViewById(R.id.tv_medal_title)).setText(R.string.medal_info_without);
        View medalBgView = view.findViewById(R.id.medal_bg);
        // The drawable is decoded fresh on every bind and passed through
        // ImageUtils.transformBitmap before being used as the background.
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.medal_bg);
        bitmap = ImageUtils.transformBitmap(bitmap);
        medalBgView.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
    }

    @Override
    public WindowManager.LayoutParams setDialogSize(WindowManager.LayoutParams params) {
        // Example: on a screen 1080 px wide, the width is 1080 × 0.9 = 972 px.
        params.width = (int) (AppUtils.getWidthPixels(activity) * 0.9F);
        params.gravity = Gravity.TOP;
        // With TOP gravity, y acts as a downward offset from the top, so the dialog sits 100 dp
        // below it.
        params.y = DensityUtil.dp2px(getContext(), 100.0F);
        return params;
    }
}
