/*
 * Wraps the include_settings layout, a ScrollView root containing buttons, checkboxes, text
 * fields, radio groups and buttons, a SeekBar, a TextView and a LinearLayout, as twenty final view
 * fields. The inflate overloads build the view tree and pass its root to bind. bind looks up all
 * twenty children by id one after another, stopping at the first that is absent and throwing a
 * NullPointerException with that id's resource name. Only when every lookup succeeds does it call
 * the private constructor, so a returned binding always holds all twenty views.
 */
package com.quasavan.imagetextreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quasavan.imagetextreader.R;

/**
 * The type Include settings binding.
 */
public final class IncludeSettingsBinding implements ViewBinding {
  /**
   * The ScrollView root handed out by getRoot; it is the same object bind received, cast to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonCrop;

  @NonNull
  public final Button buttonRandomImage;

  @NonNull
  public final CheckBox checkboxFreestyleCrop;

  @NonNull
  public final CheckBox checkboxHideBottomControls;

  @NonNull
  public final CheckBox checkboxMaxSize;

  @NonNull
  public final EditText editTextMaxHeight;

  @NonNull
  public final EditText editTextMaxWidth;

  @NonNull
  public final EditText editTextRatioX;

  @NonNull
  public final EditText editTextRatioY;

  @NonNull
  public final TextView logo;

  @NonNull
  public final RadioButton radioDynamic;

  /**
   * Held as its own field; bind finds the group and its radio buttons each by id and records no
   * link between them.
   */
  @NonNull
  public final RadioGroup radioGroupAspectRatio;

  /**
   * Found separately from radioJpeg, radioOrigin and radioPng, which are bound as independent
   * fields.
   */
  @NonNull
  public final RadioGroup radioGroupCompressionSettings;

  @NonNull
  public final RadioButton radioJpeg;

  @NonNull
  public final RadioButton radioOrigin;

  @NonNull
  public final RadioButton radioPng;

  @NonNull
  public final RadioButton radioSquare;

  /**
   * Bound only as a view; this class sets no range, progress or listener on it.
   */
  @NonNull
  public final SeekBar seekbarQuality;

  @NonNull
  public final TextView textViewQuality;

  @NonNull
  public final LinearLayout wrapperSettings;

  /**
   * Private so that only bind can create an instance, after each of the twenty lookups has
   * returned a non-null view; the parameters must be passed in this exact order, since several
   * share a type and a swap would still compile.
   */
  private IncludeSettingsBinding(@NonNull ScrollView rootView, @NonNull Button buttonCrop,
      @NonNull Button buttonRandomImage, @NonNull CheckBox checkboxFreestyleCrop,
      @NonNull CheckBox checkboxHideBottomControls, @NonNull CheckBox checkboxMaxSize,
      @NonNull EditText editTextMaxHeight, @NonNull EditText editTextMaxWidth,
      @NonNull EditText editTextRatioX, @NonNull EditText editTextRatioY, @NonNull TextView logo,
      @NonNull RadioButton radioDynamic, @NonNull RadioGroup radioGroupAspectRatio,
      @NonNull RadioGroup radioGroupCompressionSettings, @NonNull RadioButton radioJpeg,
      @NonNull RadioButton radioOrigin, @NonNull RadioButton radioPng,
      @NonNull RadioButton radioSquare, @NonNull SeekBar seekbarQuality,
      @NonNull TextView textViewQuality, @NonNull LinearLayout wrapperSettings) {
    this.rootView = rootView;
    this.buttonCrop = buttonCrop;
    this.buttonRandomImage = buttonRandomImage;
    this.checkboxFreestyleCrop = checkboxFreestyleCrop;
    this.checkboxHideBottomControls = checkboxHideBottomControls;
    this.checkboxMaxSize = checkboxMaxSize;
    this.editTextMaxHeight = editTextMaxHeight;
    this.editTextMaxWidth = editTextMaxWidth;
    this.editTextRatioX = editTextRatioX;
    this.editTextRatioY = editTextRatioY;
    this.logo = logo;
    this.radioDynamic = radioDynamic;
    this.radioGroupAspectRatio = radioGroupAspectRatio;
    this.radioGroupCompressionSettings = radioGroupCompressionSettings;
    this.radioJpeg = radioJpeg;
    this.radioOrigin = radioOrigin;
    this.radioPng = radioPng;
    this.radioSquare = radioSquare;
    this.seekbarQuality = seekbarQuality;
    this.textViewQuality = textViewQuality;
    this.wrapperSettings = wrapperSettings;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflate include settings binding.
   *
   * @param inflater the inflater
   * @return the include settings binding
   */
  @NonNull
  public static IncludeSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root is not added to any view group.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate include settings binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent the attach to parent
   * @return the include settings binding
   */
  @NonNull
  public static IncludeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; with a parent it only uses it to build the root's layout
    // params, and the optional attaching follows.
    View root = inflater.inflate(R.layout.include_settings, parent, false);
    // A true flag requires a non-null parent; otherwise addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the root in both cases, so the binding is the same whether or not it was
    // attached.
    return bind(root);
  }

