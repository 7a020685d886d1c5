/*
 * Holds final references to the subscription_plan views under a RelativeLayout root. It is filled
 * in through a public constructor instead of inflating or binding itself, so it performs no
 * lookups and no checks of its own. Whatever the caller passes is what the fields hold for the
 * binding's whole life.
 */
package com.quasavan.imagetextreader.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of the subscription_plan layout. SubScriptionPlanActivity looks the views up
 * itself (by their fixed ids) and hands them to the constructor: button0 is the back arrow,
 * button1..button4 the plan cards whose marks are section1..section4, button5 continue, button6
 * the manage-subscriptions link, textView1..textView4 the plans' prices.
 */
public final class SubscriptionPlanBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field order does not follow the numbers in the names; that matters only for matching the
   * constructor's parameter order below.
   */
  @NonNull
  public final ConstraintLayout button3;

  @NonNull
  public final ImageView button0;

  @NonNull
  public final TextView button6;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final ConstraintLayout button1;

  @NonNull
  public final ImageView section1;

  @NonNull
  public final ImageView section2;

  @NonNull
  public final ImageView section3;

  @NonNull
  public final ImageView section4;

  @NonNull
  public final ConstraintLayout button2;

  @NonNull
  public final TextView button8;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView button5;

  @NonNull
  public final TextView button7;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView button9;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final ConstraintLayout button4;

  /**
   * Arguments are positional and many share a type: nine TextViews, five ImageViews and four
   * ConstraintLayouts. A caller that swaps, say, textView2 and button5 still compiles but wires
   * the wrong view.
   */
  public SubscriptionPlanBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout button3, @NonNull ImageView button0, @NonNull TextView button6,
      @NonNull TextView textView1, @NonNull ConstraintLayout button1,
      @NonNull ImageView section1, @NonNull ImageView section2, @NonNull ImageView section3,
      @NonNull ImageView section4, @NonNull ConstraintLayout button2, @NonNull TextView button8,
      @NonNull TextView textView2, @NonNull TextView button5, @NonNull TextView button7,
      @NonNull TextView textView3, @NonNull TextView button9, @NonNull TextView textView4,
      @NonNull ConstraintLayout button4) {
    // The @NonNull marks are annotations only and are not enforced at runtime, so a null argument
    // is stored as is.
    this.rootView = rootView;
    this.button3 = button3;
    this.button0 = button0;
    this.button6 = button6;
    this.textView1 = textView1;
    this.button1 = button1;
    this.section1 = section1;
    this.section2 = section2;
    this.section3 = section3;
    this.section4 = section4;
    this.button2 = button2;
    this.button8 = button8;
    this.textView2 = textView2;
    this.button5 = button5;
    this.button7 = button7;
    this.textView3 = textView3;
    this.button9 = button9;
    this.textView4 = textView4;
    this.button4 = button4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
