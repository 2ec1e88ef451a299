/*
 * Holds typed references to the LinearLayout root of the item_lottery_betrecord_yfks layout, its
 * inner LinearLayout loReBet and its four TextViews. Either inflate overload inflates that layout
 * and passes the new root to bind. bind can also be called on a view already inflated from that
 * layout. bind finds every child by ID or throws, so each public field is set once and is never
 * null afterward.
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

public final class ItemLotteryBetrecordYfksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout loReBet;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvOrderNo;

  @NonNull
  public final TextView tvProfit;

  @NonNull
  public final TextView tvReBet;

  private ItemLotteryBetrecordYfksBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout loReBet, @NonNull TextView tvMoney, @NonNull TextView tvOrderNo,
      @NonNull TextView tvProfit, @NonNull TextView tvReBet) {
    this.rootView = rootView;
    this.loReBet = loReBet;
    this.tvMoney = tvMoney;
    this.tvOrderNo = tvOrderNo;
    this.tvProfit = tvProfit;
    this.tvReBet = tvReBet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLotteryBetrecordYfksBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no layout parameters are built for the root and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLotteryBetrecordYfksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching: with true, inflate would return the parent
    // rather than the item root, and bind would get the wrong view.
    View root = inflater.inflate(R.layout.item_lottery_betrecord_yfks, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLotteryBetrecordYfksBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.loReBet;
      LinearLayout loReBet = ViewBindings.findChildViewById(rootView, id);
      if (loReBet == null) {
        break missingId;
      }

      id = R.id.tvMoney;
      TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tvOrderNo;
      TextView tvOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNo == null) {
        break missingId;
      }

      id = R.id.tvProfit;
      TextView tvProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvProfit == null) {
        break missingId;
      }

      id = R.id.tvReBet;
      TextView tvReBet = ViewBindings.findChildViewById(rootView, id);
      if (tvReBet == null) {
        break missingId;
      }

      return new ItemLotteryBetrecordYfksBinding((LinearLayout) rootView, loReBet, tvMoney,
          tvOrderNo, tvProfit, tvReBet);
    }
    // This line is reached only by a break, so id still names the lookup that failed. If loReBet
    // is found but tvMoney is not, id is R.id.tvMoney and the message ends with a name of the form
    // package:id/tvMoney.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
