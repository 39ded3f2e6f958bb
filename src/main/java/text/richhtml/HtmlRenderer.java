/*
 * Converts forum HTML into styled text for a TextView, renders emoticon characters as inline
 * images, and strips image spans out of edited input. The main path is renderHtml: it removes
 * blank runs before images, puts a line break before each non-emoticon image, and calls
 * filterBlank, which rewrites quote tags and flattens table markup. Html.fromHtml then builds
 * spans, with a tag handler turning span tags into strikethrough. Last, setSpan swaps the link and
 * image spans for click-handling spans. Every member is static, so the marker strings and the idel
 * flag are shared by all callers.
 */
package text.richhtml;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.Html;
import android.text.Html.TagHandler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import app.ui.text.RemarkImageSpan;
import app.image.resource.ImageResourceParser.ImageResource;
import app.bbs.topic.detail.AttachSpan;
import app.bbs.topic.detail.ImagePreviewClickListener;
import app.bbs.topic.detail.SpanLinkMovementMethod;
import app.common.HtmlTextUtils;
import app.groupspace.image.HtmlImageGetter;
import com.huawei.huaweiconnect.jdc.library.utils.PatternUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.XMLReader;

public class HtmlRenderer {

	public static boolean idel = true;

	/**
	 * Writes the shared static flag, so the new value is seen by every caller of the class.
	 */
	public static void setIdel(boolean idel) {
		HtmlRenderer.idel = idel;
	}

	public static String quoteStartMark = "***<br/>";
	public static String quoteStartTag = "[quote]";
	public static String quoteEndMark = "***<br/>";
	public static String quoteEndTag = "[/quote]";
	public static String tdEndTagName = "/td";
	/**
	 * isTableTag tests these in order with a prefix match, so the longer names must come before
	 * "th": "<thead>" reaches "thead" first and reports it rather than "th".
	 */
	public static String[] tableTags = { "table", "tbody", "thead", "tfoot",
			"td", "th", "tr" };
	public static String trEndTagName = "/tr";
	public static String thEndTagName = "/th";
	public static String brTag = "<br/>";
	public static String blankTag = "&nbsp;";

	/**
	 * One regex hit: the matched text and its start and end offsets in the string it was found in.
	 */
	public static class TagMatch {
		public int end;
		public int start;
		public String tag;
	}

	/**
	 * Writes each match after the first, preceded by the trimmed text since the previous match.
	 * The tableTag argument is overwritten on each pass, so its incoming value is never read.
	 */
	public static void append(int matchSize, List<TagMatch> matches,
			String html, String tableTag, StringBuffer sb, TagMatch prevMatch) {
		TagMatch matched = null;
		// Starts at 1 because the caller has already written matches[0]. Table tags are dropped: a
		// closing tr or th becomes &nbsp;<br/>, a closing td becomes &nbsp;, and the rest become
		// nothing.
		for (int i = 1; i < matchSize; i++) {
			matched = matches.get(i);

			// Assumes matches are in ascending, non-overlapping order, as find collects them;
			// otherwise substring would throw.
			String betweenTags = html.substring(prevMatch.end, matched.start)
					.trim();
			if (StringUtils.isNoBlank(betweenTags)) {
				sb.append(HtmlTextUtils.trimRight(betweenTags.trim()));
			}

			tableTag = isTableTag(matched.tag);
			if (StringUtils.isBlank(tableTag)) {
				sb.append(matched.tag.trim());
			} else if (trEndTagName.equals(tableTag)
					|| thEndTagName.equals(tableTag)) {
				sb.append(blankTag);
				sb.append(brTag);
			} else if (tdEndTagName.equals(tableTag)) {
				sb.append(blankTag);
			}
			prevMatch = matched;
		}
	}

