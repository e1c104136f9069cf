/*
 * Gives typed access to the views of the fragment_passcode_settings layout, so callers do not have
 * to look each one up again. inflate builds the layout and passes its root to bind. bind can also
 * be called on a view that was inflated elsewhere. It finds every required child by id in a fixed
 * order, casts the root, and hands everything to the constructor. If a child is absent, bind stops
 * at the first miss and throws a NullPointerException naming that id, so a binding it returns
 * always has every field set.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedSwitch;

public final class FragmentPasscodeSettingsBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final BrandedSwitch eraseDataCheckbox;

  @NonNull
  public final BrandedSwitch fingerprintCheckbox;

  @NonNull
  public final AppCompatTextView headerId;

  @NonNull
  public final AppCompatTextView headerPasscode;

  @NonNull
  public final AppCompatImageView ivSafe;

  /**
   * Holds the same object as rootView, because bind fills it by casting the root rather than
   * searching for it.
   */
  @NonNull
  public final NestedScrollView parentLayout;

  /**
   * Held as a plain View, so only the base View API is available without a cast.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final DorbenorTextView tvChangePasscode;

  @NonNull
  public final DorbenorTextView tvDesc;

  @NonNull
  public final DorbenorTextView tvEraseDesc;

  @NonNull
  public final DorbenorTextView tvEraseTitle;

  @NonNull
  public final DorbenorTextView tvFingerprint;

  @NonNull
  public final DorbenorTextView tvManagePasscode;

  @NonNull
  public final DorbenorTextView tvTitle;

  /**
   * Stores each argument as given; the NonNull annotations are not checked at run time, so the
   * only null checks are the ones in bind.
   */
  public FragmentPasscodeSettingsBinding(@NonNull NestedScrollView rootView,
      @NonNull BrandedSwitch eraseDataCheckbox, @NonNull BrandedSwitch fingerprintCheckbox,
      @NonNull AppCompatTextView headerId, @NonNull AppCompatTextView headerPasscode,
      @NonNull AppCompatImageView ivSafe, @NonNull NestedScrollView parentLayout,
      @NonNull View separator, @NonNull DorbenorTextView tvChangePasscode,
      @NonNull DorbenorTextView tvDesc, @NonNull DorbenorTextView tvEraseDesc,
      @NonNull DorbenorTextView tvEraseTitle, @NonNull DorbenorTextView tvFingerprint,
      @NonNull DorbenorTextView tvManagePasscode, @NonNull DorbenorTextView tvTitle) {
    this.rootView = rootView;
    this.eraseDataCheckbox = eraseDataCheckbox;
    this.fingerprintCheckbox = fingerprintCheckbox;
    this.headerId = headerId;
    this.headerPasscode = headerPasscode;
    this.ivSafe = ivSafe;
    this.parentLayout = parentLayout;
    this.separator = separator;
    this.tvChangePasscode = tvChangePasscode;
    this.tvDesc = tvDesc;
    this.tvEraseDesc = tvEraseDesc;
    this.tvEraseTitle = tvEraseTitle;
    this.tvFingerprint = tvFingerprint;
    this.tvManagePasscode = tvManagePasscode;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Narrows the View return type of the ViewBinding interface to NestedScrollView, so callers
    // get the scroll view API directly.
    return rootView;
  }

  @NonNull
  public static FragmentPasscodeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still takes layout params from parent, but it returns the
    // layout root instead of parent, which bind needs.
    View root = inflater.inflate(R.layout.fragment_passcode_settings, parent, false);
    // When attachToParent is true, parent must be non-null; otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the view is added, so if a child is missing, the exception is thrown
    // while parent already holds root.
    return bind(root);
  }

  @NonNull
  public static FragmentPasscodeSettingsBinding bind(@NonNull View rootView) {
    // id is set just before each lookup, so after a failed lookup breaks out, it still holds the
    // id that was not found.
    int id;
    // With the labelled block, each failed check reaches the shared error path below with one
    // break; reaching the return inside the block means every lookup succeeded.
    missingId: {
      id = R.id.erase_data_checkbox;
      BrandedSwitch eraseDataCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (eraseDataCheckbox == null) {
        break missingId;
      }

      id = R.id.fingerprint_checkbox;
      // findChildViewById is generic, so its result is cast to the declared type on assignment; a
      // view with this id but an unrelated class fails with ClassCastException.
      BrandedSwitch fingerprintCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintCheckbox == null) {
        break missingId;
      }

      id = R.id.header_id;
      AppCompatTextView headerId = ViewBindings.findChildViewById(rootView, id);
      if (headerId == null) {
        break missingId;
      }

      id = R.id.header_passcode;
      AppCompatTextView headerPasscode = ViewBindings.findChildViewById(rootView, id);
      if (headerPasscode == null) {
        break missingId;
      }

      id = R.id.iv_safe;
      // Example: if iv_safe were absent, the four lookups before it succeed, id stays
      // R.id.iv_safe, and the message ends in a name of the form package:id/iv_safe.
      AppCompatImageView ivSafe = ViewBindings.findChildViewById(rootView, id);
      if (ivSafe == null) {
        break missingId;
      }

      // The root is cast rather than searched for, since the lookup helper only searches the
      // root's children; a root of another class throws ClassCastException here.
      NestedScrollView parentLayout = (NestedScrollView) rootView;

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tv_change_passcode;
      DorbenorTextView tvChangePasscode = ViewBindings.findChildViewById(rootView, id);
      if (tvChangePasscode == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      DorbenorTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_erase_desc;
      DorbenorTextView tvEraseDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEraseDesc == null) {
        break missingId;
      }

      id = R.id.tv_erase_title;
      DorbenorTextView tvEraseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEraseTitle == null) {
        break missingId;
      }

      id = R.id.tv_fingerprint;
      DorbenorTextView tvFingerprint = ViewBindings.findChildViewById(rootView, id);
      if (tvFingerprint == null) {
        break missingId;
      }

      id = R.id.tv_manage_passcode;
      DorbenorTextView tvManagePasscode = ViewBindings.findChildViewById(rootView, id);
      if (tvManagePasscode == null) {
        break missingId;
      }

      id = R.id.tv_title;
      DorbenorTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast a second time here, so the rootView and parentLayout fields end up as the
      // same object.
      return new FragmentPasscodeSettingsBinding((NestedScrollView) rootView, eraseDataCheckbox,
          fingerprintCheckbox, headerId, headerPasscode, ivSafe, parentLayout, separator,
          tvChangePasscode, tvDesc, tvEraseDesc, tvEraseTitle, tvFingerprint, tvManagePasscode,
          tvTitle);
    }
    // getResourceName turns the saved int id into its package:type/entry name, which is more
    // readable than the raw number in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
