/*
 * Binds the item_lottery layout, whose LinearLayout root holds an ImageView and a TextView. The
 * inflate overloads inflate the layout and route the new root through bind, which looks up both
 * children by ID and either returns a complete binding or throws.
 */
package com.albetix.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albetix.phone.R;

public final class ItemLotteryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconLottery;

  @NonNull
  public final TextView name;

  private ItemLotteryBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconLottery,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.iconLottery = iconLottery;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLotteryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLotteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout parameters be built for that parent. attachToRoot
    // stays false so the returned view is the item root itself, and attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.item_lottery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLotteryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.icon_lottery;
      ImageView iconLottery = ViewBindings.findChildViewById(rootView, id);
      if (iconLottery == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ItemLotteryBinding((LinearLayout) rootView, iconLottery, name);
    }
    // If icon_lottery was found but name was not, id still holds R.id.name, so the message reports
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
