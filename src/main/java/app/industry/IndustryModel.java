/*
 * Fetches the industry list through Retrofit and reports the result through IndustryCallback. The
 * request is chosen by environment, runs on the I/O scheduler and delivers its result on the
 * Android main thread.
 */
package app.industry;

import com.huawei.huaweiconnect.jdc.business.contact.entity.IndustryWrapper;

import app.social.follow.ApiObserver;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.userfollow.api.FollowApi;
import app.net2.RetrofitFactory;

public class IndustryModel {

  /**
   * The callback may be null. Both result paths check it, so with a null callback the result is
   * simply dropped.
   */
  public void getIndustry(final IndustryCallback callback) {
    FollowApi retrofit = RetrofitFactory.createRetrofit().create(FollowApi.class);
    (RetrofitFactory.isBetaEnv() ? retrofit.getIndustry_beta() : retrofit.getIndustry())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ApiObserver<IndustryWrapper>() {
              @Override
              public void onFailed(String errorMsg) {
                if (callback != null) {
                  callback.getIndustryFailed(errorMsg);
                }

              }

              @Override
              public void onSuccess(IndustryWrapper indus) {
                if (callback != null) {
                  callback.getIndustrySuccess(indus);
                }
              }
            });


  }

  public interface IndustryCallback {
    void getIndustrySuccess(IndustryWrapper indus);

    void getIndustryFailed(String optResult);
  }
}
