/*
 * Turns the one_time_inapp layout into a typed holder rooted at a RelativeLayout. inflate builds
 * the tree and calls bind, which checks seven child ids in order. bind either builds the binding
 * through the private constructor or throws with the first missing id's resource name. The fields
 * are final, so a binding keeps pointing at the tree it was bound to.
 */
package com.quasavan.imagetextreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasavan.imagetextreader.R;

/**
 * Holds the views of the one_time_inapp layout (OneTimeInAppPurchase): the four buy buttons and
 * the two banner containers.
 */
public final class OneTimeInappBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as RelativeLayout, so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bannerLayoutBottom;

  @NonNull
  public final LinearLayout bannerLayoutTop;

  @NonNull
  public final Button btnFour;

  @NonNull
  public final Button btnOne;

  @NonNull
  public final Button btnThree;

  @NonNull
  public final Button btnTwo;

  @NonNull
  public final ImageView ivBackSub;

  /**
   * Only bind calls this, after every lookup has succeeded. The four Button parameters share a
   * type, so their order here must follow the fields exactly.
   */
  private OneTimeInappBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bannerLayoutBottom, @NonNull LinearLayout bannerLayoutTop,
      @NonNull Button btnFour, @NonNull Button btnOne, @NonNull Button btnThree,
      @NonNull Button btnTwo, @NonNull ImageView ivBackSub) {
    this.rootView = rootView;
    this.bannerLayoutBottom = bannerLayoutBottom;
    this.bannerLayoutTop = bannerLayoutTop;
    this.btnFour = btnFour;
    this.btnOne = btnOne;
    this.btnThree = btnThree;
    this.btnTwo = btnTwo;
    this.ivBackSub = ivBackSub;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OneTimeInappBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach: the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OneTimeInappBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false and the root is added by hand, so the returned view is
    // the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.one_time_inapp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OneTimeInappBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookup order decides which id is reported when several are missing; for example, with
      // btnOne and btnTwo both absent, btnOne is reported because it is looked up first.
      id = R.id.bannerLayoutBottom;
      LinearLayout bannerLayoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayoutBottom == null) {
        break missingId;
      }

      id = R.id.bannerLayoutTop;
      LinearLayout bannerLayoutTop = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayoutTop == null) {
        break missingId;
      }

      id = R.id.btnFour;
      Button btnFour = ViewBindings.findChildViewById(rootView, id);
      if (btnFour == null) {
        break missingId;
      }

      id = R.id.btnOne;
      Button btnOne = ViewBindings.findChildViewById(rootView, id);
      if (btnOne == null) {
        break missingId;
      }

      id = R.id.btnThree;
      Button btnThree = ViewBindings.findChildViewById(rootView, id);
      if (btnThree == null) {
        break missingId;
      }

      id = R.id.btnTwo;
      Button btnTwo = ViewBindings.findChildViewById(rootView, id);
      if (btnTwo == null) {
        break missingId;
      }

      id = R.id.ivBackSub;
      ImageView ivBackSub = ViewBindings.findChildViewById(rootView, id);
      if (ivBackSub == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root throws
      // ClassCastException.
      return new OneTimeInappBinding((RelativeLayout) rootView, bannerLayoutBottom, bannerLayoutTop,
          btnFour, btnOne, btnThree, btnTwo, ivBackSub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
