/*
 * Keeps a short per-user list of recently used contacts in preferences and uses it when sorting a
 * contact list. The list is stored as one string under a key that includes the current uid: each
 * contact is its uid, nickname, image URL and timestamp joined by commas and ended with a
 * semicolon. putFrequentContact reads the list, updates it and rewrites the whole string, and
 * getFrequentContacts parses it newest first. sortContactList puts those contacts, marked with
 * "!", ahead of the alphabetic group and the "#" group when more than ten contacts are shown.
 */
package com.huawei.huaweiconnect.jdc.business.contact.manager;

import android.content.Context;

import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.common.component.sortlistview.CharacterParser;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** 
 * 联系人帮助类，保存常用联系人并对联系人列表排序
 */
public class ContactsHelper {

	/**
	 * 每个联系人单元内字段连接符
	 */
	private static final String FIELD_CONCAT_CHAR = ",";
	
	/**
	 * 联系人单元之间连接符
	 */
	private static final String UNIT_CONCAT_CHAR = ";";
	
	/**
	 * 最大存储常用联系人数量
	 */
	private static final int FREQUENT_CONTACT_MAXSIZE = 5;
	
	/**
	 * 常用联系单独展示的最小联系人数量
	 * 小于该值则行为和普通的通讯录一样（而不进行额外添加）
	 */
	private static final int FREQUENT_SHOW_MIN_SIZE = 10;
	
	/**
	 * 
	 * 功能描述 : 获取常用联系人（行为表现为常用联系人则一般按最近使用对联系人排序）<br/>
	 * 
	 * @param ctx
	 * @return 联系人列表
	 */
	public static List<ContactMember> getFrequentContacts(Context ctx) {
		List<ContactItem> contactItemList = getFrequentContactItemList(ctx);
		List<ContactMember> contactUidList = new ArrayList<ContactMember>();
		for(ContactItem item : contactItemList) {
			// Converted members have only uid, image URL and nickname set.
			contactUidList.add(item.toContactMember());
		}
		return contactUidList;
	}
	
	/**
	 * 
	 * 功能描述 : 获取保存的联系人Item列表<br/>
	 * 
	 * @param ctx
	 * @return 联系人列表
	 */
	private static List<ContactItem> getFrequentContactItemList(Context ctx) {
		GsPreferences preference = new GsPreferences(ctx);
		// The key is per signed-in user, so each account keeps its own list; an absent value reads
		// as empty.
		String freContactUidsStr = preference.getString("frequent_used_contact_"
				+ GroupSpaceApplication.getCurrentUid(), "");
		List<ContactItem> contactItemList = new ArrayList<ContactItem>();
		if (!"".equals(freContactUidsStr)) {
			String[] contactItemStrs = freContactUidsStr.split(UNIT_CONCAT_CHAR);
			for (String s : contactItemStrs) {
				String[] tmp = s.split(FIELD_CONCAT_CHAR);
				// 必须保证元素个数
				if(tmp.length >= 4) {
					// A unit whose fourth field is not a number is skipped. A comma or
					// semicolon inside a stored value shifts the fields.
					try {
						contactItemList.add(new ContactItem(tmp[0], tmp[1], tmp[2], Long.valueOf(tmp[3])));
					} catch (NumberFormatException e) {
						continue;
					}
				}
			}
		}
		// Sorting newest first leaves the least recently used item last, which putFrequentContact
		// relies on when it evicts that item.
		Collections.sort(contactItemList, new Comparator<ContactItem>() {
			@Override
			public int compare(ContactItem lhs, ContactItem rhs) {
				return Long.compare(rhs.timestamp, lhs.timestamp);
			}
		});
		return contactItemList;
	}

	/**
	 * 
	 * 功能描述 : 将ContactMemeber放入常用联系人组中, 并更新状态<br/>
	 * 
	 * @param member
	 * @param ctx
	 */
	public static void putFrequentContact(ContactMember member, Context ctx) {
		GsPreferences preference = new GsPreferences(ctx);
		List<ContactItem> frequentContactItems = getFrequentContactItemList(ctx);
		boolean flag = false;
		for(ContactItem item : frequentContactItems) {
			// A matching entry only gets a fresh timestamp; its stored nickname and image stay as
			// they were. The loop does not stop at the first match, so duplicate uids are all
			// refreshed.
			if(item.uid.equals(member.getUid())) {
				flag = true;
				item.timestamp = System.currentTimeMillis();
			}
		}
		if(!flag) {
			// Caps the list at five: when five entries are stored, the oldest is removed before
			// the new one is added (5, then 4, then 5 again).
			if(frequentContactItems.size() >= FREQUENT_CONTACT_MAXSIZE) {
				frequentContactItems.remove(frequentContactItems.size() - 1);
			}
			// Commas and semicolons would break the stored format, so the nickname gets spaces in
			// their place and the image URL gets their percent-encoded forms. The item is appended
			// at the end, which is harmless because every read sorts the list again.
			frequentContactItems.add(new ContactItem(member.getUid(), toStoredField(member.getNickname(), " ", " "),
					toStoredField(member.getUserImageUrl(), "%2C", "%3B"), System.currentTimeMillis()));
		}
		StringBuilder sb = new StringBuilder();
		for(ContactItem item : frequentContactItems) {
			sb.append(item.toString());
		}
		// The whole list replaces the stored string, and commit is then called to persist it.
		preference.putString("frequent_used_contact_" + GroupSpaceApplication.getCurrentUid(),
				sb.toString());
		preference.commit();
	}

