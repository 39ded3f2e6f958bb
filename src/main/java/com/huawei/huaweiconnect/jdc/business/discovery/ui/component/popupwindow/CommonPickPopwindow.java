/*
 * A picker popup built on CommonPopupWindow that stacks one OptionContainer per PopupItem and
 * returns the chosen keys on confirm. setContent must run before show: it rebuilds the containers
 * and records each one's starting choice in lastChoose. show pushes those recorded indices back
 * into the containers and items, so a pick that is not confirmed is undone on the next show.
 * Confirm writes the new indices into lastChoose and passes the chosen keys to the listener.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.ui.component.popupwindow;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;

import app.collection.typeclass.popup.PopupItem;

import java.util.ArrayList;
import java.util.List;

public class CommonPickPopwindow extends CommonPopupWindow implements View.OnClickListener {
    /**
     * Fraction of the screen width; on a 1080 px wide screen it gives 756 px.
     */
    private static final float DEFAUL_TWIDTH = 0.7f;

    List<PopupItem> dataList = new ArrayList<>();
    List<OptionContainer> viewList = new ArrayList<>();
    /**
     * Index last confirmed for each container, kept in the same order as viewList and dataList.
     */
    List<Integer> lastChoose = new ArrayList<>();

    private TextView tvCancel;
    private TextView tvConfirm;

    int screenWidth;
    int screenHeight;

    OnComfirmListener listener;


    public CommonPickPopwindow(Context context, View parentView) {
        super(context, parentView,R.layout.popupwindow_pick, R.id.popupwindow_container, R.style.PopupTypeClassAnimation);
        findviews();

        initPopupwindow();
    }

    public CommonPickPopwindow(Context context, View parentView, List<PopupItem> options) {
        // Only stores the list; no containers exist until setContent is called.
        this(context, parentView);

        dataList = options;
    }

    private void findviews() {
        tvCancel = (TextView) popupView.findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) popupView.findViewById(R.id.tv_confirm);
    }

    private void initPopupwindow() {
        // Screen size is read once at construction and reused by setSize and show.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;

        popupWindow.setWidth((int) (screenWidth * DEFAUL_TWIDTH));

        // 消费点击，避免点击内容区域时关闭弹窗
        popupwindowView.setOnClickListener(new View.OnClickListener() {
            // Replaces the base class's listener on the container, which would otherwise dismiss
            // the popup on any tap inside it.
            @Override
            public void onClick(View v) {

            }
        });

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    /**
     * 设置大小
     * @param widthScale 宽度的比例，例如 0.5
     */
    public void setSize(float widthScale) {
        // Width is a fraction of the screen width read at construction; update applies it to a
        // popup that is already showing.
        popupWindow.setWidth((int) (screenWidth * widthScale));
        popupWindow.update();
    }

    /**
     * 设置显示的数据，显示POPWINDOW之前必须调用此方法
     */
    public void setContent(List<PopupItem> options) {
        dataList = options;

        // Old containers are removed from the layout before new ones are added, so calling this
        // again does not stack duplicates.
        lastChoose.clear();
        for (OptionContainer oldView : viewList) {
            popupwindowView.removeView(oldView);
        }
        viewList.clear();

        for(int i = 0; i < options.size(); i++) {

            PopupItem option = options.get(i);

            OptionContainer pickItemView = new OptionContainer(context);
            pickItemView.setData(option);
            popupwindowView.addView(pickItemView);
            viewList.add(pickItemView);

            // Each container's initial choice becomes the starting restore point.
            lastChoose.add(pickItemView.getChoosedIndex());
        }
    }

    @Override
    public void show() {

        // Restores the last confirmed choices, so a pick that was changed and then cancelled or
        // dismissed is reset.
        for (int i = 0; i < lastChoose.size(); i++) {
            viewList.get(i).setOrder(lastChoose.get(i));
            dataList.get(i).setIndex(lastChoose.get(i));
        }


        // Only on API 24 and 25 is the height set to the space below the anchor: a 1920 px tall
        // screen with the anchor's visible bottom at 300 gives 1620.
        if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.N) || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            Rect rect = new Rect();
            parentView.getGlobalVisibleRect(rect);
            int h = parentView.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            popupWindow.setHeight(h);
        }
        // The x offset is screen width minus popup width, e.g. 1080 − 756 = 324, so for an anchor
        // at the left screen edge the popup's right edge meets the screen's right edge.
        popupWindow.showAsDropDown(parentView, screenWidth - popupWindow.getWidth(), 0);
        popupWindow.update();

        // Dims the activity from full opacity to 0.7; the base class's dismiss listener brings it
        // back.
        setActivityAlphaAnimation(1.0f, 0.7f);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, neither button does anything, not even dismiss.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.tv_confirm:
                    ArrayList<String> confirmResult = new ArrayList<>();
                    for (int i = 0; i < dataList.size(); i++) {
                        OptionContainer pickItemView = viewList.get(i);
                        confirmResult.add(pickItemView.getChoosedKey());

                        // Saving the chosen index here makes it the state the next show restores.
                        lastChoose.set(i, pickItemView.getChoosedIndex());
                    }
                    listener.onComfirm(confirmResult);
                    break;
                case R.id.tv_cancel:
                    listener.onCancel();
                    break;
            }

            // Both buttons dismiss after calling the listener.
            popupWindow.dismiss();
        }
    }

    public void setOnComfirmListener(OnComfirmListener listener) {
        this.listener = listener;
    }

    public interface OnComfirmListener {
        void onComfirm(List<String> result);
        void onCancel();
    }
}