  /**
   * Bind include settings binding.
   *
   * @param rootView the root view
   * @return the include settings binding
   */
  @NonNull
  public static IncludeSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Twenty lookups share this block; each writes id before searching, so a break leaves id on
    // the first view not found. For example, if checkbox_max_size and seekbar_quality are both
    // absent, the search stops at checkbox_max_size because it comes earlier, and only that name
    // appears in the message.
    missingId: {
      id = R.id.button_crop;
      Button buttonCrop = ViewBindings.findChildViewById(rootView, id);
      if (buttonCrop == null) {
        break missingId;
      }

      id = R.id.button_random_image;
      Button buttonRandomImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonRandomImage == null) {
        break missingId;
      }

      id = R.id.checkbox_freestyle_crop;
      CheckBox checkboxFreestyleCrop = ViewBindings.findChildViewById(rootView, id);
      if (checkboxFreestyleCrop == null) {
        break missingId;
      }

      id = R.id.checkbox_hide_bottom_controls;
      CheckBox checkboxHideBottomControls = ViewBindings.findChildViewById(rootView, id);
      if (checkboxHideBottomControls == null) {
        break missingId;
      }

      id = R.id.checkbox_max_size;
      CheckBox checkboxMaxSize = ViewBindings.findChildViewById(rootView, id);
      if (checkboxMaxSize == null) {
        break missingId;
      }

      id = R.id.edit_text_max_height;
      EditText editTextMaxHeight = ViewBindings.findChildViewById(rootView, id);
      if (editTextMaxHeight == null) {
        break missingId;
      }

      id = R.id.edit_text_max_width;
      EditText editTextMaxWidth = ViewBindings.findChildViewById(rootView, id);
      if (editTextMaxWidth == null) {
        break missingId;
      }

      id = R.id.edit_text_ratio_x;
      EditText editTextRatioX = ViewBindings.findChildViewById(rootView, id);
      if (editTextRatioX == null) {
        break missingId;
      }

      id = R.id.edit_text_ratio_y;
      EditText editTextRatioY = ViewBindings.findChildViewById(rootView, id);
      if (editTextRatioY == null) {
        break missingId;
      }

      id = R.id.logo;
      TextView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.radio_dynamic;
      RadioButton radioDynamic = ViewBindings.findChildViewById(rootView, id);
      if (radioDynamic == null) {
        break missingId;
      }

      // Finding the group says nothing about its buttons; radio_square and radio_dynamic are
      // looked up by their own ids further down.
      id = R.id.radio_group_aspect_ratio;
      RadioGroup radioGroupAspectRatio = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupAspectRatio == null) {
        break missingId;
      }

      id = R.id.radio_group_compression_settings;
      RadioGroup radioGroupCompressionSettings = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupCompressionSettings == null) {
        break missingId;
      }

      id = R.id.radio_jpeg;
      RadioButton radioJpeg = ViewBindings.findChildViewById(rootView, id);
      if (radioJpeg == null) {
        break missingId;
      }

      id = R.id.radio_origin;
      RadioButton radioOrigin = ViewBindings.findChildViewById(rootView, id);
      if (radioOrigin == null) {
        break missingId;
      }

      id = R.id.radio_png;
      RadioButton radioPng = ViewBindings.findChildViewById(rootView, id);
      if (radioPng == null) {
        break missingId;
      }

      id = R.id.radio_square;
      RadioButton radioSquare = ViewBindings.findChildViewById(rootView, id);
      if (radioSquare == null) {
        break missingId;
      }

      id = R.id.seekbar_quality;
      SeekBar seekbarQuality = ViewBindings.findChildViewById(rootView, id);
      if (seekbarQuality == null) {
        break missingId;
      }

      id = R.id.text_view_quality;
      TextView textViewQuality = ViewBindings.findChildViewById(rootView, id);
      if (textViewQuality == null) {
        break missingId;
      }

      // Checked last, so a missing wrapper_settings is reported only after all nineteen earlier
      // views were found.
      id = R.id.wrapper_settings;
      LinearLayout wrapperSettings = ViewBindings.findChildViewById(rootView, id);
      if (wrapperSettings == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; any other type throws a
      // ClassCastException here.
      return new IncludeSettingsBinding((ScrollView) rootView, buttonCrop, buttonRandomImage,
          checkboxFreestyleCrop, checkboxHideBottomControls, checkboxMaxSize, editTextMaxHeight,
          editTextMaxWidth, editTextRatioX, editTextRatioY, logo, radioDynamic,
          radioGroupAspectRatio, radioGroupCompressionSettings, radioJpeg, radioOrigin, radioPng,
          radioSquare, seekbarQuality, textViewQuality, wrapperSettings);
    }
    // Only reached after a break; id holds the missing view's id, which getResourceName turns into
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns null or a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
