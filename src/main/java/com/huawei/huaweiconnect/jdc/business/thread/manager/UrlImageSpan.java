/*
 * A clickable span that, for IMAGE spans, opens ImageViewPager showing only its own source; URL
 * spans do nothing on click.
 */
package com.huawei.huaweiconnect.jdc.business.thread.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.huaweiconnect.jdc.common.component.viewimage.ImageViewPager;

/**
 * 描述：可点击的Span，点击图片时打开图片查看界面
 * 
 */
public class UrlImageSpan extends ClickableSpan {
	private int type =0;
	private Context ctx;
	private String source;
	private SpanType spanType;

	public enum SpanType {
		URL, IMAGE
	}

	public UrlImageSpan(Context context, SpanType type, String source) {
		this.ctx = context;
		this.source = source;
		this.spanType = type;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Resetting the paint instead of calling super drops ClickableSpan's link color and
		// underline, along with every other paint setting.
		ds.reset();
	}

	@Override
	public void onClick(View v) {
		// The first test adds nothing; only IMAGE spans go on.
		if(spanType != SpanType.URL && spanType == SpanType.IMAGE){//图片
			Intent intent = new Intent(ctx, ImageViewPager.class);
			Bundle bundle = new Bundle();
			bundle.putInt("imageIndex", 0);
			bundle.putStringArray("imageAttchData", new String[] { source });
			intent.putExtras(bundle);
			ctx.startActivity(intent);
		}
	}

}
