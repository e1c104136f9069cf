/*
 * Typed view binding for the box tutorials layout: a ScrollView root with a toolbar and three
 * container-and-label groups named box, nfc and scanstand, plus two images. inflate builds the
 * layout unattached, optionally adds it to the parent, then calls bind. bind checks nine required
 * children in a fixed order and throws naming the first one missing, so a returned binding has
 * every field set.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.DorbenorToolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class ActivityBoxTutorialsBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  /**
   * Declared as RelativeLayout. The layout must give this id a view of that type, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout boxContainer;

  @NonNull
  public final DorbenorTextView boxLabel;

  @NonNull
  public final AppCompatImageView ivNfc;

  @NonNull
  public final AppCompatImageView ivStand;

  @NonNull
  public final RelativeLayout nfcContainer;

  @NonNull
  public final DorbenorTextView nfcLabel;

  @NonNull
  public final RelativeLayout scanstandContainer;

  @NonNull
  public final DorbenorTextView scanstandLabel;

  /**
   * Custom toolbar found by the id toolbar, not by type, so a differently typed view under that id
   * fails at assignment.
   */
  @NonNull
  public final DorbenorToolbar toolbar;

  public ActivityBoxTutorialsBinding(@NonNull ScrollView rootView,
      @NonNull RelativeLayout boxContainer, @NonNull DorbenorTextView boxLabel,
      @NonNull AppCompatImageView ivNfc, @NonNull AppCompatImageView ivStand,
      @NonNull RelativeLayout nfcContainer, @NonNull DorbenorTextView nfcLabel,
      @NonNull RelativeLayout scanstandContainer, @NonNull DorbenorTextView scanstandLabel,
      @NonNull DorbenorToolbar toolbar) {
    this.rootView = rootView;
    this.boxContainer = boxContainer;
    this.boxLabel = boxLabel;
    this.ivNfc = ivNfc;
    this.ivStand = ivStand;
    this.nfcContainer = nfcContainer;
    this.nfcLabel = nfcLabel;
    this.scanstandContainer = scanstandContainer;
    this.scanstandLabel = scanstandLabel;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBoxTutorialsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBoxTutorialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout root and parent only supplies layout params. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_box_tutorials, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBoxTutorialsBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // id is assigned before each lookup, so a break leaves it on the first missing child. For
    // example, a missing nfc_label ends the search before scanstand_container is looked up.
    missingId: {
      id = R.id.box_container;
      RelativeLayout boxContainer = ViewBindings.findChildViewById(rootView, id);
      if (boxContainer == null) {
        break missingId;
      }

      id = R.id.box_label;
      DorbenorTextView boxLabel = ViewBindings.findChildViewById(rootView, id);
      if (boxLabel == null) {
        break missingId;
      }

      id = R.id.iv_nfc;
      AppCompatImageView ivNfc = ViewBindings.findChildViewById(rootView, id);
      if (ivNfc == null) {
        break missingId;
      }

      id = R.id.iv_stand;
      AppCompatImageView ivStand = ViewBindings.findChildViewById(rootView, id);
      if (ivStand == null) {
        break missingId;
      }

      id = R.id.nfc_container;
      RelativeLayout nfcContainer = ViewBindings.findChildViewById(rootView, id);
      if (nfcContainer == null) {
        break missingId;
      }

      id = R.id.nfc_label;
      DorbenorTextView nfcLabel = ViewBindings.findChildViewById(rootView, id);
      if (nfcLabel == null) {
        break missingId;
      }

      id = R.id.scanstand_container;
      RelativeLayout scanstandContainer = ViewBindings.findChildViewById(rootView, id);
      if (scanstandContainer == null) {
        break missingId;
      }

      id = R.id.scanstand_label;
      DorbenorTextView scanstandLabel = ViewBindings.findChildViewById(rootView, id);
      if (scanstandLabel == null) {
        break missingId;
      }

      // Last check. Reaching the return below means all nine children were found.
      id = R.id.toolbar;
      DorbenorToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes a ScrollView root; any other root type throws ClassCastException.
      return new ActivityBoxTutorialsBinding((ScrollView) rootView, boxContainer, boxLabel, ivNfc,
          ivStand, nfcContainer, nfcLabel, scanstandContainer, scanstandLabel, toolbar);
    }
    // Runs only after a break. getResourceName turns the stored numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
