package app.group.member;

import app.fragment.base.callback.OkHttpResponseCallback;

import java.util.Map;

/**
 * Source of group member data. isShowLoading controls the loading indicator.
 */
public interface GroupMemberLoader {
  /**
   * load data.
   *
   * @param isShowLoading
   *          is show Loading.
   */
  void loadData(Map<String, Object> paraMap, boolean isShowLoading, OkHttpResponseCallback callback);

}
