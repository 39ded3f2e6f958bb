/*
 * Keeps a medal row's image view and name view, looked up once when the holder is created, for
 * MedalAdapter to fill on each bind.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.huaweiconnect.jdc.R;

/**
 * 勋章viewHolder
 *
 */
public class MedalViewHolder extends RecyclerView.ViewHolder {

	/**
	 * 勋章icon
	 */
	public ImageView photo;
	/**
	 * 勋章名
	 */
	public TextView medal_name;

	public MedalViewHolder(View itemView) {
		super(itemView);
		photo = (ImageView) itemView.findViewById(R.id.iv_photo);
		// The medal name is shown in the view with id btn_op.
		medal_name=(TextView) itemView.findViewById(R.id.btn_op);
	}

	public TextView getMedal_name() {
		return medal_name;
	}

	public ImageView getPhoto() {
		return photo;
	}

	public void setMedal_name(TextView medal_name) {
		this.medal_name = medal_name;
	}

	public void setPhoto(ImageView photo) {
		this.photo = photo;
	}

}
