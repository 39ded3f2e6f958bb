/*
 * Single-method contract that returns the string a picker entry displays for itself.
 */
package com.bigkoo.pickerwheel.model;

/**
 * @Description:如果你想让自定义对象在PickerView中以自己定义的方式显示，而不是默认调用toString，
 * 那么可以让您的自定义对象实现IPickerViewData接口，此时PickerView会调用getPickerViewText
 * 方法显示
 */


public interface IPickerViewData {
    String getPickerViewText();
}
