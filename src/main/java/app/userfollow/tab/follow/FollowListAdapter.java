/*
 * Abstract ViewPager adapter that shows one follow card per list item, either a user or a column.
 * Each page is inflated from the layout id, filled by bindView, and cached by position in
 * viewSparseArray so that later status updates can reach it. The card's button calls the subclass
 * hooks handleFollowingUserStatus, followColumn or unFollowColumn. Once the outcome is known, the
 * subclass calls updateUserStatus or updataColumnStatus, which patch the cached view and the
 * bean's counts in place. Returning POSITION_NONE, together with setDatas clearing the cache,
 * makes every page rebuild on refresh.
 */
package app.userfollow.tab.follow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.home.bean.ThreadsBean;
import com.huawei.huaweiconnect.jdc.common.component.viewimage.CircleImageView;

import app.picker.UserUtils;

import androidx.viewpager.widget.PagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FollowListAdapter extends PagerAdapter
{

    public Context context;

    /**
     * Keyed by page position, it holds the view first instantiated for that position until
     * destroyItem removes it; the update methods look views up here.
     */
    public Map<Integer, View> viewSparseArray = new HashMap<>();

    /**
     * The layout resource id that getView inflates for every page.
     */
    public int converId;

    public LayoutInflater layoutInflater;

    public List<ThreadsBean.DataBean.HomeFollowItemBean> dataList;


    public FollowListAdapter(Context context,
                             int converId,
                             List<ThreadsBean.DataBean.HomeFollowItemBean> dataList)
    {
        this.dataList = dataList;
        this.context = context;
        this.converId = converId;
        layoutInflater = LayoutInflater.from(context);
    }


    /**
     * This makes ViewPager destroy and re-instantiate all live pages on notifyDataSetChanged, so
     * bindView runs again with current data.
     */
    @Override
    public int getItemPosition(Object object)
    {
        // POSITION_NONE: 每次刷新都重新创建页面
        return -2;
    }


    @Override
    public int getCount()
    {
        return dataList.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object o)
    {
        // Each page's key object is its own root view, because instantiateItem returns itemView.
        return view == o;
    }


    public View getView(ViewGroup container, int position)
    {
        // attachToRoot is false because instantiateItem adds the view to the container itself.
        View view =
            layoutInflater.inflate(converId, container, false);
        return view;

    }

    /**
     * Passes the column id and position to the subclass so it can later call updataColumnStatus
     * with the same position.
     */
    private void handleFollowColumnStatus(ThreadsBean.DataBean.HomeFollowItemBean itemBean, int position) {
        followColumn(itemBean.getColumnId(), position);
    }

    private void handleUnFollowColumnStatus(ThreadsBean.DataBean.HomeFollowItemBean itemBean, int position) {
        unFollowColumn(itemBean.getColumnId(), position);
    }

    /**
     * 设置用户关注状态按钮的样式和文字
     */
    private void setFollowStatus(int type, TextView tvMyAttent) {
        // Status 0 shows the not-followed green button and 1 shows "已关注"; any other value, e.g. 2,
        // is treated as mutual follow.
        if (type == 0) {
            tvMyAttent.setText(R.string.not_follow);
            tvMyAttent.setBackground(context.getResources().getDrawable(R.drawable.bg_green));
        } else if (type == 1) {
            tvMyAttent.setBackground(context.getResources().getDrawable(R.drawable.bg_gray));
            tvMyAttent.setText("已关注");
        } else {
            tvMyAttent.setBackground(context.getResources().getDrawable(R.drawable.bg_gray));
            tvMyAttent.setText("互相关注");
        }
    }

    /**
     * Joins skilled fields, then interested fields, with "、" and drops the final separator; e.g.
     * ["A"] and ["B"] give "A、B". Both lists must be non-null. When both are empty, only the label
     * is cleared and tv_content keeps its previous text.
     */
    private void setUserData(ThreadsBean.DataBean.HomeFollowItemBean itemBean, TextView textView, TextView tv_content) {
        List<String> skilledField = itemBean.getSkilledField();
        List<String> interestedField = itemBean.getInterestedField();
        if (skilledField.size() > 0 || interestedField.size() > 0) {
            textView.setText("领域:");
            StringBuffer stringBuffer = new StringBuffer();
            for (String s : skilledField) {
                stringBuffer.append(s + "、");
            }
            for (String s : interestedField) {
                stringBuffer.append(s + "、");
            }
            String s = stringBuffer.toString();
            if (s.contains("、")) {
                // Removes one character, the separator appended after the last field.
                s = s.substring(0, s.length() - 1);
            }
            tv_content.setText(s);
        } else {
            textView.setText("");
        }
    }

    @SuppressLint({"DefaultLocale", "UseCompatLoadingForDrawables"})
    public void bindView(View itemView, int position) {
        TextView tvTitle = itemView.findViewById(R.id.tv_home_not_followed_column_name);
        // The position must be within dataList; a page's position comes from the same list that
        // getCount reports.
        ThreadsBean.DataBean.HomeFollowItemBean itemBean = dataList.get(position);
        TextView tvFollowed = itemView.findViewById(R.id.tv_home_not_followed_followed);
        TextView tvContent = itemView.findViewById(R.id.tv_home_not_followed_content);
        boolean hasFollowColumn = itemBean.isHasFollowColumn();
        TextView textView = itemView.findViewById(R.id.tv_home_not_followed_title);
        CircleImageView avatar = itemView.findViewById(R.id.iv_home_not_followed_img);
        UserUtils.setAvator(itemBean.getOriginMiddleAvatar(), avatar);
        int followType = itemBean.getFollowingStatus();
        TextView tvMyAttenton = itemView.findViewById(R.id.tv_home_not_followed_btn);
        // Only the exact type "user" takes the user branch, and any other value is rendered as a
        // column. getType() must not return null.
        if (itemBean.getType().equals("user")) {
            int followedSum = itemBean.getFollowerNum();
            if (followedSum > 0) {
                // For example, 12 shows "12人已关注"; zero or a negative count hides the text.
                tvFollowed.setText(String.format("%d人已关注", followedSum));
            } else {
                tvFollowed.setText("");
            }
            tvTitle.setText(itemBean.getNickname());
            setFollowStatus(followType, tvMyAttenton);

            setUserData(itemBean, textView, tvContent);
        } else {
            tvTitle.setText(itemBean.getColumnName());
            textView.setText("最新文章");
            tvContent.setText(itemBean.getLatestThreadTitle());

            int columnFollowerNum = itemBean.getColumnFollowerNum();

            if (columnFollowerNum > 0) {
                tvFollowed.setText(String.format("%d人已关注", columnFollowerNum));
            } else {
                tvFollowed.setText("");
            }

            if (hasFollowColumn) {
                tvMyAttenton.setBackground(context.getResources().getDrawable(R.drawable.bg_gray));
                tvMyAttenton.setText("已关注");
            } else {
                tvMyAttenton.setBackground(context.getResources().getDrawable(R.drawable.bg_green));
                tvMyAttenton.setText("关注专栏");
            }
        }

        // The listener reads the bean when clicked, not when bound, so a follow state changed by
        // updataColumnStatus picks the correct hook on the next click.
        tvMyAttenton.setOnClickListener(v -> {
            if (itemBean.getType().equals("user")) {
                // For users the adapter does not decide between follow and unfollow; the subclass
                // toggles it by uid.
                handleFollowingUserStatus(itemBean.getUid(), position);

            } else {
                if (itemBean.isHasFollowColumn()) {
                    handleUnFollowColumnStatus(itemBean, position);
                } else {
                    handleFollowColumnStatus(itemBean, position);
                }
            }
        });
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        Log.i("TAG", " instantiateItem save position : " + position);
        View itemView = getView(container, position);
        container.addView(itemView);
        bindView(itemView, position);
        // Only the first view for a position is stored. If an entry already exists, the older view
        // stays cached and later updates patch that one.
        if (viewSparseArray.get(position) == null)
        {
            Log.i("TAG", " viewSparseArray put position : " + position);
            viewSparseArray.put(position, itemView);
        }
        return itemView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The entry is removed only when the cached view is the page being destroyed, so a newer
        // view stored for the position stays in the map.
        if (viewSparseArray.get(position) == object)
        {
            viewSparseArray.remove(position);
            Log.i("TAG", " viewSparseArray removeAt position : " + position);
        }
        container.removeView((View)object);
    }


    /**
     * Clearing the cache before notifying lets the rebuilt pages, recreated because of
     * POSITION_NONE, register their fresh views.
     */
    public void setDatas(List<ThreadsBean.DataBean.HomeFollowItemBean> dataList)
    {
        // 清空旧数据
        viewSparseArray.clear();

        // 添加新数据源
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public abstract void handleFollowingUserStatus(int uid, int itemPos);

    /**
     * 关注专栏
     */
    public abstract void followColumn(int columnId, int itemPos);

    public abstract void unFollowColumn(int columnId, int itemPos);

    /**
     * itemPos must belong to a page that is currently instantiated; otherwise the map returns null
     * and findViewById throws. Following adds one to the column count and unfollowing subtracts
     * one with no lower bound; e.g. 0 becomes -1, which is stored while the label is hidden.
     */
    public void updataColumnStatus(boolean isFollowColumn, int itemPos) {
        View view = viewSparseArray.get(itemPos);
        TextView tvFollowedSum = view.findViewById(R.id.tv_home_not_followed_followed);
        TextView tvMyAttenton = view.findViewById(R.id.tv_home_not_followed_btn);

        ThreadsBean.DataBean.HomeFollowItemBean itemBean = dataList.get(itemPos);
        itemBean.setHasFollowColumn(isFollowColumn);
        int columnFollowerNum = itemBean.getColumnFollowerNum();
        if (isFollowColumn) {
            tvMyAttenton.setBackground(context.getResources().getDrawable(R.drawable.bg_gray));
            tvMyAttenton.setText("已关注");
            columnFollowerNum++;
            itemBean.setHasFollowColumn(true);
        } else {
            tvMyAttenton.setBackground(context.getResources().getDrawable(R.drawable.bg_green));
            tvMyAttenton.setText("关注专栏");
            columnFollowerNum--;
            itemBean.setHasFollowColumn(false);
        }
        itemBean.setColumnFollowerNum(columnFollowerNum);
        if (columnFollowerNum > 0) {
            tvFollowedSum.setText(columnFollowerNum + "人已关注");
        } else {
            tvFollowedSum.setText("");
        }
        // The bean was already mutated in place, so this set stores the same object back.
        dataList.set(itemPos, itemBean);
    }

    /**
     * Same precondition as updataColumnStatus: the page at itemPos must be cached. Status 0
     * subtracts one, floored at 0; 1 or any other value adds one. E.g. 5 followers and status 1
     * give "6人已关注", while 0 followers and status 0 stay at 0 and hide the text.
     */
    public void updateUserStatus(int userStatus, int itemPos) {
        View view = viewSparseArray.get(itemPos);
        TextView tvFollowedSum = view.findViewById(R.id.tv_home_not_followed_followed);
        TextView tvMyAttenton = view.findViewById(R.id.tv_home_not_followed_btn);
        ThreadsBean.DataBean.HomeFollowItemBean itemBean = dataList.get(itemPos);

        itemBean.setFollowingStatus(userStatus);
        int fansSum = itemBean.getFollowerNum();
        if (userStatus == 0) {
            // 未关注
            tvMyAttenton.setBackground(context.getResources().getDrawable(R.drawable.bg_green));
            tvMyAttenton.setText("+关注");
            fansSum--;
            if (fansSum < 0) {
                fansSum = 0;
            }
        } else if (userStatus == 1) {
            // 已关注
            tvMyAttenton.setBackground(context.getResources().getDrawable(R.drawable.bg_gray));
            tvMyAttenton.setText("已关注");
            fansSum++;
        } else {
            // 互相关注
            tvMyAttenton.setBackground(context.getResources().getDrawable(R.drawable.bg_gray));
            tvMyAttenton.setText("互相关注");
            fansSum++;
        }
        itemBean.setFollowerNum(fansSum);
        if (fansSum > 0){
            tvFollowedSum.setText(fansSum + "人已关注");
        } else {
            tvFollowedSum.setText("");
        }
        dataList.set(itemPos, itemBean);
    }
}
