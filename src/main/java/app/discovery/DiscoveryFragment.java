/*
 * Discovery screen that inflates its layout once, finds seven entry rows and three badges, and
 * wires each row to open a screen. The scan row checks camera permission first and, when it is
 * missing, asks for it through a ScanPermissionCallback that opens the scanner once granted. Three
 * rows are wired through their badge views, so a tap hides that badge before navigating.
 */
package app.discovery;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.badgeview.BadgeView;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.discovery.ui.CollectionListActivity;
import com.huawei.huaweiconnect.jdc.business.discovery.ui.CommandJoinGroupActivity;
import com.huawei.huaweiconnect.jdc.business.discovery.ui.SpecialistInteractionActivity;
import com.huawei.huaweiconnect.jdc.business.discovery.ui.TaskActivity;
import com.huawei.huaweiconnect.jdc.business.forum.ui.ForumActivity;
import com.huawei.huaweiconnect.jdc.business.mall.ui.CreditIndexActivity;
import com.huawei.huaweiconnect.jdc.sdk.scanner.CaptureActivity;

import app.common.AppUtils;
import app.listview.BaseFragment;
import app.picker.PermissionUtils;

/**
 * 发现页面
 */
public class DiscoveryFragment extends BaseFragment {

    public RelativeLayout discovery_button, scanButton, expertButton, specialButton, taskButton, goodsButton,
            commandButton; // 发现、扫一扫、专家、专栏、活动哲学、商品
    /**
     * Set in onCreate from getActivity(); most click handlers and ScanPermissionCallback read it.
     */
    public Context context;

    public BadgeView commandIconBadgeView;
    public BadgeView taskIconBadgeView;
    public BadgeView goodsIconBadgeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is reused across onCreateView calls, but views are looked up and listeners
        // attached again each time.
        if (rootView == null) {
            rootView = inflater.inflate(com.huawei.huaweiconnect.jdc.R.layout.finds_fragment, container, false);
        }

        // Must run before initListener, which dereferences the rows and badges assigned here.
        initView(rootView);

        initListener();

        return rootView;
    }

    private void initBadgeView(final View rootView) {
        commandIconBadgeView = (BadgeView) rootView.findViewById(com.huawei.huaweiconnect.jdc.R.id.iv_command_icon);
        taskIconBadgeView = (BadgeView) rootView.findViewById(com.huawei.huaweiconnect.jdc.R.id.iv_task_icon);
        goodsIconBadgeView = (BadgeView) rootView.findViewById(com.huawei.huaweiconnect.jdc.R.id.iv_goods_icon);
    }

    private void initListener() {
        scanButton.setOnClickListener(_view -> {
            // With permission already held the scanner opens at once; otherwise the callback opens
            // it after the user grants it.
            if (PermissionUtils.getInstance().hasPermission(DiscoveryFragment.this, Manifest.permission.CAMERA)) {
                AppUtils.changeActivity(context, CaptureActivity.class);
            } else {
                PermissionUtils.getInstance().requestPermission(Manifest.permission.CAMERA, new ScanPermissionCallback(DiscoveryFragment.this));
            }
        });

        // The badge binds this handler to commandButton; a tap hides the badge, then opens the
        // screen.
        commandIconBadgeView.bindClickListener(commandButton, _view -> {
            commandIconBadgeView.hide();
            AppUtils.changeActivity(context, CommandJoinGroupActivity.class);
        });

        expertButton.setOnClickListener(_view -> AppUtils.changeActivity(context, SpecialistInteractionActivity.class));

        specialButton.setOnClickListener(_view -> AppUtils.changeActivity(context, CollectionListActivity.class));

        discovery_button.setOnClickListener(_view -> {
            // This row navigates with getContext() rather than the context field.
            AppUtils.changeActivity(getContext(), ForumActivity.class);
        });

        taskIconBadgeView.bindClickListener(taskButton, _view -> {
            taskIconBadgeView.hide();
            AppUtils.changeActivity(context, TaskActivity.class);
        });

        goodsIconBadgeView.bindClickListener(goodsButton, _view -> {
            goodsIconBadgeView.hide();
            AppUtils.changeActivity(context, CreditIndexActivity.class);
        });
    }

    private void initView(View rootView) {
        scanButton = (RelativeLayout) rootView.findViewById(R.id.rl_scan_button);

        expertButton = (RelativeLayout) rootView.findViewById(R.id.rl_expert_button);
        specialButton = (RelativeLayout) rootView.findViewById(R.id.rl_special_button);
        discovery_button = (RelativeLayout) rootView.findViewById(R.id.rl_discovery_button);
        taskButton = (RelativeLayout) rootView.findViewById(R.id.rl_task_button);
        goodsButton = (RelativeLayout) rootView.findViewById(R.id.rl_goods_button);
        commandButton = (RelativeLayout) rootView.findViewById(R.id.rl_command_button);

        // Badges are looked up after the row views, and initListener needs both.
        initBadgeView(rootView);
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        // Only delegates to the base class.
        super.onFragmentVisibleChange(isVisible);
    }
}
