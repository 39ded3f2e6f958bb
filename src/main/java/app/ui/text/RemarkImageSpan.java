/*
 * An ImageSpan that draws a bitmap inline in text and carries a remark string, which callers read
 * back through getRemark.
 */
package app.ui.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

/**
 * 图片标签对象，一个 span 表示一个图片数据
 *
 */
public class RemarkImageSpan extends ImageSpan {
    public String remark;

    public RemarkImageSpan(Context context, Bitmap bMap, String remark) {
        super(context, bMap);
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

}
