/*
 * Turns post HTML and emoticon text into styled TextView content. renderHtml first reshapes the
 * markup: it drops breaks just before images, puts a break before each image that is not an
 * emoticon, and runs filterBlank, which turns link tags, quote markers and table tags into spacing
 * and breaks. The result goes through Html.fromHtml with processSpan as the span tag handler. Its
 * URL and image spans are then replaced by app spans, and every image span gets the list of image
 * sources gathered while parsing. The other helpers build SpannableStrings where one image span
 * covers an emoticon character, a resource name or a local image's content text.
 */
package com.huawei.huaweiconnect.jdc.common.component.sendbox;

import text.richhtml.EmoticonLookup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.huawei.huaweiconnect.jdc.business.thread.manager.ClickableTouchMethod;
import com.huawei.huaweiconnect.jdc.business.thread.manager.MyImageSpan;
import com.huawei.huaweiconnect.jdc.business.thread.manager.UrlImageSpan;
import com.huawei.huaweiconnect.jdc.common.component.LetterImageSpan;
import com.huawei.huaweiconnect.jdc.common.component.sendbox.parser.ImageMessageParser;
import com.huawei.huaweiconnect.jdc.common.image.CustomizedImageGetter;
import app.common.HtmlTextUtils;
import com.huawei.huaweiconnect.jdc.library.utils.PatternUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.XMLReader;

/**
 * 支持发送框的帮助类
 */
public class SendMsgBoxHelper {

    private static final int END_BR_CNT = 1;

    private static boolean idel = true;

    /**
     * 设置是否为空闲状态
     * @param idel boolean
     */
    public static void setIdel(boolean idel) {
        SendMsgBoxHelper.idel = idel;
    }

