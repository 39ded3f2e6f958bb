/*
 * Holds the view from attachView until detachView, after which mView is null.
 */
package app.ui.base;

/**
 * MVP的Presenter基类：持有页面接口，页面销毁时解除
 *
 * @param <V> 页面接口
 */
public class BasePresenter<V extends BaseView> {
    public V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }
}
