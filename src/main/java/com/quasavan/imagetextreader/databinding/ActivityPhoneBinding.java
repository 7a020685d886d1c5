package com.quasavan.imagetextreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Holds the views of the activity_phone layout. Every field is non-null once an instance exists,
 * since the only constructor call is in bind, which throws if any listed view is absent.
 */
public final class ActivityPhoneBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout bannerLayoutPhone;

  @NonNull
  public final ConstraintLayout bottom;

  @NonNull
  public final ImageView btnCopy;

  @NonNull
  public final ImageView btnHomePhone;

  @NonNull
  public final RelativeLayout etScanText;

  @NonNull
  public final RelativeLayout fragmentContainer;

  @NonNull
  public final ImageView ivBackPhone;

  @NonNull
  public final ImageView menuE;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewPhone;

  @NonNull
  public final RelativeLayout rtLayout;

  private ActivityPhoneBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bannerLayoutPhone, @NonNull ConstraintLayout bottom,
      @NonNull ImageView btnCopy, @NonNull ImageView btnHomePhone,
      @NonNull RelativeLayout etScanText, @NonNull RelativeLayout fragmentContainer,
      @NonNull ImageView ivBackPhone, @NonNull ImageView menuE, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerViewPhone, @NonNull RelativeLayout rtLayout) {
    this.rootView = rootView;
    this.bannerLayoutPhone = bannerLayoutPhone;
    this.bottom = bottom;
    this.btnCopy = btnCopy;
    this.btnHomePhone = btnHomePhone;
    this.etScanText = etScanText;
    this.fragmentContainer = fragmentContainer;
    this.ivBackPhone = ivBackPhone;
    this.menuE = menuE;
    this.progressBar = progressBar;
    this.recyclerViewPhone = recyclerViewPhone;
    this.rtLayout = rtLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's layout params against, so
    // layout_ attributes on the root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. Attaching here instead
    // would make the inflater return the parent, and bind would then receive the wrong view.
    View root = inflater.inflate(R.layout.activity_phone, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; with null this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // A break skips the constructor and leaves id holding the lookup that failed, which the code
    // after the block reports.
    missingId: {
      id = R.id.bannerLayoutPhone;
      LinearLayout bannerLayoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayoutPhone == null) {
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

      id = R.id.btnHomePhone;
      ImageView btnHomePhone = ViewBindings.findChildViewById(rootView, id);
      if (btnHomePhone == null) {
        break missingId;
      }

      id = R.id.etScanText;
      RelativeLayout etScanText = ViewBindings.findChildViewById(rootView, id);
      if (etScanText == null) {
        break missingId;
      }

      // The layout id fragment_container surfaces as the field fragmentContainer; renaming the id
      // in XML renames the field.
      id = R.id.fragment_container;
      RelativeLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.ivBackPhone;
      ImageView ivBackPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivBackPhone == null) {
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

      id = R.id.recyclerViewPhone;
      RecyclerView recyclerViewPhone = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPhone == null) {
        break missingId;
      }

      id = R.id.rtLayout;
      RelativeLayout rtLayout = ViewBindings.findChildViewById(rootView, id);
      if (rtLayout == null) {
        break missingId;
      }

      // rootView must be a CoordinatorLayout; a root of another type throws ClassCastException
      // here.
      return new ActivityPhoneBinding((CoordinatorLayout) rootView, bannerLayoutPhone, bottom,
          btnCopy, btnHomePhone, etScanText, fragmentContainer, ivBackPhone, menuE, progressBar,
          recyclerViewPhone, rtLayout);
    }
    // getResourceName yields the full name, e.g. "com.quasavan.imagetextreader:id/menuE", so the
    // message ends with that string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
