/*
 * Bottom-animated popup carrying one data item of type T and offering an unfollow action and a
 * cancel action. Tapping unfollow passes data to the registered listener, if there is one, then
 * closes the popup; cancel only closes it. Both paths restore the activity alpha through the base
 * class's dismiss listener.
 */
package app.collection.typeclass.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;

/**
 * 此Popup中在Popup弹出时选择类
 */
public class FollowPopup<T> extends BasePopupWindow {

    public OnUnFollowClickListener<T> unFollowClickListener;
    public T data;

    public FollowPopup(Context context, View parentView, T data) {
        super(context, parentView, R.layout.follow_pop_layout, R.id.ll_follow_action_container, R.style.AnimBottom);
        this.data = data;
        initView();
    }

    /**
     * 初始化UI控件
     */
    private void initView() {
        TextView tvCancelFollow = (TextView) popupView.findViewById(R.id.tv_cancle_follow);
        TextView tvCancel = (TextView) popupView.findViewById(R.id.tv_cancel);

        tvCancelFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; without one the button still closes the popup.
                if (unFollowClickListener != null) {
                    unFollowClickListener.onFollowAndCancel(data);
                }
                popupWindow.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 设置取消关注按钮回调 void
     */
    public void setUnFollowClickListener(OnUnFollowClickListener<T> unFollowClickListener) {
        this.unFollowClickListener = unFollowClickListener;
    }

    /**
     * 显示
     */
    @Override
    public void show() {
        // Always uses the drop-down placement below parentView.
        show(0);
    }

    public interface OnUnFollowClickListener<T> {
        /**
         * 取消关注操作回调
         */
        void onFollowAndCancel(T data);
    }
}
