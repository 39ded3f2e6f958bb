/*
 * Asks IndustryModel for the industry list and forwards success or failure to the attached
 * IndustryView. The view is checked when the result arrives, not when the request starts, so the
 * result is dropped if mView is null by then.
 */
package app.industry;

import com.huawei.huaweiconnect.jdc.business.contact.entity.IndustryWrapper;

import app.ui.base.BasePresenter;

public class IndustryPresenter extends BasePresenter<IndustryView> {
  public IndustryModel model = new IndustryModel();

  public void getIndusty() {
    model.getIndustry(new IndustryModel.IndustryCallback() {
      @Override
      public void getIndustrySuccess(IndustryWrapper indus) {
        if (mView == null) {
          return;
        }
        mView.getIndustrySuccess(indus);
      }

      @Override
      public void getIndustryFailed(String optResult) {
        if (mView == null) {
          return;
        }
        mView.getIndustryFailed(optResult);
      }
    });
  }
}
