/*
 * Walks a message string piece by piece. For each piece it chooses one of the resource parsers,
 * such as the face or image parsers, or the default parser. Each hasNext first tries the resource
 * parsers at the current start. If none handles it, it scans forward to the first position some
 * parser matches and hands the text before that position to the default parser. A successful
 * handle advances start by the length of that parser's content, and getParser then returns that
 * parser so the caller can read its result. Callers loop on hasNext and read getParser inside the
 * loop, with the same parser objects reused at every step.
 */
package com.huawei.huaweiconnect.jdc.common.component.sendbox.parser;

import app.image.resource.ResourceHandler;

import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

/**
 * 消息转换类，作用做内容进行转换，返回合适的消息解析结果对象，然后用于指定的逻辑处理。
 */
public class MessageConverter
{
    
    /**
     * 当前已解析或正在解析的消息解析器
     */
    private ResourceHandler curParser;
    
    /**
     * 开始截取的字符串下标
     */
    private int start = 0;
    
    /**
     * 结束截取的下标
     */
    private int end = 0;
    
    /**
     * 标识上次是否能进行转换
     */
    private boolean flags = false;
    
    /**
     * 内容拼接Buffer
     */
    private StringBuffer contentBuffer;
    
    /**
     * 默认的内容解析器
     */
    private DefaultMessageParser defaultParser;
    
    /**
     * 用于解析资源文件的消息解析器数组，比如拼接的表情、图片消息解析器
     */
    private ResourceHandler[] parsers;
    
    /**
     * 构造方法 注意会传空的content,后面进行拼接
     * 
     * @param content
     */
    public MessageConverter(String content, DefaultMessageParser defautlParser, ResourceHandler... parsers)
    {
        // Null, empty or whitespace-only content gives an empty buffer, so the first hasNext
        // returns false.
        if (StringUtils.isBlank(content))
        {
            contentBuffer = new StringBuffer();
        }
        else
        {
            contentBuffer = new StringBuffer(content);
        }
        this.defaultParser = defautlParser;
        this.parsers = parsers;
        // Replaced by each hasNext before use.
        this.end = contentBuffer.length();
    }
    
    /**
     * 作用:是否还有找到可处理的消息资源对象
     * 
     * @return 是否找到并处理了下一段内容
     */
    public boolean hasNext()
    {
        String context = contentBuffer.substring(start);
        // Without a default parser nothing is processed, not even pieces a resource parser could
        // handle.
        if (StringUtils.isBlank(context) || defaultParser == null)
        {
            return false;
        }
        if (parsers == null || parsers.length == 0)
        {
            // 表示不需要进行资源转换
            curParser = defaultParser;
            // With no resource parsers, the default parser takes all the remaining text in one
            // step. start then reaches the end, and the next call returns false.
            return handle(defaultParser, context);
        }
        boolean flags = false;
        for (int i = 0; i < parsers.length; i++)
        {
            curParser = parsers[i];
            if (curParser != null)
            {
                // Parsers are tried in array order, and the first whose handle succeeds wins.
                if (this.handle(curParser, context)) // 如果可处理就直接处理
                {
                    return true;
                }
            }
        }
        
        // 如果没有处理的话就去获取下指定内容，如果获取到就直接进行处理，没有就只能直接忙活
        int len = context.length();
        // If no parser matches anywhere further on, the default parser gets everything up to the
        // end of the text.
        this.end = this.start + len;
        // Each i tests the suffix starting at start + i. For "hi [img#url:x]" with start 0, the
        // image parser first matches at i = 3, so end = 3 and the default parser gets "hi ". If a
        // parser matches at i = 0 even though its handle failed, end equals start, the default
        // parser receives "" and hasNext returns false, ending the walk.
        for (int i = 0; i < len; i++)
        {
            int index = this.start + i;
            flags = false;
            for (int j = 0; j < parsers.length; j++)
            {
                curParser = parsers[j];
                if (curParser == null)
                {
                    continue;
                }
                flags = curParser.match(contentBuffer.substring(index));
                if (flags)
                {
                    break;
                }
            }
            if (flags)
            {
                // 作默认处理
                this.end = this.start + i;
                break;
            }
        }
        
        curParser = defaultParser;
        
        // A blank gap between two resources cannot be handled by the default parser, so skip it
        if (this.end > this.start && StringUtils.isBlank(contentBuffer.substring(this.start, this.end)))
        {
            this.start = this.end;
            return hasNext();
        }
        
        // 开始默认处理
        return this.handle(curParser, contentBuffer.substring(this.start, this.end));
        
    }
    
    /**
     * 作用：使用指定的消息解析器进行处理
     * 
     * @param handleParser
     * @param content
     * @return 是否处理成功
     */
    public boolean handle(ResourceHandler handleParser, String content)
    {
        // Records the outcome in the flags field, overwriting the previous step's value.
        flags = handleParser.handle(content);
        if (flags)
        {
            // Each parser sets content to the piece it consumed: the face name, the image marker
            // up to ']', or the default segment. Adding that length to start puts the next hasNext
            // just after the piece.
            int len = handleParser.getContent().length();
            this.start += len;
        }
        return flags;
    }
    
    /**
     * @return the parser
     */
    public ResourceHandler getParser()
    {
        // After a true hasNext, the parser that handled the step. After a false one, whichever
        // parser was assigned last.
        return curParser;
    }
    
}
