/*
 * Keeps a local table of contact members in step with friend data and reads it back as a sorted
 * friend list. Rows are written through an ORMLite DAO keyed by uid. A member counts as a friend
 * while its accepted column is 1: the friend and nickname paths force it, clearFriend resets it on
 * every row, and loadAllMemberLocal selects on it. Before a row is created or its name changes,
 * sortMember derives a one-character sortIndex, which the local query sorts on and matches
 * against. Loading from the server only passes the response to the caller's callback and writes
 * nothing.
 */
package com.huawei.huaweiconnect.jdc.business.contact.controller;

import android.content.Context;

import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import app.fragment.base.callback.OkHttpResponseCallback;
import com.huawei.huaweiconnect.jdc.common.component.sortlistview.CharacterParser;
import app.database.BaseDao;
import app.net2.OkHttpManager;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;

/**
 * 我的好友
 */
public class GsMemberController {
    public Context ctx;
    /**
     * DAO for the t_member table, keyed by uid. Each method that uses it returns early, or returns
     * null, when it is null.
     */
    public Dao<ContactMember, Object> contactMemberDao;
    /**
     * Used only by sortMember, to turn a display name into the string whose first letter becomes
     * sortIndex.
     */
    public CharacterParser characterParser;
    public LogUtils logUtils = LogUtils.getIns(GsMemberController.class);

    /**
     * The DAO and parser are built once here and shared by every later call on this instance.
     */
    public GsMemberController(Context ctx) {
        this.ctx = ctx;
        contactMemberDao = BaseDao.with(ContactMember.class).getDao();
        characterParser = new CharacterParser();
    }

    /**
     * add or update friend
     *
     * @param contactMember
     */
    public void addOrUpdateFriend(ContactMember contactMember) {
        // contactMember must not be null, since only SQLException is caught here. A blank uid is
        // ignored because uid is the row key.
        try {
            if (null == contactMemberDao || StringUtils.isBlank(contactMember.getUid())) {
                return;
            }

            ContactMember entity = contactMemberDao.queryForId(contactMember.getUid());
            // A new friend is stored whole, with accepted forced to 1. A known one keeps its
            // stored row and takes only the fields setContactMember copies, so a stored email, for
            // example, is not overwritten.
            if (null == entity) {
                contactMember.setAccepted(1);
                sortMember(contactMember);
                contactMemberDao.createOrUpdate(contactMember);
            } else {
                ContactMember other = setContactMember(contactMember, entity);
                contactMemberDao.update(other);
            }
        } catch (SQLException e) {
            LogUtils.getIns(GsMemberController.class).d(e.getMessage());
        }
    }

    /**
     * The given list replaces the stored friends: all are cleared, then each one in the list is
     * added or updated, so a friend missing from it is no longer listed. A null list clears all.
     */
    public void replaceFriends(List<ContactMember> friends) {
        // Clearing has to run first: addOrUpdateFriend sets accepted to 1, so a clear run
        // afterwards would reset the friends just written.
        clearFriend();
        if (friends != null) {
            for (ContactMember friend : friends) {
                addOrUpdateFriend(friend);
            }
        }
    }

    /**
     * 清空好友状态，accepted 设置为 0
     */
    public void clearFriend() {
        try {
            if (null == contactMemberDao) {
                return;
            }
            // Rows are kept and only flagged, so cached profile data survives. They drop out of
            // loadAllMemberLocal, which selects accepted = 1.
            contactMemberDao.executeRawNoArgs("update t_member set accepted=0");
        } catch (SQLException e) {
            logUtils.e("public void clearFriend: DbException ");
        }
    }

    /**
     * 从网络加载用户好友信息
     *
     * @param callback 回调
     */
    public void loadAllFriendFromServer(OkHttpResponseCallback callback, String providerTag) {
        // Only issues the request; the result goes to callback, and nothing here touches the local
        // table.
        OkHttpManager.getInstance().get("URL_RESTFUL_USER_FRIEND", null, null, false, callback, providerTag);
    }

