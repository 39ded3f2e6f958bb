/*
 * Drop-down picker that stacks one OptionContainer per PopupItem inside the popup and reports the
 * chosen keys on confirm. setContent builds the containers and records their starting indexes in
 * selectedIndexes. Confirm copies each container's current index back into that list, so show,
 * which reapplies those indexes to containers and items, reopens on the last confirmed choice and
 * drops unconfirmed changes. The window takes 70% of screen width and is offset under parentView
 * toward the right.
 */
package app.collection.typeclass.popup;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.discovery.ui.component.popupwindow.OptionContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 此Popup中的选择框
 */

public class OptionPickerPopup extends BasePopupWindow implements View.OnClickListener {

    /**
     * Default fraction of screen width given to the popup.
     */
    public static final float DEFAUL_TWIDTH = 0.7f;

    /**
     * Display width in pixels, read once at construction; setSize and the horizontal offset in
     * show both depend on it.
     */
    public int screenWidth;
    public TextView tvCancel;
    public TextView tvConfirm;
    public OnPickListener listener;
    public List<PopupItem> options = new ArrayList<>();
    public List<OptionContainer> optionContainers = new ArrayList<>();
    /**
     * Last confirmed index for each option, kept parallel by position to options and
     * optionContainers.
     */
    public List<Integer> selectedIndexes = new ArrayList<>();

    public interface OnPickListener {
        /**
         * 确认按钮回调
         *
         * @param selectedIndexes List<String>
         */
        void onComfirm(List<String> selectedIndexes);

        /**
         * 取消按钮回调 void
         */
        void onCancel();
    }

    /**
     * Stores the list without building containers; setContent is what creates them.
     */
    public OptionPickerPopup(Context context, View parent, List<PopupItem> options) {
        this(context, parent);
        this.options = options;
    }

    public OptionPickerPopup(Context context, View parentView) {
        super(context, parentView, R.layout.popupwindow_pick, R.id.popupwindow_container, R.style
                .PopupTypeClassAnimation);
        findviews();
        initPopupwindow();
    }

    private void findviews() {
        tvCancel = (TextView) popupView.findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) popupView.findViewById(R.id.tv_confirm);
    }

    private void initPopupwindow() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // 获取屏幕的宽高
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        // 设置一个推荐宽度
        popupWindow.setWidth((int) (screenWidth * DEFAUL_TWIDTH));
        // Replaces the base class's dismiss-on-tap listener for this view.
        popupwindowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止点击遮罩时隐藏弹窗
            }
        });
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // With no listener registered, neither button reacts or closes the popup.
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_cancel:
                listener.onCancel();
                break;
            case R.id.tv_confirm:
                // Results follow option order, e.g. two containers holding keys "a" and "b" give
                // [a, b], and each container's index is saved for the next show.
                List<String> results = new ArrayList<>();
                for (int i = 0; i < options.size(); i++) {
                    OptionContainer optionContainer = optionContainers.get(i);
                    results.add(optionContainer.getChoosedKey());
                    selectedIndexes.set(i, optionContainer.getChoosedIndex());
                }
                listener.onComfirm(results);
                break;
            default:
                break;
        }
        // Both buttons close the popup, and the base dismiss listener then restores the activity
        // alpha.
        popupWindow.dismiss();
    }

    public void setContent(List<PopupItem> options) {
        this.options = options;

        // Indexes restart from the starting choices of the newly built containers.
        selectedIndexes.clear();
        for (int i = 0; i < options.size(); i++) {
            PopupItem option = options.get(i);

            OptionContainer optionContainer = new OptionContainer(context);
            optionContainer.setData(option);
            popupwindowView.addView(optionContainer);
            optionContainers.add(optionContainer);
            selectedIndexes.add(optionContainer.getChoosedIndex());
        }

    }

    public void setOnComfirmListener(OnPickListener listener) {
        this.listener = listener;
    }

    /**
     * E.g. a ratio of 0.5 on a 1080 px wide screen gives 540 px; update applies the new width to a
     * popup that is already showing.
     */
    public void setSize(float screenRatio) {
        popupWindow.setWidth((int) (screenRatio * screenWidth));
        popupWindow.update();
    }

    @Override
    public void show() {
        // Puts each container and item back on its last confirmed index before showing.
        for (int i = 0; i < selectedIndexes.size(); i++) {
            optionContainers.get(i).setOrder(selectedIndexes.get(i));
            options.get(i).setIndex(selectedIndexes.get(i));
        }


        // Android N上手动将弹窗高度设为锚点下方的剩余高度
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            Rect visibleFrame = new Rect();
            parentView.getGlobalVisibleRect(visibleFrame);
            // E.g. a 1920 px tall display with the anchor's visible bottom at y 300 gives a 1620
            // px popup.
            int height = parentView.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;

            popupWindow.setHeight(height);
        }

        // The x offset is measured from the anchor's left edge; with a 1080 px screen and a 756 px
        // popup it shifts the popup 324 px right.
        popupWindow.showAsDropDown(parentView, screenWidth - popupWindow.getWidth(), 0);
        popupWindow.update();
        // Dims directly because this override does not go through setShowStyle.
        setActivityAlphaAnimation(1f, DEFAULT_ALPHA);
    }
}
