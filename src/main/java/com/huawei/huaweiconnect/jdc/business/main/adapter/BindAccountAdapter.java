/*
 * Feeds a list view with account rows, each showing a masked nickname, a masked email and a check
 * view whose icon and text colour follow the entity's chosen flag. setData swaps in the backing
 * list, and getView inflates or reuses a row through ViewHolder before setViewData binds it.
 * hasChoose scans that same list for any chosen entry. A separate single accountEntity is kept by
 * a plain setter and getter and is not read by the row code.
 */
package com.huawei.huaweiconnect.jdc.business.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.main.entity.AccountEntity;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;

import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.List;

public class BindAccountAdapter extends BaseAdapter {
    /**
     * Backing list for the rows; while it is null the count is 0 and getItem returns null.
     */
    public List<AccountEntity> dataList;

    public Context context;

    public AccountEntity accountEntity;

    public BindAccountAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<AccountEntity> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (dataList != null) {
            return dataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (dataList != null) {
            // The item id is simply the row position.
            return position;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is passed in; the holder stored as the
        // view's tag lets a reused row skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bind_account_item, parent, false);
            holder.nikename = (CommonTextView) convertView.findViewById(R.id.nikename);
            holder.email = (CommonTextView) convertView.findViewById(R.id.email);
            holder.choose = (ImageView) convertView.findViewById(R.id.choose);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AccountEntity accountEntity = dataList.get(position);
        setViewData(holder, accountEntity, position);
        return convertView;
    }

    private void setViewData(ViewHolder holder, AccountEntity accountEntity, int position) {
        // The row's entity is stored as the check view's tag, so code holding that view can reach
        // the account it shows.
        holder.choose.setTag(accountEntity);
        String nikeName = accountEntity.getNickname();
        String nikeNameTemp;
        if (StringUtils.isBlank(nikeName)) {
            nikeNameTemp = "";
        } else {
            // Names of one or two characters keep only their first character, so "ab" becomes
            // "a***"; longer names keep the first and last, so "abcde" becomes "a***e".
            if (nikeName.length() <= 2) {
                nikeNameTemp = accountEntity.getNickname().substring(0, 1) + "***";
            } else {
                nikeNameTemp = accountEntity.getNickname().substring(0, 1) + "***"
                    + accountEntity.getNickname().substring(accountEntity.getNickname().length() - 1);
            }
        }
        holder.nikename.setText(nikeNameTemp);

        String eMail = accountEntity.getRegisterEmail();
        String eMailTemp;
        if (StringUtils.isBlank(eMail)) {
            eMailTemp = "";
        } else {
            // Short emails show the first character plus "***". Longer ones keep the first
            // character and everything from the first "@" on, or nothing after "***" when there is
            // no "@", so "abc" gives "a***".
            if (eMail.length() <= 2) {
                eMailTemp = eMail.substring(0, 1) + "***";
            } else {
                eMailTemp = accountEntity.getRegisterEmail().substring(0, 1) + "***"
                    + (eMail.indexOf("@") < 0 ? "" : eMail.substring(eMail.indexOf("@")));
            }
        }
        holder.email.setText(eMailTemp);
        // Unchosen rows get the old check drawable and black text. Chosen rows get the new
        // drawable and the title-bar colour for both texts.
        if (!accountEntity.isChoose()) {
            holder.choose.setBackgroundResource(R.drawable.select_checked_old);
            holder.nikename.setTextColor(ContextCompat.getColor(context, R.color.mjet_black));
            holder.email.setTextColor(ContextCompat.getColor(context, R.color.mjet_black));
        } else {
            holder.choose.setBackgroundResource(R.drawable.select_checked_new);
            holder.nikename.setTextColor(ContextCompat.getColor(context, R.color.title_bar_base_color));
            holder.email.setTextColor(ContextCompat.getColor(context, R.color.title_bar_base_color));

        }
    }

    public void setAccountEntity(AccountEntity accountEntity) {
        this.accountEntity = accountEntity;
    }

    public AccountEntity getAccountEntity() {
        return accountEntity;
    }

    /**
     * Returns true at the first chosen entry; an empty list gives false.
     */
    public boolean hasChoose() {
        for (AccountEntity accountEntity : dataList) {
            if (accountEntity.isChoose()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the three views found in one row, so a recycled row is rebound without searching its
     * layout again.
     */
    public class ViewHolder {
        public CommonTextView nikename;

        public CommonTextView email;

        public ImageView choose;
    }
}
