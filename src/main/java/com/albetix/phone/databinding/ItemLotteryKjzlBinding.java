/*
 * Binds the item_lottery_kjzl layout: a LinearLayout root containing two RecyclerViews and one
 * TextView. inflate builds the view and delegates to bind, which fetches the three children in
 * order, starting with cvKJZLResult1, and returns an instance only when all are found. The
 * RecyclerViews are handed over as found. Nothing here sets their adapters or layout managers, so
 * callers must do that before any rows appear.
 */
package com.albetix.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albetix.phone.R;

public final class ItemLotteryKjzlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView cvKJZLResult1;

  @NonNull
  public final RecyclerView cvKJZLResult2;

  @NonNull
  public final TextView tvOrderNo;

  /**
   * Private, so bind is the only path to an instance, and every field it receives is non-null.
   */
  private ItemLotteryKjzlBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView cvKJZLResult1, @NonNull RecyclerView cvKJZLResult2,
      @NonNull TextView tvOrderNo) {
    this.rootView = rootView;
    this.cvKJZLResult1 = cvKJZLResult1;
    this.cvKJZLResult2 = cvKJZLResult2;
    this.tvOrderNo = tvOrderNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLotteryKjzlBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is neither sized for nor added to any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLotteryKjzlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_lottery_kjzl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLotteryKjzlBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.cvKJZLResult1;
      RecyclerView cvKJZLResult1 = ViewBindings.findChildViewById(rootView, id);
      if (cvKJZLResult1 == null) {
        break missingId;
      }

      id = R.id.cvKJZLResult2;
      RecyclerView cvKJZLResult2 = ViewBindings.findChildViewById(rootView, id);
      if (cvKJZLResult2 == null) {
        break missingId;
      }

      // tvOrderNo is also an ID in item_lottery_betrecord_yfks. The lookup searches only under
      // this rootView, so a view from that other layout is never matched.
      id = R.id.tvOrderNo;
      TextView tvOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNo == null) {
        break missingId;
      }

      return new ItemLotteryKjzlBinding((LinearLayout) rootView, cvKJZLResult1, cvKJZLResult2,
          tvOrderNo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
