/*
 * Recognises an emoticon name at the start of a text and maps it to a drawable id. match scans
 * EmoticonLookup.getExpressionImgNames() in order and records the first name that prefixes the
 * text and its position. handle calls match, then builds a FaceResourceResult from the id at the
 * same position in getExpressionImgs(), so the two arrays must line up index for index.
 * getResourceResult returns the result of the last successful handle.
 */
package com.huawei.huaweiconnect.jdc.common.component.sendbox.parser;

import app.image.resource.ResourceHandler;
import app.image.resource.ResourceResultBase;

import text.richhtml.EmoticonLookup;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

/**
 * 代表解析一个资源消息的类，用于获取或查找表情资源文件 用于查找指定的表情资源
 */
public class FaceMessageParser extends ResourceHandler
{
    /**
     * 表情资源结果对象
     */
    private FaceResourceResult result = null;
    
    /**
     * 表情的下标id
     */
    private int resIdIndex = 0;
    
    /**
     * 表情名称，例如:/大笑
     */
    private String resName = null;
    
    @Override
    public boolean handle(String text)
    {
        boolean flags = false;
        if (match(text))
        {
            int[] resIds = EmoticonLookup.getExpressionImgs();
            // A name whose position lies past the end of the id array makes handle return false
            // instead of throwing.
            if (resIdIndex <= resIds.length - 1)
            {
                result = new FaceResourceResult();
                result.setResId(resIds[resIdIndex]);
                result.setResName(resName);
                // Both remark and content hold only the matched name, because match already
                // replaced content with it.
                result.setRemark(content);
                result.setContent(content);
                flags = true;
            }
        }
        // On failure, result keeps the value from the previous successful handle.
        return flags;
    }
    
    @Override
    public boolean match(String text)
    {
        boolean flags = false;
        // content starts as the whole text. It is narrowed to the name only on a match, so after a
        // failed match it holds the full text.
        this.content = text;
        String[] resNames = EmoticonLookup.getExpressionImgNames();
        if (!StringUtils.isBlank(text))
        {
            for (int i = 0; i < resNames.length; i++)
            {
                String item = resNames[i];
                // The first name in array order wins. With "/a" at 0 and "/ab" at 5, the text
                // "/abc" matches "/a".
                if (!text.startsWith(item))
                {
                    continue;
                }
                resName = item;
                resIdIndex = i;
                // MessageConverter advances by the length of this content, so only the name is
                // consumed and the rest of the text is left for the next step.
                this.content = resName;
                flags = true;
                break;
            }
        }
        return flags;
    }
    
    @Override
    public FaceResourceResult getResourceResult()
    {
        return result;
    }
    
    public class FaceResourceResult extends ResourceResultBase
    {
        /**
         * 表情id
         */
        private int resId;
        
        /**
         * 表情名称
         */
        private String resName;
        
        /**
         * 备注
         */
        private String remark;
        
        public int getResId()
        {
            return resId;
        }
        
        public void setResId(int resId)
        {
            this.resId = resId;
        }
        
        public String getResName()
        {
            return resName;
        }
        
        public void setResName(String resName)
        {
            this.resName = resName;
        }
        
        public String getRemark()
        {
            return remark;
        }
        
        public void setRemark(String remark)
        {
            this.remark = remark;
        }
        
        
        
    }
    
}
