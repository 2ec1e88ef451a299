package com.albetix.phone.views;

import android.content.Context;
import android.view.ViewGroup;

import com.albetix.phone.bean.TopNavItem;
import com.albetix.phone.utils.NavUtil;

/**
 * A top tab of the home page that shows a web page: its first tag's address.
 */
public class ExtensionViewPageHolder extends MainUrlViewHolder {

    public ExtensionViewPageHolder(Context context, ViewGroup parentView, TopNavItem item) {
        super(context, parentView, NavUtil.INSTANCE.decodeUrl(item.getTags() == null || item.getTags().isEmpty() ? "" : item.getTags().get(0).getUrlSt()));
    }
}
