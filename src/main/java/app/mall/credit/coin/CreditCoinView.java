/*
 * Callback contract for a credit-coin screen: it receives a list of coin entities or a failure
 * signal, and it re-declares the generic load success, failure and loading callbacks.
 */
package app.mall.credit.coin;

import android.os.Bundle;

import com.huawei.huaweiconnect.jdc.business.mall.entity.CreditCoinEntity;

import app.fragment.base.callback.LoadDataCallback;

import java.util.List;

public interface CreditCoinView extends LoadDataCallback {
	public void loadCreditCoinData(List<CreditCoinEntity> resources);
	public void loadCreditCoinDataFail();
	@Override
	public void loadDataSuccess(Bundle values);
	@Override
	public void loadDataFail(Bundle values);
	@Override
	public void loading();
}
