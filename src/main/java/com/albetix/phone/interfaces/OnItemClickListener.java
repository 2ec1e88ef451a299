package com.albetix.phone.interfaces;

/**
 * Click on an item of a list, with its bean and position.
 */
public interface OnItemClickListener<T> {
    void onItemClick(T bean, int position);
}
