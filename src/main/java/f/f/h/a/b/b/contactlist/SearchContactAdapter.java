/*
 * Lists contact search results: getView reuses a SearchViewHolder, highlights the search key in
 * the nickname and, with privilege 1, in the user name, then fills the signature, friend badge and
 * avatar and attaches a MemberClickListener. A row click goes to the handler as a message when one
 * was set, otherwise it opens the person screen directly. setData and appendList replace or extend
 * the rows without sorting.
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

import app.fragment.base.DataListAdapter;
import app.contact.frequent.FrequentContactHelper;
import app.image.ImageLoader;
import app.ui.text.SpanImageHelper;
import app.common.AppUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.List;
import java.util.Locale;

public class SearchContactAdapter extends DataListAdapter<ContactMember> {
    public Context context;

    public Handler handler;
    /**
     * Search text highlighted case-insensitively; null or blank disables highlighting.
     */
    public String key;
    /**
     * Only the value 1 shows the user-name row.
     */
    public int isPrivilege = 0;

    /**
     * A null list leaves dataList as the base class provides it; a non-null list is adopted
     * without copying.
     */
    public SearchContactAdapter(Context context, List<ContactMember> data) {
        this.context = context;

        if (null != data) {
            dataList = data;
        }
        // The placeholder TextView makes getView return at once, so dataList is not read here.
        getView(0, new TextView(context), null);
    }

    /**
     * Static accessors the inner listener uses to read the adapter's handler and context at click
     * time, so a handler set later through setHanlder is seen.
     */
    public static Handler getHandler(SearchContactAdapter adapter) {
        return adapter.handler;
    }

    public static Context getContext(SearchContactAdapter adapter) {
        return adapter.context;
    }

    /**
     * Appends in place; if dataList was adopted from a caller, that list grows too.
     */
    public void appendList(List<ContactMember> datas) {
        dataList.addAll(datas);
        notifyDataSetChanged();
    }

    public void clear() {
        this.dataList.clear();
        notifyDataSetChanged();
    }

    public List<ContactMember> getData() {
        return dataList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder searchViewHolder = null;
        View view = convertView;
        // New rows get a holder stored as the view tag; recycled rows reuse it.
        if (null == convertView) {
            searchViewHolder = new SearchViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.search_contact_item, null);
            searchViewHolder.setName((TextView) view.findViewById(R.id.tv_nickname));
            searchViewHolder.setUser_name((TextView) view.findViewById(R.id.tv_username));
            searchViewHolder.setPerson_sign((TextView) view.findViewById(R.id.person_sign));
            searchViewHolder.setPhoto((ImageView) view.findViewById(R.id.iv_photo));
            searchViewHolder.setPerson_item((LinearLayout) view.findViewById(R.id.ll_person_item));
            searchViewHolder.setLl_username((LinearLayout) view.findViewById(R.id.ll_username));
            searchViewHolder.setIs_Friend((TextView) view.findViewById(R.id.is_friend));

            view.setTag(searchViewHolder);
        } else {
            searchViewHolder = (SearchViewHolder) view.getTag();
            // A plain TextView is the placeholder passed by the constructor
            if (view instanceof TextView) {
                return view;
            }
        }

        ContactMember member = dataList.get(position);
        setSpan(searchViewHolder, member);

        SpanImageHelper.setBag(context, searchViewHolder.getName(), member.getUserIdentifierLogo());
        String personalSign = member.getPersonalSign();
        if (StringUtils.isBlank(personalSign)) {
            personalSign = "";
        }
        searchViewHolder.getPerson_sign().setText(AppUtils.getSignText(personalSign));

        setUserName(searchViewHolder, member);

        // Tags the photo with its URL and resets it to the default drawable before loading, so a
        // recycled row does not keep the previous member's photo at this point.
        searchViewHolder.getPhoto().setTag(R.id.imageloader_uri, member.getUserImageUrl());
        searchViewHolder.getPhoto().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.default_user_2));
        ImageLoader.loadImage(context, member.getUserImageUrl(), searchViewHolder.getPhoto(),
                R.drawable.default_user_2);

        // A new listener on each bind captures this row's member, since the view may be recycled
        // for another position.
        view.setOnClickListener(new MemberClickListener(member));

        return view;
    }

    /**
     * The display name falls back from nickname to uniportal id to an empty string, so the span
     * always has text.
     */
    private void setSpan(SearchViewHolder searchViewHolder, ContactMember member) {
        String userName = member.getNickname();
        if (StringUtils.isBlank(userName)) {
            userName = member.getUniportal_id();
            if (StringUtils.isBlank(userName)) {
                userName = "";
            }
        }
        SpannableString sp = new SpannableString(userName);

        if (StringUtils.isNoBlank(key)) {
            int highlightIndex = userName.toLowerCase(Locale.getDefault()).indexOf(
                    key.toLowerCase(Locale.getDefault()));
            if (highlightIndex != -1) {
                int high_e = highlightIndex + key.length();
                sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.index_group_tip)),
                        highlightIndex, high_e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        searchViewHolder.getName().setText(sp);
    }

    /**
     * The friend badge is VISIBLE only when getIsFriend returns 1 and otherwise INVISIBLE, which
     * keeps its space in the layout.
     */
    private void setUserName(SearchViewHolder searchViewHolder, ContactMember member) {
        if (isPrivilege == 1) {
            searchViewHolder.getLl_username().setVisibility(View.VISIBLE);
            String userName = member.getUserName();
            if (StringUtils.isBlank(userName)) {
                userName = member.getUniportal_id();
                if (StringUtils.isBlank(userName)) {
                    userName = "";
                }
            }
            SpannableString sp = new SpannableString(userName);

            if (StringUtils.isNoBlank(key)) {
                // Example: user name abc.def with key DEF matches at index 4 in the lower-cased
                // copies, so the span covers 4 to 7.
                int highlightIndex = userName.toLowerCase(Locale.getDefault()).indexOf(
                        key.toLowerCase(Locale.getDefault()));
                if (highlightIndex != -1) {
                    int high_e = highlightIndex + key.length();
                    sp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.index_group_tip)),
                            highlightIndex, high_e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            searchViewHolder.getUser_name().setText(sp);

        } else {
            searchViewHolder.getLl_username().setVisibility(View.GONE);
        }

        if (member.getIsFriend() == 1) {
            searchViewHolder.getIs_Friend().setVisibility(View.VISIBLE);
        } else {
            searchViewHolder.getIs_Friend().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * filterType 0 adopts data as the list; any other value appends it to the current rows.
     */
    public void setData(List<ContactMember> data, int filterType) {
        if (filterType == 0) {
            dataList = data;
        } else {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setHanlder(Handler handler) {
        this.handler = handler;

    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPrivilege(int isPrivilege) {
        this.isPrivilege = isPrivilege;
    }

    public int size() {
        return dataList.size();
    }

    public class MemberClickListener implements OnClickListener {
        public ContactMember member;

        public MemberClickListener(ContactMember member) {
            this.member = member;
        }

        @Override
        public void onClick(View v) {

            // With a handler set, the member is recorded as a frequent contact, then message 22
            // carries uid and nickname as is, with no user-name fallback; otherwise the contact
            // person screen opens for the uid.
            if (null != getHandler(SearchContactAdapter.this)) {
                Message msg = getHandler(SearchContactAdapter.this).obtainMessage(22);
                Bundle bdmsg = new Bundle();
                bdmsg.putString("uid", this.member.getUid());
                bdmsg.putString("username", this.member.getNickname());
                msg.setData(bdmsg);

                FrequentContactHelper.putFrequentContact(member, getContext(SearchContactAdapter.this));

                getHandler(SearchContactAdapter.this).sendMessage(msg);
            } else {
                AppUtils.openContactPersonActivity(getContext(SearchContactAdapter.this), this.member.getUid());

            }

        }

    }

}
