package app.ui.base;

/**
 * MVP的页面接口基类
 *
 * @param <T> 泛型类
 */
public interface BaseView<T> {}
