/*
 * Presenter that saves a theme type for a group space through ThemeSaveModel and reports the
 * outcome to the attached BbsTypeSaveView.
 */
package app.recommend.theme.presenter;

import app.recommend.theme.save.ThemeSaveModel;
import app.bbs.topic.view.BbsTypeSaveView;
import app.ui.base.BasePresenter;
import app.net2.ResultCallback;

public class ThemePresenter extends BasePresenter<BbsTypeSaveView> {

    public ThemeSaveModel model = new ThemeSaveModel();

    public void saveTheme(String groupSpaceId,String typeId) {
        model.saveTheme(groupSpaceId,typeId, new ResultCallback<String>() {
            @Override
            public void onFailed(String error) {
                // mView is checked because the view may have detached before the network reply
                // arrives. In that case, the result is dropped.
                if (mView != null) {
                    mView.loadDataFailed(error);
                }
            }

            @Override
            public void onSuccess(String data) {
                if (mView != null) {
                    mView.saveTypeSuccess(data);
                }
            }
        });
    }
}
