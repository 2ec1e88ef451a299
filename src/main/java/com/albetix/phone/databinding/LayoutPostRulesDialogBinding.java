/*
 * Wraps the layout_post_rules_dialog layout, whose root is a LinearLayout. No child has a field,
 * so bind does no lookups and callers reach the content through getRoot.
 */
package com.albetix.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.albetix.phone.R;

public final class LayoutPostRulesDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutPostRulesDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPostRulesDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.layout_post_rules_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPostRulesDialogBinding bind(@NonNull View rootView) {
    // bind fails here only with a ClassCastException, when the view passed in is not a
    // LinearLayout.
    return new LayoutPostRulesDialogBinding((LinearLayout) rootView);
  }
}
