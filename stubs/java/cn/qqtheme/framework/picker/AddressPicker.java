/*
 * Stands in for cn.qqtheme.framework.picker.AddressPicker of the AndroidPicker library (no longer
 * served by a registry): a bottom dialog with a top bar (cancel, title, submit) over linked
 * province / city / county wheels (android.widget.NumberPicker). Only the members the app calls.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * Each call to show builds a new bottom dialog with province, city and county wheels. The wheels
 * are platform NumberPickers filled from the province list. On submit, the wheel positions are
 * mapped back to the Province, City and County entities for the listener. Unlike the library's own
 * drawn wheel views, the wheel text size and color take effect only from API 29.
 */
public class AddressPicker {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final Activity activity;
    private final List<Province> provinces;
    private OnAddressPickListener onAddressPickListener;
    private boolean hideProvince;
    private boolean hideCounty;
    private boolean cancelable = true;
    private boolean cancelVisible = true;
    private boolean topLineVisible = true;
    private int topBackgroundColor = 0xFFFFFFFF;
    private int topHeight = 40;
    private int topLineColor = 0xFFDDDDDD;
    private int topLineHeight = 1;
    private String cancelText = "";
    private String titleText = "";
    private String submitText = "";
    private int cancelTextSize = 15;
    private int titleTextSize = 15;
    private int submitTextSize = 15;
    private int cancelTextColor = 0xFF000000;
    private int titleTextColor = 0xFF000000;
    private int submitTextColor = 0xFF000000;
    private int textSize = 16;
    private int textColor = 0xFF000000;
    private int dividerColor = 0xFFDDDDDD;
    private float[] columnWeight = {1f, 1f, 1f};
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedCounty = "";

    private NumberPicker provinceWheel;
    private NumberPicker cityWheel;
    private NumberPicker countyWheel;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setTopBackgroundColor(int color) {
        this.topBackgroundColor = color;
    }

    public void setTopHeight(int dp) {
        this.topHeight = dp;
    }

    public void setCancelText(String text) {
        this.cancelText = text;
    }

    public void setCancelTextSize(int sp) {
        this.cancelTextSize = sp;
    }

    public void setCancelTextColor(int color) {
        this.cancelTextColor = color;
    }

    public void setCancelVisible(boolean visible) {
        this.cancelVisible = visible;
    }

    public void setTitleText(String text) {
        this.titleText = text;
    }

    public void setTitleTextSize(int sp) {
        this.titleTextSize = sp;
    }

    public void setTitleTextColor(int color) {
        this.titleTextColor = color;
    }

    public void setSubmitText(String text) {
        this.submitText = text;
    }

    public void setSubmitTextSize(int sp) {
        this.submitTextSize = sp;
    }

    public void setSubmitTextColor(int color) {
        this.submitTextColor = color;
    }

    public void setTopLineColor(int color) {
        this.topLineColor = color;
    }

    public void setTopLineVisible(boolean visible) {
        this.topLineVisible = visible;
    }

    public void setTopLineHeight(int dp) {
        this.topLineHeight = dp;
    }

    public void setTextSize(int sp) {
        this.textSize = sp;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setDividerColor(int color) {
        this.dividerColor = color;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setColumnWeight(float... weights) {
        this.columnWeight = weights;
    }

    public void setSelectedItem(String province, String city, String county) {
        this.selectedProvince = province == null ? "" : province;
        this.selectedCity = city == null ? "" : city;
        this.selectedCounty = county == null ? "" : county;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.onAddressPickListener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelable);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout top = new LinearLayout(activity);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setBackgroundColor(topBackgroundColor);
        TextView cancel = barText(cancelText, cancelTextSize, cancelTextColor);
        cancel.setVisibility(cancelVisible ? View.VISIBLE : View.INVISIBLE);
        TextView title = barText(titleText, titleTextSize, titleTextColor);
        title.setGravity(Gravity.CENTER);
        TextView submit = barText(submitText, submitTextSize, submitTextColor);
        top.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        top.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(topHeight)));

