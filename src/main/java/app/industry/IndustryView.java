/*
 * Receives the industry list, or an error message, from IndustryPresenter on the main thread.
 */
package app.industry;

import com.huawei.huaweiconnect.jdc.business.contact.entity.IndustryWrapper;

import app.ui.base.BaseView;

public interface IndustryView extends BaseView {
  void getIndustrySuccess(IndustryWrapper indus);

  void getIndustryFailed(String optResult);

}
