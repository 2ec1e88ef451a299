/*
 * Holds typed references to the views of layout view_skit__play_nmc so callers can reach each
 * child without repeated id lookups. An instance comes from either inflate overload, which
 * inflates the layout and hands the new root to bind, or from bind on a view that is already
 * inflated. bind looks up twenty-six child ids in a fixed order. It stops at the first one that is
 * absent and throws with that id's resource name; otherwise it passes every view plus the root to
 * the private constructor. The instance keeps no other state, and each field is final and set
 * once.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.shuyu.gsyvideoplayer.view.TouchProgressView;
import com.albetix.phone.R;
import com.albetix.phone.custom.Full2PlayerView;
import com.albetix.phone.custom.MyDouyinLoadingBarView;

public final class ViewSkitPlayNmcBinding implements ViewBinding {
  /**
   * Top-level view of the inflated layout, exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clFavorite;

  @NonNull
  public final ConstraintLayout clSound;

  @NonNull
  public final TextView currentTIme;

  @NonNull
  public final ImageView ivFavorite;

  @NonNull
  public final ImageView ivSound;

  @NonNull
  public final LinearLayout llfullscreen;

  @NonNull
  public final CardView loPreView;

  @NonNull
  public final MyDouyinLoadingBarView loadingView;

  @NonNull
  public final LottieAnimationView lottieAnim;

  @NonNull
  public final TouchProgressView progressBarVideo;

  @NonNull
  public final LinearLayout progressBarVideoLayout;

  @NonNull
  public final ConstraintLayout progressBarVideoc;

  /**
   * Filled in bind from the same object as rootView, not from an id lookup, so this field and
   * getRoot() return one view.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout textTimeShowViewContainer;

  @NonNull
  public final TextView textViewCurrentTime;

  @NonNull
  public final TextView textViewSlash;

  @NonNull
  public final TextView textViewTotalTime;

  @NonNull
  public final TextView totalTime;

  @NonNull
  public final TextView tvFavorite;

  @NonNull
  public final TextView tvPay;

  @NonNull
  public final TextView tvPreViewTime;

  @NonNull
  public final TextView tvPreviewingBuy;

  @NonNull
  public final TextView tvShowEpisode;

  @NonNull
  public final TextView tvVideoDesc;

  @NonNull
  public final TextView tvVideoName;

  @NonNull
  public final TextView tvVip;

  @NonNull
  public final Full2PlayerView videoView;

  /**
   * Only bind calls this, and only after every lookup returned a view, so each argument is
   * non-null when it is stored.
   */
  private ViewSkitPlayNmcBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clFavorite, @NonNull ConstraintLayout clSound,
      @NonNull TextView currentTIme, @NonNull ImageView ivFavorite, @NonNull ImageView ivSound,
      @NonNull LinearLayout llfullscreen, @NonNull CardView loPreView,
      @NonNull MyDouyinLoadingBarView loadingView, @NonNull LottieAnimationView lottieAnim,
      @NonNull TouchProgressView progressBarVideo, @NonNull LinearLayout progressBarVideoLayout,
      @NonNull ConstraintLayout progressBarVideoc, @NonNull ConstraintLayout root,
      @NonNull ConstraintLayout textTimeShowViewContainer, @NonNull TextView textViewCurrentTime,
      @NonNull TextView textViewSlash, @NonNull TextView textViewTotalTime,
      @NonNull TextView totalTime, @NonNull TextView tvFavorite, @NonNull TextView tvPay,
      @NonNull TextView tvPreViewTime, @NonNull TextView tvPreviewingBuy,
      @NonNull TextView tvShowEpisode, @NonNull TextView tvVideoDesc,
      @NonNull TextView tvVideoName, @NonNull TextView tvVip,
      @NonNull Full2PlayerView videoView) {
    this.rootView = rootView;
    this.clFavorite = clFavorite;
    this.clSound = clSound;
    this.currentTIme = currentTIme;
    this.ivFavorite = ivFavorite;
    this.ivSound = ivSound;
    this.llfullscreen = llfullscreen;
    this.loPreView = loPreView;
    this.loadingView = loadingView;
    this.lottieAnim = lottieAnim;
    this.progressBarVideo = progressBarVideo;
    this.progressBarVideoLayout = progressBarVideoLayout;
    this.progressBarVideoc = progressBarVideoc;
    this.root = root;
    this.textTimeShowViewContainer = textTimeShowViewContainer;
    this.textViewCurrentTime = textViewCurrentTime;
    this.textViewSlash = textViewSlash;
    this.textViewTotalTime = textViewTotalTime;
    this.totalTime = totalTime;
    this.tvFavorite = tvFavorite;
    this.tvPay = tvPay;
    this.tvPreViewTime = tvPreViewTime;
    this.tvPreviewingBuy = tvPreviewingBuy;
    this.tvShowEpisode = tvShowEpisode;
    this.tvVideoDesc = tvVideoDesc;
    this.tvVideoName = tvVideoName;
    this.tvVip = tvVip;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSkitPlayNmcBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the returned root is detached and the caller must
    // add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSkitPlayNmcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false even when attachToParent is true. With true, the inflater would return
    // parent rather than the new root, and bind needs the root. The parent still serves for
    // building the root's layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.view_skit__play_nmc, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView, since parent
    // is nullable here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSkitPlayNmcBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after any break it still holds the id whose
    // lookup failed, for the message below.
    int id;
    // Each break skips the return and lands at the throw; the return runs only when all twenty-six
    // lookups succeed. Example: if clSound is absent, id is R.id.clSound at the break, the later
    // lookups never run, and the message names that resource.
    missingId: {
      id = R.id.clFavorite;
      // findChildViewById returns null when nothing under rootView has the id. Its generic result
      // is cast to the local's type, so a match of another class throws ClassCastException here
      // instead of returning null.
      ConstraintLayout clFavorite = ViewBindings.findChildViewById(rootView, id);
      if (clFavorite == null) {
        break missingId;
      }

      id = R.id.clSound;
      ConstraintLayout clSound = ViewBindings.findChildViewById(rootView, id);
      if (clSound == null) {
        break missingId;
      }

      id = R.id.currentTIme;
      TextView currentTIme = ViewBindings.findChildViewById(rootView, id);
      if (currentTIme == null) {
        break missingId;
      }

      id = R.id.ivFavorite;
      ImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.ivSound;
      ImageView ivSound = ViewBindings.findChildViewById(rootView, id);
      if (ivSound == null) {
        break missingId;
      }

      id = R.id.llfullscreen;
      LinearLayout llfullscreen = ViewBindings.findChildViewById(rootView, id);
      if (llfullscreen == null) {
        break missingId;
      }

      id = R.id.loPreView;
      CardView loPreView = ViewBindings.findChildViewById(rootView, id);
      if (loPreView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      MyDouyinLoadingBarView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The layout id is lottie_anim, spelled unlike the field lottieAnim; the id is what must
      // exist in the layout.
      id = R.id.lottie_anim;
      LottieAnimationView lottieAnim = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnim == null) {
        break missingId;
      }

      id = R.id.progressBarVideo;
      TouchProgressView progressBarVideo = ViewBindings.findChildViewById(rootView, id);
      if (progressBarVideo == null) {
        break missingId;
      }

      id = R.id.progressBarVideoLayout;
      LinearLayout progressBarVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressBarVideoLayout == null) {
        break missingId;
      }

      id = R.id.progressBarVideoc;
      ConstraintLayout progressBarVideoc = ViewBindings.findChildViewById(rootView, id);
      if (progressBarVideoc == null) {
        break missingId;
      }

      // The root needs no lookup. This cast throws ClassCastException if the inflated root is not
      // a ConstraintLayout, and it runs only after the first twelve lookups have passed.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.textTimeShowViewContainer;
      ConstraintLayout textTimeShowViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (textTimeShowViewContainer == null) {
        break missingId;
      }

      id = R.id.textViewCurrentTime;
      TextView textViewCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewCurrentTime == null) {
        break missingId;
      }

      id = R.id.textViewSlash;
      TextView textViewSlash = ViewBindings.findChildViewById(rootView, id);
      if (textViewSlash == null) {
        break missingId;
      }

      id = R.id.textViewTotalTime;
      TextView textViewTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotalTime == null) {
        break missingId;
      }

      id = R.id.totalTime;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      id = R.id.tvFavorite;
      TextView tvFavorite = ViewBindings.findChildViewById(rootView, id);
      if (tvFavorite == null) {
        break missingId;
      }

      id = R.id.tvPay;
      TextView tvPay = ViewBindings.findChildViewById(rootView, id);
      if (tvPay == null) {
        break missingId;
      }

      id = R.id.tvPreViewTime;
      TextView tvPreViewTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPreViewTime == null) {
        break missingId;
      }

      id = R.id.tvPreviewingBuy;
      TextView tvPreviewingBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvPreviewingBuy == null) {
        break missingId;
      }

      id = R.id.tvShowEpisode;
      TextView tvShowEpisode = ViewBindings.findChildViewById(rootView, id);
      if (tvShowEpisode == null) {
        break missingId;
      }

      id = R.id.tvVideoDesc;
      TextView tvVideoDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDesc == null) {
        break missingId;
      }

      id = R.id.tvVideoName;
      TextView tvVideoName = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoName == null) {
        break missingId;
      }

      id = R.id.tvVip;
      TextView tvVip = ViewBindings.findChildViewById(rootView, id);
      if (tvVip == null) {
        break missingId;
      }

      // As with lottie_anim, the id video_view is what the layout must contain, not the field name
      // videoView.
      id = R.id.video_view;
      Full2PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // rootView is cast again here for the private field; root, passed in the same call, is that
      // same object.
      return new ViewSkitPlayNmcBinding((ConstraintLayout) rootView, clFavorite, clSound,
          currentTIme, ivFavorite, ivSound, llfullscreen, loPreView, loadingView, lottieAnim,
          progressBarVideo, progressBarVideoLayout, progressBarVideoc, root,
          textTimeShowViewContainer, textViewCurrentTime, textViewSlash, textViewTotalTime,
          totalTime, tvFavorite, tvPay, tvPreViewTime, tvPreviewingBuy, tvShowEpisode,
          tvVideoDesc, tvVideoName, tvVip, videoView);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form and throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers are not forced to handle a layout that lacks a
    // required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
