/*
 * Holds a fixed key and display value pair for a picker view. getPickerViewText hands the picker
 * library the value as its text; the key is reachable only through getKey.
 */
package com.albetix.phone.bean;

import com.contrarywind.interfaces.IPickerViewData;

public class CityBean implements IPickerViewData {

    private String key;
    private String values;

    public CityBean(String key, String values) {
        this.key = key;
        this.values = values;
    }

    public String getKey() {
        return key;
    }

    public String getValues() {
        return values;
    }

    @Override
    public String getPickerViewText() {
        return values;
    }
}
