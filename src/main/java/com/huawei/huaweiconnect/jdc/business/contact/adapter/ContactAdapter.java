/*
 * Binds contact members to ListView rows, with optional letter headers and optional selection.
 * Callers fill rows through setData, which can append pages and re-sort them through
 * ContactsHelper. getView binds each row and uses getSectionForPosition and getPositionForSection
 * so that a header shows only on the first row of each sort index. In select mode a click toggles
 * the uid in selectedMems and the name in selectedMemsName, two lists kept in step by index, and
 * reports each change to the Handler; otherwise a click opens the person's info screen.
 */
package com.huawei.huaweiconnect.jdc.business.contact.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.contact.manager.ContactsHelper;
import com.huawei.huaweiconnect.jdc.business.contact.ui.ContactPersonInfoActivity;
import com.huawei.huaweiconnect.jdc.common.component.UserRightImageUtils;
import com.huawei.huaweiconnect.jdc.common.image.glide.GlideUtils;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactAdapter extends BaseAdapter {
    private Context mContext;
    private List<ContactMember> dataList;
    private Handler mHandler;
    /**
     * When true, rows carry a selection icon and clicks select members instead of opening the
     * profile.
     */
    boolean isSelectView = false;
    /**
     * Used only with isSelectView: a click while nothing is selected sends message 22 as a single
     * pick instead of toggling.
     */
    boolean isOnly = false;
    /**
     * When true, setData re-sorts the list and rows show section headers.
     */
    boolean sort = true;
    /**
     * Selected uids. selectedMemsName holds the matching names at the same indexes, and
     * delSelected relies on that.
     */
    private ArrayList<String> selectedMems = new ArrayList<String>();

    private ArrayList<String> selectedMemsName = new ArrayList<String>();
    /**
     * Upper bound on the size of selectedMems; a click that would go past it shows a message
     * instead of selecting.
     */
    private int maxSelected = 50;
    private boolean isShowUsername = false;
    /**
     * Value 1 shows the username row when isShowUsername is set; any other value hides it.
     */
    private int isPrivilege = 0;
    /**
     * Text colored in names and usernames, matched without regard to case.
     */
    private String keyWord = "";

    public ContactAdapter(Context context, List<ContactMember> dataList, Handler mHandler,
                          boolean isSelect) {
        // A null list is replaced by an empty one, so getView and getItem here never see null.
        if (dataList == null) {
            this.dataList = new ArrayList<>();
        } else {
            this.dataList = dataList;
        }
        this.mContext = context;
        this.mHandler = mHandler;
        this.isSelectView = isSelect;

        // Passing a non-null TextView as convertView makes getView take its reuse branch and
        // return that view at once, so no row is inflated or bound.
        this.getView(0, new TextView(this.mContext), null);
    }

    /**
     * Same as the four-argument constructor, but it also sets isOnly, which matters only when
     * isSelect is true.
     */
    public ContactAdapter(Context context, List<ContactMember> dataList, Handler mHandler,
                          boolean isSelect, boolean isOnly) {
        if (dataList == null) {
            this.dataList = new ArrayList<>();
        } else {
            this.dataList = dataList;
        }
        this.mContext = context;
        this.mHandler = mHandler;
        this.isSelectView = isSelect;
        this.isOnly = isOnly;
        this.getView(0, new TextView(this.mContext), null);
    }


    /**
     * Both values are read only in setShowUsername, so they take effect on the next getView pass;
     * this method does not call notifyDataSetChanged.
     */
    public void canShowUsername(boolean isShowUsername, int privilege) {
        this.isShowUsername = isShowUsername;
        this.isPrivilege = privilege;
    }


    public void setMaxSelected(int num) {
        this.maxSelected = num;
    }

    public void setSort(boolean sort) {
        this.sort = sort;
    }

    /**
     * Page 0 adopts the caller's list itself, so later pages, sorting and clear all change that
     * same list; other pages are appended to it. With sort on, the list is cleared and refilled
     * from the result of sortContactList, and a null result leaves it empty.
     */
    public void setData(List<ContactMember> list, int page) {
        if (page == 0) {
            dataList = list;

        } else {
            dataList.addAll(list);
        }
        if (sort) {
            List<ContactMember> sortList = ContactsHelper.sortContactList(dataList, mContext, true);
            dataList.clear();
            if (sortList != null) {
                dataList.addAll(sortList);
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 when setData has stored a null list.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setKeyWord(String key) {
        this.keyWord = key;
    }

    /**
     * Fills the name, signature and username parts of a row. With isShowUsername off, only the
     * plain name is shown. With it on, the first case-insensitive match of keyWord is colored: the
     * name "Zhang Wei" with keyWord "wei" gives index 6 and a span from 6 to 9. The username row
     * also needs isPrivilege set to 1, and a blank username is shown as empty text.
     */
    private void setShowUsername(ViewHolderChild holder, String realOriginalName, ContactMember mem) {
        if (isShowUsername) {
            SpannableString nickName = new SpannableString(realOriginalName);
            if (StringUtils.isNoBlank(keyWord)) {
                int nameIndex = realOriginalName.toLowerCase(Locale.getDefault()).indexOf(keyWord.toLowerCase(Locale.getDefault()));
                if (nameIndex != -1) {
                    int endIndex = nameIndex + keyWord.length();
                    nickName.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.index_group_tip)), nameIndex, endIndex, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            holder.getMemberName().setText(nickName);

            if (StringUtils.isNoBlank(mem.getPersonalSign())) {
                holder.getMembere_sign().setVisibility(View.VISIBLE);
                holder.getMembere_sign().setText(Commons.getSignText(mem.getPersonalSign()));
            } else {
                holder.getMembere_sign().setVisibility(View.GONE);
            }

            if (isPrivilege == 1) {
                holder.getLl_username().setVisibility(View.VISIBLE);
                String uniportal_id = mem.getUserName();
                if (StringUtils.isBlank(uniportal_id)) {
                    holder.getMembere_userName().setText("");
                } else {
                    SpannableString ss = new SpannableString(uniportal_id);
                    if (StringUtils.isNoBlank(keyWord)) {
                        int index = uniportal_id.toLowerCase(Locale.getDefault()).indexOf(keyWord.toLowerCase(Locale.getDefault()));
                        if (index != -1) {
                            int endIndex = index + keyWord.length();
                            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.index_group_tip)), index, endIndex, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    holder.getMembere_userName().setText(ss);
                }
            } else {
                holder.getLl_username().setVisibility(View.GONE);
            }
        } else {
            holder.getMemberName().setText(realOriginalName);
            holder.getLl_username().setVisibility(View.GONE);
            holder.getMembere_sign().setVisibility(View.GONE);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderChild holder;
        // On first use, the child views are looked up once and cached in a ViewHolderChild stored
        // as the row's tag, so reused rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolderChild();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_listview_item,
                    parent, false);
            holder.setMemberName((TextView) convertView.findViewById(R.id.membereName));
            holder.setMembere_userName((TextView) convertView.findViewById(R.id.membere_userName));
            holder.setLl_username((LinearLayout) convertView.findViewById(R.id.ll_username));
            holder.setMembere_sign((TextView) convertView.findViewById(R.id.membere_sign));
            holder.setCatalog((TextView) convertView.findViewById(R.id.catalog));
            holder.setCatalog_layout(convertView.findViewById(R.id.catalog_layout));
            holder.setSelectLayout(convertView.findViewById(R.id.selectLayout));
            holder.setSelectImage((ImageView) convertView.findViewById(R.id.mem_select));
            holder.setMemberLogoImage((ImageView) convertView.findViewById(R.id.member_logo));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderChild) convertView.getTag();
            // The only TextView passed as convertView comes from the constructors; it has no
            // holder, so it is returned unchanged.
            if (convertView instanceof TextView) {
                return convertView;
            }
        }
        // Headers are hidden here when sorting is off, because the sort branch below is the only
        // place that shows or hides them.
        if (!sort) {
            holder.getCatalog_layout().setVisibility(View.GONE);
        }

        final ContactMember mem = dataList.get(position);
        GlideUtils.loadImage(mContext, mem.getUserImageUrl(), holder.getMemberLogoImage(), R.drawable.default_user_2, GlideUtils.BITMAP_TYPE.ROUNDED_CORNERS);

        // A null nickname becomes empty text; unlike the click handlers, this does not fall back
        // to the username.
        String realOriginalName = "";
        if (mem.getNickname() != null) {
            realOriginalName = mem.getNickname();
        }

        setShowUsername(holder, realOriginalName, mem);

        UserRightImageUtils.setBag(mContext, holder.getMemberName(), mem.getUserIdentifierLogo());

        // Example: if rows 0 to 2 all have sort index "A", each maps to section 65 and
        // getPositionForSection(65) returns 0, so only row 0 shows the "A" header. The index "!"
        // shows the frequent-contacts title instead of the character.
        if (sort) {
            int sectionForPosition = getSectionForPosition(position);
            if (position == getPositionForSection(sectionForPosition)) {
                holder.getCatalog_layout().setVisibility(View.VISIBLE);
                holder.getCatalog().setText(
                        mem.getSortIndex().equalsIgnoreCase("!") ? mContext.getResources().getString(
                                R.string.frequent_used_contact) : mem.getSortIndex());
            } else {
                holder.getCatalog_layout().setVisibility(View.GONE);
            }
        }

        // Tapping a header only sends message 20 to the Handler.
        holder.getCatalog_layout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mHandler.sendEmptyMessage(20);
            }
        });

        // Passes true only in multi-select mode, that is, select view without isOnly.
        holder.setSelectImage(isSelectView & !isOnly);
        // Listeners are set again on every bind, so a reused row always acts on the member it now
        // shows.
        setListener(holder, realOriginalName, mem);
        AutoUtils.autoSize(convertView);
        return convertView;
    }

    /**
     * In select mode the icon shows whether the uid is in selectedMems, and a click is handled as
     * below. Outside select mode a click opens ContactPersonInfoActivity with the uid.
     */
    private void setListener(final ViewHolderChild holder, final String realOriginalName,
                             final ContactMember mem) {
        if (isSelectView) {
            final ImageView selectview = holder.getSelectImage();
            final String uid = mem.getUid();
            if (selectedMems.contains(uid)) {
                selectview.setImageResource(R.drawable.select_checked_new);
            } else {
                selectview.setImageResource(R.drawable.select_unchecked);
            }

            holder.getSelectLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Message 20 is sent first on every click, before any other handling.
                    mHandler.sendEmptyMessage(20);
                    // Single pick happens only when isOnly is set and nothing is selected. The
                    // member is recorded as a frequent contact, then its uid and its nickname (or
                    // its username when the nickname is null) go out as message 22. With isOnly
                    // set and something already selected, the click falls through to toggling.
                    if (isOnly && selectedMems.isEmpty()) {
                        Message msg = mHandler.obtainMessage(22);
                        Bundle bd = new Bundle();
                        bd.putString("uid", mem.getUid());
                        String name = (mem.getNickname() != null ? mem.getNickname() : mem
                                .getUserName());
                        bd.putString("username", name);
                        msg.setData(bd);
                        ContactsHelper.putFrequentContact(mem, mContext);
                        mHandler.sendMessage(msg);
                    } else {
                        // Deselecting removes the uid and the name by value, then sends message 32
                        // with the member.
                        if (selectedMems.contains(uid)) {
                            selectedMems.remove(uid);
                            selectedMemsName
                                    .remove((mem.getNickname() != null ? mem.getNickname() : mem.getUserName()));
                            selectview.setImageResource(R.drawable.select_unchecked);
                            Message msg = mHandler.obtainMessage(32);
                            msg.obj = mem;
                            mHandler.sendMessage(msg);
                        } else {
                            // Example with maxSelected 50: at 49 selected, the click adds the 50th
                            // member and sends message 24; at 50 the lists stay unchanged and the
                            // limit message is shown.
                            if (selectedMems.size() < maxSelected) {
                                selectedMems.add(uid);
                                selectedMemsName
                                        .add((mem.getNickname() != null ? mem.getNickname() : mem
                                                .getUserName()));
                                selectview.setImageResource(R.drawable.select_checked_new);
                                Message msg = mHandler.obtainMessage(24);
                                msg.obj = mem;
                                mHandler.sendMessage(msg);
                            } else {
                                Commons.showMsg(
                                        mContext,
                                        String.format(
                                                mContext.getString(R.string.groupspace_common_choose_contact_max),
                                                maxSelected));
                            }
                        }
                    }
                }
            });
        } else {
            holder.getSelectLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mHandler.sendEmptyMessage(20);
                    Bundle bd = new Bundle();
                    bd.putString("uid", mem.getUid());
                    Commons.changeActivity(mContext, ContactPersonInfoActivity.class, bd);
                }
            });
        }
    }

    /**
     * Returns the first character of the sort index as an int, as getView uses it; the index must
     * not be empty. Example: "B" gives 66.
     */
    public int getSectionForPosition(int position) {
        String sortStr = dataList.get(position).getSortIndex();
        return sortStr.charAt(0);
    }

    /**
     * Scans from the top for the first row whose upper-cased first sort-index character equals
     * section, and returns -1 if there is none. The scan grows with the list, and getView calls it
     * once for each bound row.
     */
    public int getPositionForSection(int section) {
        char firstChar;
        for (int i = 0; i < getCount(); i++) {
            String sortStr = dataList.get(i).getSortIndex();
            firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Same test as getPositionForSection, but it scans from the end, so it returns the last row of
     * the section or -1.
     */
    public int getLastPositionForSection(int section) {
        char firstChar;
        for (int i = getCount() - 1; i >= 0; i--) {
            String sortStr = dataList.get(i).getSortIndex();
            firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the live list, so changes made by the caller change the adapter's selection.
     */
    public ArrayList<String> getSelectedContactMemberId() {
        return selectedMems;
    }

    public ArrayList<String> getSelectedContactMemberName() {
        return selectedMemsName;
    }

    /**
     * Both strings are separated by ';'. split never returns null, so only the length check
     * decides. A string made only of separators gives no elements and keeps the current selection,
     * while an empty string gives one empty entry. names may be null, which keeps the selected
     * names. uids must not be null.
     */
    public void setSeletedMems(String uids, String names) {
        String[] ids = uids.split(";");
        if (ids != null && ids.length > 0) {
            selectedMems.clear();
            for (String id : ids) {
                selectedMems.add(id);
            }
        }
        if (names != null) {
            ids = names.split(";");
            if (ids != null && ids.length > 0) {
                selectedMemsName.clear();
                for (String id : ids) {
                    selectedMemsName.add(id);
                }
            }
        }
    }

    /**
     * Clears the backing list, which after setData with page 0 is the caller's list.
     */
    public void clear() {
        dataList.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Removes the uid and the name at the same index, so both lists must stay in the same order.
     * An unknown id changes nothing and skips the refresh.
     */
    public void delSelected(String id) {
        int index = selectedMems.indexOf(id);
        if (index != -1) {
            selectedMems.remove(index);
            selectedMemsName.remove(index);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Returns the nickname, which may be null, of the first member whose non-blank uid equals id.
     * Null members are skipped, and "" means no member matched.
     */
    public String getNameByUserId(String id) {
        for (ContactMember mem : dataList) {
            if (mem == null) {
                continue;
            }
            if (StringUtils.isNoBlank(mem.getUid())) {
                if (mem.getUid().equals(id)) {
                    return mem.getNickname();
                }
            }
        }
        return "";
    }

}
