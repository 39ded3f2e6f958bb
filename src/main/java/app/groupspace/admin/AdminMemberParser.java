/*
 * Turns a JSON array of contact members into one AdminInfo holding three views of the same list: a
 * semicolon-joined name string, a semicolon-joined uid string and a name-to-uid map. A null array,
 * or one that parses to a null or empty list, yields an AdminInfo with all three left empty.
 */
package app.groupspace.admin;

import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;

import app.common.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class AdminMemberParser
{
    public AdminInfo getAdminMem(JSONArray result)
    {
        AdminInfo adminInfo = new AdminInfo();

        StringBuffer administrator = adminInfo.administrator;

        if (null != result)
        {
            List<ContactMember> contactMembers = JsonUtils.listParser(result, ContactMember.class);
            if (null != contactMembers && !contactMembers.isEmpty())
            {
                for (ContactMember member : contactMembers)
                {
                    // A null name still adds an empty entry and separator, so names stay aligned
                    // with uids; members "a" (uid 1) and "b" (uid 2) give "a;b;" here and tag
                    // "1;2;".
                    administrator.append(null != member.getUserName() ? member.getUserName() : "").append(";");
                    adminInfo.tag += member.getUid() + ";";
                    // Names are map keys, so equal names, or several null names all stored under
                    // "", keep only the last uid.
                    adminInfo.userList.put(null == member.getUserName() ? "" : member.getUserName(), member.getUid());
                }
                // Trims only the name string's final separator ("a;b;" becomes "a;b"); tag keeps
                // its trailing ";". The loop ran at least once, so the buffer is not empty here.
                administrator.deleteCharAt(administrator.length() - 1);
            }
        }
        return adminInfo;
    }

    public class AdminInfo
    {
        public String tag = "";

        public StringBuffer administrator = new StringBuffer();

        public Map<String, String> userList = new HashMap<String, String>();

        public StringBuffer getAdministrator()
        {
            return administrator;
        }

        public String getTag()
        {
            return tag;
        }

        public Map<String, String> getUserList()
        {
            return userList;
        }

    }
}
