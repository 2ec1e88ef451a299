package com.albetix.phone.bean;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class TopCateBean implements Serializable {

    /**
     * id
     */
    private String id;
    /**
     * 电影分类id
     */
    private String subCateId;
    /**
     * 名称
     */
    private String name;
    /**
     * 排序
     */
    private String order;


    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOrder() {
        return order;
    }

    public String getSubCateId() {
        return subCateId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setSubCateId(String subCateId) {
        this.subCateId = subCateId;
    }

    /**
     * Two beans are equal when both id and subCateId match. Name and order are ignored. This
     * expects non-null id and subCateId on this object.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof TopCateBean)) {
            return false;
        }
        TopCateBean newSubCate = (TopCateBean) obj ;
        return id.equals(newSubCate.getId()) && subCateId.equals(newSubCate.getSubCateId());
    }

    @Override
    public int hashCode() {
        return 31 * (id == null ? 0 : id.hashCode()) + (subCateId == null ? 0 : subCateId.hashCode());
    }
}
