/*
 * Holds typed references to the ten views of one list item. They are the texts account, nickname
 * and fansCount, the avatar and the ImageViews ivLiving, levanchor, level and sex, a CheckTextView
 * named follow, and a FrameLayout loLiving. Either inflate overload builds the item and passes its
 * root to bind. bind looks up every child by id in a fixed order, stops at the first one missing
 * and throws naming it. Only when all ten are found is the root cast to LinearLayout and the
 * instance built, so no field of a returned binding is null.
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
import com.albetix.phone.custom.CheckTextView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

/**
 * Binding for item_search_hoster; every view is required.
 */
public final class ItemSearchHosterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView account;

  @NonNull
  public final QMUIRadiusImageView2 avatar;

  @NonNull
  public final TextView fansCount;

  @NonNull
  public final CheckTextView follow;

  @NonNull
  public final ImageView ivLiving;

  @NonNull
  public final ImageView levanchor;

  @NonNull
  public final ImageView level;

  @NonNull
  public final FrameLayout loLiving;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final ImageView sex;

  /**
   * Private, so an instance comes only from bind, which calls this after all ten lookups succeed.
   */
  private ItemSearchHosterBinding(@NonNull LinearLayout rootView, @NonNull TextView account, @NonNull QMUIRadiusImageView2 avatar, @NonNull TextView fansCount, @NonNull CheckTextView follow, @NonNull ImageView ivLiving, @NonNull ImageView levanchor, @NonNull ImageView level, @NonNull FrameLayout loLiving, @NonNull TextView nickname, @NonNull ImageView sex) {
    this.rootView = rootView;
    this.account = account;
    this.avatar = avatar;
    this.fansCount = fansCount;
    this.follow = follow;
    this.ivLiving = ivLiving;
    this.levanchor = levanchor;
    this.level = level;
    this.loLiving = loLiving;
    this.nickname = nickname;
    this.sex = sex;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching; the returned root has no layout parameters until a
   * container adds it.
   */
  @NonNull
  public static ItemSearchHosterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchHosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent, if given, only supplies layout parameters; a true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_search_hoster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchHosterBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in declaration order, and each null triggers a break that skips the return,
    // leaving id on the failed view. For example, with sex absent all nine earlier lookups succeed
    // and the message names sex; with account absent, none of the others is tried.
    missingId: {
      id = R.id.account;
      TextView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.avatar;
      QMUIRadiusImageView2 avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.fansCount;
      TextView fansCount = ViewBindings.findChildViewById(rootView, id);
      if (fansCount == null) {
        break missingId;
      }

      id = R.id.follow;
      CheckTextView follow = ViewBindings.findChildViewById(rootView, id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.ivLiving;
      ImageView ivLiving = ViewBindings.findChildViewById(rootView, id);
      if (ivLiving == null) {
        break missingId;
      }

      id = R.id.levanchor;
      ImageView levanchor = ViewBindings.findChildViewById(rootView, id);
      if (levanchor == null) {
        break missingId;
      }

      id = R.id.level;
      ImageView level = ViewBindings.findChildViewById(rootView, id);
      if (level == null) {
        break missingId;
      }

      id = R.id.loLiving;
      FrameLayout loLiving = ViewBindings.findChildViewById(rootView, id);
      if (loLiving == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.sex;
      ImageView sex = ViewBindings.findChildViewById(rootView, id);
      if (sex == null) {
        break missingId;
      }

      // The cast to LinearLayout comes after the lookups, so a root of another type throws
      // ClassCastException instead of the missing-view error.
      return new ItemSearchHosterBinding((LinearLayout) rootView, account, avatar, fansCount, follow, ivLiving, levanchor, level, loLiving, nickname, sex);
    }
    // getResourceName turns the numeric id back into its package:type/entry name for the message.
    // The exception type is NullPointerException even though the cause is a view absent from the
    // layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
