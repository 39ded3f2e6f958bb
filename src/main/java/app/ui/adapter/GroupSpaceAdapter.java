/*
 * Feeds a ListView with group space rows, inflating the row layout once per view and keeping a
 * GroupSpaceViewHolder in its tag for reuse. The list passed in is held by reference, and
 * appendList, prependList and updateList change it in place before notifying the view. updateList
 * also writes the changed member count through BaseDao. getView draws logo, name, optional
 * description, member count and topic count from the GroupSpace at that position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;

import app.common.AppUtils;
import app.database.BaseDao;
import app.image.ImageLoader;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import androidx.core.content.ContextCompat;

import java.sql.SQLException;
import java.util.List;

/**
 * 对于Adapter可以复用convertView 有两个基本原则：  
 * 	1、当列表上下滑动的时候，会调用getView接口。但此过程效率非常高。所以显示需要使用通用ViewHolder,也就是convertView，进行数据填写。
 *  2、此方法可在初始化时，通过调用getView(0,dummyView,null)，主动传入一个无效的TextView实例，触发该条件，生成通用的ViewHolder
 * 
 *
 */
public class GroupSpaceAdapter extends BaseAdapter {
	public Context context;
	/** 数据源 */
	public List<GroupSpace> dataList = null;
	public LogUtils logUtil = LogUtils.getIns(GroupSpaceAdapter.class);

	/**
	 * The dummy TextView makes getView return at once, before dataList is read, so this call works
	 * even with an empty list.
	 */
	public GroupSpaceAdapter(List<GroupSpace> dataList, Context context) {
		this.dataList = dataList;
		this.context = context;
		View dummyView=new TextView(context);
		getView(0, dummyView, null);
	}

	/**
	 * Same setup with the arguments in the other order and without the dummy getView call.
	 */
	public GroupSpaceAdapter(Context context, List<GroupSpace> dataList) {
		this.dataList = dataList;
		this.context = context;
	}

	@SuppressWarnings("unchecked")
    @Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	/**
	 * 加载更多<br/>
	 */
	public void appendList(List<GroupSpace> list, boolean isupdate) {
		// With isupdate false the current rows are cleared first, so the list is replaced; with
		// true the new rows go after the existing ones. list must be non-null.
		if (!isupdate) {
			dataList.clear();
		}
		dataList.addAll(list);
		this.notifyDataSetChanged();
	}

	/**
	 * 加载更多<br/>
	 */
	public void prependList(List<GroupSpace> list) {
		// Inserts the whole batch at index 0, keeping its own order ahead of the existing rows.
		dataList.addAll(0, list);
		this.notifyDataSetChanged();
	}

	/**
	 * 更新列表<br/>
	 * 避免重新加载列表，仅更新加入组空间的成员的UI显示
	 * 
	 * @param groupSpaceId
	 * @param scale 加入组空间的成员：1；退出组空间的成员：-1
	 */
	public void updateList(String groupSpaceId, int scale) {
		GroupSpace groupSpace = null;
		for (int i = 0; i < dataList.size(); i++) {
			if (dataList.get(i).getGroupSpaceId().equals(groupSpaceId)) {
				// memberNum is stored as a string; a value such as "12" with scale 1 becomes "13",
				// and a non-numeric value throws NumberFormatException. If no row matches
				// groupSpaceId, nothing changes and the view is not notified.
				int memberNum = Integer.valueOf(dataList.get(i).getMemberNum());
				int dynamicNum = memberNum + scale;
				dataList.get(i).setMemberNum(String.valueOf(dynamicNum));
				groupSpace = dataList.get(i);
				
				try {
					BaseDao.with(GroupSpace.class).getDao().createOrUpdate(groupSpace);
					this.notifyDataSetChanged(); 
					// Only the first match is updated and shown.
					return;
				} catch (SQLException e) {
				    // The in-memory count stays changed and the view is refreshed, while the
				    // database keeps the previous count.
				    logUtil.d("DbException: contactMemberDAO.saveOrUpdate");
				    this.notifyDataSetChanged();
				    return;
				}
			}
		}
		
	}
	
	/**
	 * 根据位置序号获取组空间
	 * 
	 * @param position
	 * @return 若存在对象，返回订阅类型对象，若不存在，返回null
	 */
	public GroupSpace getPositionData(int position) {
	    // Positions at or past the end, or a null list, give null; a negative position still
	    // reaches List.get and throws.
	    if (dataList != null && dataList.size() > position) {
	        return dataList.get(position);
        } else {
            return null;
        }
	}
	
	
	public List<GroupSpace> getList(){
	    return dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * 设置收藏组空间列表条目显示<br/>
	 * 仅显示组空间头像、组空间名称、组空间描述、成员数量、话题数量<br/>
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupSpaceViewHolder holder;
		if (convertView != null) {
            holder = (GroupSpaceViewHolder)convertView.getTag();
            // A TextView convertView, as passed by the constructor, is returned unchanged; rows
            // from the inflated layout fall through and are refilled through their tagged holder.
            if(convertView instanceof TextView){
                return convertView;
            }
		}else{
			convertView = LayoutInflater.from(context).inflate(R.layout.bbs_mygroupspace_item, parent ,false);
			holder=new GroupSpaceViewHolder();
			holder.setIcon((ImageView) convertView.findViewById(R.id.icon));
			holder.setNa((CommonTextView)convertView.findViewById(R.id.name));
			AppUtils.setMaxWidth(holder.getNa(), 0.6f);
			holder.setTopic_content((CommonTextView)convertView.findViewById(R.id.topic_content));
			holder.setMnum((TextView) convertView.findViewById(R.id.membernum));
			holder.setPnum((TextView)convertView.findViewById(R.id.postnum));
			convertView.setTag(holder);
		}
		GroupSpace groupSpace = dataList.get(position);
		
		//图标
		holder.getIcon().setTag(R.id.imageloader_uri, groupSpace.getGroupSpaceLogo());
		// The default image is set before loading so a reused row does not show the previous
		// group's logo until ImageLoader sets the new one.
		holder.getIcon().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_default_img));
		ImageLoader.loadImage(context, groupSpace.getGroupSpaceLogo(),  holder.getIcon(), R.drawable.ic_default_img, true);
		
		//组空间名称
		holder.getNa().setTitleText(groupSpace.getGroupSpaceName());
		
		//组空间描述
        if (StringUtils.isNoBlank(groupSpace.getGroupSpaceDesc())) {
            // Visibility is set on both branches because a reused row may have been hidden for an
            // earlier item without a description.
            holder.getTopic_content().setVisibility(View.VISIBLE);
            holder.getTopic_content().setText(groupSpace.getGroupSpaceDesc());
        }else{
            holder.getTopic_content().setVisibility(View.GONE);
        }

        //成员数量
		holder.getMnum().setText(context.getResources()
		        .getString(R.string.group_recommend_item_member_num) + groupSpace.getMemberNum());
        //话题数量
		holder.getPnum().setText(context.getResources().getString(R.string.bbs_hot_group_postnum)+ groupSpace.getTopicNum());
	
		return convertView;
	}
}
