/*
 * String helpers that turn post HTML and bracket markup into plain preview text, and that escape
 * or unescape text for HTML. Tag stripping is done by regex replacement. dealTopicTag chains quote
 * cleanup, emoji-to-code conversion and image-tag replacement in a fixed order. forHTML escapes
 * character by character and hands less common punctuation to appen and addCharEntity, while
 * parseHtml undoes a few entities through the literal replaceAll helper.
 */
package app.common;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.huawei.huaweiconnect.jdc.R;

import app.bbs.topic.detail.PostInputPanel;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class HtmlTextUtils {
	
	/**
	 * Matches "<" through the next ">", with any content in between that contains no ">".
	 */
	public static final String regxpForHtml = "<([^>]*)>";
	public static final String regxpForImgTag = "<\\s*img\\s+([^>]*)\\s*>";
	public static final String regxpForImaTagSrcAttrib = "src=\"([^\"]+)\"";
	
	 public static String filterHtml(String htmlStr) {
		 if (StringUtils.isBlank(htmlStr)) {
			 return "";
		 }
		 // Each match is replaced by nothing while the text between matches is kept, so "<b>hi</b>
		 // there" becomes "hi there"; a lone "<" with no later ">" stays.
		 Pattern pattern = Pattern.compile(regxpForHtml);
		 Matcher matcher = pattern.matcher(htmlStr);
		 StringBuffer sb = new StringBuffer();
		 boolean found = matcher.find();
		 while (found) {
			 matcher.appendReplacement(sb, "");
			 found = matcher.find();
		 }
		 matcher.appendTail(sb);
		 return sb.toString();
	 }
	 /**
	  * Each [img]...[/img] block becomes the localized image label, and the text before it is
	  * kept. Text after the last closing marker is not added, so "a[img]x[/img]b" gives "a" plus
	  * the label. Input lacking either marker is returned unchanged. If the resource lookup or a
	  * substring fails, the part built so far is returned.
	  */
	 public static String fiterImgTag(String imgStr, Context mContext){
	 		if (StringUtils.isBlank(imgStr)) {
				return "";
			}
	 		if(!imgStr.contains("[img]")||!imgStr.contains("[/img]")){
	 			return imgStr+"";
	 		}
			String finalStr = "";
			try {
		
				while (imgStr.length() > 0 && imgStr.contains("[img]")
						&& imgStr.contains("[/img]")) {
		
					int startIndex = imgStr.indexOf("[img]");
					// 6 is the length of "[/img]", so endIndex points just past the closing marker
					// and the next pass starts after it.
					int endIndex = imgStr.indexOf("[/img]") + 6;
					if(endIndex>imgStr.length()){
						return finalStr;
					}
					String start = imgStr.substring(0, startIndex);
					String img = mContext.getResources().getString(R.string.groupspace_common_image);
					finalStr = finalStr + start + img;
					imgStr = imgStr.substring(endIndex);
		
				}
		
			} catch (Resources.NotFoundException e) {
				LogUtils.getIns(HtmlTextUtils.class).e(e.getMessage());
			} catch (IndexOutOfBoundsException e){
				LogUtils.getIns(HtmlTextUtils.class).e(e.getMessage());
			}
			return finalStr;
	 }

	
	 
	 /**
	  * Takes the name between the first "emoji_" and the next ".png", for example "emoji_12" from
	  * ".../emoji/emoji_12.png". If it maps to a code, every <img...> tag in the string is
	  * replaced by that code. str must not be null.
	  */
	 public static String changeEmojiUrlToText(String str){
		 if(str.contains("<img")&& str.contains("/emoji/emoji_")){

			 int s= str.indexOf("emoji_");

			 // Searching from s means an earlier ".png" in the string cannot end the name.
			 int e= s<0 ? -1 : str.indexOf(".png", s);

			 if(s<0||e<0){
				 return str;
			 }
			 String first =str.substring(s,e);

			 first = PostInputPanel.findEmojiCode(first);
			 if(StringUtils.isNoBlank(first)){
				 // The non-greedy "+?" stops each match at the first ">", so tags are replaced one
				 // at a time rather than as a single span from the first "<img" to the last ">".
				 str=str.replaceAll("<img.+?>", first);
			 }
			 return str;
		 }
		 return str;
	 }
	public static String dealQuote(String str){
		// Group 1 keeps the opening div, blockquote and size-2 font, group 2 keeps the gray font
		// element, and group 3 keeps the closing tags and everything after them; the a href
		// wrapper around group 2 is dropped. "." does not cross line breaks but [\s\S] does.
		// Without MULTILINE, ^ and $ anchor the whole string, and input that does not match is
		// returned unchanged.
		String sReg = "^(<div class=.*><blockquote>.*<font size=\"2\">)<a href=[\\s\\S]*>(<font color=\"#999999\">.*</font>)</a>(</font>[\\s\\S]*</blockquote></div>[\\s\\S]*)$";
		Pattern pattern = Pattern.compile(sReg);
		Matcher matcher = pattern.matcher(str);
		if (matcher.find()) {
			return matcher.group(1) + matcher.group(2) + matcher.group(3);
		}
		
		return str;
	}
	/**
	 * The order matters: emoji images must become codes before the general img replacement, or
	 * changeEmojiUrlToText would find no "<img" left. Null in gives null out, and mContext must be
	 * non-null.
	 */
	public static String dealTopicTag(String str,Context mContext){
		if(str!=null){
			String result =dealQuote(str);
			result = changeEmojiUrlToText(result);
			return result.replaceAll("<img.+?>",mContext.getResources().getString(R.string.groupspace_common_image));
		}
		else return null;
	}

	public static String escapeHtml(String str) {
		if (StringUtils.isBlank(str)) {
			return "";
		}
		// Example: "a<b" becomes "a&lt;b". "&" is escaped as well, so text that already holds
		// entities is escaped a second time.
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			switch (ch) {
				case '"':
					sb.append("&quot;");
					break;
				case '+':
					sb.append("&#43;");
					break;
				case '>':
					sb.append("&gt;");
					break;
				case ';':
					sb.append("&#59;");
					break;
				case '<':
					sb.append("&lt;");
					break;
				case '%':
					sb.append("&#37;");
					break;
				case '&':
					sb.append("&amp;");
					break;
				case '\'':
					sb.append("&#39;");
					break;
				case '(':
					sb.append("&#40;");
					break;
				case ')':
					sb.append("&#41;");
					break;
				default:
					sb.append(ch);
					break;
			}
		}
		return sb.toString();
	}
	
	
    public static String Html2Text(String html) {

        if (TextUtils.isEmpty(html)) {
            return "";
        }
        String textStr = "";
        try {
            // The first pass removes complete tags. The second removes any "<" left without a
            // closing ">", together with the text after it up to the next ">" or the end, so
            // "x<b>y<i" becomes "xy".
            String regEx_script = "<[^>]+>";
            Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
            Matcher m_script = p_script.matcher(html);
            textStr = m_script.replaceAll("");
            String regEx_stop = "<[^>]+";
            Pattern p_stop = Pattern.compile(regEx_stop, Pattern.CASE_INSENSITIVE);
            Matcher m_stop = p_stop.matcher(textStr);
            textStr = m_stop.replaceAll("");
        } catch (PatternSyntaxException ex) {
        	LogUtils.getIns(HtmlTextUtils.class).e(ex.getMessage());
        }
        return textStr;
    }
	
	
	/**
	 * Pads to at least three digits: 9 becomes "&#009;", 58 becomes "&#058;", and 123 becomes
	 * "&#123;".
	 */
	public static void addCharEntity(Integer asciiInteger, StringBuilder aBuilder) {
		// pad the code to three digits
		String fullThreePlaceDigits = "";
		// asciiInteger is unboxed for this comparison, so null throws NullPointerException. Values
		// above 999 get no padding.
		if (asciiInteger <= 9) {
			fullThreePlaceDigits = "00";
		}
		else if (asciiInteger <= 99) {
			fullThreePlaceDigits = "0";
		}
		fullThreePlaceDigits += asciiInteger.toString();
		aBuilder.append("&#" + fullThreePlaceDigits + ";");
	}
	
	/**
	 * forHTML calls this for characters its own chain does not handle. Each number passed is the
	 * ASCII code of the character tested, and any other character is appended unchanged.
	 */
	public static void appen(char ch,StringBuilder result){
		if (ch == '/') {
			addCharEntity(47, result);
		}
		else if (ch == ':') {
			addCharEntity(58, result);
		}
		else if (ch == ';') {
			addCharEntity(59, result);
		}
		else if (ch == '=') {
			addCharEntity(61, result);
		}
		else if (ch == '?') {
			addCharEntity(63, result);
		}
		else if (ch == '@') {
			addCharEntity(64, result);
		}
		else if (ch == '[') {
			addCharEntity(91, result);
		}
		else if (ch == '\\') {
			addCharEntity(92, result);
		}
		else if (ch == ']') {
			addCharEntity(93, result);
		}
		else if (ch == '^') {
			addCharEntity(94, result);
		}
		else if (ch == '_') {
			addCharEntity(95, result);
		}
		else if (ch == '`') {
			addCharEntity(96, result);
		}
		else if (ch == '{') {
			addCharEntity(123, result);
		}
		else if (ch == '|') {
			addCharEntity(124, result);
		}
		else if (ch == '}') {
			addCharEntity(125, result);
		}
		else if (ch == '~') {
			addCharEntity(126, result);
		}
		else {
			result.append(ch);
		}
	}
	
	public static String forHTML( String original ){
		 StringBuilder result = new StringBuilder();
		    StringCharacterIterator iterator = new StringCharacterIterator(original);
		    char ch = iterator.current();
		    while (ch != CharacterIterator.DONE){
		      if (ch == '<') result.append("&lt;");
		      else if (ch == '>') result.append("&gt;");
		      else if (ch == '&') result.append("&amp;");
		      else if (ch == '\"') result.append("&quot;");
		      else if (ch == '\t') addCharEntity(9, result);
		      else if (ch == '!') addCharEntity(33, result);
		      else if (ch == '#') addCharEntity(35, result);
		      else if (ch == '$') addCharEntity(36, result);
		      else if (ch == '%') addCharEntity(37, result);
		      else if (ch == '\'') addCharEntity(39, result);
		      else if (ch == '(') addCharEntity(40, result);
		      else if (ch == ')') addCharEntity(41, result);
		      else if (ch == '*') addCharEntity(42, result);
		      else if (ch == '+') addCharEntity(43, result);
		      else if (ch == ',') addCharEntity(44, result);
		      else if (ch == '-') addCharEntity(45, result);
		      else if (ch == '.') addCharEntity(46, result);
		      else appen(ch,result);
		      
		      ch = iterator.next();
		    }
		    return result.toString();
	}
	
	public static String replaceBlockquote(String str){
		str = str.replaceAll("<blockquote>", "\"");
		str = str.replaceAll("</blockquote>", "\"");
		return str;
	}
	
	public static boolean hasLength(String str) {
		return (str != null && (str.length() > 0));
	}

	public static String trimRight(String str) {
		int len;
		int spaceCount = 0;

		if (!hasLength(str)) {
			return str;
		}

		// Needed because for an all-whitespace string the loop below would end with spaceCount 0,
		// which the later check treats as nothing to trim.
		if (str.trim().length() == 0) {
			return "";
		}

		len = str.length() - 1;

		// spaceCount = len-- stores the current index before decrementing, so after the loop it
		// holds the index of the first trailing whitespace character. For "ab  " it takes 3, then
		// 2, and stops at 'b', so substring(0, 2) gives "ab". With no trailing whitespace it stays
		// 0 and the string is returned as is.
		while( (len >= 0) && (Character.isWhitespace(str.charAt(len))) ) {
			spaceCount = len--;
		}

		if (spaceCount != 0) {
			str = str.substring(0, spaceCount);
		}
		return str;
	}

	/**
	 * Literal, non-regex replacement; none of the arguments may be null. Scanning resumes after
	 * the inserted text, so a replacement that contains the search text is not scanned again, and
	 * replacing "&" with "&amp;" finishes.
	 */
	public static String replaceAll(
			String source, 
			String what, 
			String withWhat) 
	{
		StringBuilder target = new StringBuilder(source); 

		int len = what.length();
		int whatLen = withWhat.length();

		int j = 0;
		int i = target.indexOf(what, j);
		while (i != -1) {
			target.delete(i, i + len);
			target.insert(i, withWhat);
			j = i + whatLen;
			i = target.indexOf(what, j);
		}

		return target.toString();
	}

	/**
	 * "&amp;" is decoded last, so "&amp;lt;" becomes "&lt;" rather than "<". The first <br> pass
	 * turns every "<br>" into "\r\n", which leaves none for the next two passes. Null in gives
	 * null out.
	 */
	public static String parseHtml(String textString) {
		String retStr = null;

		if (textString == null) {
			return null;
		}

		retStr = replaceAll(textString, "&lt;", "<");
		retStr = replaceAll(retStr, "&gt;", ">");
		retStr = replaceAll(retStr, "&apos;", "'");
		retStr = replaceAll(retStr, "&quot;", "\"");
		retStr = replaceAll(retStr,"<br>", "\r\n");
		retStr = replaceAll(retStr,"<br>", "\r");
		retStr = replaceAll(retStr,"<br>", "\n");
		retStr = replaceAll(retStr,"&nbsp;", " ");
		retStr = replaceAll(retStr, "&amp;", "&");

		return retStr.toString();
	}

}
