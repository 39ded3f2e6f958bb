/*
 * Loads a page of collections filtered by order, domain and category and feeds the result to an
 * ICollectionListView. loadData builds the request map and hands it to CollectionListModel. On
 * success setData parses the collections, domains and categories. On the first successful response
 * it also builds a three-level filter tree (order, domain, category) for the type popup window,
 * and it fills the grid after that. The domain and category node arrays are cached in fields, so
 * once the tree has been delivered, later pages do not rebuild it.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.presenter;

import android.content.Context;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.base.callback.CustomCallback;
import com.huawei.huaweiconnect.jdc.business.base.callback.ExtendCallback;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.CollectionCategoryEntity;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.CollectionEntity;
import com.huawei.huaweiconnect.jdc.business.discovery.model.ICollectionListModel;
import com.huawei.huaweiconnect.jdc.business.discovery.model.impl.CollectionListModel;
import com.huawei.huaweiconnect.jdc.business.discovery.ui.ViewInterface.ICollectionListView;
import com.huawei.huaweiconnect.jdc.business.discovery.ui.component.popupwindow.TypeClassPopupWindow.TypeClassTreeSubNode;
import com.huawei.huaweiconnect.jdc.business.discovery.ui.component.popupwindow.TypeClassPopupWindow.TypeClassTreeTopNode;
import com.huawei.huaweiconnect.jdc.business.home.entity.DomainEntity;
import com.huawei.huaweiconnect.jdc.common.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionListPresenter {
    private Context context;
    private ICollectionListModel collectionListModel;
    private ICollectionListView collctionsView;
    /**
     * Latest page of collections from the response's data array, replaced on every successful
     * parse.
     */
    private List<CollectionEntity> myDataList = null;
    private List<DomainEntity> domainList = null;
    /**
     * Parsed from the categories array on each response, but only the first one feeds the filter
     * tree.
     */
    public List<CollectionCategoryEntity> categoryList = null;
    /**
     * Level ids tag each tree node with its filter; 0, 1 and 2 also match the positions of the
     * order, domain and category levels in the array built by getPopupWindowNodes.
     */
    private final int TYPE_CLASS_ID_ORDER = 0;
    private final int TYPE_CLASS_ID_DOMAIN = 1;
    private final int TYPE_CLASS_ID_CATEGORY = 2;
    /**
     * Domain filter nodes. Index 0 is the no-limit node with id "0", and the domains follow.
     */
    private TypeClassTreeSubNode[] subItems2 = null;
    /**
     * Category filter nodes, laid out like subItems2 with the no-limit node at index 0.
     */
    private TypeClassTreeSubNode[] subItems3 = null;
    /**
     * Set once the popup tree has reached the view, so later responses skip rebuilding it.
     */
    private boolean isTypeWindowInited = false;

    public CollectionListPresenter(Context context, ICollectionListView collctionsView) {
        this.context = context;
        collectionListModel = new CollectionListModel(context);
        this.collctionsView = collctionsView;
    }

    /**
     * 获取数据
     *
     * @param orderby    0-默认排序，1-发布时间排序，2-更新时间排序，3-话题个数排序
     * @param domainId   传入领域Id, 默认为0
     * @param categoryId 传入分类Id, 默认为0
     * @param start      列表开始位置(用于分页)
     * @param size       列表分页大小
     */
    public void loadData(String orderby, String domainId, String categoryId, int start, int size, boolean isLoading) {
        // start and size go in as ints, while orderby, domainId and categoryId stay strings.
        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("orderby", orderby);
        jsonParams.put("domainId", domainId);
        jsonParams.put("categoryId", categoryId);
        jsonParams.put("start", start);
        jsonParams.put("size", size);
        // On success hideLoading runs after setData, so the grid and filter tree are filled before
        // the spinner goes away. On failure the grid is stopped with -1, the same value setData
        // uses on a parse error.
        collectionListModel.loadData(jsonParams, isLoading, new CustomCallback(new ExtendCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                setData(result);
                collctionsView.hideLoading();
            }

            @Override
            public void onLoading() {
                collctionsView.showLoading();
            }

            @Override
            public void onFailure(int code, String msg) {
                collctionsView.stopGridView(-1);
                collctionsView.hideLoading();
            }
        }));
    }

    /**
     * All three arrays are read before anything is shown. If data, domains or categories is
     * missing or not an array, the JSONException stops the grid with -1. In that case myDataList
     * may already have been replaced even though the grid was not filled.
     */
    private void setData(JSONObject result) {
        try {
            myDataList = JsonUtils.listParser(result.getJSONArray("data"), CollectionEntity.class);
            domainList = JsonUtils.listParser(result.getJSONArray("domains"), DomainEntity.class);
            categoryList = JsonUtils.listParser(result.getJSONArray("categories"), CollectionCategoryEntity.class);

            // The null-or-empty checks keep a node array that is already built and only fill the
            // missing ones.
            if (!isTypeWindowInited) {
                if (subItems2 == null || subItems2.length == 0) {
                    setDomainItems();
                }
                if (subItems3 == null || subItems3.length == 0) {
                    setCategoryItems();
                }
                this.collctionsView.fillTypePopwindowData(getPopupWindowNodes());
                isTypeWindowInited = true;
            }
            this.collctionsView.fillGridViewData(myDataList);
        } catch (JSONException e) {
            this.collctionsView.stopGridView(-1);
        }
    }

    /**
     * 设置领域类型的数据
     */
    private void setDomainItems() {
        // The size is one more than the domain count to leave slot 0 for the no-limit node. With 3
        // domains the array has 4 entries, and the domains go to indexes 1 to 3. A null list gives
        // a one-entry array holding only no-limit.
        int domainSize = 1;
        if (domainList != null) {
            domainSize += domainList.size();
        }
        subItems2 = new TypeClassTreeSubNode[domainSize];
        int i = 0;
        subItems2[i] = new TypeClassTreeSubNode(context.getResources().getString(R.string.collection_no_limit), "0", TYPE_CLASS_ID_DOMAIN);
        if (domainList != null) {
            for (DomainEntity domain : domainList) {
                // i is incremented before the write, so the first domain lands at index 1, after
                // the no-limit node.
                i++;
                subItems2[i] = new TypeClassTreeSubNode(domain.getName(), domain.getDid(), TYPE_CLASS_ID_DOMAIN);
            }
        }
    }

    /**
     * 设置分类类型的数据
     */
    private void setCategoryItems() {
        // Mirrors setDomainItems: slot 0 holds the no-limit node with id "0" and categories follow
        // from index 1, so two categories give an array of three.
        int categorySize = 1;
        if (categoryList != null) {
            categorySize += categoryList.size();
        }
        subItems3 = new TypeClassTreeSubNode[categorySize];
        int i = 0;
        subItems3[i] = new TypeClassTreeSubNode(context.getResources().getString(R.string.collection_no_limit), "0", TYPE_CLASS_ID_CATEGORY);
        if (categoryList != null) {
            for (CollectionCategoryEntity category : categoryList) {
                i++;
                subItems3[i] = new TypeClassTreeSubNode(category.getCategoryName(), category.getCategoryId(), TYPE_CLASS_ID_CATEGORY);
            }

        }

    }

    /**
     * 为TypeClassPopupWindow 获取参数
     *
     * @return 节点树的不同层次的数据
     */
    private TypeClassTreeTopNode[] getPopupWindowNodes() {
        // The order options are fixed. Their ids "0" to "3" match the orderby values documented on
        // loadData: default, publish time, update time and topic count.
        TypeClassTreeSubNode[] subItems1;
        subItems1 = new TypeClassTreeSubNode[]{
                new TypeClassTreeSubNode(context.getResources().getString(R.string.collection_order_default), "0", TYPE_CLASS_ID_ORDER),
                new TypeClassTreeSubNode(context.getResources().getString(R.string.collection_order_public_time), "1", TYPE_CLASS_ID_ORDER),
                new TypeClassTreeSubNode(context.getResources().getString(R.string.collection_order_update_time), "2", TYPE_CLASS_ID_ORDER),
                new TypeClassTreeSubNode(context.getResources().getString(R.string.collection_order_topic_num), "3", TYPE_CLASS_ID_ORDER),

        };

        // The domain and category levels reuse subItems2 and subItems3. setData builds those
        // arrays just before this call; otherwise these levels would carry null children.
        TypeClassTreeTopNode[] topLevelItems = {
                new TypeClassTreeTopNode(context.getResources().getString(R.string.collection_order), TYPE_CLASS_ID_ORDER, subItems1),
                new TypeClassTreeTopNode(context.getResources().getString(R.string.collection_sort_domain), TYPE_CLASS_ID_DOMAIN, subItems2),
                new TypeClassTreeTopNode(context.getResources().getString(R.string.collection_sort_type), TYPE_CLASS_ID_CATEGORY, subItems3)
        };
        return topLevelItems;
    }
}
