/*
 * Resolves a topic type id to its top-level type in a two-level type tree, for use by the post
 * screens that extend this class.
 */
package com.huawei.huaweiconnect.jdc.business.thread.ui;

import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicType;
import com.huawei.huaweiconnect.jdc.common.component.activityutils.EditableActivity;

import java.util.List;

public class BasePostActivity extends EditableActivity {

    /**
     * Returns the matching top-level entry itself, or the top-level parent when a direct child
     * matches; grandchildren are never searched, no match gives null, and a null typeId throws
     * NullPointerException.
     */
    public TopicType getParentType(String typeId, List<TopicType> topicTypes) {
        for(TopicType topicType : topicTypes){
            if(typeId.equals(topicType.getTypeid())){
                return topicType;
            }else if(topicType.getChildList() != null) {
                for (TopicType subTopicType : topicType.getChildList()) {
                    if (typeId.equals(subTopicType.getTypeid())) {
                        return topicType;
                    }
                }
            }

        }

        return null;
    }
}
