/*
 * Keeps each user's badge list and config version in BadgePreferences, under keys that start with
 * the user id. A background single-thread executor loads the list by parsing the BadgesConfig.xml
 * asset with PullParserModel, which reads and updates the stored version through this singleton;
 * the list is then stored as Gson JSON. Each list read deserializes the stored JSON anew, so a
 * caller that changes a returned BadgeBean must write it back through updateBadge. The singleton
 * takes its context from BadgeManager, so initBadgeManager must have run first, and setUserId
 * should come before the other calls.
 */
package com.huawei.badgeview.event;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.badge.model.BadgeBean;
import app.badge.storage.BadgePreferences;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class BadgeHandler {
    private Context context;

    private static BadgeHandler instance;
    /**
     * A single-thread executor, so config loads queued by repeated setUserId calls run one after
     * another in the order they were submitted.
     */
    private static ExecutorService executorService;

    private String userId;

    private BadgeHandler(Context context) {
        this.context = context;
        executorService = Executors.newSingleThreadScheduledExecutor();
    }

    protected static synchronized BadgeHandler getInstance() {
        // Built lazily from BadgeManager's context; if BadgeManager.initBadgeManager has not run,
        // BadgeManager.getInstance() is null and this line throws.
        if (instance == null) instance = new BadgeHandler(BadgeManager.getInstance().getContext());
        return instance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Does nothing when userId is blank. Otherwise the asset is read on the executor thread, so
     * the stored list changes only some time after this returns. Read, parse or save failures are
     * logged, and the stored list is then left as it was.
     */
    protected synchronized void putRadDotConfigDataToAcache() {
        if (StringUtils.isNoBlank(userId)) {
            // 从assets目录下读取BadgesConfig.xml内容
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    InputStream inputStream = null;
                    try {
                        Resources resources = context.getResources();
                        inputStream = resources.getAssets().open("BadgesConfig.xml");
                        PullParserModel parserModel = new PullParserModel();
                        List<BadgeBean> list = parserModel.badgeConfigParse(inputStream);
                        saveBadgeConfigData(list);
                    } catch (Exception e) {
                        Log.e(getClass().getSimpleName(), String.valueOf(e.getMessage()), e);
                    } finally {
                        // Closing in finally releases the asset stream whether parsing succeeds or
                        // throws.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                Log.e(getClass().getSimpleName(), e.getMessage());
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Prefixing the key with the user id keeps a separate version for each user; if userId is
     * unset, it concatenates as "null".
     */
    protected synchronized void saveBadgeConfigVersion(int version) {
        BadgePreferences.getInstance().putInt(userId + "_badge_version", version);
    }

    protected synchronized int getBadgeConfigVersion() {
        return BadgePreferences.getInstance().getInt(userId + "_badge_version");
    }

    protected synchronized void saveBadgeConfigData(List<BadgeBean> badges) {
        Gson gson = new Gson();
        String json = gson.toJson(badges);
        BadgePreferences.getInstance().putString(userId + "_badge_list", json);
    }

    /**
     * Copies the display flag and number of the incoming badge onto the first stored badge with
     * the same name, then persists the whole list. Nothing is written when no name matches or when
     * the stored list is null or empty.
     */
    protected synchronized void updateBadge(BadgeBean badgeEntity) {
        if (badgeEntity != null && StringUtils.isNoBlank(badgeEntity.getName())) {
            List<BadgeBean> allBadges = getAllBadges();
            if (allBadges == null || allBadges.size() == 0) return;
            for (BadgeBean temp : allBadges) {
                if (temp != null && StringUtils.isNoBlank(temp.getName()) && temp.getName().equals(badgeEntity.getName())) {
                    temp.setIsDispaly(badgeEntity.getIsDispaly());
                    temp.setNumber(badgeEntity.getNumber());
                    saveBadgeConfigData(allBadges);
                    break;
                }
            }
        }
    }

    /**
     * Gson returns null when the stored JSON is null; otherwise each call builds a new list, so
     * edits to it are not saved unless it is passed to saveBadgeConfigData.
     */
    protected synchronized List<BadgeBean> getAllBadges() {
        Gson gson = new Gson();
        List<BadgeBean> list = null;
        String json = BadgePreferences.getInstance().getString(userId + "_badge_list");
        list = gson.fromJson(json, new TypeToken<List<BadgeBean>>() {
        }.getType());
        return list;
    }

    /**
     * Searches the list by name and returns the first match. It returns null for a blank tag, an
     * empty or missing store, or no match, and it skips entries with a null name. Example: stored
     * names [a, b, b] with tag b return the first b.
     */
    protected synchronized BadgeBean getBadgeEntity(String tag) {
        BadgeBean badgeEntity = null;
        if (StringUtils.isNoBlank(tag)) {
            List<BadgeBean> allBadges = getAllBadges();
            if (allBadges == null || allBadges.size() == 0) return badgeEntity;
            for (BadgeBean entity : allBadges) {
                if (entity == null || entity.getName() == null) continue;
                if (entity.getName().equals(tag)) {
                    badgeEntity = entity;
                    break;
                }
            }
        }
        return badgeEntity;
    }
}
