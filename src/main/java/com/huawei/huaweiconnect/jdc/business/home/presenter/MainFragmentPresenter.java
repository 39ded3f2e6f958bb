/*
 * Connects the home screen view with MainFragmentModel: it starts hot-topic and banner requests,
 * turns the JSON replies into entity lists and reports them through IMainFragmentView. Hot topics
 * reach loadDataSuccess as a Bundle under "data", or loadDataFail with a code and message. Raw
 * hot-topic JSON is kept in ACache under CACHE_KEY_HOT_TOPICS, and banner JSON in preferences per
 * system language. loadDefaultBannerImages reads that stored banner JSON back, falling back to a
 * per-language default from HttpContext.
 */
package com.huawei.huaweiconnect.jdc.business.home.presenter;

import android.content.Context;
import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.home.entity.GroupBannerDto;
import com.huawei.huaweiconnect.jdc.business.home.model.impl.MainFragmentModel;
import com.huawei.huaweiconnect.jdc.business.home.ui.ViewInterface.IMainFragmentView;
import com.huawei.huaweiconnect.jdc.business.main.GroupSpaceApplication;
import com.huawei.huaweiconnect.jdc.business.thread.entity.TopicEntity;
import com.huawei.huaweiconnect.jdc.common.cache.ACache;
import com.huawei.huaweiconnect.jdc.common.component.CommentPresenter;
import com.huawei.huaweiconnect.jdc.common.component.cycleviewpager.DataEntity;
import com.huawei.huaweiconnect.jdc.common.http.HttpContext;
import com.huawei.huaweiconnect.jdc.common.utils.Commons;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;
import com.huawei.huaweiconnect.jdc.library.preference.GsPreferences;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;
import com.huawei.huaweiconnect.jdc.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragmentPresenter
{
    
    private Context context;
    
    private IMainFragmentView view;
    
    /**
     * Prefix of the preference key for the last banner reply; "_" and the system language
     * parameter are appended, so each language keeps its own copy.
     */
    public static final String BANNER_RETURN_VALUE_KEY = "bannerResult";
    
    /**
     * Format of the HttpContext key for the built-in default banners; %s takes the system language
     * parameter.
     */
    public static final String BANNER_KEY = "banner_%s";
    
    private LogUtils logUtils = LogUtils.getIns(getClass());
    
    private MainFragmentModel model;
    
    public MainFragmentPresenter(Context context, IMainFragmentView view)
    {
        this.context = context;
        this.view = view;
        model = new MainFragmentModel(context);
    }
    
    /**
     * 获取热门帖子
     *
     * @param start 起始位置
     * @param size 获取条数
     */
    public void obtainHotTopics(int start, int size)
    {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("start", start);
        paramsMap.put("size", size);
        // One Bundle carries either the topic list or the error code for this request.
        final Bundle bundle = new Bundle();
        model.obtainHotTopics(paramsMap, new CustomCallback(new ExtendCallback()
        {
            
            @Override
            public void onSuccess(JSONObject result)
            {
                try
                {
                    // getJSONArray throws JSONException when "data" is missing or not an array,
                    // which the catch below reports as code -1.
                    JSONArray jsonArray = result.getJSONArray("data");
                    // An empty array is reported as a failure with code -1 and an empty message,
                    // so this method calls loadDataSuccess only with at least one topic.
                    if (null != jsonArray && jsonArray.length() != 0)
                    {
                        // The raw array is cached before parsing and is what
                        // MainFragment.setCacheData shows on the next start; each non-empty reply
                        // overwrites it, load-more pages included.
                        ACache.get(context).put(CACHE_KEY_HOT_TOPICS, jsonArray.toString());
                        List<TopicEntity> data = new ArrayList<TopicEntity>();
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            TopicEntity entity = (TopicEntity)JsonUtils.ObjectParser(jsonObject, TopicEntity.class);
                            // Each topic's "image" array is copied into a string list and set on
                            // the entity; a topic without that array throws and fails the whole
                            // reply.
                            JSONArray imageArray = jsonObject.getJSONArray("image");
                            List<String> image = new ArrayList<String>();
                            for (int j = 0; j < imageArray.length(); j++)
                            {
                                image.add(imageArray.get(j).toString());
                            }
                            entity.setImage(image);
                            data.add(entity);
                        }
                        bundle.putParcelableArrayList("data", (ArrayList)data);
                        view.loadDataSuccess(bundle);
                    }
                    else 
                    {
                        view.loadDataFail(CommentPresenter.putDataToBundle(-1, "", bundle));
                    }
                }
                catch (JSONException e)
                {
                    LogUtils.getIns(getClass()).e(e.getMessage());
                    view.loadDataFail(CommentPresenter.putDataToBundle(-1, ""));
                }
            }
            
            @Override
            public void onLoading()
            {
            }
            
            @Override
            public void onFailure(int code, String msg)
            {
                view.loadDataFail(CommentPresenter.putDataToBundle(code, msg, bundle));
            }
        }));
    }
    
    /***
     * 获取轮播图
     */
    public void obtainBannerImages()
    {
        model.obtainBannerImages(new CustomCallback(new ExtendCallback()
        {
            
            @Override
            public void onSuccess(JSONObject result)
            {
                try
                {
                    // A reply without "data" is dropped silently: nothing is stored and the view
                    // is not called, so the banners already shown stay.
                    if (result.has("data"))
                    {
                        List<GroupBannerDto> list =
                            (List<GroupBannerDto>)JsonUtils.listParser(result.getJSONArray("data"),
                                GroupBannerDto.class);
                        // The list is written back as JSON under bannerResult_<language> and
                        // committed before the view update, so the next loadDefaultBannerImages
                        // starts from this reply.
                        GsPreferences pre = new GsPreferences(context);
                        pre.edit().putString(BANNER_RETURN_VALUE_KEY + "_"
                            + Commons.getSystemLanguageParam(context), JsonUtils.toJSONArray(list).toString());
                        pre.commit();
                        
                        view.obtainBannerImagesSuccess(getDataEntityList(list));
                    }
                }
                catch (JSONException e)
                {
                    logUtils.e(e.getMessage());
                    view.loadDataFail(CommentPresenter.putDataToBundle(-1, ""));
                }
            }
            
            @Override
            public void onFailure(int code, String msg)
            {
                view.loadDataFail(CommentPresenter.putDataToBundle(code, msg));
            }
            
            @Override
            public void onLoading()
            {
                
            }
        }));
    }
    
    /**
     * Builds carousel entries: the topic id becomes a string (123 becomes "123"), plus image URL
     * and topic name as name; MainFragment's click handler parses the id back and ignores "0".
     */
    private List<DataEntity> getDataEntityList(List<GroupBannerDto> list)
    {
        List<DataEntity> dataEntityList = new ArrayList<DataEntity>();
        for (int i = 0; i < list.size(); i++)
        {
            GroupBannerDto groupBannerDto = list.get(i);
            DataEntity entity = new DataEntity();
            entity.setId(groupBannerDto.getTopicId() + "");
            entity.setImageUrl(groupBannerDto.getImageUrl());
            entity.setName(groupBannerDto.getTopicName());
            dataEntityList.add(entity);
        }
        return dataEntityList;
    }
    
    /**
     * Shows banners without a network call. It uses the stored reply for the current language, or
     * the HttpContext default when that text is blank or parses to a null or empty list. The view
     * callback runs before this method returns.
     */
    public void loadDefaultBannerImages()
    {
        GsPreferences pre = new GsPreferences(context);
        List<GroupBannerDto> list = null;
        String data =
            pre.getString(BANNER_RETURN_VALUE_KEY + "_" + Commons.getSystemLanguageParam(context),
                getDefaltSetting(context));
        if (StringUtils.isNoBlank(data))
        {
            list = (List<GroupBannerDto>)JsonUtils.listFormat(data, GroupBannerDto.class);
        }
        if (null == list || list.size() == 0)
        {
            list = (List<GroupBannerDto>)JsonUtils.listFormat(getDefaltSetting(context), GroupBannerDto.class);
        }
        view.loadDefaultBannerImages(getDataEntityList(list));
    }
    
    /**
     * The appended "" makes this never return null; a missing value becomes the text "null".
     */
    private String getDefaltSetting(Context ctx)
    {
        return HttpContext.getContext().getValueByKey(String.format(BANNER_KEY, Commons.getSystemLanguageParam(ctx)))
            + "";
    }
    
    /**
     * Computed once per presenter from the user id current at construction, giving each user a
     * separate hot-topic cache; MainFragment reads it directly.
     */
    public final String CACHE_KEY_HOT_TOPICS = "hot_topics" + GroupSpaceApplication.getCurrentUid();
}
