/*
 * Binds the layout_game_center_trend layout under a FrameLayout root. inflate builds the tree and
 * bind looks up two LinearLayouts, a RecyclerView and four TextViews in a fixed order, passing
 * them to the private constructor only when every one is found. A binding therefore always holds
 * all seven views, and a missing one raises a NullPointerException naming its id.
 */
package com.albetix.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.albetix.phone.R;

/**
 * Binding for layout_game_center_trend: the trend panel, its title, its conditions and the trend grid.
 */
public final class LayoutGameCenterTrendBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout loTrend;

  @NonNull
  public final LinearLayout loTrendCondition;

  /**
   * Lookups search only below this binding's root, so a view with the same id elsewhere in the
   * window is not picked up.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvTrend;

  @NonNull
  public final TextView tvTrendCondition1;

  @NonNull
  public final TextView tvTrendCondition2;

  @NonNull
  public final TextView tvTrendCondition3;

  private LayoutGameCenterTrendBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout loTrend, @NonNull LinearLayout loTrendCondition, @NonNull RecyclerView recyclerView, @NonNull TextView tvTrend, @NonNull TextView tvTrendCondition1, @NonNull TextView tvTrendCondition2, @NonNull TextView tvTrendCondition3) {
    this.rootView = rootView;
    this.loTrend = loTrend;
    this.loTrendCondition = loTrendCondition;
    this.recyclerView = recyclerView;
    this.tvTrend = tvTrend;
    this.tvTrendCondition1 = tvTrendCondition1;
    this.tvTrendCondition2 = tvTrendCondition2;
    this.tvTrendCondition3 = tvTrendCondition3;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGameCenterTrendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root layout parameters of its kind without attaching it; addView
    // attaches the root when asked. A null parent with attachToParent true throws a
    // NullPointerException there.
    View root = inflater.inflate(R.layout.layout_game_center_trend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGameCenterTrendBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so a break out of this block leaves it at the first view
    // not found. loTrend is checked first and tvTrendCondition3 last.
    missingId: {
      id = R.id.loTrend;
      LinearLayout loTrend = ViewBindings.findChildViewById(rootView, id);
      if (loTrend == null) {
        break missingId;
      }

      id = R.id.loTrendCondition;
      LinearLayout loTrendCondition = ViewBindings.findChildViewById(rootView, id);
      if (loTrendCondition == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvTrend;
      TextView tvTrend = ViewBindings.findChildViewById(rootView, id);
      if (tvTrend == null) {
        break missingId;
      }

      id = R.id.tvTrendCondition1;
      TextView tvTrendCondition1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTrendCondition1 == null) {
        break missingId;
      }

      id = R.id.tvTrendCondition2;
      TextView tvTrendCondition2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTrendCondition2 == null) {
        break missingId;
      }

      id = R.id.tvTrendCondition3;
      TextView tvTrendCondition3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTrendCondition3 == null) {
        break missingId;
      }

      // The arguments follow the constructor's order, which is also the lookup order. A root that
      // is not a FrameLayout throws ClassCastException here.
      return new LayoutGameCenterTrendBinding((FrameLayout) rootView, loTrend, loTrendCondition, recyclerView, tvTrend, tvTrendCondition1, tvTrendCondition2, tvTrendCondition3);
    }
    // getResourceName turns the id into package:type/entry text, so a missing tvTrendCondition2
    // gives a message ending in id/tvTrendCondition2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