    /**
     * 加载本地的好友信息
     *
     * @return 本地好友列表
     */
    public List<ContactMember> loadAllMemberLocal() {
        // A null filter skips the name clause, so every accepted member is returned.
        return loadAllMemberLocal(null);
    }

    /**
     * Stores a member's nickname and marks the member a friend. A new uid stores the incoming
     * object with accepted 1; a known one keeps its row and changes only nickname, sortIndex and
     * accepted. Any Exception, not only SQLException, is caught and logged.
     */
    public void updataNickname(ContactMember member) {
        try {
            if (null == contactMemberDao || StringUtils.isBlank(member.getUid())) {
                return;
            }

            ContactMember other = contactMemberDao.queryForId(member.getUid());
            if (null == other) {
                other = setcMember(member, other);
                contactMemberDao.createOrUpdate(other);
            } else {
                // sortIndex has to be recomputed after the nickname changes, because sortMember
                // prefers the nickname.
                other.setNickname(member.getNickname());
                sortMember(other);
                other.setAccepted(1);
                contactMemberDao.update(other);
            }
        } catch (Exception e) {
            logUtils.e("public void addOrUpdateFriend: DbException ");
        }
    }

    /**
     * Unlike the friend paths, this keeps the incoming accepted value rather than forcing 1, so
     * updating a non-friend does not list it. A stored row takes every field setContact copies;
     * fields it skips, such as isAdmin or inviteCode, keep their stored values.
     */
    public void updateMember(ContactMember contactMember) {
        try {
            if (null == contactMemberDao || StringUtils.isBlank(contactMember.getUid())) {
                return;
            }

            ContactMember entity = contactMemberDao.queryForId(contactMember.getUid());
            if (null != entity) {
                // sortIndex comes from the incoming object as it is and is not recomputed on this
                // branch.
                setContact(entity, contactMember);
                contactMemberDao.update(entity);
            } else {
                if (contactMember.getUid() == null) {
                    return;
                }
                sortMember(contactMember);
                contactMemberDao.createOrUpdate(contactMember);
            }
        } catch (Exception e) {
            logUtils.d("public void updateMember: DbException ");
        }
    }

    /**
     * 加载本地的好友信息
     *
     * @return 本地好友列表
     */

    public List<ContactMember> loadAllMemberLocal(String filter) {
        // Null, not an empty list, means the DAO is missing or the query threw; callers must check
        // for it.
        if (null == contactMemberDao) {
            return null;
        }
        try {
            QueryBuilder<ContactMember, Object> queryBuilder = contactMemberDao.queryBuilder();
            Where<ContactMember, Object> where = queryBuilder.orderBy("sortIndex", false).where().// 倒序
                    eq("accepted", 1);
            // The filter is grouped as accepted = 1 AND (nickname LIKE OR sortIndex = FILTER). For
            // example, a filter of "a" also matches rows whose sortIndex is "A". A "%" or "_"
            // inside the filter acts as a LIKE wildcard.
            if (StringUtils.isNoBlank(filter)) {
                where.and(where, where.or(where.like("nickname", "%" + filter + "%"), where.eq("sortIndex", filter.toUpperCase())));
            }
            return queryBuilder.query();
        } catch (SQLException e) {
            LogUtils.getIns(GsMemberController.class).d(e.getMessage());
        }
        return null;
    }

