package app.discovery.view;

import com.huawei.huaweiconnect.jdc.business.discovery.entity.CollectionEntity;

import app.collection.typeclass.popup.TypeClassPopup;

import java.util.List;

/**
 * 专栏view
 */
public interface CollectionView {
    /**
     * 填充分类列表
     *
     * @param typeClassNodes
     *            数据
     */
    void fillTypePopwindowData(TypeClassPopup.TypeClassNode[] typeClassNodes);

    /**
     * 暂停刷新
     *
     * @param selectTypeclassIndex
     *            当前的选中分类项
     */
    void stopGridView(int selectTypeclassIndex);

    /**
     * 填充GridView数据
     *
     * @param collectionLists
     *            数据
     */
    void fillGridViewData(List<CollectionEntity> collectionLists);

    /**
     * 显示进度条
     */
    void showLoading();

    /**
     * 隐藏进度条
     */
    void hideLoading();
}
