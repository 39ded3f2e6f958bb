/*
 * Describes one row of the t_member table as an ORMLite entity, with uid as the primary key that
 * GsMemberController looks rows up by. Fields annotated with @DatabaseField map to columns, mostly
 * under the field's own name. creditlist and sigcode carry no annotation, so they live only in
 * memory and are never stored. accepted and sortIndex are the columns the friend list depends on:
 * one marks a member as a friend, the other holds the letter the list is ordered and filtered by.
 * The object can also be rebuilt from a Parcel through CREATOR, which delegates to
 * BeanUtils.readFromParcel.
 */
package com.huawei.huaweiconnect.jdc.business.contact.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.huaweiconnect.jdc.business.discovery.entity.CommonBaseEntity;
import com.huawei.huaweiconnect.jdc.business.mall.entity.CreditCoinEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import com.huawei.huaweiconnect.jdc.library.utils.BeanUtils;

import java.util.List;

/**
 * 联系人成员
 */
@DatabaseTable(tableName = "t_member")
public class ContactMember extends CommonBaseEntity {
    /**
     * uid is the ORMLite id column, so queryForId, update and createOrUpdate all match on it. A
     * blank uid makes GsMemberController skip the write altogether.
     */
    @DatabaseField(columnName = "uid", id = true)
    public String uid;//URI对应id

    /**
     * sortMember uses a non-blank nickname in preference to userName when choosing the name that
     * decides sortIndex.
     */
    @DatabaseField(columnName = "nickname")
    public String nickname;//昵称

    @DatabaseField(columnName = "nickname_modify")
    public int nickname_modify;//昵称是否有修改权限

    /**
     * Taken from the incoming data both when a known friend is merged and in a full member update.
     */
    @DatabaseField(columnName = "userImageUrl")
    public String userImageUrl; //头像url

    @DatabaseField(columnName = "credit_score")
    public int credit_score;//总积分

    @DatabaseField(columnName = "prestige")
    public int prestige;//声望

    /**
     * Used for sortIndex only when nickname is blank; if this is blank too, uid is used.
     */
    @DatabaseField(columnName = "userName")
    public String userName;//名

    @DatabaseField(columnName = "money")
    public int money;//金钱

    @DatabaseField(columnName = "isAdmin")
    public int isAdmin; //是否为管理员

    @DatabaseField(columnName = "isSuperUser ")
    public int isSuperUser ; //是否为超级管理员

    @DatabaseField(columnName = "contribute")
    public int contribute;//贡献分

    @DatabaseField(columnName = "personalSign")
    public String personalSign; // 个性签名

    /**
     * Holds one uppercase letter A to Z, or "#", when set by sortMember. Local friend queries sort
     * on it in descending order and compare it with the upper-cased filter, so a filter of "b"
     * matches rows whose sortIndex is "B".
     */
    @DatabaseField(columnName = "sortIndex")
    public String sortIndex; //拼音排序

    @DatabaseField(columnName = "personText")
    public String personText;// 个性说明

    @DatabaseField(columnName = "roles")
    public String roles; // 角色

    @DatabaseField(columnName = "isPrivilege")
    public int isPrivilege; // 权限

    /**
     * 1 marks a friend returned by the local friend query, and clearFriend sets it to 0 on every
     * row without deleting any. As an int it reads 0 until set.
     */
    @DatabaseField(columnName = "accepted")
    public int accepted; // 好友状态

    @DatabaseField(columnName = "level")
    public String level; // 等级

    @DatabaseField(columnName = "medal")
    public String medal; //徽章

    @DatabaseField(columnName = "uniportal_id")
    public String uniportal_id;

    @DatabaseField(columnName = "realname")
    public String realname;// 真正姓名

    @DatabaseField(columnName = "inviteCode")
    public String inviteCode; //邀请码

    /**
     * The column is named industry, while the field and its accessors say industryName, so queries
     * by column name must use industry.
     */
    @DatabaseField(columnName = "industry")
    public String industryName;

    @DatabaseField(columnName = "company")
    public String company; //公司名称

    /**
     * Field and column both start with a capital T, while the accessors are getTitle_name and
     * setTitle_name.
     */
    @DatabaseField(columnName = "Title_name")
    public String Title_name; //职位

    /**
     * Kept as a plain String; nothing here parses it as a time.
     */
    @DatabaseField(columnName = "acceptTime")
    public String acceptTime; // 加好友时间

    @DatabaseField(columnName = "email")
    public String email; // 联系邮箱

