/*
 * Callbacks a collection list screen implements: loading indicator control, filling the type
 * filter popup and the grid, and stopping the grid with a page size.
 */
package com.huawei.huaweiconnect.jdc.business.discovery.ui.ViewInterface;

import com.huawei.huaweiconnect.jdc.business.discovery.entity.CollectionEntity;
import com.huawei.huaweiconnect.jdc.business.discovery.ui.component.popupwindow.TypeClassPopupWindow;

import java.util.List;

public interface ICollectionListView {
    void showLoading();
    void fillTypePopwindowData(TypeClassPopupWindow.TypeClassTreeTopNode[] topNodes);
    void fillGridViewData(List<CollectionEntity> collectionEntityList);
    void hideLoading();

    void stopGridView(int pageSize);
}
