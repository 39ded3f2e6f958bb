/*
 * Callbacks for a user-count result and for sending the user to the login screen.
 */
package app.bbs.user.view;

import app.forum.model.ColumnGroupInfo;

public interface UserCountView{

    /**
     * 获取社区用户坐标个数成功
     * @param columnGroupInfo
     */
    void getUserCountSuccess(ColumnGroupInfo columnGroupInfo);

    void toLoginActivity();
}
