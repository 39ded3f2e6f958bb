/*
 * A clickable image span that, when tapped, opens ImageViewPager on the tapped remote image. It
 * hands the viewer the image's position in the remote list, the URL itself and the whole list in
 * one Bundle. A tap does nothing when that list is null or empty.
 */
package app.bbs.topic.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.huawei.huaweiconnect.jdc.common.component.viewimage.ImageViewPager;

import java.util.ArrayList;

/**
  * 图片预览事件响应类
  *
 */
public class ImagePreviewClickListener extends ClickableImageSpan {
	// 远程图片路径
	public String source;
	// 上下文
	public Context ctx;
	// 远程图片集
	public ArrayList<String> httpList;
	public int imageIndex = 0;
	public ImagePreviewClickListener(Drawable drawable, Context ctx,
									 String source, ArrayList<String> httpList) {
		super(drawable);
		this.ctx = ctx;
		this.source = source;
		this.httpList = httpList;
		if (httpList != null) {
			// indexOf gives -1 when source is not in the list, and onClick passes that -1 on as
			// imageIndex. With a null list the index stays 0.
			imageIndex = httpList.indexOf(source);
		}
	}

	/**
	 * 图片预览
	 */
	@Override
	public void onClick(View v) {
		// 无远程路径列表时不处理
		if (httpList != null && !httpList.isEmpty()) {
			Intent intent = new Intent(this.ctx, ImageViewPager.class);
			Bundle bundle = new Bundle();
			bundle.putInt("imageIndex", imageIndex);
			// The viewer receives the tapped URL as a one-element array beside the full list of
			// URLs.
			String[] imageAttchData = new String[1];
			imageAttchData[0] = source;
			bundle.putStringArray("imageAttchData", imageAttchData);
			bundle.putStringArrayList("httpUrlList", httpList);
			intent.putExtras(bundle);
			this.ctx.startActivity(intent);
		}
	}
}
