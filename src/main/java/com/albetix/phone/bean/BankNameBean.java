package com.albetix.phone.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;

/**
 * A bank of a province's list (User.getBankNameList), with the pinyin of its name for the search.
 */
public class BankNameBean implements IPickerViewData, Serializable {
    private String bankName;
    private String pinyin;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public String getPickerViewText() {
        return bankName;
    }
}
