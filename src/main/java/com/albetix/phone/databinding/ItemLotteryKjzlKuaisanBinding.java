/*
 * Binds the item_lottery_kjzl_kuaisan layout, a LinearLayout root with five TextViews: tvIssue and
 * tvTxt1 to tvTxt4. Either inflate overload inflates the layout and returns bind's result. bind
 * looks up each TextView by ID, in field order, before building the instance. A view that is
 * missing from the layout, or present with a type other than TextView, makes bind fail rather than
 * return a partial binding.
 */
package com.albetix.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albetix.phone.R;

public final class ItemLotteryKjzlKuaisanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvIssue;

  @NonNull
  public final TextView tvTxt1;

  @NonNull
  public final TextView tvTxt2;

  @NonNull
  public final TextView tvTxt3;

  @NonNull
  public final TextView tvTxt4;

  private ItemLotteryKjzlKuaisanBinding(@NonNull LinearLayout rootView, @NonNull TextView tvIssue,
      @NonNull TextView tvTxt1, @NonNull TextView tvTxt2, @NonNull TextView tvTxt3,
      @NonNull TextView tvTxt4) {
    this.rootView = rootView;
    this.tvIssue = tvIssue;
    this.tvTxt1 = tvTxt1;
    this.tvTxt2 = tvTxt2;
    this.tvTxt3 = tvTxt3;
    this.tvTxt4 = tvTxt4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLotteryKjzlKuaisanBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached item; the caller attaches getRoot() itself if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLotteryKjzlKuaisanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, inflate returns the item root rather than the parent. That
    // root is what bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.item_lottery_kjzl_kuaisan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLotteryKjzlKuaisanBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.tvIssue;
      TextView tvIssue = ViewBindings.findChildViewById(rootView, id);
      if (tvIssue == null) {
        break missingId;
      }

      id = R.id.tvTxt1;
      TextView tvTxt1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTxt1 == null) {
        break missingId;
      }

      id = R.id.tvTxt2;
      TextView tvTxt2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTxt2 == null) {
        break missingId;
      }

      id = R.id.tvTxt3;
      TextView tvTxt3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTxt3 == null) {
        break missingId;
      }

      id = R.id.tvTxt4;
      TextView tvTxt4 = ViewBindings.findChildViewById(rootView, id);
      if (tvTxt4 == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. tvTxt1 to tvTxt4 share one type, so
      // reordering them would compile and bind the wrong views.
      return new ItemLotteryKjzlKuaisanBinding((LinearLayout) rootView, tvIssue, tvTxt1, tvTxt2,
          tvTxt3, tvTxt4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name is looked up only on failure, so a successful bind costs just the five
    // findChildViewById calls.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
