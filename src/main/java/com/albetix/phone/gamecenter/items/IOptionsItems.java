package com.albetix.phone.gamecenter.items;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.albetix.phone.gamecenter.BindingViewHolder;
import com.albetix.phone.gamecenter.ItemTypeDef;

/**
 * One kind of option item: makes its row and binds an option to it; the click listener finds
 * the option by the position in the row's tag.
 */
public interface IOptionsItems<VB extends ViewBinding, D> {
    ItemTypeDef itemType();

    BindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent);

    void onBindViewHolder(VB viewBinding, D data, int position, View.OnClickListener clickListener);
}
