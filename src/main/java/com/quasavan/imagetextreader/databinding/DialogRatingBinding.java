/*
 * Wraps the dialog_rating layout, whose root is a LinearLayout, exposing an ImageView, a RatingBar
 * and four TextViews as final fields. The inflate overloads create the view tree and pass it to
 * bind, which finds each child by id in a fixed order. If all six are found it returns a new
 * binding; if any is missing it throws a NullPointerException carrying that view's resource name.
 * An instance is never built with a missing view.
 */
package com.quasavan.imagetextreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasavan.imagetextreader.R;

/**
 * The type Dialog rating binding.
 */
public final class DialogRatingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView tvHeaing;

  @NonNull
  public final TextView tvNever;

  @NonNull
  public final TextView tvNotNow;

  @NonNull
  public final TextView tvOk;

  /**
   * Reached only from bind, after every lookup has returned a non-null view.
   */
  private DialogRatingBinding(@NonNull LinearLayout rootView, @NonNull ImageView appIcon,
      @NonNull RatingBar ratingBar, @NonNull TextView tvHeaing, @NonNull TextView tvNever,
      @NonNull TextView tvNotNow, @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.ratingBar = ratingBar;
    this.tvHeaing = tvHeaing;
    this.tvNever = tvNever;
    this.tvNotNow = tvNotNow;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate dialog rating binding.
   *
   * @param inflater the inflater
   * @return the dialog rating binding
   */
  @NonNull
  public static DialogRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is built without a parent's layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate dialog rating binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent the attach to parent
   * @return the dialog rating binding
   */
  @NonNull
  public static DialogRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here, even when a parent is given; the parent only guides the
    // layout params, and addView below does the attaching when requested.
    View root = inflater.inflate(R.layout.dialog_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind dialog rating binding.
   *
   * @param rootView the root view
   * @return the dialog rating binding
   */
  @NonNull
  public static DialogRatingBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order, appIcon first and tvOk last; when several views are absent,
    // the one checked earliest is the one reported, because id is assigned just before each
    // search.
    missingId: {
      id = R.id.appIcon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.tvHeaing;
      TextView tvHeaing = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaing == null) {
        break missingId;
      }

      id = R.id.tvNever;
      TextView tvNever = ViewBindings.findChildViewById(rootView, id);
      if (tvNever == null) {
        break missingId;
      }

      id = R.id.tvNotNow;
      TextView tvNotNow = ViewBindings.findChildViewById(rootView, id);
      if (tvNotNow == null) {
        break missingId;
      }

      id = R.id.tvOk;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      // Casting to LinearLayout requires the layout's root to be that type; otherwise a
      // ClassCastException is thrown instead of the missing-view exception.
      return new DialogRatingBinding((LinearLayout) rootView, appIcon, ratingBar, tvHeaing, tvNever,
          tvNotNow, tvOk);
    }
    // e.g. "com.quasavan.imagetextreader:id/tvHeaing" when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing loudly here means callers never get null back from bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
