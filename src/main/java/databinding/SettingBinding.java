package databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.quasavan.imagetextreader.view.MySeekBar;

/**
 * The views of layout setting2 that SettingActivity2 keeps, handed over after it has looked each
 * one up.
 */
public final class SettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView aboutButton;

  @NonNull
  public final EditText sampleText;

  @NonNull
  public final LinearLayout feedbackButton;

  @NonNull
  public final LinearLayout shareButton;

  @NonNull
  public final ImageView moreAppsButton;

  @NonNull
  public final TextView privacyPolicyButton;

  @NonNull
  public final MySeekBar fontSizeSeekBar;

  @NonNull
  public final MySeekBar speechSeekBar;

  @NonNull
  public final MySeekBar speedSeekBar;

  @NonNull
  public final Spinner languageSpinner;

  @NonNull
  public final Spinner voiceSpinner;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final Switch nightModeSwitch;

  @NonNull
  public final TextView fontSizeText;

  @NonNull
  public final TextView speechText;

  @NonNull
  public final TextView speedText;

  @NonNull
  public final TextView versionText;

  public SettingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView aboutButton,
      @NonNull EditText sampleText, @NonNull LinearLayout feedbackButton,
      @NonNull LinearLayout shareButton, @NonNull ImageView moreAppsButton,
      @NonNull TextView privacyPolicyButton, @NonNull MySeekBar fontSizeSeekBar,
      @NonNull MySeekBar speechSeekBar, @NonNull MySeekBar speedSeekBar,
      @NonNull Spinner languageSpinner, @NonNull Spinner voiceSpinner,
      @NonNull NestedScrollView scrollView, @NonNull ImageView backButton,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout progressLayout,
      @NonNull Switch nightModeSwitch, @NonNull TextView fontSizeText,
      @NonNull TextView speechText, @NonNull TextView speedText, @NonNull TextView versionText) {
    this.rootView = rootView;
    this.aboutButton = aboutButton;
    this.sampleText = sampleText;
    this.feedbackButton = feedbackButton;
    this.shareButton = shareButton;
    this.moreAppsButton = moreAppsButton;
    this.privacyPolicyButton = privacyPolicyButton;
    this.fontSizeSeekBar = fontSizeSeekBar;
    this.speechSeekBar = speechSeekBar;
    this.speedSeekBar = speedSeekBar;
    this.languageSpinner = languageSpinner;
    this.voiceSpinner = voiceSpinner;
    this.scrollView = scrollView;
    this.backButton = backButton;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.nightModeSwitch = nightModeSwitch;
    this.fontSizeText = fontSizeText;
    this.speechText = speechText;
    this.speedText = speedText;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
