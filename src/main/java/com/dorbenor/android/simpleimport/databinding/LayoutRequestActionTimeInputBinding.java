/*
 * Binds the time-input row: a ConstraintLayout root with label, help and warning texts, hint and
 * lock icons, and hour and minute containers with their text views. inflate builds the tree from
 * its layout resource and passes it to bind. bind resolves all ten required children by id, reuses
 * the root as panel, and returns an immutable holder. It fails fast with NullPointerException
 * naming the first child it cannot find, so renaming or removing a view in the layout breaks
 * binding immediately.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutRequestActionTimeInputBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout hourContainer;

  @NonNull
  public final LinearLayout inputLayout;

  @NonNull
  public final AppCompatImageView ivHint;

  @NonNull
  public final AppCompatImageView ivLock;

  @NonNull
  public final LinearLayout minuteContainer;

  /**
   * Same object as rootView, exposed under a second name.
   */
  @NonNull
  public final ConstraintLayout panel;

  @NonNull
  public final DorbenorTextView tvHour;

  @NonNull
  public final DorbenorTextView tvMinute;

  @NonNull
  public final AppCompatTextView txtHelpText;

  @NonNull
  public final AppCompatTextView txtLabel;

  @NonNull
  public final AppCompatTextView txtWarningText;

  /**
   * Takes the views as given, without checking them; bind performs the lookups and null checks
   * first.
   */
  public LayoutRequestActionTimeInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout hourContainer, @NonNull LinearLayout inputLayout,
      @NonNull AppCompatImageView ivHint, @NonNull AppCompatImageView ivLock,
      @NonNull LinearLayout minuteContainer, @NonNull ConstraintLayout panel,
      @NonNull DorbenorTextView tvHour, @NonNull DorbenorTextView tvMinute,
      @NonNull AppCompatTextView txtHelpText, @NonNull AppCompatTextView txtLabel,
      @NonNull AppCompatTextView txtWarningText) {
    this.rootView = rootView;
    this.hourContainer = hourContainer;
    this.inputLayout = inputLayout;
    this.ivHint = ivHint;
    this.ivLock = ivLock;
    this.minuteContainer = minuteContainer;
    this.panel = panel;
    this.tvHour = tvHour;
    this.tvMinute = tvMinute;
    this.txtHelpText = txtHelpText;
    this.txtLabel = txtLabel;
    this.txtWarningText = txtWarningText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestActionTimeInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent contributes layout params only. If attachToParent is true,
    // parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.layout_request_action_time_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequestActionTimeInputBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks to the throw after this block, with id left at the missing view's
    // id. The order is fixed, so with both tv_hour and tv_minute absent, only tv_hour is reported.
    missingId: {
      id = R.id.hour_container;
      LinearLayout hourContainer = ViewBindings.findChildViewById(rootView, id);
      if (hourContainer == null) {
        break missingId;
      }

      id = R.id.input_layout;
      LinearLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.iv_hint;
      AppCompatImageView ivHint = ViewBindings.findChildViewById(rootView, id);
      if (ivHint == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      AppCompatImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.minute_container;
      LinearLayout minuteContainer = ViewBindings.findChildViewById(rootView, id);
      if (minuteContainer == null) {
        break missingId;
      }

      // Cast instead of looked up, because the panel is the root, which findChildViewById does not
      // search. A root of another type throws ClassCastException here, before tv_hour and the
      // later ids are checked.
      ConstraintLayout panel = (ConstraintLayout) rootView;

      id = R.id.tv_hour;
      DorbenorTextView tvHour = ViewBindings.findChildViewById(rootView, id);
      if (tvHour == null) {
        break missingId;
      }

      id = R.id.tv_minute;
      DorbenorTextView tvMinute = ViewBindings.findChildViewById(rootView, id);
      if (tvMinute == null) {
        break missingId;
      }

      id = R.id.txt_help_text;
      AppCompatTextView txtHelpText = ViewBindings.findChildViewById(rootView, id);
      if (txtHelpText == null) {
        break missingId;
      }

      id = R.id.txt_label;
      AppCompatTextView txtLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtLabel == null) {
        break missingId;
      }

      id = R.id.txt_warning_text;
      AppCompatTextView txtWarningText = ViewBindings.findChildViewById(rootView, id);
      if (txtWarningText == null) {
        break missingId;
      }

      return new LayoutRequestActionTimeInputBinding((ConstraintLayout) rootView, hourContainer,
          inputLayout, ivHint, ivLock, minuteContainer, panel, tvHour, tvMinute, txtHelpText,
          txtLabel, txtWarningText);
    }
    // getResourceName turns the numeric id into package:type/entry form, giving e.g. a message
    // ending in :id/txt_warning_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
