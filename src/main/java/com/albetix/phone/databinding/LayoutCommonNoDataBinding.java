/*
 * Wraps the layout_common_no_data layout, whose root is itself a TextView, so there are no
 * children to look up and the text is reached through getRoot.
 */
package com.albetix.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.albetix.phone.R;

public final class LayoutCommonNoDataBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private LayoutCommonNoDataBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_common_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonNoDataBinding bind(@NonNull View rootView) {
    // Nothing can be missing here; the only failure is a ClassCastException when the view passed
    // in is not a TextView.
    return new LayoutCommonNoDataBinding((TextView) rootView);
  }
}
