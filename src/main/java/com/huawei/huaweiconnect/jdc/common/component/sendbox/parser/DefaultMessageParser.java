/*
 * Fallback handler that accepts any non-blank text as plain content. handle stores the text in the
 * inherited content field, and getResourceResult wraps that content in a new StringResourceResult.
 * MessageConverter hands it the stretches that no resource parser claims.
 */
package com.huawei.huaweiconnect.jdc.common.component.sendbox.parser;

import app.image.resource.ResourceHandler;
import app.image.resource.ResourceResultBase;

import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

/**
 * 消息的默认处理类
 */
public class DefaultMessageParser extends ResourceHandler
{
    
    @Override
    public boolean handle(String text)
    {
        // content is stored even for blank text. false is then returned, so MessageConverter does
        // not advance past it.
        this.content = text;
        return !StringUtils.isBlank(text);
        
    }
    
    @Override
    public boolean match(String text)
    {
        // Unlike handle, match leaves content untouched.
        return !StringUtils.isBlank(text);
    }
    
    @Override
    public StringResourceResult getResourceResult()
    {
        // A new result on every call, holding the content from the most recent handle.
        StringResourceResult result = new StringResourceResult();
        result.setContent(content);
        return result;
    }
    
    public class StringResourceResult extends ResourceResultBase
    {
        private String content;

        /**
         * @return the content
         */
        @Override
        public String getContent()
        {
            return content;
        }

        /**
         * @param content the content to set
         */
        @Override
        public void setContent(String content)
        {
            this.content = content;
        }
        
        
        
        
    }
    
}
