/*
 * Builds topic titles as spannable text followed by inline icons sized to the title's font.
 * generateTitle measures the font height, then appends attachment icons and state icons after the
 * text. Each icon's resource id is turned into a string and parsed back in getDrawableByStr, which
 * loads and scales the drawable. getSealDrawable maps a seal order to a seal image, and isSeal
 * recognises those same images so their aspect ratio is kept. One shared instance is reached
 * through getInstance.
 */
package com.huawei.huaweiconnect.jdc.business.base.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceLog;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import app.common.SpanBuilder;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.common.utils.SafeUtil;
import app.common.TextSpanUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

/**
 * 印章辅助类起泡类
 */

public class SealHelper {


    private static final SealHelper INSTANCE = new SealHelper();

    public static SealHelper getInstance() {
        return INSTANCE;
    }

    private SealHelper() {

    }

    // 根据displayorder获取对应的印章位图
    public int getSealDrawable(int displayorder) {
        // Stays -1 for any order not listed, for example 9 or 24. That id then fails to load in
        // getDrawableByStr, which returns an empty ColorDrawable.
        int drawable = -1;
        switch (displayorder) {
            case 0:
                drawable = R.drawable.seal_001;
                break;
            case 1:
                drawable = R.drawable.seal_002;
                break;
            case 2:
                drawable = R.drawable.seal_003;
                break;
            case 3:
                drawable = R.drawable.seal_004;
                break;
            case 4:
                drawable = R.drawable.seal_005;
                break;
            case 5:
                drawable = R.drawable.seal_006;
                break;
            case 6:
                drawable = R.drawable.seal_007;
                break;
            case 7:
                drawable = R.drawable.seal_008;
                break;
            case 8:
                drawable = R.drawable.seal_009;
                break;
            case 19:
                drawable = R.drawable.seal_010;
                break;
            case 22:
                drawable = R.drawable.seal_012;
                break;
            case 23:
                drawable = R.drawable.seal_013;
                break;
            case 25:
                drawable = R.drawable.seal_014;
                break;
        }
        return drawable;
    }

    /**
     * 判断传入的position是不是印章drawable，若是，则图片宽高必须保留原比例（因为位图本身宽高比例不一）
     *
     * @param position 传入的drawable资源id
     */
    private boolean isSeal(int position) {
        // Lists exactly the resources getSealDrawable can return, so only seals keep their own
        // width-to-height ratio.
        boolean isSeal;
        switch (position) {
            case R.drawable.seal_001:
            case R.drawable.seal_002:
            case R.drawable.seal_003:
            case R.drawable.seal_004:
            case R.drawable.seal_005:
            case R.drawable.seal_006:
            case R.drawable.seal_007:
            case R.drawable.seal_008:
            case R.drawable.seal_009:
            case R.drawable.seal_010:
            case R.drawable.seal_012:
            case R.drawable.seal_013:
            case R.drawable.seal_014:
                isSeal = true;
                break;
            default:
                isSeal = false;
        }
        return isSeal;
    }

