/*
 * Typed view binding for the box tour layout: a RelativeLayout root holding a back image, a "more
 * info" text and an included chooser. inflate builds the layout unattached, optionally adds it to
 * the parent and hands it to bind. bind finds each required child by id and wraps the included
 * tour_options view in its own DialogBoxTourChooserBinding. It throws with the resource name of
 * the first missing child.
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

public final class ActivityBoxTourBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  /**
   * Nested binding for the included chooser layout, so its children are reached through this
   * object instead of by id.
   */
  @NonNull
  public final DialogBoxTourChooserBinding tourOptions;

  @NonNull
  public final DorbenorTextView tvMoreInfo;

  public ActivityBoxTourBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView ivBack,
      @NonNull DialogBoxTourChooserBinding tourOptions, @NonNull DorbenorTextView tvMoreInfo) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tourOptions = tourOptions;
    this.tvMoreInfo = tvMoreInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBoxTourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBoxTourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root proper layout params, while false leaves attaching to the code
    // below. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_box_tour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBoxTourBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // id is set before each lookup, so a break leaves it naming the first missing child, and later
    // children are not searched.
    missingId: {
      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tour_options;
      // Looked up as a plain View because the include is bound separately. Any check on its own
      // children happens inside DialogBoxTourChooserBinding.bind.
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

      // The cast assumes a RelativeLayout root; any other root type throws ClassCastException.
      return new ActivityBoxTourBinding((RelativeLayout) rootView, ivBack, binding_tourOptions,
          tvMoreInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
