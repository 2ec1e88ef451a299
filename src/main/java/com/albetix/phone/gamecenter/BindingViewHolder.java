/*
 * Lets a RecyclerView row keep the view binding whose root it displays, so binders reach child
 * views through typed fields.
 */
package com.albetix.phone.gamecenter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * A list row holding its view binding.
 */
public class BindingViewHolder<T extends ViewBinding> extends RecyclerView.ViewHolder {
    public final T binding;

    public BindingViewHolder(T binding) {
        // The binding's root becomes the row's itemView.
        super(binding.getRoot());
        this.binding = binding;
    }
}