    public Drawable getDrawableByStr(Context ctx, String string, int textHeight) {
        // The id arrives as text because callers join resource ids with an empty string.
        int position = SafeUtil.parseInt(string);
        Drawable drawable = null;
        try {
            drawable = ContextCompat.getDrawable(ctx, position);
        } catch (Resources.NotFoundException e) {
            GroupSpaceLog.getInstance().addLog(e.getMessage());
            return new ColorDrawable();//返回空的drawable,不影响其他span
        } catch (Exception e) {
            return drawable;
        }
        // Decoded only to read the seal's pixel size.
        Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), position);
        // Multiplication comes before the integer division, which truncates last: a 120 by 60
        // bitmap with textHeight 40 gives 120 * 32 / 60 = 64.
        int width = bitmap.getWidth() * (int) (textHeight * 0.8) / bitmap.getHeight();
        // Worked numbers: textHeight 40 gives height 32. A seal's width is scaled to keep its ratio, and other
        // icons become 32 by 32. The cast truncates, so 41 gives 32.8, stored as 32.
        if (isSeal(position)) {//若是印章，那么图片高度=输入高度*0.8（为了留下一些间距);图片宽度=原比例*图片高度
            drawable.setBounds(0, 0, width, (int) (textHeight * 0.8));
        } else {//若不是，宽高一致=0.8输入高度
            drawable.setBounds(0, 0, (int) (textHeight * 0.8), (int) (textHeight * 0.8));
        }

        return drawable;
    }

    /**
     * The throwaway TextView only measures the title's font height. A given span is extended in
     * place of the plain title text, and both icon groups are appended after it, attachments
     * first.
     */
    public SpannableStringBuilder generateTitle(TopicEntity dto, SpannableStringBuilder span) {
        TextView dummyTextView = new TextView(GroupSpaceApplication.getCtx());
        dummyTextView.setText(dto.getTopicTitle());
        int height = TextSpanUtils.getFontHeight(dummyTextView);
        SpanBuilder builder;

        if (span == null) {
            builder = TextSpanUtils.getBuilder(dto.getTopicTitle());
        } else {
            builder = TextSpanUtils.getBuilder(span);
        }

        setAttachIcons(dto, height, builder);

        setThreadIcons(dto, height, builder);
        return builder.create();
    }

    /**
     * Appends, in this order, a placeholder word carrying a drawable for hot, good, top, closed
     * (isClosed 1), forwardable and seal.
     */
    private void setThreadIcons(TopicEntity dto, int height, SpanBuilder builder) {
        if (dto.isHot()) {
            builder.append("hot").setDrawable(SealHelper.getInstance().
                    getDrawableByStr(GroupSpaceApplication.getCtx(), R.drawable.topic_icon_hot + "", height));
        }
        if (dto.isGood()) {
            builder.append("good").setDrawable(SealHelper.getInstance().
                    getDrawableByStr(GroupSpaceApplication.getCtx(), R.drawable.topic_icon_good + "", height));
        }
        if (dto.isTop()) {
            builder.append("top").setDrawable(SealHelper.getInstance().
                    getDrawableByStr(GroupSpaceApplication.getCtx(), R.drawable.topic_icon_top + "", height));
        }
        if (dto.getIsClosed() == 1) {
            builder.append("lock").setDrawable(SealHelper.getInstance().
                    getDrawableByStr(GroupSpaceApplication.getCtx(), R.drawable.topic_icon_lock + "", height));
        }

        // The null check keeps a missing flag from throwing; any value other than "1" shows
        // nothing.
        if (dto.getIsAllowForward() != null && dto.getIsAllowForward().equals("1")) {
            builder.append("forward").setDrawable(SealHelper.getInstance().
                    getDrawableByStr(GroupSpaceApplication.getCtx(), R.drawable.topic_icon_forward + "", height));
        }

        // The seal shows only when getSystemLanguage returns true and the id parses to zero or
        // more. For example, "19" gives seal_010, while "9" maps to -1 and yields an empty
        // drawable.
        if (Commons.getSystemLanguage(GroupSpaceApplication.getCtx()) && StringUtils.isNoBlank(dto.getSealId())
                && SafeUtil.parseInt(dto.getSealId()) >= 0) {

            int sealResourceId = getInstance().
                    getSealDrawable(SafeUtil.parseInt(dto.getSealId()));

            builder.append("topicseal").setDrawable(SealHelper.getInstance().
                    getDrawableByStr(GroupSpaceApplication.getCtx(), sealResourceId + "", height));
        }
    }

    /**
     * topicType is read as flag characters: index 0 is list, 1 is attachment and 2 is video,
     * appended from the highest index down. For "011" the title gains video, then attachment. The
     * length checks let a short value such as "1" add only the list icon.
     */
    private void setAttachIcons(TopicEntity dto, int height, SpanBuilder builder) {
        if (dto.getTopicType() != null && dto.getTopicType().length() > 2
                && "1".equals(String.valueOf(dto.getTopicType().charAt(2)))) {

            builder.append("video").setDrawable(SealHelper.getInstance().
                    getDrawableByStr(GroupSpaceApplication.getCtx(), R.drawable.topic_icon_video + "", height));
        }
        if (dto.getTopicType() != null && dto.getTopicType().length() > 1
                && "1".equals(String.valueOf(dto.getTopicType().charAt(1)))) {

            builder.append("attch").setDrawable(SealHelper.getInstance().
                    getDrawableByStr(GroupSpaceApplication.getCtx(), R.drawable.topic_icon_attach + "", height));
        }
        if (dto.getTopicType() != null && dto.getTopicType().length() > 0
                && "1".equals(String.valueOf(dto.getTopicType().charAt(0)))) {

            builder.append("list").setDrawable(SealHelper.getInstance().
                    getDrawableByStr(GroupSpaceApplication.getCtx(), R.drawable.topic_icon_list + "", height));
        }
    }
}
