/*
 * Binds comment_load_layout, a row holding an action layer, an arrow image and an expand text.
 * bind checks for all three views before any binding exists, so holders get either a complete
 * binding or an exception.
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

public final class CommentLoadLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionLayer;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvExpand;

  private CommentLoadLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout actionLayer, @NonNull ImageView ivArrow, @NonNull TextView tvExpand) {
    this.rootView = rootView;
    this.actionLayer = actionLayer;
    this.ivArrow = ivArrow;
    this.tvExpand = tvExpand;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentLoadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentLoadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added only when attachToParent is true, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.comment_load_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentLoadLayoutBinding bind(@NonNull View rootView) {
    // Each missing view throws at once with its resource name. For example, a layout without
    // ivArrow fails after actionLayer is found and before tvExpand is looked up.
    LinearLayout actionLayer = ViewBindings.findChildViewById(rootView, R.id.actionLayer);
    if (actionLayer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.actionLayer)));
    }
    ImageView ivArrow = ViewBindings.findChildViewById(rootView, R.id.ivArrow);
    if (ivArrow == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivArrow)));
    }
    TextView tvExpand = ViewBindings.findChildViewById(rootView, R.id.tvExpand);
    if (tvExpand == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvExpand)));
    }
    // Requires the layout's root to be a LinearLayout; any other root type fails this cast.
    return new CommentLoadLayoutBinding((LinearLayout) rootView, actionLayer, ivArrow, tvExpand);
  }
}
