/*
 * Shows the discovery screen's grid of entry buttons and opens a different activity for each one.
 * onCreate keeps the host activity as context, and onCreateView inflates the layout once into
 * rootView, then looks up the buttons and badges and attaches their click handlers. Three entries
 * (command, task, goods) carry a badge: their handler is registered through the badge, and a tap
 * first hides the badge and then opens the activity. The other four entries (scan, expert,
 * special, forum) open their activity directly.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.ui;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.badgeview.BadgeView;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.forum.ui.ForumActivity;
import com.huawei.huaweiconnect.jdc.business.mall.ui.CreditIndexActivity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.ViewPagerFragment;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.sdk.scanner.CaptureActivity;

/**
 * 发现界面视图层
 *
 */
public class FindsFragment extends ViewPagerFragment {

    /**
     * Button fields are filled by initView and must be set before initListener runs.
     */
    private RelativeLayout scanButton;
    private RelativeLayout expertButton;
    private RelativeLayout specialButton;
    private RelativeLayout discovery_button;
    private RelativeLayout taskButton;
    private RelativeLayout goodsButton;
    private RelativeLayout commandButton;

    /**
     * Badges sit over the command, task and goods buttons.
     */
    private BadgeView commandIconBadgeView;
    private BadgeView taskIconBadgeView;
    private BadgeView goodsIconBadgeView;
    private Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here and used by the handlers below, except the forum button, which calls
        // getContext().
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept by the base fragment, so a recreated view reuses the first inflated
        // layout instead of inflating again; lookups and listeners are still redone on every call
        // and replace earlier handlers on the same views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.finds_fragment, container, false);
        }
        initView(rootView);
        initListener();
        return rootView;
    }

    /**
     * Only passes the visibility change on to the base class.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
    }

    private void initView(View contentView) {
        scanButton = (RelativeLayout) contentView.findViewById(R.id.rl_scan_button);
        expertButton = (RelativeLayout) contentView.findViewById(R.id.rl_expert_button);
        specialButton = (RelativeLayout) contentView.findViewById(R.id.rl_special_button);
        discovery_button = (RelativeLayout) contentView.findViewById(R.id.rl_discovery_button);
        taskButton = (RelativeLayout) contentView.findViewById(R.id.rl_task_button);
        goodsButton = (RelativeLayout) contentView.findViewById(R.id.rl_goods_button);
        commandButton = (RelativeLayout) contentView.findViewById(R.id.rl_command_button);

        initBadgeView(contentView);
    }

    /**
     * The badge views must be found before initListener, which calls methods on them.
     */
    private void initBadgeView(View contentView) {
        commandIconBadgeView = (BadgeView) contentView.findViewById(R.id.iv_command_icon);
        taskIconBadgeView = (BadgeView) contentView.findViewById(R.id.iv_task_icon);
        goodsIconBadgeView = (BadgeView) contentView.findViewById(R.id.iv_goods_icon);
    }

    private void initListener() {
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Commons.changeActivity(context, CaptureActivity.class);
            }
        });
        // The handler goes through the badge's bindClickListener together with commandButton, so
        // the badge is hidden before the command group screen opens.
        commandIconBadgeView.bindClickListener(commandButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commandIconBadgeView.hide();
                Commons.changeActivity(context, CommandJoinGroupActivity.class);
            }
        });
        expertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Commons.changeActivity(context, SpecialistInteractionActivity.class);
            }
        });
        specialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Commons.changeActivity(context, CollectionListActivity.class);
            }
        });
        discovery_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Commons.changeActivity(getContext(), ForumActivity.class);
            }
        });
        // Same pattern as the command entry, here opening the task list.
        taskIconBadgeView.bindClickListener(taskButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskIconBadgeView.hide();
                Commons.changeActivity(context, TaskActivity.class);
            }
        });
        // Same pattern again, opening the credit index screen.
        goodsIconBadgeView.bindClickListener(goodsButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsIconBadgeView.hide();
                Commons.changeActivity(context, CreditIndexActivity.class);
            }
        });
    }
}
