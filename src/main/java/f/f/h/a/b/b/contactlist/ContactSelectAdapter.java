/*
 * Binds a list of contact members to rows, optionally grouped under section headers by each
 * member's sort index and optionally selectable. getView builds or reuses a ContactViewHolder.
 * setShowUsername then fills the name, signature and user-name rows, sortView loads the avatar and
 * decides whether the row shows its section header, and setListener wires the row click. Selection
 * state lives in two parallel lists, user ids and display names, which the click listener,
 * delSelected and setSeletedMems edit. Events go out to the supplied Handler as messages with
 * numeric what codes, and setData replaces or appends rows and re-sorts them when sorting is
 * enabled.
 */
package f.f.h.a.b.b.contactlist;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.contact.entity.ContactMember;
import com.huawei.huaweiconnect.jdc.business.contact.ui.ContactPersonInfoActivity;

import app.fragment.base.DataListAdapter;
import app.contact.frequent.FrequentContactHelper;
import app.image.ImageLoader;
import app.ui.text.SpanImageHelper;
import app.common.AppUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactSelectAdapter extends DataListAdapter<ContactMember> {

    public Context mContext;
    public Handler mHandler;
    /**
     * When true, rows show a check image and clicks toggle selection; when false, a row click
     * opens the person screen instead.
     */
    public boolean selectable = false;
    /**
     * Combined with selectable, hides the check image, and a click made while nothing is selected
     * reports that one member instead of toggling it.
     */
    public boolean frequentMode = false;
    /**
     * Controls section headers in sortView and re-sorting in setData; when false, every header is
     * hidden.
     */
    public boolean sortEnabled = true;
    /**
     * Selected user ids, kept index-aligned with selectedMemsName; delSelected removes the same
     * index from both lists.
     */
    public ArrayList<String> selectedMems = new ArrayList<String>();
    public ArrayList<String> selectedMemsName = new ArrayList<String>();
    /**
     * Upper bound on selectedMems enforced by the click listener: with 50 already chosen, the next
     * click on an unselected row shows a limit message instead of adding.
     */
    public int maxSelected = 50;
    public boolean isShowUsername = false;
    /**
     * Only the value 1 shows the user-name row, and only while isShowUsername is true.
     */
    public int isPrivilege = 0;
    /**
     * Substring highlighted in names, matched case-insensitively; a blank value means no
     * highlight.
     */
    public String keyWord = "";

    public ContactSelectAdapter(Context context, List<ContactMember> members, Handler handler, boolean selectable) {
        this(context, members, handler, selectable, false);
    }

    /**
     * Adopts the given list as dataList without copying, so later clear or setData calls change
     * the caller's list too.
     */
    public ContactSelectAdapter(Context context, List<ContactMember> members, Handler handler, boolean selectable, boolean frequentMode) {
        this.dataList = members;
        this.mContext = context;
        this.mHandler = handler;
        this.selectable = selectable;
        this.frequentMode = frequentMode;
        // Because convertView is a non-null TextView, getView returns it at once without reading
        // dataList, so this works even for an empty list.
        getView(0, new TextView(mContext), null);
    }

    public ArrayList<String> getSelectedContactMemberName() {
        return selectedMemsName;
    }

    public void canShowUsername(boolean showUsername, int isPrivilege) {
        this.isShowUsername = showUsername;
        this.isPrivilege = isPrivilege;
    }

    public void clear() {
        this.dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Finds the uid's index and removes that same index from the name list, which relies on the
     * two lists staying parallel; an unknown uid changes nothing and skips the refresh.
     */
    public void delSelected(String uid) {
        int idx = selectedMems.indexOf(uid);
        if (idx != -1) {
            selectedMems.remove(idx);
            selectedMemsName.remove(idx);
            notifyDataSetChanged();
        }
    }

    /**
     * Scans from the end for the last row whose upper-cased first sort-index character equals
     * section, else returns -1; every sortIndex read must be non-empty because charAt(0) is used.
     */
    public int getLastPositionForSection(int section) {
        int count = getCount();
        for (int j = count - 1; j >= 0; j--) {
            char firstChar = dataList.get(j).getSortIndex().toUpperCase().charAt(0);
            if (firstChar == section) {
                return j;
            }
        }

        return -1;
    }

    /**
     * Returns the nickname of the first non-null member whose non-blank uid equals userId, which
     * may itself be null; returns an empty string when no member matches.
     */
    public String getNameByUserId(String userId) {
        for (ContactMember member : dataList) {
            if (member != null) {
                if (StringUtils.isNoBlank(member.getUid())) {
                    if (member.getUid().equals(userId)) {
                        return member.getNickname();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Forward-scan counterpart of getLastPositionForSection: for sort indexes A, A, B and section
     * 'B' it returns 2, and -1 when no row matches.
     */
    public int getPositionForSection(int section) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            char firstChar = dataList.get(i).getSortIndex().toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the first sort-index character as its int value, without upper-casing it.
     */
    public int getSectionForPosition(int position) {
        return dataList.get(position).getSortIndex().charAt(0);
    }

    public ArrayList<String> getSelectedContactMemberId() {
        return selectedMems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder = null;
        View view = convertView;

        // New rows are inflated without attaching to parent, and their child views are cached in a
        // holder stored as the view tag, so recycled rows skip the lookups.
        if (convertView == null) {
            holder = new ContactViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.contact_listview_item, parent, false);
            holder.setMemberName((TextView) view.findViewById(R.id.membereName));
            holder.setMembere_userName((TextView) view.findViewById(R.id.membere_userName));
            holder.setLl_username((LinearLayout) view.findViewById(R.id.ll_username));
            holder.setMembere_sign((TextView) view.findViewById(R.id.membere_sign));
            holder.setCatalog((TextView) view.findViewById(R.id.catalog));
            holder.setCatalog_layout(view.findViewById(R.id.catalog_layout));

            holder.setSelectLayout(view.findViewById(R.id.selectLayout));
            holder.setSelectImage((ImageView) view.findViewById(R.id.mem_select));
            holder.setMemberLogoImage((ImageView) view.findViewById(R.id.member_logo));
            view.setTag(holder);
        } else {
            holder = (ContactViewHolder) view.getTag();
            // A plain TextView is the placeholder passed by the constructor
            if (view instanceof TextView) {
                return view;
            }
        }

        // A null nickname becomes an empty string so the span and text calls below always get a
        // non-null value.
        ContactMember member = dataList.get(position);
        String nickName = "";
        if (member.getNickname() != null) {
            nickName = member.getNickname();
        }

        setShowUsername(holder, nickName, member);

        sortView(holder, member, position);
        // The listener is set again on every bind because the row view may be recycled from
        // another position; a click here only sends message 20.
        holder.getCatalog_layout().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.sendEmptyMessage(20);
            }
        });
        
        // The check image shows only when the adapter is selectable and not in frequent mode.
        holder.setSelectImage(selectable & (!frequentMode));
        setListener(holder, nickName, member);

        return view;
    }

    /**
     * When selectable, the check image is first refreshed from selectedMems, because a recycled
     * row may still show another member's state.
     */
    private void setListener(ContactViewHolder holder, final String nickName, final ContactMember member) {
        if (selectable) {
            final ImageView iv_select = holder.getSelectImage();
            if (selectedMems.contains(member.getUid())) {
                iv_select.setImageResource(R.drawable.select_checked_new);
            } else {
                iv_select.setImageResource(R.drawable.select_unchecked);
            }
            selectLayoutListener(iv_select, holder, member);
        } else {

            // Not selectable: a click sends message 20, then opens ContactPersonInfoActivity with
            // the member uid in the bundle.
            holder.getSelectLayout().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHandler.sendEmptyMessage(20);
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", member.getUid());
                    AppUtils.changeActivity(mContext, ContactPersonInfoActivity.class, bundle);
                }
            });
        }
    }

    /**
     * Shows the user-name row with the member's user name, highlighting keyWord the same way
     * setShowUsername does for the nickname.
     */
    private void setPrivilege(ContactViewHolder holder, ContactMember member, String nickName) {
        holder.getLl_username().setVisibility(View.VISIBLE);
        String userName = member.getUserName();

        // A blank user name clears the text so a recycled row does not keep the previous member's
        // value.
        if (StringUtils.isBlank(userName)) {
            holder.getMembere_userName().setText("");
        } else {
            SpannableString sp = new SpannableString(userName);
            if (StringUtils.isNoBlank(keyWord)) {
                int highlightIndex = userName.toLowerCase(Locale.getDefault()).indexOf(
                        keyWord.toLowerCase(Locale.getDefault()));
                if (highlightIndex != -1) {
                    int high_e = highlightIndex + keyWord.length();
                    sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.index_group_tip)),
                            highlightIndex, high_e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            holder.getMembere_userName().setText(sp);
        }
    }

    /**
     * With isShowUsername false, only the plain nickname is set and both the user-name and
     * signature rows are hidden.
     */
    private void setShowUsername(ContactViewHolder holder, String nickName, ContactMember member) {
        if (isShowUsername) {
            SpannableString sp = new SpannableString(nickName);
            if (StringUtils.isNoBlank(keyWord)) {
                // The span is located on lower-cased copies in the default locale and runs
                // keyword-length characters: nickname Zhang San with keyword san covers indexes 6
                // to 9.
                int highlightIndex = nickName.toLowerCase(Locale.getDefault()).indexOf(
                        keyWord.toLowerCase(Locale.getDefault()));
                if (highlightIndex != -1) {
                    int high_e = highlightIndex + keyWord.length();
                    sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.index_group_tip)),
                            highlightIndex, high_e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            holder.getMemberName().setText(sp);

            // The signature row is shown only for a non-blank personal sign; otherwise it is
            // hidden so recycled rows lose stale text.
            if (StringUtils.isNoBlank(member.getPersonalSign())) {
                holder.getMembere_sign().setVisibility(View.VISIBLE);
                holder.getMembere_sign().setText(AppUtils.getSignText(member.getPersonalSign()));
            } else {
                holder.getMembere_sign().setVisibility(View.GONE);
            }

            if (isPrivilege == 1) {
                setPrivilege(holder, member, nickName);
            } else {
                holder.getLl_username().setVisibility(View.GONE);
            }
        } else {
            holder.getMemberName().setText(nickName);
            holder.getLl_username().setVisibility(View.GONE);
            holder.getMembere_sign().setVisibility(View.GONE);
        }
    }

    /**
     * Loads the rounded avatar, applies the identifier badge to the name view and decides
     * section-header visibility for this row.
     */
    private void sortView(ContactViewHolder holder, ContactMember member, int position) {
        if (!sortEnabled) {
            holder.getCatalog_layout().setVisibility(View.GONE);
        }

        ImageLoader.loadImage(mContext, member.getUserImageUrl(), holder.getMemberLogoImage(), R.drawable.default_user_2,
                ImageLoader.ImageTransform.ROUNDED_CORNERS);

        SpanImageHelper.setBag(mContext, holder.getMemberName(), member.getUserIdentifierLogo());

        char section = 0;
        if (sortEnabled) {
            // For sort indexes A, A, B: row 1 maps to section A, whose first row is 0, so row 1
            // hides its header while rows 0 and 2 show theirs.
            section = (char) getSectionForPosition(position);
            int pos = getPositionForSection(section);
            // Show the section header only on the first item of each section
            if (position == pos) {
                holder.getCatalog_layout().setVisibility(View.VISIBLE);

                // Sort index "!" marks the frequently used contacts
                holder.getCatalog().setText(
                        member.getSortIndex().equalsIgnoreCase("!") ? mContext.getResources().getString(
                                R.string.frequent_used_contact) : member.getSortIndex());
            } else {
                holder.getCatalog_layout().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every click first sends message 20, then either reports one member in frequent mode or
     * toggles the member's selection against maxSelected.
     */
    private void selectLayoutListener(final ImageView iv_select, final ContactViewHolder holder, final ContactMember member) {
        holder.getSelectLayout().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.sendEmptyMessage(20);

                // In frequent mode with nothing selected, the click sends message 22 carrying uid
                // and display name (nickname, else user name), records a frequent contact and
                // returns without touching the selection.
                if (frequentMode && selectedMems.isEmpty()) {
                    Message msg = mHandler.obtainMessage(22);
                    Bundle bdmsg = new Bundle();
                    bdmsg.putString("uid", member.getUid());

                    String name = null;
                    if (member.getNickname() != null) {
                        name = member.getNickname();
                    } else {
                        name = member.getUserName();
                    }
                    bdmsg.putString("username", name);
                    msg.setData(bdmsg);
                    FrequentContactHelper.putFrequentContact(member, mContext);
                    mHandler.sendMessage(msg);
                    return;
                }

                String nickName = null;
                // Deselect removes the uid, then the first equal display name by value, shows the
                // unchecked image and sends message 32 with the member as obj.
                if (selectedMems.contains(member.getUid())) {
                    selectedMems.remove(member.getUid());
                    if (member.getNickname() != null) {
                        nickName = member.getNickname();
                    } else {
                        nickName = member.getUserName();
                    }
                    selectedMemsName.remove(nickName);
                    iv_select.setImageResource(R.drawable.select_unchecked);
                    Message msg = mHandler.obtainMessage(32);
                    msg.obj = member;
                    mHandler.sendMessage(msg);
                } else if (selectedMems.size() < maxSelected) {
                    selectedMems.add(member.getUid());

                    if (member.getNickname() != null) {
                        nickName = member.getNickname();
                    } else {
                        nickName = member.getUserName();
                    }
                    selectedMemsName.add(nickName);
                    iv_select.setImageResource(R.drawable.select_checked_new);
                    Message msg = mHandler.obtainMessage(24);
                    msg.obj = member;
                    mHandler.sendMessage(msg);
                } else {
                    AppUtils.showMsg(mContext,
                            String.format(mContext.getString(R.string.groupspace_common_choose_contact_max), maxSelected));
                }

            }
        });
    }

    /**
     * Only stores the keyword; visible rows change their highlight when they are next bound.
     */
    public void setKeyWord(String newKeyWord) {
        keyWord = newKeyWord;
    }

    /**
     * Entries already selected beyond a lowered limit are kept; the limit only blocks further
     * additions.
     */
    public void setMaxSelected(int max) {
        this.maxSelected = max;
    }

    /**
     * An index of 0 adopts the given list as dataList; any other value appends to the current
     * list.
     */
    public void setData(List<ContactMember> member, int index) {
        if (index == 0) {
            dataList = member;
        } else {
            dataList.addAll(member);
        }
        // The sorted result is copied back into dataList after clearing it, and a null result
        // leaves dataList empty.
        if (sortEnabled) {
            List<ContactMember> list = FrequentContactHelper.sortContactList(dataList, mContext, true);
            dataList.clear();
            if (list != null) {
                dataList.addAll(list);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * value must be non-null; it is split on semicolons, so u1;u2 replaces selectedMems with u1
     * and u2. A null name keeps the current names, otherwise they are replaced the same way and in
     * the same order.
     */
    public void setSeletedMems(String value, String name) {
        String[] temp = value.split(";");
        if (temp != null && temp.length > 0) {
            selectedMems.clear();
            for (String str : temp) {
                selectedMems.add(str);
            }
        }
        if (name == null) {
            return;
        }
        String[] tempName = name.split(";");
        if (tempName != null && tempName.length > 0) {
            selectedMemsName.clear();
            for (String str : tempName) {
                selectedMemsName.add(str);
            }
        }
    }

    public void setSort(boolean setSort) {
        sortEnabled = setSort;
    }

}
