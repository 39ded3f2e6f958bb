/*
 * Keeps registered badge views keyed by tag and syncs them with the stored records in
 * BadgeManager. register and refreshAll show a view whose record has display 1. hideBadge and
 * showBadge change the stored flag and broadcast the parent's name, while onBadgeChange with
 * applyChange shows or hides a parent's view. A parent is hidden on removal only when none of its
 * shown children remain. createInstance must run once before getInstance returns anything but
 * null.
 */
package app.badge.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.badge.model.BadgeBean;
import app.badge.storage.StringUtils;

import com.huawei.badgeview.BadgeView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BadgeViewManager {

    public static BadgeViewManager instance;
    /**
     * Holds one view per tag: registering another view with the same tag replaces the earlier one.
     */
    public Map<String, BadgeView> views = new HashMap<>();
    public Application application;

    public BadgeViewManager(Application application) {
        this.application = application;
    }

    public Context getContext2() {
        return application;
    }

    public static synchronized BadgeViewManager getInstance() {
        return instance;
    }

    /**
     * Only the first call's application is kept; later arguments are ignored.
     */
    public static synchronized BadgeViewManager createInstance(Application application) {
        if (instance == null) {
            instance = new BadgeViewManager(application);
        }
        return instance;
    }

    public synchronized boolean hasViewsInContext(Context context) {
        for (Map.Entry<String, BadgeView> entry : views.entrySet()) {
            BadgeView v = entry.getValue();
            if (v.getContext() == context) {
                return true;
            }
        }
        return false;
    }

    /**
     * Views with a null or blank tag are not stored. A view is shown when its record's display is
     * 1, but it is never hidden here when display is 0.
     */
    public synchronized void register(BadgeView badgeView) {
        if (badgeView == null) {
            return;
        }
        if (!StringUtils.isNotEmpty(badgeView.getmTag())) {
            return;
        }
        views.put(badgeView.getmTag(), badgeView);

        badgeView.setParentTag(badgeView.getParentTag());

        BadgeBean badgeBean = getBadge(badgeView.getmTag());
        if (badgeBean != null && badgeBean.getDisplay() == 1) {
            badgeView.show();
        }
    }

    public final synchronized BadgeBean getBadge(String name) {
        return BadgeManager.getInstance().findBadge(name);
    }

    public synchronized void clearViews() {
        if (views != null) {
            views.clear();
        }
    }

    /**
     * Counts only shown views whose parent tag equals the argument and whose own tag differs from
     * their parent tag, so a view parented to itself is not its own child.
     */
    public final synchronized boolean hasVisibleChild(String tag) {
        for (Map.Entry<String, BadgeView> entry : views.entrySet()) {
            BadgeView v = entry.getValue();
            if (v == null) {
                continue;
            }
            if (v.isShow() && v.getParentTag().equals(tag) && !v.getmTag().equals(v.getParentTag())) {
                return true;
            }
        }
        return false;

    }

    /**
     * register calls put with a key already in the map, which replaces the value without a
     * structural change, so this HashMap iteration does not fail.
     */
    public synchronized void refreshAll() {
        for (Map.Entry<String, BadgeView> entry : views.entrySet()) {
            BadgeView v = entry.getValue();
            if (v == null) {
                continue;
            }
            if (StringUtils.isNotEmpty(v.getmTag())) {
                register(v);
            }
        }
    }

    /**
     * Unregistered tags are ignored. The view's shown flag is cleared first. The record drops to 0
     * and badge_remove is sent only when it was 1, so repeated hides send one broadcast.
     */
    public synchronized void hideBadge(String badgeTag) {
        if (views.containsKey(badgeTag)) {
            BadgeView v = views.get(badgeTag);
            if (v != null) {
                v.setIsShow(false);

                BadgeBean badgeBean = getBadge(badgeTag);
                if (badgeBean == null) {
                    return;
                }
                if (badgeBean.getDisplay() == 1) {
                    badgeBean.setDisplay(0);
                    BadgeManager.getInstance().updateBadge(badgeBean);

                    String parentName = badgeBean.getParent();
                    sendBroadcast(parentName, "badge_remove");
                }
            }
        }
    }

    public final synchronized void sendBroadcast(String parentName, String badge_operate) {
        Intent i = new Intent();
        i.setPackage("com.huawei.badgeview.base");
        i.setAction("badge_change_broadcast");
        i.putExtra("badge_view_parent_tag", parentName);
        i.putExtra("badge_operate", badge_operate);
        application.sendBroadcast(i);
    }

    /**
     * Changes only the stored record and never touches a registered view directly.
     */
    public synchronized void showBadge(String tag) {
        BadgeBean badgeBean = BadgeManager.getInstance().findBadge(tag);
        if (badgeBean != null) {
            if (badgeBean.getDisplay() == 0) {
                badgeBean.setDisplay(1);
                BadgeManager.getInstance().updateBadge(badgeBean);
            }
            BadgeBean parentBadgeBean = BadgeManager.getInstance().findBadge(badgeBean.getParent());
            // Sent only when the parent is stored hidden. The extra carries the parent's name.
            if (parentBadgeBean != null && parentBadgeBean.getDisplay() == 0) {
                sendBroadcast(badgeBean.getParent(), "badge_add");
            }
        }
    }

    /**
     * badge_add is always applied; badge_remove only when hasVisibleChild finds no shown child.
     * For example, with parent p, child a shown and child b hidden, a remove for p is dropped
     * until a is hidden too.
     */
    public synchronized void onBadgeChange(String tag, String operate) {
        if (StringUtils.isEmpty(tag)) {
            return;
        }
        if (operate.equals("badge_add") ||
                (operate.equals("badge_remove") && !hasVisibleChild(tag))) {
            applyChange(tag, operate);
        }
    }

    /**
     * Does nothing for an add on a shown view, a remove on a hidden one, an unregistered tag or an
     * unknown operation.
     */
    public final synchronized void applyChange(String tag, String operate) {
        BadgeView badgeView = views.get(tag);
        if (badgeView == null) {
            return;
        }
        if (operate.equals("badge_add")) {
            if (badgeView.isShow()) {
                return;
            }
            badgeView.show();
        } else if (operate.equals("badge_remove")) {
            if (badgeView.isShow()) {
                badgeView.hide();
            }
        }
    }

    /**
     * Removes entries matching both the parent tag and the very same context object, using the
     * iterator's remove so the map can shrink during the loop.
     */
    public synchronized void removeViews(Context context, String parentTag) {
        //noinspection Java8CollectionRemoveIf
        for (Iterator<Map.Entry<String, BadgeView>> iterator =
             views.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, BadgeView> next = iterator.next();
            BadgeView badgeView = next.getValue();
            if (badgeView == null) {
                continue;
            }
            if (badgeView.getParentTag().equals(parentTag) && context == badgeView.getContext()) {
                iterator.remove();
            }
        }
    }

    /**
     * The prefix must be set first, because loadConfig returns at once when it is blank and builds
     * its keys from it.
     */
    public void initStore(String spName) {
        BadgeManager.getInstance().setKeyPrefix(spName);
        BadgeManager.getInstance().loadConfig();
    }
}
