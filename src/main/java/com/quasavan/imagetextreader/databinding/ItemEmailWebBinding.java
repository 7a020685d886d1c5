/*
 * Gives typed access to the four views of item_email_web under its LinearLayout root. inflate
 * inflates the layout, adds it to a parent when asked, and hands the root to bind. bind finds each
 * view by id in turn and returns a binding only if all four exist. A missing view ends the lookup
 * with a NullPointerException that names it.
 */
package com.quasavan.imagetextreader.databinding;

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

import com.quasavan.imagetextreader.R;

/**
 * Holds the views of the item_email_web layout: a link or email and its copy, share and WhatsApp
 * icons.
 */
public final class ItemEmailWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCopy;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivWhatsApp;

  @NonNull
  public final TextView tvEmailWeb;

  private ItemEmailWebBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCopy,
      @NonNull ImageView ivShare, @NonNull ImageView ivWhatsApp, @NonNull TextView tvEmailWeb) {
    this.rootView = rootView;
    this.ivCopy = ivCopy;
    this.ivShare = ivShare;
    this.ivWhatsApp = ivWhatsApp;
    this.tvEmailWeb = tvEmailWeb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmailWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmailWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the row itself rather than the parent,
    // while a given parent still supplies layout params. addView below attaches the row when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_email_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmailWebBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id is left at the view that was not found, and the code after the block reports
    // that view.
    missingId: {
      id = R.id.ivCopy;
      ImageView ivCopy = ViewBindings.findChildViewById(rootView, id);
      if (ivCopy == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ivWhatsApp;
      ImageView ivWhatsApp = ViewBindings.findChildViewById(rootView, id);
      if (ivWhatsApp == null) {
        break missingId;
      }

      id = R.id.tvEmailWeb;
      TextView tvEmailWeb = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailWeb == null) {
        break missingId;
      }

      // The root cast requires the layout's root to be a LinearLayout.
      return new ItemEmailWebBinding((LinearLayout) rootView, ivCopy, ivShare, ivWhatsApp,
          tvEmailWeb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
