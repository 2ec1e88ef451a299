/*
 * Binds one list item: a LinearLayout root holding two ImageViews (ivCover, ivFlagVIP) and four
 * TextViews (tvTitle, tvTime, tvViews, tvFlagNeedPay). inflate defers to bind. bind looks up all
 * six children by id in order and throws naming the first missing one. It then casts the root and
 * fills the final fields through the private constructor.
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

/**
 * Binding for item_search_long_video; every view is required.
 */
public final class ItemSearchLongVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivFlagVIP;

  @NonNull
  public final TextView tvFlagNeedPay;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvViews;

  /**
   * Every argument has passed a null check in bind before it reaches here.
   */
  private ItemSearchLongVideoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCover, @NonNull ImageView ivFlagVIP, @NonNull TextView tvFlagNeedPay, @NonNull TextView tvTime, @NonNull TextView tvTitle, @NonNull TextView tvViews) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivFlagVIP = ivFlagVIP;
    this.tvFlagNeedPay = tvFlagNeedPay;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvViews = tvViews;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no container, no attaching, no parent-derived layout
   * parameters.
   */
  @NonNull
  public static ItemSearchLongVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchLongVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes layout parameters; attaching is done below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_search_long_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchLongVideoBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups, each guarded by a break. For example, if tvTime is absent, ivCover, ivFlagVIP
    // and tvFlagNeedPay succeed, tvTitle and tvViews are skipped, and id still equals R.id.tvTime
    // at the throw.
    missingId: {
      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivFlagVIP;
      ImageView ivFlagVIP = ViewBindings.findChildViewById(rootView, id);
      if (ivFlagVIP == null) {
        break missingId;
      }

      id = R.id.tvFlagNeedPay;
      TextView tvFlagNeedPay = ViewBindings.findChildViewById(rootView, id);
      if (tvFlagNeedPay == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvViews;
      TextView tvViews = ViewBindings.findChildViewById(rootView, id);
      if (tvViews == null) {
        break missingId;
      }

      // The cast follows the lookups, so a root that is not a LinearLayout throws
      // ClassCastException only after all six views were found.
      return new ItemSearchLongVideoBinding((LinearLayout) rootView, ivCover, ivFlagVIP, tvFlagNeedPay, tvTime, tvTitle, tvViews);
    }
    // Reached only by a break; the id's resource name goes into the message so the absent view can
    // be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
