/*
 * Renders group spaces as rows for choosing where to forward: addData appends entries and
 * refreshes the list, and getView builds each row from the GroupSpace at its position. A row shows
 * a private icon when isopen is 0. When hasforwarded is non-zero, the row swaps the arrow for a
 * shade and recolours the name. The name's width is capped from the screen width so the trailing
 * icons keep room.
 */
package com.huawei.huaweiconnect.jdc.business.thread.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;

import app.fragment.base.DataListAdapter;
import app.image.ImageLoader;
import app.common.AppUtils;

import java.util.List;

public class TransmitGroupSpaceListAdapter extends DataListAdapter<GroupSpace> {

	public Context context;

	public TransmitGroupSpaceListAdapter(Context context) {
		this.context = context;
	}

	public void addData(List<GroupSpace> mListSecondNews) {
		dataList.addAll(mListSecondNews);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		// Each call inflates a fresh row; the incoming convertView is replaced rather than reused.
		convertView = mInflater.inflate(R.layout.transmit_groupspace_item,
				null);
		ImageView mPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
		ImageView shade = (ImageView) convertView.findViewById(R.id.iv_photo_shade);
		ImageView arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
		TextView mUserName = (TextView) convertView
				.findViewById(R.id.tv_groupspace_name);
		ImageView mIsPrivate = (ImageView) convertView.findViewById(R.id.tv_isPrivate);
		GroupSpace space = dataList.get(position);
		mUserName.setText(space.getGroupSpaceName());
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// UNSPECIFIED specs measure each view at its natural size, which the width cap below
		// compares against; the private icon is measured before its visibility is set, so its
		// width is reserved whether or not it ends up shown.
		mUserName.measure(w, h);
		mPhoto.measure(w, h);
		arrow.measure(w, h);
		mIsPrivate.measure(w, h);
		int arrowWidth = arrow.getMeasuredWidth();
		int isPrivateWidth = mIsPrivate.getMeasuredWidth();
		int screenWidth = AppUtils.getWidthPixels(context);
		// Scales from a 480-pixel base: a 1080-pixel screen gives density 2.25 and TopicTimeWidth
		// (int) 121.5 = 121.
		float density = screenWidth / 480.0F;
		int TopicTimeWidth = (int) (54 * density);
		if(space.getIsopen() == 0){
			mIsPrivate.setVisibility(View.VISIBLE);
			mIsPrivate.setBackgroundResource(R.drawable.group_private);
		}else {
			mIsPrivate.setVisibility(View.GONE);
		}
		if(space.getHasforwarded() ==0){
			arrow.setVisibility(View.VISIBLE);
			shade.setVisibility(View.GONE);
		}else {
			arrow.setVisibility(View.GONE);
			shade.setVisibility(View.VISIBLE);
			mUserName.setTextColor(ContextCompat.getColor(context, R.color.groupspace_list_cannot_transmit));
		}

		// 限制群空间名称的显示宽度
		RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) mUserName
				.getLayoutParams();
		relativeParams.width = mUserName.getMeasuredWidth();
		relativeParams.height = mUserName.getMeasuredHeight();
		int currentWidth = relativeParams.width;
		int fixedWidth = (screenWidth - TopicTimeWidth - arrowWidth - isPrivateWidth);
		// At 1080 px with 40-px arrow and private icons, fixedWidth = 1080 - 121 - 40 - 40 = 879;
		// a 900-px name is cut to (int)(879 - 225) = 654, while a name at or under 879 keeps its
		// measured width.
		if (currentWidth > fixedWidth) {
			relativeParams.width = (int) (fixedWidth - 100 * density);
			mUserName.setLayoutParams(relativeParams);
		}
		ImageLoader.loadImage(context, space.getGroupSpaceLogo(), mPhoto, R.drawable.ic_default_img, true);
		return convertView;
	}
	
}
