/*
 * Parses inline image markers of the form [img#file:...#url:...] at the start of a text. match
 * checks for the "[img#" prefix and cuts content up to the first ']'. handle calls match, drops
 * the leading "[img" and the trailing "]", splits on '#', and URL-decodes the file and url parts
 * into a new ImageResourceResult. encode URL-encodes a value, turning '#' and ']' into %23 and
 * %5D, so they cannot end a marker field early.
 */
package com.huawei.huaweiconnect.jdc.common.component.sendbox.parser;

import app.image.resource.ResourceHandler;
import app.image.resource.ResourceResultBase;

import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 
 * 图片的消息处理类,作用返回图像的消息解析结果对象
 */
public class ImageMessageParser extends ResourceHandler
{
    private static LogUtils logUtil = LogUtils.getIns(ImageMessageParser.class);
    
    /**
     * Replaced on every handle whose match succeeds. Null until then.
     */
    ImageResourceResult result;
    
    @Override
    public boolean match(String text)
    {
        boolean flags = false;
        if (!StringUtils.isBlank(text) && text.startsWith("[img#"))
        {
            // Index 0 is '[', so any ']' found gives end > 0, and a missing one gives -1. For
            // example, "[img#url:x]rest" yields content "[img#url:x]".
            int end = text.indexOf("]");
            if (end > 0)
            {
                // 截取图片标记部分
                content = text.substring(0, end + 1);
                flags = true;
            }
        }
        return flags;
        
    }
    
    @Override
    public boolean handle(String text)
    {
        boolean flags = false;
        if (!match(text))
        {
            return flags;
        }
        
        result = new ImageResourceResult();
        // 格式: [img#file:<路径>#url:<地址>]
        String resStr = content.substring(4, content.length() - 1);
        String[] temps = resStr.split("#");
        for (int i = 0; i < temps.length; i++)
        {
            String tempRes = temps[i];
            if (StringUtils.isBlank(tempRes))
            {
                continue;
            }
            // The result's content is the whole text passed in, not just the marker.
            // MessageConverter advances by the parser's own content instead.
            result.setContent(text);
            if (tempRes.startsWith("file:"))
            {
                // Drops the five characters of "file:".
                String file = tempRes.substring(5);
                
                file = decode(file);
                result.setFile(file);
                // flags becomes true if at least one file or url part is present. A marker with
                // neither returns false, even though result was already replaced.
                flags = true;
            }
            else if (tempRes.startsWith("url:"))
            {
                String url = tempRes.substring(4);
                url = decode(url);
                result.setUrl(url);
                flags = true;
            }
            
        }
        
        return flags;
    }
    
    /**
     * URLDecoder also turns '+' into a space and throws IllegalArgumentException on a malformed %
     * sequence. null is returned only when the charset is unsupported.
     */
    public String decode(String file)
    {
        String result = null;
        try
        {
            result = URLDecoder.decode(file, "utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            logUtil.e(" UnsupportedEncodingException ");
        }
        
        return result;
    }
    
    /**
     * Blank input is returned as is. Spaces become '+', which decode turns back into spaces.
     */
    public static String encode(String file)
    {
        String result = file;
        if (!StringUtils.isBlank(result))
        {
            try
            {
                result = URLEncoder.encode(file, "utf-8");
            }
            catch (UnsupportedEncodingException e)
            {
                logUtil.e(" UnsupportedEncodingException ");
                result = null;
            }
        }
        return result;
    }
    
    @Override
    public ImageResourceResult getResourceResult()
    {
        // Null until the first handle whose match succeeds.
        return result;
    }
    
    /**
     * 
     * 资源解析结果对象
     */
    public class ImageResourceResult extends ResourceResultBase
    {
        private String url;
        
        private String file;
        
        private String md5;
        
        /**
         * @return the url
         */
        public String getUrl()
        {
            return url;
        }
        
        /**
         * @param url the url to set
         */
        public void setUrl(String url)
        {
            this.url = url;
        }
        
        /**
         * @return the file
         */
        public String getFile()
        {
            return file;
        }
        
        /**
         * @param file the file to set
         */
        public void setFile(String file)
        {
            this.file = file;
        }
        
        /**
         * @return the md5
         */
        public String getMd5()
        {
            return md5;
        }
        
        /**
         * @param md5 the md5 to set
         */
        public void setMd5(String md5)
        {
            this.md5 = md5;
        }
        
    }
    
}
