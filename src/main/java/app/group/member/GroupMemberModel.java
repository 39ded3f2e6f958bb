/*
 * Sends a group-member request. It posts the given parameter map to the endpoint named by urlKey
 * through the shared OkHttpManager, with the loading flag on and this class's name as the request
 * tag.
 */
package app.group.member;

import app.fragment.base.callback.OkHttpResponseCallback;
import app.net2.OkHttpManager;

import java.util.List;
import java.util.Map;

public class GroupMemberModel {
  public final String urlKey = "URL_RESTFUL_GROUP_MEMBER";

  /**
   * check group command code.
   */
  public void verifyCommadCode(String commandCode, List<Object> groupIds, Map<String, Object> paraMap,
      OkHttpResponseCallback callback) {
    OkHttpManager.getInstance().post(urlKey, null, paraMap, true, callback, GroupMemberModel.class.getName());
  }
}
