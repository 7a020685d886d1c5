/*
 * Holds typed references to the views of the activity_setting layout, so callers reach them
 * without doing their own lookups. A caller either inflates the layout through one of the inflate
 * overloads, which both end in bind, or passes an already inflated root straight to bind. bind
 * looks up each of the twenty-one child views by id in a fixed order and builds the instance only
 * if all of them are present. The first missing id ends the search with a NullPointerException
 * naming that id. Once built, every field and the root are final and tied to the views of that one
 * tree.
 */
package com.quasavan.imagetextreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasavan.imagetextreader.R;
import com.quasavan.imagetextreader.view.MySeekBar;
import com.google.android.material.button.MaterialButton;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot so that the
   * ViewBinding contract returns the concrete ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bannerLayoutSe;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final EditText ettIdText;

  @NonNull
  public final ImageView ivBackSe;

  @NonNull
  public final MaterialButton mButtonRefresh;

  @NonNull
  public final MaterialButton mButtonSpeak;

  @NonNull
  public final Button mButtonSpeakPause;

  @NonNull
  public final Button mButtonSpeakStop;

  @NonNull
  public final MySeekBar mSeekBarPitch;

  @NonNull
  public final MySeekBar mSeekBarSpeakRate;

  @NonNull
  public final Spinner mSpinnerLanguage;

  @NonNull
  public final Spinner mSpinnerStyle;

  @NonNull
  public final TextView mTextViewGender;

  @NonNull
  public final ImageView menuE;

  @NonNull
  public final NestedScrollView nested;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rtLayout;

  @NonNull
  public final Spinner spinne;

  @NonNull
  public final Switch swDarKMode;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvwIdGender;

  /**
   * Private, so instances come only from bind, which has already checked that every view is
   * non-null; the constructor does nothing but store its arguments.
   */
  private ActivitySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bannerLayoutSe, @NonNull MaterialButton btnSave,
      @NonNull EditText ettIdText, @NonNull ImageView ivBackSe,
      @NonNull MaterialButton mButtonRefresh, @NonNull MaterialButton mButtonSpeak,
      @NonNull Button mButtonSpeakPause, @NonNull Button mButtonSpeakStop,
      @NonNull MySeekBar mSeekBarPitch, @NonNull MySeekBar mSeekBarSpeakRate,
      @NonNull Spinner mSpinnerLanguage, @NonNull Spinner mSpinnerStyle,
      @NonNull TextView mTextViewGender, @NonNull ImageView menuE,
      @NonNull NestedScrollView nested, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout rtLayout, @NonNull Spinner spinne, @NonNull Switch swDarKMode,
      @NonNull TextView textView, @NonNull TextView tvwIdGender) {
    this.rootView = rootView;
    this.bannerLayoutSe = bannerLayoutSe;
    this.btnSave = btnSave;
    this.ettIdText = ettIdText;
    this.ivBackSe = ivBackSe;
    this.mButtonRefresh = mButtonRefresh;
    this.mButtonSpeak = mButtonSpeak;
    this.mButtonSpeakPause = mButtonSpeakPause;
    this.mButtonSpeakStop = mButtonSpeakStop;
    this.mSeekBarPitch = mSeekBarPitch;
    this.mSeekBarSpeakRate = mSeekBarSpeakRate;
    this.mSpinnerLanguage = mSpinnerLanguage;
    this.mSpinnerStyle = mSpinnerStyle;
    this.mTextViewGender = mTextViewGender;
    this.menuE = menuE;
    this.nested = nested;
    this.progressBar = progressBar;
    this.rtLayout = rtLayout;
    this.spinne = spinne;
    this.swDarKMode = swDarKMode;
    this.textView = textView;
    this.tvwIdGender = tvwIdGender;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot, so callers can use the root as a
   * ConstraintLayout without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from it;
    // attaching is always false here and is done below by addView instead.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Whichever way the tree was inflated, bind is the single place where the views are looked up
    // and checked.
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block lets each failed lookup jump past the constructor call straight to the
    // error path; only a run that finds every view reaches the return.
    missingId: {
      id = R.id.bannerLayoutSe;
      // findChildViewById searches the descendants of rootView. The order of these checks decides
      // which id is reported when several are missing; bannerLayoutSe is checked first,
      // tvwIdGender last.
      LinearLayout bannerLayoutSe = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayoutSe == null) {
        break missingId;
      }

      id = R.id.btnSave;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.ettIdText;
      EditText ettIdText = ViewBindings.findChildViewById(rootView, id);
      if (ettIdText == null) {
        break missingId;
      }

      id = R.id.ivBackSe;
      ImageView ivBackSe = ViewBindings.findChildViewById(rootView, id);
      if (ivBackSe == null) {
        break missingId;
      }

      id = R.id.mButtonRefresh;
      MaterialButton mButtonRefresh = ViewBindings.findChildViewById(rootView, id);
      if (mButtonRefresh == null) {
        break missingId;
      }

      id = R.id.mButtonSpeak;
      MaterialButton mButtonSpeak = ViewBindings.findChildViewById(rootView, id);
      if (mButtonSpeak == null) {
        break missingId;
      }

      id = R.id.mButtonSpeakPause;
      Button mButtonSpeakPause = ViewBindings.findChildViewById(rootView, id);
      if (mButtonSpeakPause == null) {
        break missingId;
      }

      id = R.id.mButtonSpeakStop;
      Button mButtonSpeakStop = ViewBindings.findChildViewById(rootView, id);
      if (mButtonSpeakStop == null) {
        break missingId;
      }

      id = R.id.mSeekBarPitch;
      MySeekBar mSeekBarPitch = ViewBindings.findChildViewById(rootView, id);
      if (mSeekBarPitch == null) {
        break missingId;
      }

      id = R.id.mSeekBarSpeakRate;
      MySeekBar mSeekBarSpeakRate = ViewBindings.findChildViewById(rootView, id);
      if (mSeekBarSpeakRate == null) {
        break missingId;
      }

      id = R.id.mSpinnerLanguage;
      Spinner mSpinnerLanguage = ViewBindings.findChildViewById(rootView, id);
      if (mSpinnerLanguage == null) {
        break missingId;
      }

      id = R.id.mSpinnerStyle;
      Spinner mSpinnerStyle = ViewBindings.findChildViewById(rootView, id);
      if (mSpinnerStyle == null) {
        break missingId;
      }

      id = R.id.mTextViewGender;
      TextView mTextViewGender = ViewBindings.findChildViewById(rootView, id);
      if (mTextViewGender == null) {
        break missingId;
      }

      id = R.id.menuE;
      ImageView menuE = ViewBindings.findChildViewById(rootView, id);
      if (menuE == null) {
        break missingId;
      }

      id = R.id.nested;
      NestedScrollView nested = ViewBindings.findChildViewById(rootView, id);
      if (nested == null) {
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

      id = R.id.spinne;
      Spinner spinne = ViewBindings.findChildViewById(rootView, id);
      if (spinne == null) {
        break missingId;
      }

      id = R.id.swDarKMode;
      Switch swDarKMode = ViewBindings.findChildViewById(rootView, id);
      if (swDarKMode == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tvwIdGender;
      TextView tvwIdGender = ViewBindings.findChildViewById(rootView, id);
      if (tvwIdGender == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a ConstraintLayout,
      // for example a view from another layout whose ids happen to match.
      return new ActivitySettingBinding((ConstraintLayout) rootView, bannerLayoutSe, btnSave,
          ettIdText, ivBackSe, mButtonRefresh, mButtonSpeak, mButtonSpeakPause, mButtonSpeakStop,
          mSeekBarPitch, mSeekBarSpeakRate, mSpinnerLanguage, mSpinnerStyle, mTextViewGender, menuE,
          nested, progressBar, rtLayout, spinne, swDarKMode, textView, tvwIdGender);
    }
    // getResourceName gives the full name, e.g. "com.quasavan.imagetextreader:id/btnSave", which
    // becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only after a break, when id still holds the id of the first view that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
