/*
 * Binds medals to RecyclerView rows, showing each medal's image and a name line whose text, color,
 * selected state and image filter depend on whether the medal is owned, about to be obtained, not
 * obtained or in review. Rows are counted and bound from dataList, set by the two-argument
 * constructor, and clicks go to an optional OnMedalItemClickListener.
 */
package app.ui.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import app.mypage.model.Medal;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.mypage.ui.MedalActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 勋章列表
 *
 */
public class MedalAdapter extends RecyclerView.Adapter<MedalViewHolder> {

	/**
	 * 数据源
	 */
	public List<Medal> dataList;
    public MedalActivity context;
    /**
     * setData replaces the contents of this list and notifies the adapter.
     */
    public List<Medal> data = new ArrayList<Medal>();;
    /**
     * Text colors of the first created name view, reapplied at every bind so the gray set for
     * unowned medals does not carry over to a reused row.
     */
    private ColorStateList defaultNameColors;

	public interface OnMedalItemClickListener {
		public void onMedalItemClick(Medal medal);
	}

	public MedalAdapter(MedalActivity context, List<Medal> dataList) {
		this.dataList = dataList;
        this.context = context;
	}

	public MedalAdapter(MedalActivity context) {
		this.context = context;
	}

	public void setData(List<Medal> medalList) {
		data.clear();
		data.addAll(medalList);
		notifyDataSetChanged();
	}

	/**
	 * 勋章条目点击回调
	 */
	public OnMedalItemClickListener onItemClickListener;


	@Override
	public int getItemCount() {
		return dataList.size();
	}


	public void setOnItemClickListener(OnMedalItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

    @Override
    public void onBindViewHolder(MedalViewHolder holder, int position) {
        final Medal medal = dataList.get(position);
        // After this reset, isOwned 1 shows the medal name in color; 0 with a non-zero medalType
        // shows the type text from MedalActivity; 0 with medalType 0 grays both image and name;
        // any other isOwned value shows the in-review text. setSelected is set in every branch so
        // a reused row does not keep the last item's state.
        holder.getMedal_name().setTextColor(defaultNameColors);
        // 已获得
        if(medal.getIsOwned() == 1){
        	holder.getMedal_name().setSelected(false);
			holder.getMedal_name().setText(medal.getMedalName());
			ImageLoader.loadImage(context, medal.getMedalImageUrl(), holder.getPhoto(), R.drawable.ic_default_img, true);
		// 即将获得
        }else if(medal.getIsOwned() == 0 && medal.getMedalType() != 0){
			ImageLoader.loadImage(context, medal.getMedalImageUrl(), holder.getPhoto(), R.drawable.ic_default_img, true);
			holder.getMedal_name().setSelected(true);
        	holder.getMedal_name().setText(context.getMedalTypeAsString(medal.getMedalType()));
		//未获得
        }else if(medal.getIsOwned() == 0 && medal.getMedalType() == 0){
        	holder.getMedal_name().setSelected(false);
			ImageLoader.loadImage(context, medal.getMedalImageUrl(), holder.getPhoto(), R.drawable.ic_default_img, true,
					ImageLoader.ImageTransform.GRAY);
			holder.getMedal_name().setTextColor(Color.parseColor("#ADA6AD"));
        	holder.getMedal_name().setText(medal.getMedalName());
        // 审核中
        }else{
			ImageLoader.loadImage(context, medal.getMedalImageUrl(), holder.getPhoto(), R.drawable.ic_default_img, true);
			holder.getMedal_name().setSelected(true);
        	holder.getMedal_name().setText(R.string.bbs_all_group_checking);
        }
        
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after binding is still used; with
                // none set, clicks do nothing.
                if (onItemClickListener != null) {
					onItemClickListener.onMedalItemClick(medal);
                }
            }
        });
    }

    @Override
    public MedalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.medal_item, null);
        MedalViewHolder viewHolder = new MedalViewHolder(view);
        if (defaultNameColors == null) {
            defaultNameColors = viewHolder.getMedal_name().getTextColors();
        }
        return viewHolder;
    }

}
