/*
 * Wraps one page of records in a single list field. The list is stored and returned by reference
 * and is null until set.
 */
package com.albetix.phone.bean;

import java.util.List;

/**
 * A page of lucky-draw records.
 */
public class LuckyRecord {
    private List<LuckyDrawRecordBean> record_list;

    public List<LuckyDrawRecordBean> getRecord_list() {
        return record_list;
    }

    public void setRecord_list(List<LuckyDrawRecordBean> record_list) {
        this.record_list = record_list;
    }
}