    /**
     * 生成图片的spannableString
     * @param context      context
     * @param drawResId    int
     * @param resourceName String
     * @return SpannableString
     */
    public static SpannableString createSpannableString(Context context, int drawResId, String resourceName) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawResId);
        LetterImageSpan imageSpan = new LetterImageSpan(context, bitmap, resourceName);
        // The text is the resource name itself, so copying or saving the span keeps the name while
        // the bitmap is what shows.
        SpannableString spannableString = new SpannableString(resourceName);
        spannableString.setSpan(imageSpan, 0, resourceName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private static String trEndTagName = "/tr";
    private static String thEndTagName = "/th";
    private static String tdEndTagName = "/td";
    private static String brTag = "<br/>";
    private static String blankTag = "&nbsp;";

    /**
     * Both quote markers are the same asterisk line plus a break, so the start and end of a quote
     * look alike.
     */
    private static String quoteStartMark = "***<br/>";
    private static String quoteEndMark = "***<br/>";
    private static String quoteStartTag = "[quote]";
    private static String quoteEndTag = "[/quote]";

    public static List<String> renderHtml(ExecutorService executorService, final Context ctx, TextView textView, String html) {
        return renderHtml(executorService, ctx, textView, html, false);
    }

    /**
     * 屏幕显示(本地)
     * @param textView TextView
     * @param html     String
     * @return List
     */
    @SuppressLint("NewApi")
    public static List<String> renderHtml(ExecutorService executorService, final Context ctx, TextView textView, String html, boolean acticityReply) {
        textView.setDrawingCacheEnabled(false);
        if (html == null) {
            html = "";
        }
        // Drops any run of whitespace, paragraph or break tags and &nbsp; just before an image,
        // plus an opening <a ...> there, so "x<br/><br/><img" becomes "x<img".
        html = html.replaceAll("(\r|\n|\t|</p>|<p>|<br>|<br/>|(&nbsp;))+(<a[^>]*>)?<img", "<img");

        Pattern p = Pattern.compile("<img[^>]*>");
        Matcher m = p.matcher(html);
        while (m.find()) {
            String group = m.group();
            // When the tag has no src=" this index is 4, not -1; the closing-quote search below
            // then decides whether the tag is skipped.
            int indexOf = group.indexOf("src=\"")+5;
            int end = group.indexOf("\"", indexOf);
            // A src value with no closing quote gives no emoticon check and no inserted break.
            if (end < 0) {
                continue;
            }
            boolean isEmoticon = PatternUtils.isEmoticon(group.substring(indexOf, end));
            if(!isEmoticon){
                // A break before each non-emoticon image puts it on its own line, while emoticons
                // stay inline with the text; this reverses the break removal above for real images
                // only.
                html = html.replace(group,"<br/>"+group);
            }
        }
        List<String> images = new ArrayList<String>();
        html = SendMsgBoxHelper.filterBlank(html, acticityReply);
        textView.setMovementMethod(ClickableTouchMethod.getInstance());

        ArrayList<String> httpList = new ArrayList<String>();
        CustomizedImageGetter customizedImageGetter = new CustomizedImageGetter(ctx, textView);
        // Html.fromHtml calls the image getter once for each <img> and hands every unknown tag to
        // the handler; only <span> is handled, as strikethrough.
        textView.setText(Html.fromHtml(html, customizedImageGetter, new Html.TagHandler() {
            @Override
            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
                if ("span".equalsIgnoreCase(tag)) {
                    processSpan(opening, output);
                }
            }
        }));
        // Read only after fromHtml returns, because the getter gathers sources during parsing; the
        // same list is given to every MyImageSpan, so each image can reach all images in the post.
        List<String> source = customizedImageGetter.getSource();
        if (source != null && source.size() > 0) {
            httpList.addAll(source);
        }

        // The spans are read from a copy before the builder's spans are cleared, so their start
        // and end positions can be reapplied to the new spans.
        SpannableString spannableString = new SpannableString(textView.getText());
        URLSpan[] urls = spannableString.getSpans(0, textView.getText().length(), URLSpan.class);
        ImageSpan[] imagesList = spannableString.getSpans(0, textView.getText().length(), ImageSpan.class);
        SpannableStringBuilder style = new SpannableStringBuilder(textView.getText());
        // After clearing, only link and image spans are set again, so every other style made by
        // fromHtml is left out of the displayed text.
        style.clearSpans();// should clear old spans
        for (URLSpan url : urls) {
            UrlImageSpan myURLSpan = new UrlImageSpan(ctx, UrlImageSpan.SpanType.URL, url.getURL());
            style.setSpan(myURLSpan, spannableString.getSpanStart(url), spannableString.getSpanEnd(url),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        for (ImageSpan image : imagesList) {
            MyImageSpan myImageSpan = new MyImageSpan(image.getDrawable(), ctx,image.getSource(),httpList);
            style.setSpan(myImageSpan, spannableString.getSpanStart(image), spannableString.getSpanEnd(image),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(style);
        return images;
    }

    /**
     * 将span标签处理为删除线
     * @param opening boolean
     * @param output  Editable
     */
    public static void processSpan(boolean opening, Editable output) {
        int len = output.length();
        if (opening) {
            // A zero-length mark with EXCLUSIVE_INCLUSIVE flags grows as text is appended at its
            // end, so it spans everything written until the closing tag.
            output.setSpan(new StrikethroughSpan(), len, len, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            // 内容最后加空格，删除线才会取消
            output.append(" ");
            // getLast picks the newest mark that is still EXCLUSIVE_INCLUSIVE; closed spans have
            // other flags, so nested spans pair with the innermost open one.
            Object objectBegin = getLast(output, StrikethroughSpan.class);
            int startTagEnd = output.getSpanStart(objectBegin);
            output.removeSpan(objectBegin);
            // len is taken before the space is appended, so the space is never struck; for "ab" +
            // "<span>cd</span>" the mark starts at 2, len is 4, and the strike covers "cd" only,
            // while an empty span adds no strike.
            if (startTagEnd != len) {
                output.setSpan(new StrikethroughSpan(), startTagEnd, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * 获取最后一个标记为SPAN_EXCLUSIVE_INCLUSIVE的span
     * @param text Editable
     * @param kind Class
     * @return Object
     */
    public static Object getLast(Editable text, Class<?> kind) {
        /**
         * This knows that the last returned object from getSpans() will be the most recently added.
         */
        Object[] objs = text.getSpans(0, text.length(), kind);

        // Returns null when no span of the kind exists or none still has the open-mark flags.
        if (objs.length == 0) {
            return null;
        } else {
            // Walks from the end backward, so the most recently added matching span is found
            // first.
            for (int i = objs.length; i > 0; i--) {
                if (text.getSpanFlags(objs[i - 1]) == Spannable.SPAN_EXCLUSIVE_INCLUSIVE) {
                    return objs[i - 1];
                }
            }
            return null;
        }
    }

    /**
     * 渲染表情
     */
    public static boolean render(final Context ctx, TextView textView, String msg) {
        textView.setText("");
        int start = 0;
        // msg must not be null, as toCharArray would throw; each character maps to one position,
        // so start is the offset of c.
        char[] ch = msg.toCharArray();
        SpannableString ss = new SpannableString(msg);
        for (char c : ch) {
            // contains returns the index into getExpressionImgs or -1, so only characters in the
            // lookup get an image span covering exactly that one character.
            if (EmoticonLookup.contains(c) > -1) {
                Bitmap bitmap =
                    BitmapFactory
                        .decodeResource(ctx.getResources(), EmoticonLookup.getExpressionImgs()[EmoticonLookup.contains(c)]);
                LetterImageSpan span = new LetterImageSpan(ctx, bitmap, String.valueOf(c));
                ss.setSpan(span, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start++;
        }
        textView.setText(ss);
        return true;
    }


    /**
     * 生成可加载的图片
     * @param context       context
     * @param imgRes        ImageResourceResult
     * @return SpannableString
     */
    public static SpannableString createImgSpannableString(Context context,
        ImageMessageParser.ImageResourceResult imgRes) {
        // The bitmap comes from the file path, while the span text is the content string, so the
        // text is what is kept when the span is copied as plain text.
        Bitmap bitmap = BitmapFactory.decodeFile(imgRes.getFile());
        ImageSpan imageSpan = new ImageSpan(context, bitmap);
        SpannableString spannableString = new SpannableString(imgRes.getContent());
        spannableString.setSpan(imageSpan, 0, imgRes.getContent().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Holds the text of one tag matched by filterTagPattern and its start and end offsets in the
     * string being scanned.
     */
    public static class MathcerInfo {
        public int start;
        public int end;
        public String tag;
    }

    /**
     * html标签处理
     * @param content          String
     * @param acticityReyplyId boolean
     * @return String
     */
    public static String filterBlank(String content, boolean acticityReyplyId) {
        String html = content;
        // Blank input gives an empty string, so callers never get null back.
        if (StringUtils.isBlank(html)) {
            return "";
        }

        Matcher alinkMatcher = PatternUtils.filterLinkTagPattern.matcher(html);
        // 将Link标签转成空白字符
        html = alinkMatcher.replaceAll("&nbsp;");

        // For activity replies the quote tags are left as written; for others the quote tags
        // become asterisk-line markers.
        if (!acticityReyplyId) {
            // 去除引用后关键字处理 [quote]\n***
            html = HtmlTextUtils.replaceAll(html, quoteStartTag + brTag, quoteStartTag);
            html = HtmlTextUtils.replaceAll(html, quoteStartTag + brTag, quoteStartTag);
            // Any leftover [quote] becomes the marker after the [quote]<br/> pairs are folded, so
            // a quote start yields one marker line and not an extra break.
            html = HtmlTextUtils.replaceAll(html, quoteStartTag, quoteStartMark);

            // 去除引用后关键字处理 [/quote]\n
            html = HtmlTextUtils.replaceAll(html, quoteEndTag + brTag, quoteEndMark);
            html = HtmlTextUtils.replaceAll(html, quoteEndTag, quoteEndMark);
        }

        Matcher mc = PatternUtils.filterTagPattern.matcher(html);

        List<MathcerInfo> mathcerResult = new ArrayList<MathcerInfo>();

        // All matches are gathered first because the rebuild below needs each tag's end and the
        // next tag's start to cut the text between them.
        while (mc.find()) {
            MathcerInfo item = new MathcerInfo();
            item.tag = mc.group();
            item.start = mc.start();
            item.end = mc.end();
            mathcerResult.add(item);
        }
        int multiple = mathcerResult.size();
        int strlen = html.length();
        // With no tags matched the string is returned after only the link and quote replacements,
        // untrimmed.
        if (multiple != 0) {
            StringBuffer sb = new StringBuffer(strlen);
            MathcerInfo previous = mathcerResult.get(0);

            // Text before the first tag is kept trimmed. A first tag that is a table tag is
            // dropped with no &nbsp; or <br/>.
            sb.append(html.substring(0, previous.start).trim());
            String tabTag = isTableTag(previous.tag.trim());
            if (StringUtils.isBlank(tabTag)) {
                sb.append(previous.tag.trim());
            }
            for (int i = 1; i < multiple; i++) {
                MathcerInfo current = mathcerResult.get(i);
                // Text between two tags is trimmed and blank runs are dropped, so whitespace
                // between tags disappears: "<b> x </b>" keeps "x" with no spaces.
                String subText = html.substring(previous.end, current.start).trim();
                if (StringUtils.isNoBlank(subText)) {
                    sb.append(HtmlTextUtils.trimRight(subText.trim()));
                }
                tabTag = isTableTag(current.tag);


                if (StringUtils.isBlank(tabTag)) {
                    sb.append(current.tag.trim());
                } else {
                    // Tables are flattened: "<tr><td>a</td><td>b</td></tr>" becomes
                    // "a&nbsp;b&nbsp;&nbsp;<br/>".
                    if (trEndTagName.equals(tabTag)) {
                        // A row end adds a space and a break, so each table row becomes one line.
                        sb.append(blankTag);
                        sb.append(brTag);
                    } else if (tdEndTagName.equals(tabTag)) {
                        sb.append(blankTag);
                    } else if (thEndTagName.equals(tabTag)) {
                        sb.append(blankTag);
                        sb.append(brTag);
                    } else {
                        // 其他表格标签，舍去
                    }
                }

                previous = current;
            }

            // Text after the last tag is appended trimmed only when that tag ends past offset 1
            // and before the end of the string.
            if (previous.end > END_BR_CNT && strlen > END_BR_CNT && previous.end < strlen) {
                String subText = html.substring(previous.end, strlen);
                if (StringUtils.isNoBlank(subText)) {
                    sb.append(subText.trim());
                }
            }
            html = sb.toString();
        }
        return html;
    }

    /**
     * 检查是否为表格标签
     * @param tag String
     * @return String
     */
    private static String isTableTag(String tag) {
        // Returns the table tag name for an opening tag, "/" plus the name for a closing tag, or
        // null when neither matches.
        String result = null;
        for (String tagName : tableTags) {
            // Lowercasing lets "</TD>" match: startsWith("td", 2) holds, so "/td" is returned.
            String tagLc = tag.toLowerCase(Locale.ENGLISH);
            // Offset 1 skips the "<"; since this is a prefix test, the order in tableTags matters:
            // "thead" is listed before "th" so "<thead>" is not taken as "th".
            if (tagLc.startsWith(tagName, 1)) {
                result = tagName;
                break;
            }
            if (tagLc.startsWith("</")) {
                if (tagLc.startsWith(tagName, 2)) {
                    result = "/" + tagName;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Longer names that begin with a shorter one come first, because isTableTag stops at the first
     * prefix match.
     */
    private static String[] tableTags = new String[] {
        "table", "tbody", "thead", "tfoot", "td", "th", "tr"};
}
