/*
 * Registry of on-screen BadgeViews keyed by tag, backed by BadgeHandler for each badge's persisted
 * display flag and parent tag. Showing or removing a badge updates the stored flag and then
 * broadcasts the parent tag and the operation. updateBadgeView(parentTag, action) applies such an
 * operation: it shows the parent, or hides it once no shown child view remains under it.
 * getInstance is null until initBadgeManager runs, and setUserId selects which user's stored
 * badges are read. The view map is touched only from synchronized methods.
 */
package com.huawei.badgeview.event;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.huawei.badgeview.BadgeView;
import app.badge.model.BadgeBean;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BadgeManager {
    /**
     * BADGE_ADD and BADGE_REMOVE are the values of the BADGE_OPERATE extra in the
     * BADGE_CHANGE_BROADCAST intent; BADGE_VIEW_PARENT_TAG is the extra that carries the parent
     * tag.
     */
    public static final String BADGE_ADD = "badge_add";
    public static final String BADGE_REMOVE = "badge_remove";
    public static final String BADGE_CHANGE_BROADCAST = "badge_change_broadcast";
    public static final String BADGE_OPERATE = "badge_operate";
    public static final String BADGE_VIEW_PARENT_TAG = "badge_view_parent_tag";

    private static BadgeManager instance;
    private Application context;
    /**
     * Holds one view per tag; adding another view with the same tag replaces the earlier one.
     */
    private Map<String, BadgeView> badgeViewMap = new HashMap<String, BadgeView>();

    /**
     * 统一管理BadgeView
     */
    private BadgeManager(Application context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns null until initBadgeManager has been called.
     */
    public static synchronized BadgeManager getInstance() {
        return instance;
    }

    /**
     * Only the first call's Application is kept; later calls return the existing instance.
     */
    public static synchronized BadgeManager initBadgeManager(Application context) {
        if (instance == null) instance = new BadgeManager(context);
        return instance;
    }

    /**
     * @param userId 不同用户登陆，必须调用，切换不同用户的红点列表
     */
    public void setUserId(String userId) {
        // The id must be set before the load is queued, because the background load builds its
        // storage keys from it.
        BadgeHandler.getInstance().setUserId(userId);
        BadgeHandler.getInstance().putRadDotConfigDataToAcache();
    }

    /**
     * 若App有界面跳转时，在Activity的onResume()中调用
     */
    public synchronized void refreshBadgeView() {
        // Re-registers each view under its tag, which shows any view whose stored flag has become
        // 1; views whose flag is 0 are not hidden here.
        for (Map.Entry<String, BadgeView> entry : badgeViewMap.entrySet()) {
            BadgeView badgeView = entry.getValue();
            if (badgeView != null && StringUtils.isNoBlank(badgeView.getmTag())) {
                addBadgeView(badgeView);
            }
        }
    }

    /**
     * 管理badgeview
     *
     * @param badgeView 添加一个badgeview
     */
    public synchronized void addBadgeView(BadgeView badgeView) {
        if (badgeView != null && StringUtils.isNoBlank(badgeView.getmTag())) {
            badgeViewMap.put(badgeView.getmTag(), badgeView);
            badgeView.setParentTag(badgeView.getParentTag());
            BadgeBean entity = getBadgeEntity(badgeView.getmTag());
            // A stored isDispaly of 1 shows the view; any other value, or a missing entry, leaves
            // the view as it is.
            if (entity != null && entity.getIsDispaly() == 1) {
                badgeView.showBadge();
            }
        }
    }

    public synchronized boolean isBadgeViewExist(Context targetActivity) {
        for (Map.Entry<String, BadgeView> entry : badgeViewMap.entrySet()) {
            BadgeView badgeView = entry.getValue();
            // Matches by reference against each view's getContext(), for example an Activity.
            if (badgeView.getContext() == targetActivity) {
                return true;
            }
        }
        return false;
    }

    private synchronized BadgeBean getBadgeEntity(String mTag) {
        return BadgeHandler.getInstance().getBadgeEntity(mTag);
    }

    /**
     * @param badgeViewTag BadgeView出现的时候，更新对应badge的状态为有效
     */
    public synchronized void updateBadgeView(String badgeViewTag) {
        // Marks the stored badge as displayed and persists only when the flag was 0. It then
        // broadcasts BADGE_ADD for the parent only if the parent's stored flag is still 0. An
        // unknown tag does nothing.
        BadgeBean badgeEntity = BadgeHandler.getInstance().getBadgeEntity(badgeViewTag);
        if (badgeEntity != null) {
            if (badgeEntity.getIsDispaly() == 0) {
                badgeEntity.setIsDispaly(1);
                BadgeHandler.getInstance().updateBadge(badgeEntity);
            }
            BadgeBean parentEntity = BadgeHandler.getInstance().getBadgeEntity(badgeEntity.getParent());
            if (parentEntity != null && parentEntity.getIsDispaly() == 0)
                sendBroadcast(badgeEntity.getParent(), BADGE_ADD);
        }
    }

    /**
     * @param badgeViewTag BadgeView被remove的时候，更新对应badge的状态为无效，通知父节点更新
     */
    public synchronized void removeBadge(String badgeViewTag) {
        // Handles only registered tags. The view is marked not shown first, so a later
        // isChildExisted check for its parent no longer counts it. The flag is cleared, persisted
        // and BADGE_REMOVE broadcast only when it was 1, so a second removal sends nothing.
        if (badgeViewMap.containsKey(badgeViewTag)) {
            BadgeView badgeView = badgeViewMap.get(badgeViewTag);
            if (badgeView != null) {
                badgeView.setIsShow(false);
                BadgeBean entity = getBadgeEntity(badgeViewTag);
                if (entity != null && entity.getIsDispaly() == 1) {
                    entity.setIsDispaly(0);
                    BadgeHandler.getInstance().updateBadge(entity);
                    sendBroadcast(entity.getParent(), BADGE_REMOVE);
                }
            }
        }
    }

    private synchronized void sendBroadcast(String tag, String addOrRemove) {
        Intent intent = new Intent();
        // Only an action is set, so this goes out through the Application context as an implicit
        // broadcast.
        intent.setAction(BADGE_CHANGE_BROADCAST);
        intent.putExtra(BADGE_VIEW_PARENT_TAG, tag);
        intent.putExtra(BADGE_OPERATE, addOrRemove);
        context.sendBroadcast(intent);
    }

    /**
     * True when any shown view lists parentTag as its parent, other than a view whose own tag
     * equals its parent tag. Example: views msg (parent msg) and msg_a (parent msg, shown) give
     * true for msg; with msg_a hidden, they give false.
     */
    private synchronized boolean isChildExisted(String parentTag) {
        boolean isChildExisted = false;
        for (Map.Entry<String, BadgeView> entry : badgeViewMap.entrySet()) {
            BadgeView badgeView = entry.getValue();
            if (badgeView != null && badgeView.isShow() && badgeView.getParentTag().equals(parentTag)) {
                if (!badgeView.getmTag().equals(badgeView.getParentTag())) {
                    isChildExisted = true;
                }
            }
        }
        return isChildExisted;
    }

    /**
     * 根据操作类型更新父节点BadgeView
     *
     * @param parentTag
     * @param action
     */
    public synchronized void updateBadgeView(String parentTag, String action) {
        if (StringUtils.isBlank(parentTag)) return;//若parentTag为空字符串直接返回
        if (action.equals(BADGE_ADD)) {//若为badge显示，则parent父节点显示
            updateView(parentTag, action);
        } else if (action.equals(BADGE_REMOVE)) {//若为badge隐藏，则parent父节点是否隐藏
            // The parent is hidden only when no shown child remains, so removing one of two shown
            // children keeps it visible. Any action other than these two is ignored.
            if (!isChildExisted(parentTag)) {
                updateView(parentTag, action);
            }
        }
    }

    /**
     * Acts only on a registered parent view, and only when its state would change, so repeating an
     * ADD or REMOVE call does nothing.
     */
    private synchronized void updateView(String parentTag, String addOrRemove) {
        BadgeView parentBadgeView = badgeViewMap.get(parentTag);
        if (parentBadgeView != null) {
            if (addOrRemove.equals(BADGE_ADD) && !parentBadgeView.isShow()) {
                parentBadgeView.showBadge();
            } else if (addOrRemove.equals(BADGE_REMOVE) && parentBadgeView.isShow()) {
                parentBadgeView.hideBadge();
            }
        }
    }

    /**
     * @param context
     * @param parentTag
     *                  在onDestroy或者onDestroyView中接触监听badge view的绑定
     */
    public synchronized void removeBadgeView(Context context, String parentTag) {
        Set<Map.Entry<String, BadgeView>> set = badgeViewMap.entrySet();
        // An explicit Iterator is used because iterator.remove can drop entries during the walk
        // without a ConcurrentModificationException. A view is dropped only when both its parent
        // tag and its context match, so views from other screens under the same parent stay
        // registered.
        Iterator<Map.Entry<String, BadgeView>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, BadgeView> entry = iterator.next();
            BadgeView badgeView = entry.getValue();
            if (badgeView != null && badgeView.getParentTag().equals(parentTag)) {
                if (context == badgeView.getContext()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * app退出时，清除内存
     */
    public synchronized void removeAllBadgeView() {
        // Only unregisters views; the stored badge flags are kept.
        if (badgeViewMap != null) {
            badgeViewMap.clear();
        }
    }
}
