/*
 * Binds the views of the activity_faq layout to final, typed fields, so callers reach them without
 * their own lookups. A call to inflate inflates the layout, optionally attaches it to a parent and
 * passes the root to bind. bind, which also accepts a root inflated elsewhere, checks twelve
 * required children in a fixed order before calling the private constructor. If any child is
 * absent, no binding is made and a NullPointerException names the absent id. getRoot exposes the
 * CoordinatorLayout at the top of the layout.
 */
package com.quasavan.imagetextreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasavan.imagetextreader.R;

public final class ActivityFaqBinding implements ViewBinding {
  /**
   * Top view of the layout. It is kept private and exposed only through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Like every public field here, it is assigned once from a view that bind found, so it is never
   * null in a constructed binding.
   */
  @NonNull
  public final LinearLayout bannerLayoutHi;

  @NonNull
  public final ConstraintLayout bottom;

  @NonNull
  public final ImageView btnCopy;

  @NonNull
  public final ImageView btnHomeH;

  @NonNull
  public final RelativeLayout etScanText;

  @NonNull
  public final RelativeLayout fragmentContainer;

  @NonNull
  public final ImageView ivBackH;

  @NonNull
  public final FrameLayout mainContentLayout;

  @NonNull
  public final ImageView menuE;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rtLayout;

  /**
   * Reachable only from bind, which passes views it has already confirmed are non-null. The
   * constructor itself validates nothing.
   */
  private ActivityFaqBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bannerLayoutHi, @NonNull ConstraintLayout bottom,
      @NonNull ImageView btnCopy, @NonNull ImageView btnHomeH, @NonNull RelativeLayout etScanText,
      @NonNull RelativeLayout fragmentContainer, @NonNull ImageView ivBackH,
      @NonNull FrameLayout mainContentLayout, @NonNull ImageView menuE,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rtLayout) {
    this.rootView = rootView;
    this.bannerLayoutHi = bannerLayoutHi;
    this.bottom = bottom;
    this.btnCopy = btnCopy;
    this.btnHomeH = btnHomeH;
    this.etScanText = etScanText;
    this.fragmentContainer = fragmentContainer;
    this.ivBackH = ivBackH;
    this.mainContentLayout = mainContentLayout;
    this.menuE = menuE;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.rtLayout = rtLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFaqBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated with no parent layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout's own root. With true, inflate would
    // return parent, and bind would then search the parent instead of the root.
    View root = inflater.inflate(R.layout.activity_faq, parent, false);
    if (attachToParent) {
      // Attaching needs parent to be non-null; a null parent with attachToParent true throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaqBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // Each null lookup breaks out of this block, skipping the constructor call and falling through
    // to the exception below with id still set.
    missingId: {
      id = R.id.bannerLayoutHi;
      LinearLayout bannerLayoutHi = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayoutHi == null) {
        break missingId;
      }

      // Example: when bannerLayoutHi is present and bottom is absent, the break happens with id
      // equal to R.id.bottom, so bottom is what the message names and nothing after it is checked.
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

      id = R.id.btnHomeH;
      ImageView btnHomeH = ViewBindings.findChildViewById(rootView, id);
      if (btnHomeH == null) {
        break missingId;
      }

      id = R.id.etScanText;
      RelativeLayout etScanText = ViewBindings.findChildViewById(rootView, id);
      if (etScanText == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      RelativeLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.ivBackH;
      ImageView ivBackH = ViewBindings.findChildViewById(rootView, id);
      if (ivBackH == null) {
        break missingId;
      }

      // The snake_case layout id main_content_layout maps to the field mainContentLayout; renaming
      // either side breaks this line.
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

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rtLayout;
      RelativeLayout rtLayout = ViewBindings.findChildViewById(rootView, id);
      if (rtLayout == null) {
        break missingId;
      }

      // The root is cast only after all twelve children are found; a root of another type throws
      // ClassCastException instead of the missing-view exception.
      return new ActivityFaqBinding((CoordinatorLayout) rootView, bannerLayoutHi, bottom, btnCopy,
          btnHomeH, etScanText, fragmentContainer, ivBackH, mainContentLayout, menuE, progressBar,
          recyclerView, rtLayout);
    }
    // The full resource name is reported, e.g. "com.quasavan.imagetextreader:id/recyclerView".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an exception, never as a null field in a returned binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
