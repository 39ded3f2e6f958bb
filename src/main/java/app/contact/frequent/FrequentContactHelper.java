/*
 * Keeps each signed-in user's recently picked contacts in preferences as one string, with fields
 * joined by "," and records ending in ";", and uses them to arrange a member list for a picker.
 * getFrequentContactItemList parses the string and sorts the records newest first.
 * putFrequentContact reads that list, refreshes or adds the picked member and writes the whole
 * string back. sortContactList loads the frequent contacts and has showFrequentUser split the
 * members into letter and non-letter groups. It returns frequent contacts under "!", then letter
 * members in A-Z order, then the others under "#".
 */
package app.contact.frequent;

import android.content.Context;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;

import com.huawei.huaweiconnect.jdc.common.component.sortlistview.CharacterParser;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 选择人员时，常用联系人帮助类
 */
public class FrequentContactHelper {

    /**
     * 常用联系人字段间采用逗号隔开，记录间采用分号隔开
     */
    public static final int FREQUENT_CONTACT_MAXSIZE = 5;

    /**
     * The frequent section is added only when the input list has strictly more members than this,
     * so a list of exactly 10 members gets no frequent section.
     */
    public static final int FREQUENT_SHOW_MIN_SIZE = 10;

    /**
     * Field values are written without escaping and read back by splitting on this character, so a
     * nickname containing "," shifts the fields of its record.
     */
    public static final String FIELD_CONCAT_CHAR = ",";

    public static final String UNIT_CONCAT_CHAR = ";";

    /**
     * Keeps the newest-first order of the stored records; only uid, image URL and nickname carry
     * over, and the timestamp is dropped.
     */
    public static List<ContactMember> getFrequentContacts(Context context) {
        List<FrequentContactItem> list = getFrequentContactItemList(context);
        List<ContactMember> member = new ArrayList<>();
        for (FrequentContactItem item : list) {
            member.add(item.toContactMember());
        }
        return member;
    }

    /**
     * One stored record; timestamp comes from System.currentTimeMillis and only decides order and
     * eviction.
     */
    public static class FrequentContactItem {
        public String uid;
        public String nickName;
        public String userImageUrl;
        public long timestamp;

        public FrequentContactItem(String uid, String nickName, String userImageUrl, long timestamp) {
            this.uid = uid;
            this.nickName = nickName;
            this.userImageUrl = userImageUrl;
            this.timestamp = timestamp;
        }

        @Override
        public String toString() {
            // Serialises one record. For example uid "u1", nickname "Ann", image "img" and
            // timestamp 5 give "u1,Ann,img,5;". A null field is written as the text "null".
            return uid + FIELD_CONCAT_CHAR + nickName + FIELD_CONCAT_CHAR + userImageUrl + FIELD_CONCAT_CHAR + timestamp + UNIT_CONCAT_CHAR;
        }

        /**
         * FrequentContactItem对象转为ContactMember对象
         * @return 获得的ContactMember对象
         */
        public ContactMember toContactMember() {
            ContactMember member = new ContactMember();
            member.setUid(this.uid);
            member.setUserImageUrl(this.userImageUrl);
            member.setNickname(this.nickName);
            return member;
        }
    }


    public static List<FrequentContactItem> getFrequentContactItemList(Context context) {
        GsPreferences pref = new GsPreferences(context);
        // The key includes the current uid, so each account has its own list, and the default ""
        // means nothing has been stored yet.
        String contactStr = pref.getString("frequent_used_contact_" + GroupSpaceApplication.getCurrentUid(), "");
        List<FrequentContactItem> list = new ArrayList<>();
        if (!"".equals(contactStr)) {   //如果常用联系人串不为空
            // String.split drops trailing empty strings, so the final ";" after the last record
            // yields no empty record.
            String str[] = contactStr.split(UNIT_CONCAT_CHAR);
            for (String s : str) {
                String item[] = s.split(FIELD_CONCAT_CHAR);
                // Records with fewer than 4 fields are skipped and extra fields are ignored. A
                // record whose timestamp is not numeric is skipped as well.
                if (item.length >= 4) {
                    try {
                        list.add(new FrequentContactItem(item[0], item[1], item[2], Long.valueOf(item[3])));
                    } catch (NumberFormatException e) {
                        // skip malformed record
                    }
                }
            }
        }
        //按时间倒序排序
        Collections.sort(list, new Comparator<FrequentContactItem>() {
            @Override
            public int compare(FrequentContactItem o1, FrequentContactItem o2) {
                // Long.compare is used instead of subtracting the timestamps, which would overflow
                // the int result.
                return Long.compare(o2.timestamp, o1.timestamp);
            }
        });
        return list;
    }