        if (topLineVisible) {
            View line = new View(activity);
            line.setBackgroundColor(topLineColor);
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(topLineHeight)));
        }

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        provinceWheel = new NumberPicker(activity);
        cityWheel = new NumberPicker(activity);
        countyWheel = new NumberPicker(activity);
        int column = 0;
        if (!hideProvince) {
            addWheel(wheels, provinceWheel, column++);
        }
        addWheel(wheels, cityWheel, column++);
        if (!hideCounty) {
            addWheel(wheels, countyWheel, column);
        }
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int provinceIndex = indexOfProvince(selectedProvince);
        fill(provinceWheel, provinceNames(), provinceIndex);
        int cityIndex = indexOfCity(provinceIndex, selectedCity);
        fill(cityWheel, cityNames(provinceIndex), cityIndex);
        fill(countyWheel, countyNames(provinceIndex, cityIndex), indexOfCounty(provinceIndex, cityIndex, selectedCounty));

        provinceWheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            fill(cityWheel, cityNames(newVal), 0);
            fill(countyWheel, countyNames(newVal, 0), 0);
        });
        cityWheel.setOnValueChangedListener((picker, oldVal, newVal) ->
                fill(countyWheel, countyNames(provinceWheel.getValue(), newVal), 0));

        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            if (onAddressPickListener == null || provinces.isEmpty()) {
                return;
            }
            Province province = provinces.get(provinceWheel.getValue());
            City city = province.getCities().isEmpty() ? null : province.getCities().get(cityWheel.getValue());
            County county = null;
            if (!hideCounty && city != null && !city.getCounties().isEmpty()) {
                county = city.getCounties().get(countyWheel.getValue());
            }
            onAddressPickListener.onAddressPicked(province, city, county);
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView barText(String text, int sp, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(dp(12), 0, dp(12), 0);
        return view;
    }

    private void addWheel(LinearLayout wheels, NumberPicker wheel, int column) {
        if (column > 0) {
            View divider = new View(activity);
            divider.setBackgroundColor(dividerColor);
            wheels.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker has setTextColor and setTextSize only from API 29, so on older devices this
        // stub ignores setTextSize and setTextColor, while the library applies them on every
        // version.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(textColor);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                    activity.getResources().getDisplayMetrics()));
        }
        float weight = column < columnWeight.length ? columnWeight[column] : 1f;
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
    }

    private void fill(NumberPicker wheel, String[] names, int selected) {
        wheel.setDisplayedValues(null);
        if (names.length == 0) {
            names = new String[] {""};
        }
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(Math.max(0, Math.min(selected, names.length - 1)));
    }

    private String[] provinceNames() {
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).getAreaName();
        }
        return names;
    }

    private String[] cityNames(int provinceIndex) {
        if (provinceIndex >= provinces.size()) {
            return new String[0];
        }
        List<City> cities = provinces.get(provinceIndex).getCities();
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getAreaName();
        }
        return names;
    }

    private String[] countyNames(int provinceIndex, int cityIndex) {
        if (provinceIndex >= provinces.size() || cityIndex >= provinces.get(provinceIndex).getCities().size()) {
            return new String[0];
        }
        List<County> counties = provinces.get(provinceIndex).getCities().get(cityIndex).getCounties();
        String[] names = new String[counties.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = counties.get(i).getAreaName();
        }
        return names;
    }

    private int indexOfProvince(String name) {
        String[] names = provinceNames();
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i;
            }
        }
        return 0;
    }

    private int indexOfCity(int provinceIndex, String name) {
        String[] names = cityNames(provinceIndex);
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i;
            }
        }
        return 0;
    }

    private int indexOfCounty(int provinceIndex, int cityIndex, String name) {
        String[] names = countyNames(provinceIndex, cityIndex);
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i;
            }
        }
        return 0;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
