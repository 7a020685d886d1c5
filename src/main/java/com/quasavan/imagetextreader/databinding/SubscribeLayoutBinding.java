/*
 * Turns the subscribe_layout layout into a typed holder rooted at a RelativeLayout. inflate builds
 * the tree and calls bind, which finds four child views by id. bind returns a binding only when
 * all four are present; otherwise it throws with the missing id's resource name.
 */
package com.quasavan.imagetextreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasavan.imagetextreader.R;

/**
 * Holds the views of the subscribe_layout layout (NewInApp). btnSubscribe reaches
 * NewInApp.onSubscribeButtonClicked through android:onClick in the layout.
 */
public final class SubscribeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bannerLayoutPhone;

  @NonNull
  public final Button btnSubscribe;

  @NonNull
  public final ImageView ivBackSub;

  @NonNull
  public final TextView tvCancelSubs;

  /**
   * Private, so the only way to get an instance is bind, directly or through inflate, once every
   * child has been found.
   */
  private SubscribeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bannerLayoutPhone, @NonNull Button btnSubscribe,
      @NonNull ImageView ivBackSub, @NonNull TextView tvCancelSubs) {
    this.rootView = rootView;
    this.bannerLayoutPhone = bannerLayoutPhone;
    this.btnSubscribe = btnSubscribe;
    this.ivBackSub = ivBackSub;
    this.tvCancelSubs = tvCancelSubs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscribeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscribeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false and the root is added by hand, which keeps the returned view the
    // inflated root rather than the parent.
    View root = inflater.inflate(R.layout.subscribe_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscribeLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups go in a fixed order, so with both btnSubscribe and tvCancelSubs absent, only
      // btnSubscribe is named.
      id = R.id.bannerLayoutPhone;
      LinearLayout bannerLayoutPhone = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayoutPhone == null) {
        break missingId;
      }

      id = R.id.btnSubscribe;
      Button btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.ivBackSub;
      ImageView ivBackSub = ViewBindings.findChildViewById(rootView, id);
      if (ivBackSub == null) {
        break missingId;
      }

      id = R.id.tvCancelSubs;
      TextView tvCancelSubs = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelSubs == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or this cast throws ClassCastException.
      return new SubscribeLayoutBinding((RelativeLayout) rootView, bannerLayoutPhone, btnSubscribe,
          ivBackSub, tvCancelSubs);
    }
    // getResourceName yields the package:type/entry form, so the message ends in something like
    // :id/btnSubscribe.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
