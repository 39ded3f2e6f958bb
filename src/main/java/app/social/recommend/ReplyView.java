/*
 * View callbacks for replying: reply success or failure, and load failure messages.
 */
package app.social.recommend;

import app.ui.base.BaseView;

public interface ReplyView extends BaseView {

    void loadDataFailed(String errorMessage);

    void replySuccess(String result);

    void replyFailed(String errorMessage);

}
