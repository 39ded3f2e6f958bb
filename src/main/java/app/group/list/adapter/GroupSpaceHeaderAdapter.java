/*
 * Supplies the header pager's item views for a list of group spaces, each showing the space name
 * and an image. Views are recycled through a small holder kept in the view tag. An entry whose id
 * equals ADD_MORE is drawn with a fixed add icon instead of a loaded logo.
 */
package app.group.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.group.entity.GroupSpace;
import com.huawei.huaweiconnect.jdc.common.component.viewutils.CommonTextView;

import app.fragment.base.DataListAdapter;
import app.image.ImageLoader;

import java.util.List;

public class GroupSpaceHeaderAdapter extends DataListAdapter<GroupSpace> {
    public Context context;
    public final String ADD_MORE = "add_more";

    /**
     * The given list becomes the adapter's data by reference, not as a copy, so later changes to
     * it show after the next notify.
     */
    public GroupSpaceHeaderAdapter(Context context, List<GroupSpace> list) {
        this.context = context;
        dataList = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GroupSpaceHolder vh;
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.group_fragment_header_viewpager_item, viewGroup, false);
            vh = new GroupSpaceHolder();
            vh.name = (CommonTextView) view.findViewById(R.id.tv_name);
            vh.image = (ImageView) view.findViewById(R.id.iv_image);
            view.setTag(vh);
        } else {
            vh = (GroupSpaceHolder) view.getTag();
        }
        GroupSpace groupSpace = dataList.get(i);
        vh.name.setText(groupSpace.getGroupSpaceName());
        // Expects a non-null space id; real spaces load their logo with rounded corners and
        // ic_default_img as the default image.
        if (groupSpace.getGroupSpaceId().equals(ADD_MORE)) {
            vh.image.setImageResource(R.drawable.icon_attach_add);
        } else {
            ImageLoader.loadImage(context, groupSpace.getGroupSpaceLogo(),
                    vh.image, R.drawable.ic_default_img, ImageLoader.ImageTransform.ROUNDED_CORNERS);
        }
        return view;
    }

    public class GroupSpaceHolder {
        public CommonTextView name;
        public ImageView image;
    }
}
