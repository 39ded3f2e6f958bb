/*
 * Turns a JSON array of group owners into an AdministratorInfo that holds their names, their ids
 * and a name-to-id map, all built in one pass by getAdminMem.
 */
package com.huawei.huaweiconnect.jdc.business.group.manager;

import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class GroupAdministratorHelper
{
    public AdministratorInfo getAdminMem(JSONArray ownerMem){
        AdministratorInfo adminInfo = new AdministratorInfo();
        StringBuffer owner = adminInfo.getAdministrator();
        if (ownerMem != null)
        {
            List<ContactMember> ownerList = JsonUtils.listParser(ownerMem, ContactMember.class);
            if(ownerList != null && !ownerList.isEmpty()){
                for(ContactMember cm : ownerList){
                    // A null user name is written as empty; names are appended straight into the
                    // buffer that adminInfo returns from getAdministrator.
                    owner.append(cm.getUserName() != null ? cm.getUserName() : "").append(";");
                    adminInfo.tag = adminInfo.tag+cm.getUid()+";";
                    // Keyed by name, so two members with the same name, or two with no name, keep
                    // only the last uid.
                    adminInfo.userList.put(cm.getUserName() != null ? cm.getUserName() : "",cm.getUid());
                }
                // Removes the trailing separator from the names only, while tag keeps its own:
                // members A/1 and B/2 give administrator "A;B" and tag "1;2;". It runs only for a
                // non-empty list, so a null or empty input yields an empty buffer and empty tag.
                owner.deleteCharAt(owner.length() - 1);
            }
        }
        return adminInfo;
    }

    public class AdministratorInfo{
        String tag = "";
        StringBuffer administrator = new StringBuffer();
        Map<String, String> userList = new HashMap<String, String>();

        /**
         * Private, so instances are created only by getAdminMem.
         */
        private AdministratorInfo()
        {
        }

        public String getTag()
        {
            return tag;
        }

        public StringBuffer getAdministrator()
        {
            return administrator;
        }

        public Map<String, String> getUserList()
        {
            return userList;
        }
    }
}
