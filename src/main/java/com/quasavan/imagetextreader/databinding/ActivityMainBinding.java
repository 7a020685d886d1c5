/*
 * Gives typed access to the views of activity_main. inflate inflates the layout, adds it to a
 * parent when asked, and passes the root to bind. bind looks up each required view by id, in the
 * order the constructor takes them. It either returns a binding holding all of them or throws,
 * naming the first id it could not find. bind also works on a root inflated elsewhere, as long as
 * that root is a DrawerLayout and contains all the ids.
 */
package com.quasavan.imagetextreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasavan.imagetextreader.R;

/**
 * Typed references to the views with ids in R.layout.activity_main, rooted at the DrawerLayout
 * drawerLayout. drawerNavigation is the included drawer's own binding.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageView btnCamera;

  @NonNull
  public final ImageView btnCopy;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationDrawerBinding drawerNavigation;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView ivSandwich;

  @NonNull
  public final ImageView menuH;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rtLayout;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvScanText;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull ImageView btnCamera,
      @NonNull ImageView btnCopy, @NonNull ImageView btnShare, @NonNull DrawerLayout drawerLayout,
      @NonNull NavigationDrawerBinding drawerNavigation, @NonNull RelativeLayout header,
      @NonNull ImageView ivSandwich, @NonNull ImageView menuH, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout rtLayout, @NonNull TextView tvHeader, @NonNull TextView tvScanText) {
    this.rootView = rootView;
    this.btnCamera = btnCamera;
    this.btnCopy = btnCopy;
    this.btnShare = btnShare;
    this.drawerLayout = drawerLayout;
    this.drawerNavigation = drawerNavigation;
    this.header = header;
    this.ivSandwich = ivSandwich;
    this.menuH = menuH;
    this.progressBar = progressBar;
    this.rtLayout = rtLayout;
    this.tvHeader = tvHeader;
    this.tvScanText = tvScanText;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given. The parent then only supplies layout
    // params, and inflate returns the new root rather than the parent, so bind gets the right
    // view.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // parent must not be null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id holds the id currently being looked up, so after a break out of the labelled block it
    // names the view that was missing.
    int id;
    missingId: {
      id = R.id.btnCamera;
      ImageView btnCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnCamera == null) {
        break missingId;
      }

      id = R.id.btnCopy;
      ImageView btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btnShare;
      ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      // drawerLayout is the root itself, cast rather than looked up, so bind requires the root to
      // be a DrawerLayout.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.drawerNavigation;
      View drawerNavigation = ViewBindings.findChildViewById(rootView, id);
      if (drawerNavigation == null) {
        break missingId;
      }
      // The included drawer is found as a plain View and then passed to its own binding class, so
      // that include's views are reached through drawerNavigation.
      NavigationDrawerBinding binding_drawerNavigation = NavigationDrawerBinding.bind(drawerNavigation);

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ivSandwich;
      ImageView ivSandwich = ViewBindings.findChildViewById(rootView, id);
      if (ivSandwich == null) {
        break missingId;
      }

      id = R.id.menuH;
      ImageView menuH = ViewBindings.findChildViewById(rootView, id);
      if (menuH == null) {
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

      id = R.id.tvHeader;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tvScanText;
      TextView tvScanText = ViewBindings.findChildViewById(rootView, id);
      if (tvScanText == null) {
        break missingId;
      }

      // This is reached only after every lookup has succeeded, and the root is passed both as
      // rootView and as drawerLayout.
      return new ActivityMainBinding((DrawerLayout) rootView, btnCamera, btnCopy, btnShare,
          drawerLayout, binding_drawerNavigation, header, ivSandwich, menuH, progressBar, rtLayout,
          tvHeader, tvScanText);
    }
    // For example, a layout without btnShare ends here with id set to R.id.btnShare and the
    // message "Missing required view with ID: com.quasavan.imagetextreader:id/btnShare".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
