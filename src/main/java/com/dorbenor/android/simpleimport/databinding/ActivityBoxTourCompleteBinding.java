/*
 * Typed view binding for the box-tour-complete layout: a RelativeLayout root with two images, an
 * included chooser and a "more info" text. inflate creates the layout unattached, optionally
 * attaches it to the parent and passes it to bind. bind resolves each required child by id in a
 * fixed order and binds the included tour_options view through DialogBoxTourChooserBinding. It
 * throws with the resource name of the first missing child.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class ActivityBoxTourCompleteBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView botIcon;

  @NonNull
  public final AppCompatImageView ivClose;

  /**
   * Nested binding for the included chooser, so its children are reached through this object and
   * not by id.
   */
  @NonNull
  public final DialogBoxTourChooserBinding tourOptions;

  @NonNull
  public final DorbenorTextView tvMoreInfo;

  public ActivityBoxTourCompleteBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView botIcon, @NonNull AppCompatImageView ivClose,
      @NonNull DialogBoxTourChooserBinding tourOptions, @NonNull DorbenorTextView tvMoreInfo) {
    this.rootView = rootView;
    this.botIcon = botIcon;
    this.ivClose = ivClose;
    this.tourOptions = tourOptions;
    this.tvMoreInfo = tvMoreInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBoxTourCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBoxTourCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here makes inflate return the layout root; parent only supplies layout params. A true
    // flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_box_tour_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBoxTourCompleteBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // Each lookup records its id first, so a break carries the id of the first absent child. For
    // example, a missing iv_close stops the search before tour_options.
    missingId: {
      id = R.id.bot_icon;
      AppCompatImageView botIcon = ViewBindings.findChildViewById(rootView, id);
      if (botIcon == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tour_options;
      // Fetched as a plain View because the include gets its own binding. Checks on the include's
      // children belong to DialogBoxTourChooserBinding.bind.
      View tourOptions = ViewBindings.findChildViewById(rootView, id);
      if (tourOptions == null) {
        break missingId;
      }
      DialogBoxTourChooserBinding binding_tourOptions = DialogBoxTourChooserBinding.bind(tourOptions);

      id = R.id.tv_more_info;
      DorbenorTextView tvMoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreInfo == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; another root type throws ClassCastException.
      return new ActivityBoxTourCompleteBinding((RelativeLayout) rootView, botIcon, ivClose,
          binding_tourOptions, tvMoreInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
