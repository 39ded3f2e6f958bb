/*
 * Fetches the first-choice recommended group list with one uncached GET, passing no RESTful
 * arguments or query parameters.
 */
package app.account.model;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;

public class RecommendGroupModel{

    /**
     * 获取首选推荐数据
     */
    public void getRecommendGroupList(OkHttpResponseCallback callback,String tag){
        OkHttpManager.getInstance().get("URL_RESTFUL_GROUP_FIRSTRECOMMEND",null,null,false,callback,tag);
    }
}
