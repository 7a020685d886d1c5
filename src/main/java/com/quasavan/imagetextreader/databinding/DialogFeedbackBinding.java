/*
 * Wraps the dialog_feedback layout, whose root is a CardView, as five final view fields plus the
 * root. Both inflate methods end in bind, and a caller that already holds the inflated root can
 * call bind directly. bind looks up each child by id and builds the object only when all five are
 * found; otherwise it throws a NullPointerException naming the first id it could not find.
 */
package com.quasavan.imagetextreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasavan.imagetextreader.R;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.button.MaterialButton;

/**
 * The type Dialog feedback binding.
 */
public final class DialogFeedbackBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnNo;

  @NonNull
  public final MaterialButton btnText;

  @NonNull
  public final TemplateView nativeTemplateView;

  @NonNull
  public final TextView tvHeading;

  @NonNull
  public final TextView tvSubHeading;

  /**
   * Private so that bind is the only way to build an instance; that is what lets every field be
   * marked NonNull.
   */
  private DialogFeedbackBinding(@NonNull CardView rootView, @NonNull MaterialButton btnNo,
      @NonNull MaterialButton btnText, @NonNull TemplateView nativeTemplateView,
      @NonNull TextView tvHeading, @NonNull TextView tvSubHeading) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnText = btnText;
    this.nativeTemplateView = nativeTemplateView;
    this.tvHeading = tvHeading;
    this.tvSubHeading = tvSubHeading;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflate dialog feedback binding.
   *
   * @param inflater the inflater
   * @return the dialog feedback binding
   */
  @NonNull
  public static DialogFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate dialog feedback binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent the attach to parent
   * @return the dialog feedback binding
   */
  @NonNull
  public static DialogFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; a non-null parent is still passed so it can build the
    // root's layout params, and attaching happens separately below.
    View root = inflater.inflate(R.layout.dialog_feedback, parent, false);
    // A true flag needs a non-null parent, because parent.addView on null throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind dialog feedback binding.
   *
   * @param rootView the root view
   * @return the dialog feedback binding
   */
  @NonNull
  public static DialogFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so breaking out leaves id on the first missing
    // view; e.g. with btnNo and btnText found but nativeTemplateView absent, id ends as
    // R.id.nativeTemplateView.
    missingId: {
      id = R.id.btnNo;
      MaterialButton btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btnText;
      MaterialButton btnText = ViewBindings.findChildViewById(rootView, id);
      if (btnText == null) {
        break missingId;
      }

      id = R.id.nativeTemplateView;
      TemplateView nativeTemplateView = ViewBindings.findChildViewById(rootView, id);
      if (nativeTemplateView == null) {
        break missingId;
      }

      id = R.id.tvHeading;
      TextView tvHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvHeading == null) {
        break missingId;
      }

      id = R.id.tvSubHeading;
      TextView tvSubHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvSubHeading == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CardView; another root type throws a
      // ClassCastException here.
      return new DialogFeedbackBinding((CardView) rootView, btnNo, btnText, nativeTemplateView,
          tvHeading, tvSubHeading);
    }
    // Runs only on failure. The name has the form "package:id/entry", e.g.
    // "com.quasavan.imagetextreader:id/btnText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