    /**
     * 将member放进常用联系人
     *
     * @param member
     */
    public static void putFrequentContact(ContactMember member, Context context) {
        GsPreferences pref = new GsPreferences(context);
        List<FrequentContactItem> list = getFrequentContactItemList(context);
        // Every stored record with a matching uid gets its timestamp refreshed. The list is not
        // re-sorted here; the next read puts it back in order.
        boolean hasFound = false;
        for (FrequentContactItem item : list) {
            if (item.uid.equals(member.getUid())) {
                hasFound = true;
                item.timestamp = System.currentTimeMillis();
            }
        }
        if (!hasFound) {
            // Evicts the oldest record to make room. With 5 stored records and a new uid, one is
            // removed and one is added, so the count stays at 5.
            if (list.size() >= FREQUENT_CONTACT_MAXSIZE) {
                list.remove(list.size() - 1);
            }
            // The new record is appended at the end even though it is the newest; the sort on the
            // next read moves it to the front.
            list.add(new FrequentContactItem(member.getUid(), member.getNickname(), member.getUserImageUrl(),
                    System.currentTimeMillis()));
        }

        StringBuilder builder = new StringBuilder();
        for (FrequentContactItem item : list) {
            builder.append(item.toString());
        }
        // Overwrites the whole stored string with the rebuilt list, and commit persists it.
        pref.putString("frequent_used_contact_" + GroupSpaceApplication.getCurrentUid(),builder.toString());
        pref.commit();
    }

    /**
     * 判断某个对象是否存在于常用联系人中
     * @param uid   对象id
     * @param member    常用联系人集合
     * @return      是否存在
     */
    public static boolean isInContactList(String uid, List<ContactMember> member) {
        for (ContactMember m : member) {
            // Matching ignores case, and every member in the list must have a non-null uid.
            if (m.getUid().equalsIgnoreCase(uid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将列表进行组织
     *
     * @param contactList   原始成员集合
     * @param context   上下文
     * @param needContact 是否需要常用联系人
     */

    public static List<ContactMember>  sortContactList(List<ContactMember> contactList, Context context,boolean  needContact) {
        // A null input yields null rather than an empty list.
        if (contactList == null) return null;
        List<ContactMember> letterMembers;
        List<ContactMember> contactMember;
        List<ContactMember> otherMembers;
        letterMembers = new ArrayList<>();
        otherMembers = new ArrayList<>();
        contactMember = new ArrayList<>();
        List<ContactMember> frequentMembers = getFrequentContacts(context);
        // The frequent section is used only when the caller asks for it and the list has more than
        // FREQUENT_SHOW_MIN_SIZE members.
        needContact = needContact & contactList.size() > FREQUENT_SHOW_MIN_SIZE;
        // When the section is used, members already among the frequent contacts are left out of
        // the other groups, so they appear only once.
        showFrequentUser(contactList, needContact, letterMembers, otherMembers, frequentMembers);

        //从A到Z排序
        Collections.sort(letterMembers, (o1, o2) -> o1.getSortIndex().charAt(0) - o2.getSortIndex().charAt(0));

        if (needContact) {
            for (ContactMember m : frequentMembers) {
                //排序字母为!，最终排序结果在A之前
                m.setSortIndex("!");
            }
            contactMember.addAll(frequentMembers);
        }
        // The result order is frequent, then letters, then others. Members skipped by
        // showFrequentUser are not in the result at all.
        contactMember.addAll(letterMembers);
        contactMember.addAll(otherMembers);
        return contactMember;
    }

    /**
     * 将成员分为字母开头和其他字符组
     *
     * @param users               成员集合
     * @param scanPhoneBook       是否排除已在常用联系人中的成员
     * @param letterMembers       字母成员集合
     * @param otherMembers        其他成员集合
     * @param frequentContactUser 常用联系人集合
     */

    public static void showFrequentUser(List<ContactMember> users,
                                         boolean scanPhoneBook,
                                         List<ContactMember> letterMembers,
                                         List<ContactMember> otherMembers,
                                         List<ContactMember> frequentContactUser) {

        for (ContactMember member : users) {
            // The nickname is preferred, falling back to the user name; a member whose chosen name
            // is blank is dropped from every group.
            String sourceString = member.getNickname() != null ? member.getNickname() : member.getUserName();
            if (StringUtils.isBlank(sourceString)) continue;

            // If no parser instance is available, the loop stops, and every member not yet
            // processed is left out of both groups.
            if (
                    CharacterParser.getInstance() == null
                    ) break;


            // Only the first character of the name is converted; a blank conversion result drops
            // the member.
            String sortIndex = CharacterParser.getInstance().convertStr(sourceString.substring(0, 1));

            if (StringUtils.isBlank(sortIndex))
                continue;

            // A preset sortIndex is kept as it is. For example, a preset "b" fails the uppercase
            // check below and the member is moved to "#".
            if (StringUtils.isBlank(member.getSortIndex())) {
                sortIndex = sortIndex.substring(0, 1).toUpperCase(Locale.getDefault());
            } else {
                sortIndex = member.getSortIndex();
            }

            // Here scanPhoneBook is the needContact flag computed by sortContactList.
            if (scanPhoneBook) {
                if (isInContactList(member.getUid(), frequentContactUser)) { //如果已经存在于常用联系人
                    continue;
                }
            }

            // matches needs the whole string to be one uppercase letter, so a multi-character
            // preset index such as "AB" falls to "#".
            if (sortIndex.matches("[A-Z]")) {  //匹配字母
                member.setSortIndex(sortIndex.toUpperCase(Locale.getDefault()));
                letterMembers.add(member);
            } else {
                // This overwrites the member's own sortIndex, so later calls see "#" as a preset
                // value.
                member.setSortIndex("#");
                otherMembers.add(member);
            }
        }

    }
}
