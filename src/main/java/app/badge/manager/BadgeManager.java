/*
 * Stores badge records as a JSON list in shared preferences under prefixed keys, and fills that
 * list from a bundled XML asset. loadConfig parses on a background executor and writes the result
 * through saveBadgeList. findBadge and updateBadge read the list fresh each time, and the list is
 * always rewritten whole. setKeyPrefix must run before loadConfig, and
 * BadgeViewManager.createInstance must run before getInstance, which takes its context from there.
 */
package app.badge.manager;

import android.content.Context;
import android.util.Log;

import app.badge.model.BadgeBean;
import app.badge.storage.BadgePreferences;
import app.badge.storage.StringUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BadgeManager {

    /**
     * Static and replaced by every constructor call, so loadConfig uses the executor of the most
     * recently built manager.
     */
    public static ExecutorService executor;
    public static BadgeManager instance;
    /**
     * Prefixes every preference key: prefix "home" gives "home_badge_list" and
     * "home_badge_version".
     */
    public String keyPrefix;
    public Context context;

    public BadgeManager(Context context) {
        this.context = context;
        executor = Executors.newSingleThreadScheduledExecutor();
    }

    public static synchronized BadgeManager getInstance() {
        if (instance == null) {
            instance = new BadgeManager(BadgeViewManager.getInstance().getContext2());
        }
        return instance;
    }

    /**
     * Builds a new list on each call, so changes to the returned beans persist only through
     * saveBadgeList. With nothing stored the read gives an empty string, which Gson turns into
     * null.
     */
    public synchronized List<BadgeBean> getBadgeList() {
        String badgeListJson = BadgePreferences.getInstance().getString(keyPrefix + "_badge_list");
        List<BadgeBean> list = new Gson().fromJson(badgeListJson, new TypeToken<List<BadgeBean>>() {
        }.getType());
        return list;
    }


    /**
     * Returns -1 when no version has been saved, so any config version of 0 or more counts as
     * newer.
     */
    public synchronized int getBadgeVersion() {
        return BadgePreferences.getInstance().getInt(keyPrefix + "_badge_version");
    }

    public synchronized BadgeBean findBadge(String name) {
        if (!StringUtils.isNotEmpty(name)) {
            return null;
        }
        List<BadgeBean> badgeBeanList = getBadgeList();
        if (badgeBeanList == null || badgeBeanList.size() == 0) {
            return null;
        }
        for (BadgeBean badgeBean : badgeBeanList) {
            if(badgeBean == null || badgeBean.getName() == null){
                continue;
            }
            if (badgeBean.getName().equals(name)) {
                return badgeBean;
            }
        }
        return null;
    }

    /**
     * Does nothing until a non-blank prefix is set. Only the submission holds this lock. If
     * parsing or I/O fails, the error is logged and the stored list is left unchanged.
     */
    public synchronized void loadConfig() {
        if (!StringUtils.isNotEmpty(keyPrefix)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                try {
                    in = BadgeManager.getContext(BadgeManager.this).getResources().getAssets().open("BadgesConfig.xml");
                    BadgeXmlParser badgeXmlParser = new BadgeXmlParser();
                    List<BadgeBean> beans = badgeXmlParser.parse(in);
                    // When the config version is not newer, the parser returns the stored list, so
                    // this rewrites the same content.
                    saveBadgeList(beans);
                } catch (Exception e) {
                    Log.e(getClass().getSimpleName(), String.valueOf(e.getMessage()), e);
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException e) {
                        Log.e(getClass().getSimpleName(), e.getMessage());
                    }
                }
            }
        });
    }

    public synchronized void saveBadgeList(List<BadgeBean> badgeList) {
        BadgePreferences.getInstance().putString(keyPrefix + "_badge_list", new Gson().toJson(badgeList));
    }

    public synchronized void saveBadgeVersion(int version) {
        BadgePreferences.getInstance().putInt(keyPrefix + "_badge_version", version);
    }

    public void setKeyPrefix(String keyPrefix) {
        this.keyPrefix = keyPrefix;
    }

    /**
     * Copies only display and redpoint onto the first stored entry with the same name, then
     * rewrites the whole list. An unknown name or an empty store changes nothing, so entries are
     * never added here.
     */
    public synchronized void updateBadge(BadgeBean badgeBean) {
        if (badgeBean == null || !StringUtils.isNotEmpty(badgeBean.getName())) {
            return;
        }
        List<BadgeBean> badgeBeens = getBadgeList();
        if (badgeBeens == null || badgeBeens.size() == 0) {
            return;
        }
        for (BadgeBean bean : badgeBeens) {
            if (bean == null || !StringUtils.isNotEmpty(bean.getName())) {
                continue;
            }
            if (bean.getName().equals(badgeBean.getName())) {
                bean.setDisplay(badgeBean.getDisplay());
                bean.setRedpoint(badgeBean.getRedpoint());
                saveBadgeList(badgeBeens);
                break;
            }
        }
    }

    public static Context getContext(BadgeManager badgeManager) {
        return badgeManager.context;
    }
}
