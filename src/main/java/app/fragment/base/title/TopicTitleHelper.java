/*
 * Builds a topic title as spannable text with inline icons sized from a measured font height.
 * generateTitle starts from the given content or the plain title. It then appends attachment icons
 * from flag characters in topicType, followed by status icons for hot, good, top, closed,
 * forwardable and sealed topics. Every icon goes through getDrawableByStr, which resolves a
 * resource id held as a numeric string and sets its bounds. getSealDrawable maps seal ids to
 * drawables, and isSeal picks those out for ratio-preserving sizing.
 */
package app.fragment.base.title;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;

import androidx.core.content.ContextCompat;

import app.common.AppUtils;
import app.common.NumberParser;
import app.common.SpanBuilder;
import app.common.TextSpanUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;
import log.FileLogger;

/**
 * <标题显示的工具类>
 */
public class TopicTitleHelper {

    /**
     * Shared instance; the class keeps no fields besides this one.
     */
    public static final TopicTitleHelper INSTANCE = new TopicTitleHelper();


    public static TopicTitleHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Each topicType character equal to '1' is a flag, checked from index 2 down to 0, so icons
     * follow that order, and the length checks let short strings skip missing positions. For
     * "101", index 2 adds the video icon, index 1 is skipped, and index 0 adds the list icon.
     */
    private void setAttachIcons(TopicEntity topic, int fontHeight, SpanBuilder builder) {
        if (topic.getTopicType() != null && topic.getTopicType().length() > 2 &&
                "1".equals(String.valueOf(topic.getTopicType().charAt(2)))) {
            builder.append("video").
                    setDrawable(getInstance().getDrawableByStr(GroupSpaceApplication
                            .getCtx(), "2131231195", fontHeight));
        }
        if (topic.getTopicType() != null && topic.getTopicType().length() > 1 &&
                "1".equals(String.valueOf(topic.getTopicType().charAt(1)))) {
            builder.append("attch").
                    setDrawable(getInstance().getDrawableByStr(GroupSpaceApplication
                            .getCtx(), "2131231293", fontHeight));
        }
        if (topic.getTopicType() != null && topic.getTopicType().length() > 0 &&
                "1".equals(String.valueOf(topic.getTopicType().charAt(0)))) {
            builder.append("list").
                    setDrawable(getInstance().getDrawableByStr(GroupSpaceApplication
                            .getCtx(), "2131231291", fontHeight));
        }
    }

    /**
     * Icons are appended in a fixed order: hot, good, top, closed when isClosed is 1, forward when
     * isAllowForward is "1", then seal.
     */
    private void setThreadIcons(TopicEntity topic, int fontHeight, SpanBuilder builder) {
        if (topic.isHot()) {
            builder.append("hot")
                    .setDrawable(getInstance().getDrawableByStr(GroupSpaceApplication.getCtx(),
                            "2131230852", fontHeight));
        }
        if (topic.isGood()) {
            builder.append("good").
                    setDrawable(getInstance().getDrawableByStr(GroupSpaceApplication
                            .getCtx(), "2131231190", fontHeight));
        }
        if (topic.isTop()) {
            builder.append("top").
                    setDrawable(getInstance().getDrawableByStr(GroupSpaceApplication
                            .getCtx(), "2131231194", fontHeight));
        }
        if (topic.getIsClosed() == 1) {
            builder.append("lock").
                    setDrawable(getInstance().getDrawableByStr(GroupSpaceApplication
                            .getCtx(), "2131231294", fontHeight));
        }
        if (topic.getIsAllowForward() != null && topic.getIsAllowForward().equals("1")) {
            builder.append("forward").
                    setDrawable(getInstance().getDrawableByStr(GroupSpaceApplication
                            .getCtx(), "2131231476", fontHeight));
        }

        // 满足系统语言条件并且有封印
        if (AppUtils.getSystemLanguage(GroupSpaceApplication.getCtx()) &&
                StringUtils.isNoBlank(topic.getSealId()) && NumberParser.parseInt(topic.getSealId()) >= 0) {
            int resId = getInstance().getSealDrawable(NumberParser.parseInt(topic.getSealId()));
            builder.append("topicseal")
                    .setDrawable(getInstance().getDrawableByStr(GroupSpaceApplication
                            .getCtx(), resId + "", fontHeight));
        }
    }

