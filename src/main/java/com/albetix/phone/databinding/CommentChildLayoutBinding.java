/*
 * Binds one comment row from comment_child_layout. The fields are the avatar, name, time, content,
 * like layer with icon and count, reply and delete views, the nested parentLayout and the
 * reply2User label. inflate builds the row and hands its root to bind. bind looks up all eleven
 * child views, so a layout lacking any of them fails at binding time rather than when the field is
 * first used.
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
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

public final class CommentChildLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QMUIRadiusImageView2 avatar;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView delete;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final LinearLayout layerLike;

  @NonNull
  public final TextView likeCount;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final TextView reply;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView reply2User;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field is null once the object
   * exists.
   */
  private CommentChildLayoutBinding(@NonNull LinearLayout rootView, @NonNull QMUIRadiusImageView2 avatar, @NonNull TextView content, @NonNull TextView delete, @NonNull ImageView ivLike, @NonNull LinearLayout layerLike, @NonNull TextView likeCount, @NonNull TextView name, @NonNull LinearLayout parentLayout, @NonNull TextView reply, @NonNull TextView time, @NonNull TextView reply2User) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.content = content;
    this.delete = delete;
    this.ivLike = ivLike;
    this.layerLike = layerLike;
    this.likeCount = likeCount;
    this.name = name;
    this.parentLayout = parentLayout;
    this.reply = reply;
    this.time = time;
    this.reply2User = reply2User;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentChildLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentChildLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root itself when asked, so bind gets the row's root either
    // way. attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.comment_child_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentChildLayoutBinding bind(@NonNull View rootView) {
    // Lookups run in field order and the first absent view throws at once. A layout missing both
    // avatar and time reports only avatar.
    QMUIRadiusImageView2 avatar = ViewBindings.findChildViewById(rootView, R.id.avatar);
    if (avatar == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.avatar)));
    }
    TextView content = ViewBindings.findChildViewById(rootView, R.id.content);
    if (content == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.content)));
    }
    TextView delete = ViewBindings.findChildViewById(rootView, R.id.delete);
    if (delete == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.delete)));
    }
    ImageView ivLike = ViewBindings.findChildViewById(rootView, R.id.ivLike);
    if (ivLike == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivLike)));
    }
    LinearLayout layerLike = ViewBindings.findChildViewById(rootView, R.id.layerLike);
    if (layerLike == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.layerLike)));
    }
    TextView likeCount = ViewBindings.findChildViewById(rootView, R.id.likeCount);
    if (likeCount == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.likeCount)));
    }
    TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
    if (name == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.name)));
    }
    LinearLayout parentLayout = ViewBindings.findChildViewById(rootView, R.id.parentLayout);
    if (parentLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.parentLayout)));
    }
    TextView reply = ViewBindings.findChildViewById(rootView, R.id.reply);
    if (reply == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.reply)));
    }
    TextView time = ViewBindings.findChildViewById(rootView, R.id.time);
    if (time == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.time)));
    }
    // reply2User is the one view this binding requires beyond those CommentParentLayoutBinding
    // requires, so comment_child_layout must keep it.
    TextView reply2User = ViewBindings.findChildViewById(rootView, R.id.reply2User);
    if (reply2User == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.reply2User)));
    }
    // A root that is not a LinearLayout makes this cast throw ClassCastException, after all eleven
    // lookups have passed.
    return new CommentChildLayoutBinding((LinearLayout) rootView, avatar, content, delete, ivLike, layerLike, likeCount, name, parentLayout, reply, time, reply2User);
  }
}
