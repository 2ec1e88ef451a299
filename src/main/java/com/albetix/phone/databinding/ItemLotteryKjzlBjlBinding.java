/*
 * Binds the item_lottery_kjzl_bjl layout, giving typed access to four ImageViews, the inner
 * LinearLayout loPai and five TextViews under a LinearLayout root. inflate hands the new root to
 * bind, and bind resolves all ten children in declaration order, stopping at the first one it
 * cannot find. The constructor is private and bind calls it only after every lookup succeeds, so
 * each field is non-null and fixed for the life of the binding. Setting images and text on these
 * views is left to the caller.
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

public final class ItemLotteryKjzlBjlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBlue0;

  @NonNull
  public final ImageView ivBlue1;

  @NonNull
  public final ImageView ivRed0;

  @NonNull
  public final ImageView ivRed1;

  @NonNull
  public final LinearLayout loPai;

  @NonNull
  public final TextView tvBlueDian;

  @NonNull
  public final TextView tvIssue;

  @NonNull
  public final TextView tvRedDian;

  @NonNull
  public final TextView tvTxt1;

  @NonNull
  public final TextView tvTxt2;

  /**
   * Takes the children in the same order bind finds them. Swapping two arguments of the same type,
   * such as ivBlue0 and ivBlue1, still compiles but ties each field to the wrong view.
   */
  private ItemLotteryKjzlBjlBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBlue0,
      @NonNull ImageView ivBlue1, @NonNull ImageView ivRed0, @NonNull ImageView ivRed1,
      @NonNull LinearLayout loPai, @NonNull TextView tvBlueDian, @NonNull TextView tvIssue,
      @NonNull TextView tvRedDian, @NonNull TextView tvTxt1, @NonNull TextView tvTxt2) {
    this.rootView = rootView;
    this.ivBlue0 = ivBlue0;
    this.ivBlue1 = ivBlue1;
    this.ivRed0 = ivRed0;
    this.ivRed1 = ivRed1;
    this.loPai = loPai;
    this.tvBlueDian = tvBlueDian;
    this.tvIssue = tvIssue;
    this.tvRedDian = tvRedDian;
    this.tvTxt1 = tvTxt1;
    this.tvTxt2 = tvTxt2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLotteryKjzlBjlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLotteryKjzlBjlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout parameters. attachToRoot is false so inflate returns the
    // item root, not the parent.
    View root = inflater.inflate(R.layout.item_lottery_kjzl_bjl, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLotteryKjzlBjlBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path while id keeps the
    // ID last tried.
    missingId: {
      id = R.id.ivBlue0;
      ImageView ivBlue0 = ViewBindings.findChildViewById(rootView, id);
      if (ivBlue0 == null) {
        break missingId;
      }

      id = R.id.ivBlue1;
      ImageView ivBlue1 = ViewBindings.findChildViewById(rootView, id);
      if (ivBlue1 == null) {
        break missingId;
      }

      id = R.id.ivRed0;
      ImageView ivRed0 = ViewBindings.findChildViewById(rootView, id);
      if (ivRed0 == null) {
        break missingId;
      }

      id = R.id.ivRed1;
      ImageView ivRed1 = ViewBindings.findChildViewById(rootView, id);
      if (ivRed1 == null) {
        break missingId;
      }

      id = R.id.loPai;
      LinearLayout loPai = ViewBindings.findChildViewById(rootView, id);
      if (loPai == null) {
        break missingId;
      }

      id = R.id.tvBlueDian;
      TextView tvBlueDian = ViewBindings.findChildViewById(rootView, id);
      if (tvBlueDian == null) {
        break missingId;
      }

      id = R.id.tvIssue;
      TextView tvIssue = ViewBindings.findChildViewById(rootView, id);
      if (tvIssue == null) {
        break missingId;
      }

      id = R.id.tvRedDian;
      TextView tvRedDian = ViewBindings.findChildViewById(rootView, id);
      if (tvRedDian == null) {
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

      return new ItemLotteryKjzlBjlBinding((LinearLayout) rootView, ivBlue0, ivBlue1, ivRed0,
          ivRed1, loPai, tvBlueDian, tvIssue, tvRedDian, tvTxt1, tvTxt2);
    }
    // With ten lookups, a missing tvTxt2 is reported only after the nine before it succeed. If
    // ivBlue0 is missing, the other nine are never tried and only ivBlue0 is reported, even if
    // others are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
