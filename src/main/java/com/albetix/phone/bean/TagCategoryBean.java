/*
 * Models a tag category whose tags are Children, and each of them is itself a TagCategoryBean that
 * can hold its own children. It can be bound from JSON by fastjson and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * the same order: id, name, parentId, children, then selected. A change to one of them needs the
 * same change in the other.
 */
package com.albetix.phone.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
* 标签Bean类
*
* */
public class TagCategoryBean implements Serializable, Parcelable {


    @JSONField(name = "id")
    public int id;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "parent_id")
    public int parentId;

    @JSONField(name = "children")
    public List<Children> children;

    /**
     * Holds UI selection state and has no JSON annotation, but it is still written to the parcel,
     * so the selection survives being passed along.
     */
    public boolean selected = false;

    public TagCategoryBean() {
    }

    public TagCategoryBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        parentId = in.readInt();
        // Reads the nested tags recursively through Children.CREATOR. A list written as null comes
        // back as null, not as an empty list.
        ArrayList<Children> list = in.createTypedArrayList(Children.CREATOR);
        children = list;
        selected = in.readByte() != 0;
    }

    public static final Creator<TagCategoryBean> CREATOR = new Creator<TagCategoryBean>() {
        @Override
        public TagCategoryBean createFromParcel(Parcel in) {
            return new TagCategoryBean(in);
        }

        @Override
        public TagCategoryBean[] newArray(int size) {
            return new TagCategoryBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(parentId);
        dest.writeTypedList(children);
        // Stores the boolean as one byte, 1 or 0, and the constructor reads any nonzero byte back
        // as true.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    /**
     * A tag of a category, which the user can select.
     */
    public static class Children extends TagCategoryBean {
        public Children() {
        }

        public Children(Parcel in) {
            super(in);
        }

        /**
         * Children has its own CREATOR so that createTypedArrayList in the parent constructor
         * builds Children objects and not plain TagCategoryBean ones.
         */
        public static final Creator<Children> CREATOR = new Creator<Children>() {
            @Override
            public Children createFromParcel(Parcel in) {
                return new Children(in);
            }

            @Override
            public Children[] newArray(int size) {
                return new Children[size];
            }
        };
    }
}
