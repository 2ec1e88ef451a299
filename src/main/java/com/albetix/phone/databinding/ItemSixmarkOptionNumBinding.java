/*
 * Binds the item_sixmark_option_num layout: inflate builds the tree, and bind finds ivNumImage, an
 * ImageView, then tvRight, a TextView, below a LinearLayout root before building the binding. A
 * missing child ends in a NullPointerException that names it, so a binding never holds a null
 * view.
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
 * Binding for item_sixmark_option_num: a number's ball and its odds.
 */
public final class ItemSixmarkOptionNumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivNumImage;

  @NonNull
  public final TextView tvRight;

  private ItemSixmarkOptionNumBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivNumImage, @NonNull TextView tvRight) {
    this.rootView = rootView;
    this.ivNumImage = ivNumImage;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSixmarkOptionNumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This class has no overload without a parent. The parent only lends layout parameters, and
    // attaching by hand keeps the returned root as the layout's own view, which bind needs.
    View root = inflater.inflate(R.layout.item_sixmark_option_num, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSixmarkOptionNumBinding bind(@NonNull View rootView) {
    int id;
    // When both children are missing, ivNumImage is reported, because its lookup runs first and
    // the break leaves id at its value.
    missingId: {
      id = R.id.ivNumImage;
      ImageView ivNumImage = ViewBindings.findChildViewById(rootView, id);
      if (ivNumImage == null) {
        break missingId;
      }

      id = R.id.tvRight;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      return new ItemSixmarkOptionNumBinding((LinearLayout) rootView, ivNumImage, tvRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