    @DatabaseField(columnName = "contact_email")
    public String contact_email;

    @DatabaseField(columnName = "isEmailVerify")
    public int isEmailVerify; //邮箱是否通过

    @DatabaseField(columnName = "isContactMailOpen")
    public int isContactMailOpen; //是否正在激活邮箱

    @DatabaseField(columnName = "phoneNumber")
    public String phoneNumber; //令一个手机号

    @DatabaseField(columnName = "areaCode")
    public String areaCode; //区域代码

    @DatabaseField(columnName = "identityTag")
    public String identityTag; //用户标签

    @DatabaseField(columnName = "identityId")
    public String  identityId; //id

    @DatabaseField(columnName = "inviteStatus")
    public int    inviteStatus; // 是邀请还是被邀请

    /**
     * 动态字段
     */
    public List<CreditCoinEntity> creditlist;

    // 扩展群组
    @DatabaseField(columnName = "extgroupids")
    public String extgroupids;

    @DatabaseField(columnName = "extgroups")
    public String extgroups;

    public String sigcode;

    @DatabaseField(columnName = "registrationStatus")
    public String registrationStatus;

    @DatabaseField(columnName = "registerMailSource")
    public int registerMailSource;

    @DatabaseField(columnName = "privacyStatementLabel")
    public int privacyStatementLabel ;

    @DatabaseField(columnName = "isRegisterMailOpen")
    public int isRegisterMailOpen ;  //是否开通注册邮箱

    @DatabaseField(columnName = "isPhoneNumberVerified")
    public int isPhoneNumberVerified;

    @DatabaseField(columnName = "isPrivacyStatementVerified")
    public int isPrivacyStatementVerified;

