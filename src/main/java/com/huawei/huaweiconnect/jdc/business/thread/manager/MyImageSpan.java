/*
 * A clickable image span that, on click, opens the ImageViewPager activity at this image's
 * position within the list of image URLs that goes with it.
 */
package com.huawei.huaweiconnect.jdc.business.thread.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.huawei.huaweiconnect.jdc.common.component.viewimage.ImageViewPager;

import java.util.ArrayList;

public class MyImageSpan extends ClickableImageSpan{
	
	private Context ctx;
	private int imageIndex=0;
	private String source;
	private ArrayList<String> httpList;
	
	public MyImageSpan(Drawable d, Context ctx ,String source, ArrayList<String> list) {
		super(d);
		this.ctx = ctx;
		this.source = source;
		this.httpList = list;
		if(list != null){
			// indexOf gives -1 when source is not in the list; with a null list the index stays 0.
			imageIndex = list.indexOf(source);
		}
	}


	@Override
	public void onClick(View widget) {//查看图片
		// Without a non-empty URL list the click does nothing.
		if(httpList != null && !httpList.isEmpty()) {
			Intent intent = new Intent(ctx, ImageViewPager.class);
			Bundle bundle = new Bundle();				 
			bundle.putInt("imageIndex", imageIndex);
			bundle.putStringArray("imageAttchData", new String[]{source});
			bundle.putStringArrayList("httpUrlList", httpList);
			intent.putExtras(bundle);
			ctx.startActivity(intent);
		}
	}

}