    /**
     * Copies the incoming member's profile fields onto the stored entity in place, including uid,
     * accepted, sortIndex and creditlist. Fields not listed, such as isAdmin, areaCode or
     * userIdentifier, keep the entity's values.
     */
    private void setContact(ContactMember entity, ContactMember contactMember) {
        entity.setUserName(contactMember.getUserName());
        entity.setNickname(contactMember.getNickname());
        entity.setTitle_name(contactMember.getTitle_name());
        entity.setUserImageUrl(contactMember.getUserImageUrl());
        entity.setPersonalSign(contactMember.getPersonalSign());
        entity.setPersonText(contactMember.getPersonText());
        entity.setPrestige(contactMember.getPrestige());
        entity.setContribute(contactMember.getContribute());
        entity.setMoney(contactMember.getMoney());
        entity.setCredit_score(contactMember.getCredit_score());
        entity.setUniportal_id(contactMember.getUniportal_id());
        entity.setEmail(contactMember.getEmail());
        entity.setIsPrivilege(contactMember.getIsPrivilege());
        entity.setNickname_modify(contactMember.getNickname_modify());
        entity.setSigcode(contactMember.getSigcode());
        entity.setRoles(contactMember.getRoles());
        entity.setSortIndex(contactMember.getSortIndex());
        entity.setUid(contactMember.getUid());
        entity.setAccepted(contactMember.getAccepted());
        entity.setAcceptTime(contactMember.getAcceptTime());
        entity.setCreditlist(contactMember.getCreditlist());
        entity.setContact_email(contactMember.getContact_email());
        entity.setLevel(contactMember.getLevel());
        entity.setMedal(contactMember.getMedal());
        entity.setPhoneNumber(contactMember.getPhoneNumber());
        entity.setIsRegisterMailOpen(contactMember.getIsRegisterMailOpen());
        entity.setIsRegisterMailVerified(contactMember.getIsRegisterMailVerified());
        entity.setIsPhoneNumberVerified(contactMember.getIsPhoneNumberVerified());
        entity.setRealname(contactMember.getRealname());
        entity.setCompany(contactMember.getCompany());
        entity.setIndustryName(contactMember.getIndustryName());

    }

    /**
     * 构建缓存数据的ContactMember
     *
     * @param mEntity      待缓存数据
     * @param contactMember 已缓存的数据
     */
    private ContactMember setContactMember(ContactMember mEntity, ContactMember contactMember) {
        // The second argument, the stored row, is changed in place and returned. Only nickname,
        // sortIndex, accepted, userIdentifier, its logo and the image URL change.
        contactMember.setNickname(mEntity.getNickname());
        sortMember(contactMember);
        contactMember.setAccepted(1);
        contactMember.setUserIdentifier(mEntity.getUserIdentifier());
        contactMember.setUserIdentifierLogo(mEntity.getUserIdentifierLogo());
        contactMember.setUserImageUrl(mEntity.getUserImageUrl());
        return contactMember;
    }

    /**
     * Marks the first argument as a friend, gives it a sortIndex, and returns that same object.
     */
    private ContactMember setcMember(ContactMember mContact, ContactMember contactMember) {

        mContact.setAccepted(1);

        sortMember(mContact);

        return mContact;
    }

    private void sortMember(ContactMember contactMember) {
        String mMame;
        // The name falls back from a non-blank nickname to userName, then to uid, then to "#".
        if (StringUtils.isNoBlank(contactMember.getNickname())) {
            mMame = contactMember.getNickname();
        } else {
            mMame = contactMember.getUserName();
        }
        if (StringUtils.isBlank(mMame)) {
            if (StringUtils.isNoBlank(contactMember.getUid())) {
                mMame = contactMember.getUid();
            } else {
                mMame = "#";
            }
        }
        String pinyin = characterParser.getSellingChs(mMame);
        String letter;
        // The first character of getSellingChs's result is upper-cased. If it is A to Z it becomes
        // sortIndex; otherwise sortIndex is "#". For example, a result starting "w" gives "W", and
        // one starting "3" gives "#".
        letter = pinyin.substring(0, 1).toUpperCase(Locale.getDefault());
        if (letter.matches("[A-Z]")) {
            contactMember.setSortIndex(letter.toUpperCase(Locale.getDefault()));
        } else {
            contactMember.setSortIndex("#");
        }
    }
}
