/*
 * Parses inline image markers of the form "[img#file:...#url:...]" into an ImageResource holding
 * the URL-decoded file and url values. match() checks the "[img#" prefix and stores the marker, up
 * to and including the first ']', in the inherited content field. handle() depends on that stored
 * value, so it calls match() first and returns false without touching resource when there is no
 * marker. After a successful handle(), getResourceResult() returns the freshly built resource.
 * encode() and decode() wrap URL encoding in UTF-8, logging and returning null if the charset is
 * unsupported.
 */
package app.image.resource;

import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 
 * 解析图片资源
 */
public class ImageResourceParser extends ResourceHandler{
	
	public static LogUtils logUtil = LogUtils.getIns(ImageResourceParser.class);
	public ImageResource resource;
	
	public ImageResourceParser() {
	}
	
	public static String encode(String name)
	{
		// Blank input, including null, is returned unchanged rather than encoded.
		if(StringUtils.isBlank(name))
		{
			return name;
		}
		try {
			return URLEncoder.encode(name, "utf-8");
		} catch (UnsupportedEncodingException e) {
			logUtil.e(" UnsupportedEncodingException ");
		}
		return null;
	}
	
	public String decode(String name)
	{
		try {
			return URLDecoder.decode(name, "utf-8");
		} catch (UnsupportedEncodingException e) {
			logUtil.e(" UnsupportedEncodingException ");
		}
		return null;
	}
	
	/**
	 * 解析 [img#file:...#url:...] 格式的内容，各段以 '#' 分隔
	 */
	@Override
	public boolean handle(String content) {
		if(!match(content))
		{
			return false;
		}
		
		resource = new ImageResource();
		// Dropping the first four characters removes "[img" but keeps the leading '#'. For
		// "[img#file:a%20b#url:x]" this gives "#file:a%20b#url:x", which splits into "",
		// "file:a%20b" and "url:x".
		String startT = this.content.substring(4, this.content.length() - 1);
		String[] arr = startT.split("#");

		boolean handled = false;
		
		for(int i =0; i < arr.length; i ++)
		{
			String keyValue = arr[i];
			// This skips the empty first segment left by the leading '#' and any empty segment
			// from "##".
			if(StringUtils.isBlank(keyValue))
			{
				continue;
			}
			// This stores the method argument, which may include text after the closing ']', not
			// the trimmed marker kept by match().
			resource.setContent(content);
			
			if(keyValue.startsWith("file:"))
			{
				// Values are URL-decoded, so "a%20b" becomes "a b" and any '+' becomes a space.
				resource.setFile(decode(keyValue.substring("file:".length())));
				handled = true;
			}
			else if(keyValue.startsWith("url:"))
			{
				resource.setUrl(decode(keyValue.substring("url:".length())));
				handled = true;
			}
		}
		
		// True only if at least one file: or url: segment was found; segments with other prefixes
		// are ignored.
		return handled;
	}

	@Override
	public boolean match(String content) {
		if(StringUtils.isBlank(content))
		{
			return false;
		}
		if(content.startsWith("[img#"))
		{
			int idx = content.indexOf("]");
			// If there is no ']', indexOf returns -1 and the content is rejected as unterminated.
			if(idx > 0)
			{
				this.content = content.substring(0, idx + 1);
				return true;
			}
		}
		return false;
	}
	
	@Override
	public ImageResource getResourceResult() {
		return this.resource;
	}

	public class ImageResource extends ResourceResultBase{
		public String file;
		public String md5;
		public String url;
		
		public String getFile() {
			return file;
		}
		public String getMd5() {
			return md5;
		}
		public String getUrl() {
			return url;
		}
		public void setFile(String file) {
			this.file = file;
		}
		public void setMd5(String md5) {
			this.md5 = md5;
		}
		public void setUrl(String url) {
			this.url = url;
		}
	}

}
