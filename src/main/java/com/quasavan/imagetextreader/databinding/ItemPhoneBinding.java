/*
 * Turns the item_phone layout into a typed holder for one phone row. inflate builds the view tree
 * and hands its root to bind. bind looks up each required child by id and either returns a binding
 * holding all of them or throws, naming the first id it could not find. Every field is final and
 * set once by the private constructor, which bind calls only after all five lookups succeed, so a
 * binding never holds a partial set.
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
 * Holds the views of the item_phone layout: a number and its dial, SMS, share and WhatsApp icons.
 */
public final class ItemPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final ImageView ivSMS;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivWhtsApp;

  @NonNull
  public final TextView tvPhone;

  private ItemPhoneBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPhone,
      @NonNull ImageView ivSMS, @NonNull ImageView ivShare, @NonNull ImageView ivWhtsApp,
      @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.ivPhone = ivPhone;
    this.ivSMS = ivSMS;
    this.ivShare = ivShare;
    this.ivWhtsApp = ivWhtsApp;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here and the root is added by hand, so the value returned is
    // the inflated root rather than the parent; the parent still supplies the root's layout
    // params.
    View root = inflater.inflate(R.layout.item_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhoneBinding bind(@NonNull View rootView) {
    // After a break, id still holds the id whose lookup returned null; for example, a layout
    // lacking ivSMS leaves id = R.id.ivSMS.
    int id;
    missingId: {
      id = R.id.ivPhone;
      ImageView ivPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.ivSMS;
      ImageView ivSMS = ViewBindings.findChildViewById(rootView, id);
      if (ivSMS == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ivWhtsApp;
      ImageView ivWhtsApp = ViewBindings.findChildViewById(rootView, id);
      if (ivWhtsApp == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      // rootView must be the layout's LinearLayout root; binding any other view throws
      // ClassCastException here.
      return new ItemPhoneBinding((LinearLayout) rootView, ivPhone, ivSMS, ivShare, ivWhtsApp,
          tvPhone);
    }
    // getResourceName turns the numeric id into package:type/entry text, so the message ends in
    // something like :id/ivSMS.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
