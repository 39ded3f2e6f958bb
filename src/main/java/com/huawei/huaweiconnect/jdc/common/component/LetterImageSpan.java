/*
 * An ImageSpan drawing a bitmap that also carries a remark string, readable through getRemark.
 */
package com.huawei.huaweiconnect.jdc.common.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

public class LetterImageSpan extends ImageSpan{

	private String remark;
	
	public LetterImageSpan(Context context, Bitmap b,String remark) {
		super(context, b);
		this.remark=remark;
	}

	public String getRemark() {
		return remark;
	}

}