	private static String toStoredField(String value, String commaReplacement, String semicolonReplacement) {
		// Mapping null to an empty field keeps toString from writing the text null into storage.
		if (value == null) {
			return "";
		}
		return value.replace(FIELD_CONCAT_CHAR, commaReplacement).replace(UNIT_CONCAT_CHAR, semicolonReplacement);
	}
	
	/**
	 * 
	 * 功能描述 : 对联系人列表进行排序<br/>
	 * 
	 * @param dataList
	 * @param context
	 * @param isFrequentUserShown
	 * @return 排序后的联系列表
	 */
	public static List<ContactMember> sortContactList(List<ContactMember> dataList, Context context,boolean isFrequentUserShown) {
		if(dataList != null){
			List<ContactMember> retList = new ArrayList<ContactMember>();
			List<ContactMember> unusualList = new ArrayList<ContactMember>(); // 特殊列表,非字母排序,做于末尾
			List<ContactMember> usualList = new ArrayList<ContactMember>(); // 字母排序
			List<ContactMember> frequentContacts = getFrequentContacts(context); // 得到常用联系人集合
			// The frequent section appears only when the caller asks for it and the list has more
			// than ten members: it does with 11 members, not with 10.
			boolean isFrequentUserNeedShow = isFrequentUserShown & (dataList.size() > 10);
			for (ContactMember cm : dataList) {
				String nickname;
				// The user name is used only when the nickname is null; a blank nickname means the
				// member is skipped.
				if(cm.getNickname()!= null){
					nickname = cm.getNickname();
				}else{
					nickname = cm.getUserName();
				}
				if(StringUtils.isBlank(nickname)){
					continue;
				}
				if(CharacterParser.getInstance() != null){
					// Only the first character is converted by CharacterParser, and a member whose
					// converted character is blank is left out of the result.
					String name = CharacterParser.getInstance().convertStr(nickname.substring(0, 1));
					if(StringUtils.isBlank(name)) {
						continue;
					}
					String sortString = "";
					// An existing sort index is kept; otherwise the upper-cased first letter of
					// the converted name is used.
					if (StringUtils.isBlank(cm.getSortIndex())) { // 首字母不存在时,取首字母
						sortString = name.substring(0, 1).toUpperCase(Locale.getDefault());
					} else {
						sortString = cm.getSortIndex();
					}
					// Members already listed in the frequent section are dropped here so they do
					// not appear twice.
					if (isFrequentUserNeedShow && isInContactList(cm.getUid(), frequentContacts)) {
						continue; // 如果常用联系人存在,且该联系人就位于常用联系人中,忽略他
					}

					// A single letter from A to Z puts the member in the alphabetic group.
					// Anything else, such as a digit or a longer index, is reset to # and placed
					// after that group in input order.
					if (sortString.matches("[A-Z]")) {
						cm.setSortIndex(sortString.toUpperCase(Locale.getDefault()));
						usualList.add(cm);
					} else {
						cm.setSortIndex("#");
						unusualList.add(cm);
					}
				}else{
					// With no parser, the input list is returned unsorted, although earlier
					// members may already have had their sort index changed.
					return dataList;
				}
			}
			
			Collections.sort(usualList, new Comparator<ContactMember>() {
				@Override
				public int compare(ContactMember lhs, ContactMember rhs) {
					// Only the first letter is compared, and Collections.sort is stable, so
					// members sharing a letter keep their input order.
					return (lhs.getSortIndex().charAt(0)) - (rhs.getSortIndex().charAt(0));
				}
			});
			if (isFrequentUserNeedShow) { //人数大于10时,才会显示常用联系人,否则常用联系人无意义
				for (ContactMember member : frequentContacts) {
					// The frequent members are new objects built from storage, so "!" marks only
					// this section and not the members of dataList.
					member.setSortIndex("!");
				}
				retList.addAll(frequentContacts);
			}
			retList.addAll(usualList);
			retList.addAll(unusualList);
			return retList;
		}else{
			return null;
		}
	}

	/**
	 * 
	 * 功能描述 : 用户是否在联系人中　<br/>
	 * 
	 * @param uid
	 * @param dataList
	 * @return 是否存在
	 */
	public static boolean isInContactList(String uid, List<ContactMember> dataList) {
		for (ContactMember member : dataList) {
			// Matches uid without regard to case and returns at the first hit.
			if (member.getUid().equalsIgnoreCase(uid)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 联系人单元, 仅作为保存和操作联系人排序时候用
	 */
	private static class ContactItem {

		private String uid;

		private String nickName;

		private String userImageUrl;

		private long timestamp;

		private ContactItem(String uid, String nickName, String userImageUrl, long timestamp) {
			this.uid = uid;
			this.nickName = nickName;
			this.userImageUrl = userImageUrl;
			this.timestamp = timestamp;
		}

		/**
		 * 把该元素对象转换为ContactMember
		 * 
		 * @return ContactMember对象
		 */
		ContactMember toContactMember() {
			ContactMember member = new ContactMember();
			member.setUid(uid);
			member.setUserImageUrl(userImageUrl);
			member.setNickname(nickName);
			return member;
		}

		@Override
		public String toString() {
			// Matches the parsing in getFrequentContactItemList: four comma-separated fields ended
			// by a semicolon, for example u1,Ann,img,1234;
			return uid + FIELD_CONCAT_CHAR + nickName + FIELD_CONCAT_CHAR + userImageUrl + FIELD_CONCAT_CHAR
					+ timestamp + UNIT_CONCAT_CHAR;
		}
	}
	
	
}
