/*
 * Inflates coupon_post_float_view into a caller's parent and binds the float view, the coupon
 * count and the edit icon found there. Because the views are merged, the parent serves as the
 * binding's root.
 */
package com.albetix.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.albetix.phone.R;

public final class CouponPostFloatViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View couponFloatView;

  @NonNull
  public final TextView couponCount;

  @NonNull
  public final ImageView ivEdit;

  private CouponPostFloatViewBinding(@NonNull View rootView, @NonNull View couponFloatView,
      @NonNull TextView couponCount, @NonNull ImageView ivEdit) {
    this.rootView = rootView;
    this.couponFloatView = couponFloatView;
    this.couponCount = couponCount;
    this.ivEdit = ivEdit;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  // The layout's root is a <merge>: its views go straight into the parent.
  @NonNull
  public static CouponPostFloatViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A null parent fails here with the message parent, before the inflater is called.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.coupon_post_float_view, parent);
    // bind searches the parent, so getRoot returns that parent rather than a view of this layout.
    return bind(parent);
  }

  @NonNull
  public static CouponPostFloatViewBinding bind(@NonNull View rootView) {
    View couponFloatView = ViewBindings.findChildViewById(rootView, R.id.coupon_float_view);
    TextView couponCount = ViewBindings.findChildViewById(rootView, R.id.coupon_count);
    ImageView ivEdit = ViewBindings.findChildViewById(rootView, R.id.ivEdit);
    // All three lookups run before one combined check, so the message does not say which view was
    // missing.
    if (couponFloatView == null || couponCount == null || ivEdit == null) {
      throw new NullPointerException("Missing required view in coupon_post_float_view");
    }
    // rootView is the parent given to inflate, held as a plain View with no cast.
    return new CouponPostFloatViewBinding(rootView, couponFloatView, couponCount, ivEdit);
  }
}