    @DatabaseField(columnName = "isRegisterMailVerified")
    public int isRegisterMailVerified; // 注册邮箱

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public int getAccepted() {
        return accepted;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    /**
     * GsMemberController passes 1 here for friends. The reset to 0 comes only from the raw SQL in
     * clearFriend, which bypasses this setter.
     */
    public void setAccepted(int accepted) {
        this.accepted = accepted;
    }

    public String getExtgroupids() {
        return extgroupids;
    }

    public void setExtgroupids(String extgroupids) {
        this.extgroupids = extgroupids;
    }

    public String getSigcode() {
        return sigcode;
    }

    public void setSigcode(String sigcode) {
        this.sigcode = sigcode;
    }

    public String getUniportal_id() {
        return uniportal_id;
    }

    public void setUniportal_id(String uniportal_id) {
        this.uniportal_id = uniportal_id;
    }

    public String getExtgroups() {
        return extgroups;
    }

    public void setExtgroups(String extgroups) {
        this.extgroups = extgroups;
    }

    public int getNickname_modify() {
        return nickname_modify;
    }

    public void setNickname_modify(int nickname_modify) {
        this.nickname_modify = nickname_modify;
    }

    public String getTitle_name() {
        return Title_name;
    }

    /**
     * The parameter differs from the field only in case, so the plain assignment reaches the field
     * without this.
     */
    public void setTitle_name(String title_name) {
        Title_name = title_name;
    }

    public int getPrestige() {
        return prestige;
    }

    public void setPrestige(int prestige) {
        this.prestige = prestige;
    }

    public String getMedal() {
        return medal;
    }

    public void setMedal(String medal) {
        this.medal = medal;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    public int getCredit_score() {
        return credit_score;
    }

    public void setCredit_score(int credit_score) {
        this.credit_score = credit_score;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getContribute() {
        return contribute;
    }

    public void setContribute(int contribute) {
        this.contribute = contribute;
    }

    public String getPersonalSign() {
        return personalSign;
    }

    public void setPersonalSign(String personalSign) {
        this.personalSign = personalSign;
    }

    public String getSortIndex() {
        return sortIndex;
    }

    /**
     * Takes any string. The single-letter form holds only when the value comes from sortMember or
     * is copied from another member's sortIndex.
     */
    public void setSortIndex(String sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getPersonText() {
        return personText;
    }

    public void setPersonText(String personText) {
        this.personText = personText;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public int getIsPrivilege() {
        return isPrivilege;
    }

    public void setIsPrivilege(int isPrivilege) {
        this.isPrivilege = isPrivilege;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public List<CreditCoinEntity> getCreditlist() {
        return creditlist;
    }

    public void setCreditlist(List<CreditCoinEntity> creditlist) {
        this.creditlist = creditlist;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getIsEmailVerify() {
        return isEmailVerify;
    }

    public void setIsEmailVerify(int isEmailVerify) {
        this.isEmailVerify = isEmailVerify;
    }

    public int getIsContactMailOpen() {
        return isContactMailOpen;
    }

    public void setIsContactMailOpen(int isContactMailOpen) {
        this.isContactMailOpen = isContactMailOpen;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getIdentityTag() {
        return identityTag;
    }

    public void setIdentityTag(String identityTag) {
        this.identityTag = identityTag;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getContact_email() {
        return contact_email;
    }

    public void setContact_email(String contact_email) {
        this.contact_email = contact_email;
    }

    public String getRegistrationStatus() {
        return registrationStatus;
    }

    public void setRegistrationStatus(String registrationStatus) {
        this.registrationStatus = registrationStatus;
    }

    public int getRegisterMailSource() {
        return registerMailSource;
    }

    public void setRegisterMailSource(int registerMailSource) {
        this.registerMailSource = registerMailSource;
    }

    public int getPrivacyStatementLabel() {
        return  privacyStatementLabel ;
    }

    public void setPrivacyStatementLabel(int privacyStatementLabel) {
        this.privacyStatementLabel = privacyStatementLabel;
    }

    public int getIsRegisterMailOpen() {
        return isRegisterMailOpen;
    }

    public void setIsRegisterMailOpen(int isRegisterMailOpen) {
        this.isRegisterMailOpen = isRegisterMailOpen;
    }

    public int getIsPhoneNumberVerified() {
        return isPhoneNumberVerified;
    }

    public void setIsPhoneNumberVerified(int isPhoneNumberVerified) {
        this.isPhoneNumberVerified = isPhoneNumberVerified;
    }

    public int getIsPrivacyStatementVerified() {
        return isPrivacyStatementVerified;
    }

    public void setIsPrivacyStatementVerified(int isPrivacyStatementVerified) {
        this.isPrivacyStatementVerified = isPrivacyStatementVerified;
    }

    public int getIsRegisterMailVerified() {
        return isRegisterMailVerified;
    }

    public void setIsRegisterMailVerified(int isRegisterMailVerified) {
        this.isRegisterMailVerified = isRegisterMailVerified;
    }

    /**
     * setContactMember copies this onto a stored friend, while setContact leaves it unchanged.
     */
    public int getUserIdentifier() {
        return userIdentifier;
    }

    public void setUserIdentifier(int userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public String getUserIdentifierLogo() {
        return userIdentifierLogo;
    }

    public void setUserIdentifierLogo(String userIdentifierLogo) {
        this.userIdentifierLogo = userIdentifierLogo;
    }

    public int getInviteStatus() {
        return inviteStatus;
    }

    public void setInviteStatus(int inviteStatus) {
        this.inviteStatus = inviteStatus;
    }

    /**
     * isFriend is a column separate from accepted; the local friend query reads accepted, not
     * this.
     */
    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public String getUserTag() {
        return userTag;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public int getIsSuperUser() {
        return isSuperUser;
    }

    public void setIsSuperUser(int isSuperUser) {
        this.isSuperUser = isSuperUser;
    }

    /**
     * An int, so 0 until set. It is copied when a known friend is merged by addOrUpdateFriend.
     */
    @DatabaseField(columnName = "userIdentifier")
    public int userIdentifier; //用户标志

    @DatabaseField(columnName = "userIdentifierLogo")
    public String userIdentifierLogo; //禁用原因

    @DatabaseField(columnName = "isFriend")
    public int isFriend;

    @DatabaseField(columnName = "userTag")
    public String userTag;

    @DatabaseField(columnName = "expiredReminder")
    public String expiredReminder;

    /**
     * the members parcelable
     */
    public static final Parcelable.Creator<ContactMember> CREATOR = new Parcelable.Creator<ContactMember>() {
        // Android looks up this static field named CREATOR to rebuild objects from a Parcel. Each
        // call makes a new instance, filled by the Parcel constructor.
        @Override
        public ContactMember createFromParcel(Parcel source) {
            return new ContactMember(source);
        }

        // Returns an array of the given size holding only nulls, as the Parcelable contract
        // expects.
        @Override
        public ContactMember[] newArray(int size) {
            return new ContactMember[size];
        }
    };

    /**
     * the members construct method
     */
    public ContactMember() {

    }

    /**
     * Reads no field itself, so the parcel must have been written in the layout
     * BeanUtils.readFromParcel reads.
     */
    public ContactMember(Parcel parcel) {
        BeanUtils.readFromParcel(parcel, this);
    }

}
