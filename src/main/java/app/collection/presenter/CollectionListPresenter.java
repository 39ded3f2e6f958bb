/*
 * Requests a page of collections filtered by order, domain and category, and passes the parsed
 * list to the view's grid. On the first successful response it also builds the filter popup.
 * loadData sends the request, and its callback hands the JSON to setData through applyJsonData.
 * setData stores the lists and fills the grid. The domain and category menus come from the first
 * response's lists and are kept in subItems2 and subItems3. isTypeWindowInited stops later pages
 * from rebuilding the popup.
 */
package app.collection.presenter;

import android.content.Context;

import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.CollectionCategoryEntity;
import com.huawei.huaweiconnect.jdc.business.discovery.entity.CollectionEntity;
import com.huawei.huaweiconnect.jdc.business.discovery.model.impl.CollectionListModel;
import com.huawei.huaweiconnect.jdc.business.home.entity.DomainEntity;

import app.collection.typeclass.popup.TypeClassPopup.TypeClassItem;
import app.collection.typeclass.popup.TypeClassPopup.TypeClassNode;
import app.common.JsonUtils;
import app.discovery.view.CollectionView;
import app.fragment.base.callback.OkHttpResponseCallback;
import app.fragment.base.callback.ResultCallback;
import app.group.member.GroupMemberLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionListPresenter {

	/**
	 * Holds the collection list from the latest successful response; each page replaces it rather
	 * than adding to it.
	 */
	public List<CollectionEntity> myDataList = null;

	public Context context;
	public GroupMemberLoader collectionListModel;
	public CollectionView collctionsView;

	public CollectionListPresenter(final Context context, CollectionView collectionsView) {
		super();

		this.context = context;
		this.collectionListModel = new CollectionListModel(context);
		this.collctionsView = collectionsView;
	}

	/**
	 * orderId, domainId and categoryId go to the server as the orderby, domainId and categoryId
	 * parameters, and start and size select the page. isDialog is handed to the model unchanged.
	 */
	public void loadData(final String orderId, final String domainId, String categoryId, final int start,
			final int size, boolean isDialog) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orderby", orderId);
		params.put("domainId", domainId);
		params.put("categoryId", categoryId);
		params.put("start", start);
		params.put("size", size);
		collectionListModel.loadData(params, isDialog, new OkHttpResponseCallback(new ResultCallback() {

			@Override
			public void onSuccess(JSONObject jsonObject) {
			    // Parsing runs before hideLoading, so the grid and popup are filled while the
			    // loading indicator is still shown.
			    applyJsonData(CollectionListPresenter.this, jsonObject);
			    getCollectionView(CollectionListPresenter.this).hideLoading();
			}
			
			@Override
			public void onLoading() {
                
			    getCollectionView(CollectionListPresenter.this).showLoading();
			}

			@Override
			public void onFailure(int code, String errmsg) {

			    getCollectionView(CollectionListPresenter.this).stopGridView(-1);
                getCollectionView(CollectionListPresenter.this).hideLoading();
			}
		}));
	}

    public static CollectionView getCollectionView(CollectionListPresenter collectionListPresenter) {
        return collectionListPresenter.collctionsView;
    }

    /**
     * Gives the anonymous callback a route into the private setData.
     */
    public static void applyJsonData(CollectionListPresenter collectionListPresenter, JSONObject jsonObject) {
        collectionListPresenter.setData(jsonObject);
    }

	/**
	 * <p>
	 * 处理返回结果
	 */
	private void setData(JSONObject jsObj) {

		try {

			// If the data, domains or categories array is missing, JSONException stops the grid
			// with -1, and neither the list nor the popup changes.
			List<CollectionEntity> idolList = JsonUtils.listParser(jsObj.getJSONArray("data"), CollectionEntity.class);
			this.myDataList = idolList;

			domainList = JsonUtils.listParser(jsObj.getJSONArray("domains"), DomainEntity.class);
			categoryList = JsonUtils.listParser(jsObj.getJSONArray("categories"), CollectionCategoryEntity.class);

			// The popup is filled once per presenter. Later pages still overwrite domainList and
			// categoryList but leave the menus as they are.
			if (!isTypeWindowInited) {
				if (null == subItems2 || subItems2.length == 0) {
					setDomainItems();
				}
				if (null == subItems3 || subItems3.length == 0) {
					setCategoryItems();
				}
				collctionsView.fillTypePopwindowData(getPopupWindowNodes());
				isTypeWindowInited = true;
			}

			collctionsView.fillGridViewData(idolList);

		} catch (JSONException e) {
			collctionsView.stopGridView(-1);
		}
	}

	/**
	 * The order items carry ids "0" to "3" for default, publish time, update time and topic count.
	 * Every item is tagged with its menu's TYPE_CLASS_ID, so a selection can be traced back to its
	 * menu.
	 */
	private TypeClassNode[] getPopupWindowNodes() {
		// 排序
		TypeClassItem orderItem0 = new TypeClassItem(context.getResources().getString(R.string.collection_order_default), "0",
				TYPE_CLASS_ID_ORDER);
		TypeClassItem orderItem1 = new TypeClassItem(context.getResources().getString(R.string.collection_order_public_time), "1",
				TYPE_CLASS_ID_ORDER);
		TypeClassItem orderItem2 = new TypeClassItem(context.getResources().getString(R.string.collection_order_update_time), "2",
				TYPE_CLASS_ID_ORDER);
		TypeClassItem orderItem3 = new TypeClassItem(context.getResources().getString(R.string.collection_order_topic_num), "3",
				TYPE_CLASS_ID_ORDER);
		TypeClassItem orderItems[] = { orderItem0, orderItem1, orderItem2, orderItem3 };

		TypeClassNode[] nodes = {
				new TypeClassNode(context.getResources().getString(R.string.collection_order), TYPE_CLASS_ID_ORDER, orderItems),
				new TypeClassNode(context.getResources().getString(R.string.collection_sort_domain), TYPE_CLASS_ID_DOMAIN, subItems2),
				new TypeClassNode(context.getResources().getString(R.string.collection_sort_type), TYPE_CLASS_ID_CATEGORY, subItems3) };
		return nodes;
	}

	public final int TYPE_CLASS_ID_ORDER = 0;
	public final int TYPE_CLASS_ID_DOMAIN = 1;
	public final int TYPE_CLASS_ID_CATEGORY = 2;
	public List<DomainEntity> domainList = null;
	public List<CollectionCategoryEntity> categoryList = null;

	/**
	 * Domain menu items. Index 0 always holds the "no limit" item, whose id is "0".
	 */
	public TypeClassItem[] subItems2 = null;
	public TypeClassItem[] subItems3 = null;

	/**
	 * Set after the first successful parse; nothing here resets it.
	 */
	public boolean isTypeWindowInited = false;

	private void setDomainItems() {
		// The array has one slot more than the domain count, for the leading "no limit" item. For
		// example, three domains give a length of 4, with the domains in slots 1 to 3. A null list
		// leaves only the "no limit" item.
		subItems2 = new TypeClassItem[(domainList != null ? domainList.size() + 1 : 1)];
		subItems2[0] = new TypeClassItem(context.getResources().getString(R.string.collection_no_limit), "0", TYPE_CLASS_ID_DOMAIN);
		// index is incremented before each store, so the first domain lands in slot 1.
		int index = 0;
		if (null != domainList) {
			for (DomainEntity domain : domainList) {
				index++;
				subItems2[index] = new TypeClassItem(domain.getName(), domain.getDid(), TYPE_CLASS_ID_DOMAIN);
			}
		}
	}

	private void setCategoryItems() {
		// Uses the same layout as the domain menu, taking names and ids from getCategoryName and
		// getCategoryId.
		subItems3 = new TypeClassItem[(categoryList != null ? categoryList.size() + 1 : 1)];
		subItems3[0] = new TypeClassItem(context.getResources().getString(R.string.collection_no_limit), "0", TYPE_CLASS_ID_CATEGORY);
		int index = 0;
		if (null != categoryList) {
			for (CollectionCategoryEntity category : categoryList) {
				index++;
				subItems3[index] = new TypeClassItem(category.getCategoryName(), category.getCategoryId(), TYPE_CLASS_ID_CATEGORY);
			}
		}
	}

}