	/**
	 * Null or blank input gives false; otherwise stops at the first char that isEmojiCharacter
	 * accepts.
	 */
	public static boolean containsEmojiCharacter(String source) {
		if (StringUtils.isBlank(source)) {
			return false;
		}
		int len = source.length();

		for (int i = 0; i < len; i++) {
			if (isEmojiCharacter(source.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	public static SpannableString createImgSpannableString(Context context,
			ImageResource imgUrl) {

		// The whole getContent() text is covered by one ImageSpan, so that text is what the image
		// stands for in plain-text form.
		Bitmap bitmap = BitmapFactory.decodeFile(imgUrl.getFile());
		ImageSpan imgSpan = new ImageSpan(context, bitmap);
		SpannableString spanString = new SpannableString(imgUrl.getContent());
		spanString.setSpan(imgSpan, 0, imgUrl.getContent().length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanString;
	}

	/**
	 * 根据表情的名称生成表情图标
	 */
	public static SpannableString createSpannableString(Context context,
			int imageResId, String text) {
		// The RemarkImageSpan also receives text, and the span covers the whole text, so the text
		// is kept beneath the icon.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				imageResId);
		RemarkImageSpan imgSpan = new RemarkImageSpan(context, bitmap, text);
		SpannableString spanString = new SpannableString(text);
		spanString.setSpan(imgSpan, 0, text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanString;

	}

	/**
	 * nequeRepeat true skips the quote-tag rewrite. With no tag matches, the html is returned
	 * after the link replacement only. Example: when the matches are <tr>, <td>, </td> and </tr>
	 * around "x", the output is "x&nbsp;&nbsp;<br/>".
	 */
	public static String filterBlank(String html, boolean nequeRepeat) {
		if (StringUtils.isBlank(html)) {
			return "";
		}

		// Each match of filterLinkTagPattern becomes a single &nbsp;.
		Matcher matcher = PatternUtils.filterLinkTagPattern.matcher(html);
		html = matcher.replaceAll("&nbsp;");

		if (!nequeRepeat) {
			html = replaceAll(html);
		}

		matcher = PatternUtils.filterTagPattern.matcher(html);
		String tableTag = null;
		List<TagMatch> matches = new ArrayList<TagMatch>();
		find(matcher, matches);
		int matchSize = matches.size();
		int htmlSize = html.length();
		if (matchSize == 0) {
			return html;
		}

		StringBuffer sb = new StringBuffer(htmlSize);
		TagMatch matched = matches.get(0);

		String firstTagText = html.substring(0, matched.start).trim();
		sb.append(firstTagText);

		// A table tag in first place is dropped without the &nbsp; or <br/> that append writes for
		// later ones.
		tableTag = isTableTag(matched.tag.trim());
		if (StringUtils.isBlank(tableTag)) {
			sb.append(matched.tag.trim());
		}

		append(matchSize, matches, html, tableTag, sb, matched);

		// text after the last matched tag
		TagMatch lastMatch = matches.get(matchSize - 1);
		htmlSize = html.length();
		// Trailing text is kept only when the last match ends after offset 1 and before the end of
		// the string.
		if (lastMatch.end > 1 && htmlSize > 1 && lastMatch.end < htmlSize) {
			tableTag = html.substring(lastMatch.end, htmlSize);
			if (StringUtils.isNoBlank(tableTag)) {
				sb.append(tableTag.trim());
			}
		}
		return sb.toString();
	}

	/**
	 * Appends to the list without clearing it, in the order the matcher finds the hits.
	 */
	public static void find(Matcher matcher, List<TagMatch> matches) {
		while (matcher.find()) {
			TagMatch tMatch = new TagMatch();
			tMatch.tag = matcher.group();
			tMatch.start = matcher.start();
			tMatch.end = matcher.end();
			matches.add(tMatch);
		}
	}

	/**
	 * Works on UTF-16 units, so each matching unit gets its own span. contains returns an index
	 * into getExpressionImgs, or -1 when there is no match, and it is called twice per hit. The
	 * method always returns true.
	 */
	public static boolean render(Context context, TextView desTv, String text) {

		desTv.setText("");
		SpannableString ss = new SpannableString(text);

		char[] chars = text.toCharArray();
		int index = 0;
		for (char c : chars) {
			// Each matched character gets its own one-character image span. index follows the char
			// position in text.
			if (EmoticonLookup.contains(c) > -1) {
				Bitmap bitmap = BitmapFactory.decodeResource(
						context.getResources(), EmoticonLookup
								.getExpressionImgs()[EmoticonLookup
								.contains(c)]);
				ss.setSpan(
						new RemarkImageSpan(context, bitmap, String.valueOf(c)),
						index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			index++;
		}
		desTv.setText(ss);

		return true;
	}

	/**
	 * Returns the text with the range covered by each ImageSpan cut out. Spans are sorted by start
	 * and deleted from last to first, so earlier offsets stay valid. For "hi:)yo:(" with spans at
	 * 2–4 and 6–8, 6–8 goes first, giving "hi:)yo", then 2–4, giving "hiyo".
	 */
	public static String getInputContent(Editable et) {
		int len = et.length();
		if (len < 1) {
			return "";
		}

		ImageSpan[] spans = et.getSpans(0, len, ImageSpan.class);
		if (spans.length < 1) {
			return et.toString();
		}

		StringBuffer sb = new StringBuffer(et.toString());

		final Editable editable = et;
		Arrays.sort(spans, new Comparator<ImageSpan>() {
			@Override
			public int compare(ImageSpan a, ImageSpan b) {
				return editable.getSpanStart(a) - editable.getSpanStart(b);
			}
		});

		int start = 0;
		int end = 0;

		for (int i = spans.length - 1; i >= 0; i--) {
			start = et.getSpanStart(spans[i]);
			end = et.getSpanEnd(spans[i]);
			sb.delete(start, end);
		}

		return sb.toString();
	}

	/**
	 * Passes false, so [quote] tags are rewritten to their marks.
	 */
	public static List<String> renderHtml(ExecutorService executor,
			Context context, TextView readerTextView, String html) {
		return renderHtml(executor, context, readerTextView, html, false);
	}

	/**
	 * 功能：对解析后的html代码进行转换，并显示
	 * @param context
	 *            上下文
	 * @param readerTextView
	 *            显示对象
	 * @param html
	 *            html标签
	 * @return 空列表
	 */
	@SuppressLint("NewApi")
	public static List<String> renderHtml(ExecutorService executor,
			final Context context, final TextView readerTextView,
			String html, boolean nequeRepeat) {
		readerTextView.setDrawingCacheEnabled(false);
		if (html == null) {
			html = "";
		}

		// Removes runs of line breaks, tabs, p, br and &nbsp; before an image, together with an
		// optional opening <a> tag, so images get no leading blank lines.
		html = html.replaceAll(
				"(\r|\n|\t|</p>|<p>|<br>|<br/>|(&nbsp;))+(<a[^>]*>)?<img",
				"<img");

		Pattern pattern = Pattern.compile("<img[^>]*>");

		Matcher matcher = pattern.matcher(html);
		// The matcher keeps scanning the string as it was before the loop, because reassigning
		// html does not rebind it. replace adds <br/> before every identical copy of the tag.
		while (matcher.find()) {
			String img = matcher.group();
			// Without src=", indexOf gives -1, so start becomes 4, and the value read is whatever
			// lies between offset 4 and the next quote.
			int start = img.indexOf("src=\"") + "src=\"".length();
			int end = img.indexOf("\"", start);
			if (end < 0) {
				continue;
			}
			String imgUrl = img.substring(start, end);
			if (!PatternUtils.isEmoticon(imgUrl)) {
				html = html.replace(img, "<br/>" + img);
			}
		}

		List<String> resultList = new ArrayList<String>();

		html = filterBlank(html, nequeRepeat);

		readerTextView.setMovementMethod(SpanLinkMovementMethod.getInstance());
		ArrayList<String> sources = new ArrayList<String>();

		HtmlImageGetter imageGetter = new HtmlImageGetter(context,
				readerTextView);
		// Html passes tags it does not handle itself to handleTag, once when the tag opens and
		// once when it closes.
		TagHandler tagHandler = new TagHandler() {

			@Override
			public void handleTag(boolean opening, String tag,
					Editable output, XMLReader xmlReader) {

				if ("span".equalsIgnoreCase(tag)) {
					processSpan(opening, output);
				}
			}

		};
		readerTextView.setText(Html.fromHtml(html, imageGetter, tagHandler));

		// Read only after fromHtml has called the getter for each img tag.
		List<String> src = imageGetter.getSource();
		if (null != src && src.size() > 0) {
			sources.addAll(src);
		}
		setSpan(readerTextView, sources, context);

		return resultList;
	}

	/**
	 * Opening puts a zero-length MARK_MARK marker at the current end. Closing appends a space,
	 * finds the last marker, and replaces it with a real strikethrough from the marker to len. len
	 * was measured before the space, so the space is not struck. Example: opened at 5 and closed
	 * at 9 gives a strike over 5–9, with the space at 9. An empty span leaves no strike.
	 */
	public static void processSpan(boolean opening, Editable output) {
		int len = output.length();

		if (opening) {
			output.setSpan(new StrikethroughSpan(), len, len,
					Spannable.SPAN_MARK_MARK);
		} else {
			output.append(" ");
			Object obj = getLast(output, StrikethroughSpan.class);
			int where = output.getSpanStart(obj);
			output.removeSpan(obj);
			if (where != len) {
				output.setSpan(new StrikethroughSpan(), where, len,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

	}

	/**
	 * Returns the highest-indexed span in the getSpans result whose flags equal SPAN_MARK_MARK
	 * exactly, or null when there is none.
	 */
	public static Object getLast(Editable text, Class<?> kind) {
		Object[] objs = text.getSpans(0, text.length(), kind);

		if (objs.length == 0) {
			return null;
		} else {
			for (int i = objs.length; i > 0; i--) {
				if (text.getSpanFlags(objs[i - 1]) == Spannable.SPAN_MARK_MARK) {
					return objs[i - 1];
				}
			}
			return null;
		}
	}

	/**
	 * Expects ts to start with "<". A closing tag has "/" at index 1, so it fails the first test
	 * and matches from index 2, giving "/td" for "</td>".
	 */
	public static String isTableTag(String ts) {
		for (String t : tableTags) {
			String tsLow = ts.toLowerCase(Locale.ENGLISH);
			if (tsLow.startsWith(t, 1)) {
				return t;
			} else if (tsLow.startsWith("</") && tsLow.startsWith(t, 2)) {
				return "/" + t;
			}
		}
		return null;
	}

	/**
	 * 功能：根据html内容进行匹配，将普通链接、邮箱地址、图片进行处理
	 */
	public static void setSpan(TextView readerTextView,
			ArrayList<String> sources, Context context) {
		// Offsets are read from ss because clearSpans removes every span from ssb, including
		// styles and the original ImageSpans. Only AttachSpan and ImagePreviewClickListener
		// remain, and each image listener gets the full sources list.
		SpannableString ss = new SpannableString(readerTextView.getText());
		URLSpan[] url = ss.getSpans(0, readerTextView.getText().length(),
				URLSpan.class);
		ImageSpan[] image = ss.getSpans(0, readerTextView.getText().length(),
				ImageSpan.class);
		SpannableStringBuilder ssb = new SpannableStringBuilder(
				readerTextView.getText());
		ssb.clearSpans();
		for (URLSpan urlSpan : url) {
			ssb.setSpan(new AttachSpan(context, AttachSpan.SpanType.URL, urlSpan.getURL()),
					ss.getSpanStart(urlSpan), ss.getSpanEnd(urlSpan),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		for (ImageSpan imageSpan : image) {
			ssb.setSpan(new ImagePreviewClickListener(imageSpan.getDrawable(),
					context, imageSpan.getSource(), sources),
					ss.getSpanStart(imageSpan), ss.getSpanEnd(imageSpan),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		readerTextView.setText(ssb);
	}

	/**
	 * For example, "[quote]<br/>hi[/quote]<br/>" becomes "***<br/>hi***<br/>". The first call is
	 * repeated, so if each call replaces every occurrence, "[quote]<br/><br/>" also collapses to
	 * "[quote]".
	 */
	public static String replaceAll(String html) {
		html = HtmlTextUtils.replaceAll(html, quoteStartTag + brTag, quoteStartTag);

		html = HtmlTextUtils.replaceAll(html, quoteStartTag + brTag, quoteStartTag);

		html = HtmlTextUtils.replaceAll(html, quoteStartTag, quoteStartMark);

		html = HtmlTextUtils.replaceAll(html, quoteEndTag + brTag, quoteEndMark);

		return HtmlTextUtils.replaceAll(html, quoteEndTag, quoteEndMark);

	}

	/**
	 * Two of the values are high surrogates, so for a surrogate pair only its first UTF-16 unit is
	 * tested.
	 */
	public static boolean isEmojiCharacter(char codePoint) {
		return codePoint == 0xD83C || codePoint == 0xD83D || codePoint == 0x2B55;

	}

}
