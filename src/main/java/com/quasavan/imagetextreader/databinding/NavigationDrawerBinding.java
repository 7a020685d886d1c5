/*
 * Turns the navigation_drawer layout into a typed holder for the drawer's scroll container and its
 * thirteen text entries. inflate builds the tree and passes the root to bind. bind looks up each
 * child by id in a fixed order and calls the private constructor only when every lookup succeeds;
 * otherwise it throws with the resource name of the first missing id. The fields are final, so one
 * binding refers to one inflated tree for its whole life, and inflating again gives a new binding
 * rather than updating this one.
 */
package com.quasavan.imagetextreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasavan.imagetextreader.R;

/**
 * Typed references to the views with ids in R.layout.navigation_drawer, the drawer that
 * activity_main includes as drawerNavigation.
 */
public final class NavigationDrawerBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the view callers place in the
   * hierarchy.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NestedScrollView nested;

  @NonNull
  public final TextView tvBuyPoints;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvHome;

  @NonNull
  public final TextView tvMoreApp;

  @NonNull
  public final TextView tvPrivcyPolicy;

  @NonNull
  public final TextView tvRateApp;

  @NonNull
  public final TextView tvRemoveAdd;

  @NonNull
  public final TextView tvReward;

  @NonNull
  public final TextView tvSetting;

  @NonNull
  public final TextView tvShareApp;

  @NonNull
  public final TextView tvTrans;

  @NonNull
  public final TextView tvWriteUs;

  /**
   * Private, so instances exist only through bind. The argument order must match the field list,
   * since most parameters share the TextView type and a swap would still compile.
   */
  private NavigationDrawerBinding(@NonNull LinearLayout rootView, @NonNull NestedScrollView nested,
      @NonNull TextView tvBuyPoints, @NonNull TextView tvEdit, @NonNull TextView tvHistory,
      @NonNull TextView tvHome, @NonNull TextView tvMoreApp, @NonNull TextView tvPrivcyPolicy,
      @NonNull TextView tvRateApp, @NonNull TextView tvRemoveAdd, @NonNull TextView tvReward,
      @NonNull TextView tvSetting, @NonNull TextView tvShareApp, @NonNull TextView tvTrans,
      @NonNull TextView tvWriteUs) {
    this.rootView = rootView;
    this.nested = nested;
    this.tvBuyPoints = tvBuyPoints;
    this.tvEdit = tvEdit;
    this.tvHistory = tvHistory;
    this.tvHome = tvHome;
    this.tvMoreApp = tvMoreApp;
    this.tvPrivcyPolicy = tvPrivcyPolicy;
    this.tvRateApp = tvRateApp;
    this.tvRemoveAdd = tvRemoveAdd;
    this.tvReward = tvReward;
    this.tvSetting = tvSetting;
    this.tvShareApp = tvShareApp;
    this.tvTrans = tvTrans;
    this.tvWriteUs = tvWriteUs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and attachToParent false: the drawer comes back
    // detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the root by hand keeps the return value the drawer root rather than
    // the parent, while the parent still shapes its layout params.
    View root = inflater.inflate(R.layout.navigation_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationDrawerBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress; a break leaves it on the missing view's id for the message
    // below.
    int id;
    missingId: {
      // Lookups run in field order, so when several ids are absent only the first one here is
      // reported; for example, missing tvHome and tvTrans reports tvHome.
      id = R.id.nested;
      NestedScrollView nested = ViewBindings.findChildViewById(rootView, id);
      if (nested == null) {
        break missingId;
      }

      id = R.id.tvBuyPoints;
      TextView tvBuyPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyPoints == null) {
        break missingId;
      }

      id = R.id.tvEdit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tvHistory;
      TextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tvHome;
      TextView tvHome = ViewBindings.findChildViewById(rootView, id);
      if (tvHome == null) {
        break missingId;
      }

      id = R.id.tvMoreApp;
      TextView tvMoreApp = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreApp == null) {
        break missingId;
      }

      id = R.id.tvPrivcyPolicy;
      TextView tvPrivcyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivcyPolicy == null) {
        break missingId;
      }

      id = R.id.tvRateApp;
      TextView tvRateApp = ViewBindings.findChildViewById(rootView, id);
      if (tvRateApp == null) {
        break missingId;
      }

      id = R.id.tvRemoveAdd;
      TextView tvRemoveAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveAdd == null) {
        break missingId;
      }

      id = R.id.tvReward;
      TextView tvReward = ViewBindings.findChildViewById(rootView, id);
      if (tvReward == null) {
        break missingId;
      }

      id = R.id.tvSetting;
      TextView tvSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting == null) {
        break missingId;
      }

      id = R.id.tvShareApp;
      TextView tvShareApp = ViewBindings.findChildViewById(rootView, id);
      if (tvShareApp == null) {
        break missingId;
      }

      id = R.id.tvTrans;
      TextView tvTrans = ViewBindings.findChildViewById(rootView, id);
      if (tvTrans == null) {
        break missingId;
      }

      id = R.id.tvWriteUs;
      TextView tvWriteUs = ViewBindings.findChildViewById(rootView, id);
      if (tvWriteUs == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned views. The cast throws ClassCastException
      // if rootView is not a LinearLayout.
      return new NavigationDrawerBinding((LinearLayout) rootView, nested, tvBuyPoints, tvEdit,
          tvHistory, tvHome, tvMoreApp, tvPrivcyPolicy, tvRateApp, tvRemoveAdd, tvReward,
          tvSetting, tvShareApp, tvTrans, tvWriteUs);
    }
    // getResourceName turns the numeric id into package:type/entry text, giving a message that
    // ends in something like :id/tvHome.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
