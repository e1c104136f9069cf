/*
 * Binds one edit layout to final, typed fields: a nested binding for the included arrowContainer
 * view, a BrandedSwitch, several text views, a back image, an info container and a title bar.
 * inflate creates the layout from its resource and then calls bind, and bind also accepts a tree
 * that was inflated elsewhere. bind looks up the container first and hands it to its own binding
 * class, then looks up the nine remaining views. If any view is absent, it throws with that id's
 * resource name.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedSwitch;

public final class LayoutEditDocExpiryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Holds a binding object rather than a view, so the included layout's views are reached through
   * this field's own members.
   */
  @NonNull
  public final LayoutEditArrowItemBinding arrowContainer;

  @NonNull
  public final BrandedSwitch autoChk;

  @NonNull
  public final DorbenorTextView autoExpiry;

  @NonNull
  public final DorbenorTextView autoExpiryDesc;

  @NonNull
  public final DorbenorTextView dateLabel;

  @NonNull
  public final DorbenorTextView dorbenorTextView8;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final DorbenorTextView infoText;

  @NonNull
  public final ConstraintLayout titleBar;

  /**
   * Stores the references unchecked; bind invokes it only after every lookup has succeeded.
   */
  public LayoutEditDocExpiryBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutEditArrowItemBinding arrowContainer, @NonNull BrandedSwitch autoChk,
      @NonNull DorbenorTextView autoExpiry, @NonNull DorbenorTextView autoExpiryDesc,
      @NonNull DorbenorTextView dateLabel, @NonNull DorbenorTextView dorbenorTextView8,
      @NonNull AppCompatImageView imgBack, @NonNull LinearLayout infoContainer,
      @NonNull DorbenorTextView infoText, @NonNull ConstraintLayout titleBar) {
    this.rootView = rootView;
    this.arrowContainer = arrowContainer;
    this.autoChk = autoChk;
    this.autoExpiry = autoExpiry;
    this.autoExpiryDesc = autoExpiryDesc;
    this.dateLabel = dateLabel;
    this.dorbenorTextView8 = dorbenorTextView8;
    this.imgBack = imgBack;
    this.infoContainer = infoContainer;
    this.infoText = infoText;
    this.titleBar = titleBar;
  }

  /**
   * Returns the root as a RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditDocExpiryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the call returns the new root for bind, while the parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.layout_edit_doc_expiry, parent, false);
    // A true flag with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditDocExpiryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id always holds the id being searched, so whichever path leaves the block, the error names
    // the first view that was not found.
    missingId: {
      id = R.id.arrowContainer;
      View arrowContainer = ViewBindings.findChildViewById(rootView, id);
      // Unlike the later lookups, a null here does not break. The if body is skipped and control
      // falls to the same error path, with id still holding the arrowContainer id.
      if (arrowContainer != null) {
        // The nested bind runs before the remaining lookups, so an exception it raises comes
        // before autoChk is checked.
        LayoutEditArrowItemBinding binding_arrowContainer = LayoutEditArrowItemBinding.bind(arrowContainer);
        id = R.id.autoChk;
        // Returns null when no view under rootView has the id. A view of another class under this
        // id throws ClassCastException at the assignment.
        BrandedSwitch autoChk = ViewBindings.findChildViewById(rootView, id);
        if (autoChk == null) {
          break missingId;
        }

        id = R.id.auto_expiry;
        DorbenorTextView autoExpiry = ViewBindings.findChildViewById(rootView, id);
        if (autoExpiry == null) {
          break missingId;
        }

        id = R.id.auto_expiry_desc;
        DorbenorTextView autoExpiryDesc = ViewBindings.findChildViewById(rootView, id);
        if (autoExpiryDesc == null) {
          break missingId;
        }

        id = R.id.date_label;
        DorbenorTextView dateLabel = ViewBindings.findChildViewById(rootView, id);
        if (dateLabel == null) {
          break missingId;
        }

        id = R.id.dorbenorTextView8;
        DorbenorTextView dorbenorTextView8 = ViewBindings.findChildViewById(rootView, id);
        if (dorbenorTextView8 == null) {
          break missingId;
        }

        id = R.id.img_back;
        AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
        if (imgBack == null) {
          break missingId;
        }

        id = R.id.info_container;
        LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
        if (infoContainer == null) {
          break missingId;
        }

        id = R.id.info_text;
        DorbenorTextView infoText = ViewBindings.findChildViewById(rootView, id);
        if (infoText == null) {
          break missingId;
        }

        id = R.id.title_bar;
        ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
        if (titleBar == null) {
          break missingId;
        }

        // Reached only when the container and all nine other views are found. The root must itself
        // be a RelativeLayout, or the cast throws.
        return new LayoutEditDocExpiryBinding((RelativeLayout) rootView, binding_arrowContainer,
            autoChk, autoExpiry, autoExpiryDesc, dateLabel, dorbenorTextView8, imgBack, infoContainer,
            infoText, titleBar);
      }
    }
    // getResourceName gives the failed id's full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
