/*
 * Binds the view_game_center_title_bar layout under a LinearLayout root. inflate builds the tree
 * and passes its root to bind. bind looks up ten children in declaration order and passes them to
 * the private constructor in that same order. If any is missing, bind throws a
 * NullPointerException naming the first absent id instead of returning a binding.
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
 * Binding for view_game_center_title_bar: close, game list, bet records, draw records, my bets, rules, trend, music, and the switches between the old and the new style.
 */
public final class ViewGameCenterTitleBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a TextView despite its iv prefix, and bind assigns its lookup to a TextView. A
   * view of another type under this id therefore throws ClassCastException in bind.
   */
  @NonNull
  public final TextView ivClose;

  @NonNull
  public final TextView loGameCenter;

  @NonNull
  public final TextView loTZJL;

  @NonNull
  public final TextView loKJJL;

  @NonNull
  public final TextView loLSTZ;

  @NonNull
  public final TextView loWFSM;

  @NonNull
  public final TextView loZST;

  /**
   * The only ImageView in this binding; every other child field is a TextView.
   */
  @NonNull
  public final ImageView ivMusic;

  @NonNull
  public final TextView loOldStyle;

  @NonNull
  public final TextView openNewgame;

  private ViewGameCenterTitleBarBinding(@NonNull LinearLayout rootView, @NonNull TextView ivClose, @NonNull TextView loGameCenter, @NonNull TextView loTZJL, @NonNull TextView loKJJL, @NonNull TextView loLSTZ, @NonNull TextView loWFSM, @NonNull TextView loZST, @NonNull ImageView ivMusic, @NonNull TextView loOldStyle, @NonNull TextView openNewgame) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.loGameCenter = loGameCenter;
    this.loTZJL = loTZJL;
    this.loKJJL = loKJJL;
    this.loLSTZ = loLSTZ;
    this.loWFSM = loWFSM;
    this.loZST = loZST;
    this.ivMusic = ivMusic;
    this.loOldStyle = loOldStyle;
    this.openNewgame = openNewgame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGameCenterTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching through addView keeps root as the
    // layout's own view for bind, and a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.view_game_center_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGameCenterTitleBarBinding bind(@NonNull View rootView) {
    int id;
    // A break from any null lookup lands after this block with id still set to that view's id, so
    // the error names the first missing view. ivClose is checked first and openNewgame last.
    missingId: {
      id = R.id.ivClose;
      TextView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.loGameCenter;
      TextView loGameCenter = ViewBindings.findChildViewById(rootView, id);
      if (loGameCenter == null) {
        break missingId;
      }

      id = R.id.loTZJL;
      TextView loTZJL = ViewBindings.findChildViewById(rootView, id);
      if (loTZJL == null) {
        break missingId;
      }

      id = R.id.loKJJL;
      TextView loKJJL = ViewBindings.findChildViewById(rootView, id);
      if (loKJJL == null) {
        break missingId;
      }

      id = R.id.loLSTZ;
      TextView loLSTZ = ViewBindings.findChildViewById(rootView, id);
      if (loLSTZ == null) {
        break missingId;
      }

      id = R.id.loWFSM;
      TextView loWFSM = ViewBindings.findChildViewById(rootView, id);
      if (loWFSM == null) {
        break missingId;
      }

      id = R.id.loZST;
      TextView loZST = ViewBindings.findChildViewById(rootView, id);
      if (loZST == null) {
        break missingId;
      }

      id = R.id.ivMusic;
      ImageView ivMusic = ViewBindings.findChildViewById(rootView, id);
      if (ivMusic == null) {
        break missingId;
      }

      id = R.id.loOldStyle;
      TextView loOldStyle = ViewBindings.findChildViewById(rootView, id);
      if (loOldStyle == null) {
        break missingId;
      }

      id = R.id.openNewgame;
      TextView openNewgame = ViewBindings.findChildViewById(rootView, id);
      if (openNewgame == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameters. All children but ivMusic are
      // TextViews, so swapping two of them would still compile but bind each field to the wrong
      // view.
      return new ViewGameCenterTitleBarBinding((LinearLayout) rootView, ivClose, loGameCenter, loTZJL, loKJJL, loLSTZ, loWFSM, loZST, ivMusic, loOldStyle, openNewgame);
    }
    // getResourceName returns package:type/entry text, so a missing ivMusic yields a message
    // ending in id/ivMusic.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
