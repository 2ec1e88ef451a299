/*
 * Gives typed access to the four views of one option item: a FrameLayout root with mainLayout, the
 * name and rate texts and the ivDesc icon beneath it. inflate always inflates detached and then
 * calls bind. bind finds each child by id in the order ivDesc, mainLayout, name, rate and throws
 * on the first gap. Only after all four are found does it cast the root and call the private
 * constructor.
 */
package com.albetix.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.albetix.phone.R;

/**
 * Binding for item_old_style_game_options: an option's name, odds and description icon.
 */
public final class ItemOldStyleGameOptionsBinding implements ViewBinding {
  /**
   * Returned by getRoot; the other four fields are descendants found by id.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivDesc;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView rate;

  private ItemOldStyleGameOptionsBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivDesc, @NonNull LinearLayout mainLayout, @NonNull TextView name, @NonNull TextView rate) {
    this.rootView = rootView;
    this.ivDesc = ivDesc;
    this.mainLayout = mainLayout;
    this.name = name;
    this.rate = rate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOldStyleGameOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflation only borrows the parent's layout parameters; the addView
    // that follows requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_old_style_game_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOldStyleGameOptionsBinding bind(@NonNull View rootView) {
    int id;
    // id always tracks the latest lookup. For example, if name is missing, the break leaves this
    // block with id equal to R.id.name, and rate is never looked up.
    missingId: {
      id = R.id.ivDesc;
      ImageView ivDesc = ViewBindings.findChildViewById(rootView, id);
      if (ivDesc == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rate;
      TextView rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      // Because the cast comes last, a root of another type throws ClassCastException only once
      // all four children were found.
      return new ItemOldStyleGameOptionsBinding((FrameLayout) rootView, ivDesc, mainLayout, name, rate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
