/*
 * Holds typed references to the sixteen views of the activity_speak layout, whose root is a
 * CoordinatorLayout. The inflate overloads inflate that layout and hand the root to bind. bind
 * looks up each view by id in a fixed order and builds the instance only when all of them are
 * found. A missing view stops the lookups at that point and raises a NullPointerException naming
 * its id, so a layout lacking any of these ids cannot produce a binding.
 */
package com.quasavan.imagetextreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasavan.imagetextreader.R;

public final class ActivitySpeakBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot with its concrete CoordinatorLayout type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout audio;

  @NonNull
  public final LinearLayout bannerLayoutE;

  @NonNull
  public final ConstraintLayout bottom;

  @NonNull
  public final ImageView btnCopy;

  @NonNull
  public final ImageView btnMic;

  @NonNull
  public final ImageView btnPause;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final ImageView btnStop;

  @NonNull
  public final EditText etScanText;

  @NonNull
  public final RelativeLayout fragmentContainer;

  @NonNull
  public final ImageView ivBackE;

  @NonNull
  public final FrameLayout mainContentLayout;

  @NonNull
  public final ImageView menuE;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rtLayout;

  /**
   * Only bind calls this, after every argument has been checked for null; it simply stores the
   * views.
   */
  private ActivitySpeakBinding(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout audio,
      @NonNull LinearLayout bannerLayoutE, @NonNull ConstraintLayout bottom,
      @NonNull ImageView btnCopy, @NonNull ImageView btnMic, @NonNull ImageView btnPause,
      @NonNull ImageView btnPlay, @NonNull ImageView btnShare, @NonNull ImageView btnStop,
      @NonNull EditText etScanText, @NonNull RelativeLayout fragmentContainer,
      @NonNull ImageView ivBackE, @NonNull FrameLayout mainContentLayout, @NonNull ImageView menuE,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rtLayout) {
    this.rootView = rootView;
    this.audio = audio;
    this.bannerLayoutE = bannerLayoutE;
    this.bottom = bottom;
    this.btnCopy = btnCopy;
    this.btnMic = btnMic;
    this.btnPause = btnPause;
    this.btnPlay = btnPlay;
    this.btnShare = btnShare;
    this.btnStop = btnStop;
    this.etScanText = etScanText;
    this.fragmentContainer = fragmentContainer;
    this.ivBackE = ivBackE;
    this.mainContentLayout = mainContentLayout;
    this.menuE = menuE;
    this.progressBar = progressBar;
    this.rtLayout = rtLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpeakBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root is created without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpeakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater derive the root's layout params
    // from it without adding the view yet.
    View root = inflater.inflate(R.layout.activity_speak, parent, false);
    // A true flag with a null parent fails here, since addView is called on parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpeakBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every null check breaks out of this block to the throw below; falling through all sixteen
    // checks is the only path to the constructor.
    missingId: {
      id = R.id.audio;
      LinearLayout audio = ViewBindings.findChildViewById(rootView, id);
      if (audio == null) {
        break missingId;
      }

      id = R.id.bannerLayoutE;
      LinearLayout bannerLayoutE = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayoutE == null) {
        break missingId;
      }

      id = R.id.bottom;
      ConstraintLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.btnCopy;
      ImageView btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btnMic;
      ImageView btnMic = ViewBindings.findChildViewById(rootView, id);
      if (btnMic == null) {
        break missingId;
      }

      id = R.id.btnPause;
      ImageView btnPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPause == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btnShare;
      ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btnStop;
      ImageView btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.etScanText;
      EditText etScanText = ViewBindings.findChildViewById(rootView, id);
      if (etScanText == null) {
        break missingId;
      }

      // The field fragmentContainer holds the view with id fragment_container; main_content_layout
      // below maps the same way to mainContentLayout.
      id = R.id.fragment_container;
      RelativeLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.ivBackE;
      ImageView ivBackE = ViewBindings.findChildViewById(rootView, id);
      if (ivBackE == null) {
        break missingId;
      }

      id = R.id.main_content_layout;
      FrameLayout mainContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainContentLayout == null) {
        break missingId;
      }

      id = R.id.menuE;
      ImageView menuE = ViewBindings.findChildViewById(rootView, id);
      if (menuE == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rtLayout;
      RelativeLayout rtLayout = ViewBindings.findChildViewById(rootView, id);
      if (rtLayout == null) {
        break missingId;
      }

      // Casting the root to CoordinatorLayout throws ClassCastException when bind receives a root
      // of another type.
      return new ActivitySpeakBinding((CoordinatorLayout) rootView, audio, bannerLayoutE, bottom,
          btnCopy, btnMic, btnPause, btnPlay, btnShare, btnStop, etScanText, fragmentContainer,
          ivBackE, mainContentLayout, menuE, progressBar, rtLayout);
    }
    // id still holds the value set just before the failed lookup, so the message names the first
    // missing view, for example btnMic if audio through btnCopy were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
