package com.quasavan.imagetextreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasavan.imagetextreader.R;

/**
 * The type Item bottom sheet image binding.
 */
public final class ItemBottomSheetImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  /**
   * The same object as rootView. It is never looked up by id.
   */
  @NonNull
  public final RelativeLayout layoutItemTitle;

  @NonNull
  public final TextView tvItem;

  /**
   * Only bind calls this, with ivIcon and tvItem already found.
   */
  private ItemBottomSheetImageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivIcon,
      @NonNull RelativeLayout layoutItemTitle, @NonNull TextView tvItem) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.layoutItemTitle = layoutItemTitle;
    this.tvItem = tvItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate item bottom sheet image binding.
   *
   * @param inflater the inflater
   * @return the item bottom sheet image binding
   */
  @NonNull
  public static ItemBottomSheetImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate item bottom sheet image binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent the attach to parent
   * @return the item bottom sheet image binding
   */
  @NonNull
  public static ItemBottomSheetImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached so the returned view is the RelativeLayout root. The parent only gives layout
    // params.
    View root = inflater.inflate(R.layout.item_bottom_sheet_image, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind item bottom sheet image binding.
   *
   * @param rootView the root view
   * @return the item bottom sheet image binding
   */
  @NonNull
  public static ItemBottomSheetImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // The root layout itself is the item title container
      RelativeLayout layoutItemTitle = (RelativeLayout) rootView;

      // If the root is not a RelativeLayout, the cast above has already thrown ClassCastException,
      // so a missing tv_item goes unreported.
      id = R.id.tv_item;
      TextView tvItem = ViewBindings.findChildViewById(rootView, id);
      if (tvItem == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as layoutItemTitle.
      return new ItemBottomSheetImageBinding((RelativeLayout) rootView, ivIcon, layoutItemTitle,
          tvItem);
    }
    // Reports ivIcon or tv_item, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
