/*
 * Holds four strings for an icon entry, each starting as empty rather than null. The class moves
 * them through Android Parcels and fastjson. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, icon, name, type, then jump_url, because a Parcel is read back
 * sequentially.
 */
package com.albetix.phone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class IconBean implements Parcelable {

    private String icon = "";
    private String name = "";
    private String type = "";
    private String jump_url = "";

    public IconBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Swapping two lines in either method would,
     * for example, put the name into icon. A null written by writeString reads back as null, so a
     * field set to null does not return as empty.
     */
    public IconBean(Parcel in) {
        icon = in.readString();
        name = in.readString();
        type = in.readString();
        jump_url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(icon);
        parcel.writeString(name);
        parcel.writeString(type);
        parcel.writeString(jump_url);
    }

    public static final Creator<IconBean> CREATOR = new Creator<IconBean>() {
        @Override
        public IconBean createFromParcel(Parcel in) {
            return new IconBean(in);
        }

        @Override
        public IconBean[] newArray(int size) {
            return new IconBean[size];
        }
    };

    /**
     * Each JSONField name matches the field name, so fastjson output keys equal the field names.
     * The setters carry no annotation.
     */
    @JSONField(name = "icon")
    public String getIcon() {
        return icon;
    }

    @JSONField(name = "name")
    public String getName() {
        return name;
    }

    @JSONField(name = "type")
    public String getType() {
        return type;
    }

    @JSONField(name = "jump_url")
    public String getJump_url() {
        return jump_url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }
}
