/*
 * Shows a province, city and county picker built from the city.json asset. initCityData parses the
 * asset on a background thread into the shared static cityData. onAddressPicker builds the picker
 * from a snapshot of that data, swaps in a listener that forwards the three picked area names, and
 * shows it. If no data has loaded yet, no picker is shown and the Callback gets
 * onAddressInitFailed, so loading must finish before a pick. The hide flags, selection and
 * Callback are read when the picker is built, so they must be set before onAddressPicker.
 */
package com.huawei.huaweiconnect.jdc.business.main.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.huaweiconnect.jdc.R;
import com.huawei.huaweiconnect.jdc.business.mypage.model.AddressChooseCallback;
import com.huawei.huaweiconnect.jdc.library.utils.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AddressPickerHelper {

    private static final String CITY_DATA = "city.json";
    // The provinces and cities of China
    private static ArrayList<Province> cityData = new ArrayList<>();

    private static AddressPickerHelper instance = null;
    /**
     * Rebuilt on each onAddressPicker call, and left null when there is no data.
     */
    private static AddressPicker picker = null;
    private Callback callback;
    private Activity activity;
    private ProgressDialog dialog;

    private AddressPickerHelper() {

    }

    public static AddressPickerHelper getInstance() {
        if (instance == null) {
            instance = new AddressPickerHelper();
        }
        return instance;
    }

    /**
     * Passed as the initial selection each time the picker is built; the empty defaults are given
     * to setSelectedItem as they are.
     */
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedCounty = "";
    private boolean hideProvince = false;
    private boolean hideCounty = false;

    /**
     * A single worker runs repeated load requests one at a time, in the order they were submitted.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    public void initCityData(Context ctx) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = ConvertUtils.toString(ctx.getAssets().open(CITY_DATA));
                    java.util.List<Province> parsed = JSON.parseArray(json, Province.class);
                    // Clearing and refilling under the lock means a reader copying the list never
                    // sees it half filled; a reload replaces earlier contents.
                    synchronized (cityData) {
                        cityData.clear();
                        cityData.addAll(parsed);
                    }
                } catch (Exception e) {
                    LogUtils.getIns(getClass()).e(e.getMessage());
                }
            }
        });
    }

    private void initAddressPicker(Activity activity) {
        ArrayList<Province> data;
        synchronized (cityData) {
            // The copy is taken under the lock, so the picker works on a stable list while a
            // reload may be running.
            data = new ArrayList<>(cityData);
        }
        if (data.size() > 0) {
            picker = new AddressPicker(activity, data);
            picker.setHideProvince(hideProvince);
            picker.setHideCounty(hideCounty);
            picker.setTopBackgroundColor(activity.getResources().getColor(R.color.mjet_white));
            picker.setTopHeight(40);
            picker.setCancelText(activity.getString(R.string.button_cancle));
            picker.setCancelTextSize(15);
            picker.setCancelTextColor(activity.getResources().getColor(R.color.mjet_black));
            picker.setCancelVisible(true);
            picker.setTitleText(activity.getString(R.string.mail_info_area_text));
            picker.setTitleTextSize(15);
            picker.setTitleTextColor(activity.getResources().getColor(R.color.mjet_black));
            picker.setSubmitText(activity.getString(R.string.common_complete));
            picker.setSubmitTextSize(15);
            picker.setSubmitTextColor(activity.getResources().getColor(R.color.mjet_black));
            picker.setTopLineColor(activity.getResources().getColor(R.color.main_notice_text));
            picker.setTopLineVisible(true);
            picker.setTopLineHeight(1);
            picker.setTextSize(16);
            picker.setTextColor(activity.getResources().getColor(R.color.title_bar_base_color));
            picker.setDividerColor(activity.getResources().getColor(R.color.title_bar_base_color));
            picker.setCancelable(true);
            // Two columns are weighted when one level is hidden, and hideCounty wins if both flags
            // are set.
            if (hideCounty) {
                picker.setColumnWeight(0.8f, 1.0f);
            } else if (hideProvince) {
                picker.setColumnWeight(1f, .8f);
            } else {
                picker.setColumnWeight(1f, 1f, 1f);
            }
            picker.setSelectedItem(selectedProvince, selectedCity, selectedCounty);
            // onAddressPicker replaces this listener right afterwards, so on that path the
            // Callback is used only for onAddressInitFailed.
            picker.setOnAddressPickListener(callback);
        } else {
            picker = null;
            if (callback != null) {
                callback.onAddressInitFailed();
            }
        }
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void onAddressPicker(final Activity activity, final AddressChooseCallback addressChooeseCallback) {
        this.activity = activity;
        initAddressPicker(activity);
        if (picker == null) {
            return;
        }
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // Passes the names in province, city, county order.
                String[] areaArray = { province.getAreaName(), city.getAreaName(), county.getAreaName() };
                addressChooeseCallback.addressChooseCallback(areaArray);
            }
        });
        picker.show();
    }

    public interface Callback extends AddressPicker.OnAddressPickListener {
        void onAddressInitFailed();
    }
}
