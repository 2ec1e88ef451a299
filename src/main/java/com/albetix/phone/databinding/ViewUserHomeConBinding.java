/*
 * Wraps layout view_user_home_con, whose only view is its root, a QMUIRadiusImageView2. There are
 * no children to look up, so bind just checks the root for null and casts it.
 */
package com.albetix.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.albetix.phone.R;

public final class ViewUserHomeConBinding implements ViewBinding {
  @NonNull
  private final QMUIRadiusImageView2 rootView;

  private ViewUserHomeConBinding(@NonNull QMUIRadiusImageView2 rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public QMUIRadiusImageView2 getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUserHomeConBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUserHomeConBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the new root rather than parent; it is added by hand when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_user_home_con, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUserHomeConBinding bind(@NonNull View rootView) {
    // An explicit check is needed because no lookup runs on rootView that would fail first. The
    // message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException.
    return new ViewUserHomeConBinding((QMUIRadiusImageView2) rootView);
  }
}