    /**
     * A non-null titleContent replaces the plain title as the base text. The throwaway TextView
     * only supplies a font height, and it uses default styling rather than that of the view that
     * shows the result.
     */
    public SpannableStringBuilder generateTitle(TopicEntity topicEntity,
                                                SpannableStringBuilder titleContent) {
        TextView view = new TextView(GroupSpaceApplication.getCtx());
        view.setText(topicEntity.getTopicTitle()); //设置文本内容
        SpanBuilder spanBuilder;
        int fontHeight = TextSpanUtils.getFontHeight(view);
        if (titleContent == null) {
            spanBuilder = TextSpanUtils.getBuilder(topicEntity.getTopicTitle());
        } else {
            spanBuilder = TextSpanUtils.getBuilder(titleContent);
        }

        // Attachment icons go before status icons.
        setAttachIcons(topicEntity, fontHeight, spanBuilder);
        setThreadIcons(topicEntity, fontHeight, spanBuilder);
        return spanBuilder.create();
    }

    /**
     * Lookup failures split two ways: a missing resource is logged and yields an empty
     * ColorDrawable, and any other exception yields null.
     */
    public Drawable getDrawableByStr(Context context, String resId, int fontHeight) {
        Drawable drawable;
        int resourceId = NumberParser.parseInt(resId);
        try {
            drawable = ContextCompat.getDrawable(context, resourceId);
        } catch (Resources.NotFoundException e) {
            FileLogger.getInstance().addLog(e.getMessage());
            return new ColorDrawable();
        } catch (Exception e) {
            return null;
        }
        // Seals are 80% of the font height tall with their width scaled to keep the bitmap's
        // ratio; other icons are square at 80%. For example, with fontHeight 40 a normal icon is
        // 32x32, and a 120x48 seal is 80x32.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        // The bitmap is decoded only for its pixel size. Multiplying before the integer division
        // avoids truncating the ratio, and width is used only for seals.
        int width = bitmap.getWidth() * (int) (fontHeight * 0.8) / bitmap.getHeight();
        if (isSeal(resourceId)) {
            drawable.setBounds(0, 0, width, (int) (fontHeight * 0.8));
        } else {
            drawable.setBounds(0, 0, (int) (fontHeight * 0.8), (int) (fontHeight * 0.8));
        }
        return drawable;
    }

    /**
     * True for the 13 seal drawables getSealDrawable can return; all other ids, including -1, get
     * square bounds.
     */
    private boolean isSeal(int resourceId) {
        switch (resourceId) {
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
                return true;
            default:
                return false;
        }
    }

    /**
     * Seal ids 0 to 8 map to seal_001 through seal_009, then 19, 22, 23 and 25 map to seal_010,
     * seal_012, seal_013 and seal_014; every other id gives -1.
     */
    public int getSealDrawable(int id) {
        switch (id) {
            case 0:
                return R.drawable.seal_001;
            case 1:
                return R.drawable.seal_002;
            case 2:
                return R.drawable.seal_003;
            case 3:
                return R.drawable.seal_004;
            case 4:
                return R.drawable.seal_005;
            case 5:
                return R.drawable.seal_006;
            case 6:
                return R.drawable.seal_007;
            case 7:
                return R.drawable.seal_008;
            case 8:
                return R.drawable.seal_009;
            case 19:
                return R.drawable.seal_010;
            case 22:
                return R.drawable.seal_012;
            case 23:
                return R.drawable.seal_013;
            case 25:
                return R.drawable.seal_014;
            default:
                return -1;
        }
    }
}
