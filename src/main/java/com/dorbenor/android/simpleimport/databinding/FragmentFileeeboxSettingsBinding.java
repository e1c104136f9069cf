/*
 * Binds the settings layout to typed references: four BrandedSwitch fields, each paired with a
 * title and a description text view, plus containers and separators. inflate builds the tree and
 * hands its root to bind, which resolves each required child by id in order and throws on the
 * first missing one, naming that id's resource. The root must be a NestedScrollView and is kept as
 * both rootView and parentLayout, the same object under two names.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedSwitch;

/**
 * Holds seventeen final references, all set together by one constructor call.
 */
public final class FragmentFileeeboxSettingsBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  /**
   * bind assigns a generic lookup to this type, so a view of another class under
   * endless_scan_checkbox fails with ClassCastException inside bind.
   */
  @NonNull
  public final BrandedSwitch endlessScanCheckbox;

  @NonNull
  public final DorbenorTextView endlessScanDesc;

  @NonNull
  public final DorbenorTextView endlessScanTitle;

  @NonNull
  public final BrandedSwitch flashBoxCheckbox;

  @NonNull
  public final DorbenorTextView flashBoxDesc;

  @NonNull
  public final DorbenorTextView flashBoxTitle;

  @NonNull
  public final BrandedSwitch freeHandsModeCheckbox;

  @NonNull
  public final DorbenorTextView freeHandsModeDesc;

  @NonNull
  public final DorbenorTextView freeHandsModeTitle;

  /**
   * Same object as rootView. bind assigns it from the root by cast rather than by id lookup.
   */
  @NonNull
  public final NestedScrollView parentLayout;

  @NonNull
  public final BrandedSwitch returnAssistantCheckbox;

  @NonNull
  public final DorbenorTextView returnAssistantDesc;

  @NonNull
  public final DorbenorTextView returnAssistantTitle;

  /**
   * Unlike rootView and parentLayout, this is a descendant of the root, found by the root_content
   * id.
   */
  @NonNull
  public final RelativeLayout rootContent;

  @NonNull
  public final View separator;

  @NonNull
  public final View separator2;

  /**
   * Assigns each argument unchanged. It does not check that parentLayout and rootView are the same
   * view; only bind arranges that.
   */
  public FragmentFileeeboxSettingsBinding(@NonNull NestedScrollView rootView,
      @NonNull BrandedSwitch endlessScanCheckbox, @NonNull DorbenorTextView endlessScanDesc,
      @NonNull DorbenorTextView endlessScanTitle, @NonNull BrandedSwitch flashBoxCheckbox,
      @NonNull DorbenorTextView flashBoxDesc, @NonNull DorbenorTextView flashBoxTitle,
      @NonNull BrandedSwitch freeHandsModeCheckbox, @NonNull DorbenorTextView freeHandsModeDesc,
      @NonNull DorbenorTextView freeHandsModeTitle, @NonNull NestedScrollView parentLayout,
      @NonNull BrandedSwitch returnAssistantCheckbox, @NonNull DorbenorTextView returnAssistantDesc,
      @NonNull DorbenorTextView returnAssistantTitle, @NonNull RelativeLayout rootContent,
      @NonNull View separator, @NonNull View separator2) {
    this.rootView = rootView;
    this.endlessScanCheckbox = endlessScanCheckbox;
    this.endlessScanDesc = endlessScanDesc;
    this.endlessScanTitle = endlessScanTitle;
    this.flashBoxCheckbox = flashBoxCheckbox;
    this.flashBoxDesc = flashBoxDesc;
    this.flashBoxTitle = flashBoxTitle;
    this.freeHandsModeCheckbox = freeHandsModeCheckbox;
    this.freeHandsModeDesc = freeHandsModeDesc;
    this.freeHandsModeTitle = freeHandsModeTitle;
    this.parentLayout = parentLayout;
    this.returnAssistantCheckbox = returnAssistantCheckbox;
    this.returnAssistantDesc = returnAssistantDesc;
    this.returnAssistantTitle = returnAssistantTitle;
    this.rootContent = rootContent;
    this.separator = separator;
    this.separator2 = separator2;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFileeeboxSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent only for layout parameters and attaches after inflating, so root is the
    // NestedScrollView itself. With attachToParent true, a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_fileeebox_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFileeeboxSettingsBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so the first missing one can be reported.
    int id;
    // Lookups run in field order, and any null breaks out past the return to the throw, so a
    // binding is returned only when every view is present.
    missingId: {
      id = R.id.endless_scan_checkbox;
      BrandedSwitch endlessScanCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (endlessScanCheckbox == null) {
        break missingId;
      }

      id = R.id.endless_scan_desc;
      DorbenorTextView endlessScanDesc = ViewBindings.findChildViewById(rootView, id);
      if (endlessScanDesc == null) {
        break missingId;
      }

      id = R.id.endless_scan_title;
      DorbenorTextView endlessScanTitle = ViewBindings.findChildViewById(rootView, id);
      if (endlessScanTitle == null) {
        break missingId;
      }

      id = R.id.flash_box_checkbox;
      BrandedSwitch flashBoxCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (flashBoxCheckbox == null) {
        break missingId;
      }

      id = R.id.flash_box_desc;
      DorbenorTextView flashBoxDesc = ViewBindings.findChildViewById(rootView, id);
      if (flashBoxDesc == null) {
        break missingId;
      }

      id = R.id.flash_box_title;
      DorbenorTextView flashBoxTitle = ViewBindings.findChildViewById(rootView, id);
      if (flashBoxTitle == null) {
        break missingId;
      }

      id = R.id.free_hands_mode_checkbox;
      BrandedSwitch freeHandsModeCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (freeHandsModeCheckbox == null) {
        break missingId;
      }

      id = R.id.free_hands_mode_desc;
      DorbenorTextView freeHandsModeDesc = ViewBindings.findChildViewById(rootView, id);
      if (freeHandsModeDesc == null) {
        break missingId;
      }

      id = R.id.free_hands_mode_title;
      DorbenorTextView freeHandsModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (freeHandsModeTitle == null) {
        break missingId;
      }

      // A root that is not a NestedScrollView throws ClassCastException here, after nine views
      // have already been found, rather than the missing-view error.
      NestedScrollView parentLayout = (NestedScrollView) rootView;

      id = R.id.return_assistant_checkbox;
      BrandedSwitch returnAssistantCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (returnAssistantCheckbox == null) {
        break missingId;
      }

      id = R.id.return_assistant_desc;
      DorbenorTextView returnAssistantDesc = ViewBindings.findChildViewById(rootView, id);
      if (returnAssistantDesc == null) {
        break missingId;
      }

      id = R.id.return_assistant_title;
      DorbenorTextView returnAssistantTitle = ViewBindings.findChildViewById(rootView, id);
      if (returnAssistantTitle == null) {
        break missingId;
      }

      id = R.id.root_content;
      RelativeLayout rootContent = ViewBindings.findChildViewById(rootView, id);
      if (rootContent == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // separator and separator2 are distinct ids and both are required. They are looked up as
      // plain View, so any view class under those ids is accepted.
      id = R.id.separator2;
      View separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, giving the same reference as parentLayout.
      return new FragmentFileeeboxSettingsBinding((NestedScrollView) rootView, endlessScanCheckbox,
          endlessScanDesc, endlessScanTitle, flashBoxCheckbox, flashBoxDesc, flashBoxTitle,
          freeHandsModeCheckbox, freeHandsModeDesc, freeHandsModeTitle, parentLayout,
          returnAssistantCheckbox, returnAssistantDesc, returnAssistantTitle, rootContent,
          separator, separator2);
    }
    // Example: if the return_assistant_desc view is absent, id still holds
    // R.id.return_assistant_desc and the message ends with package:id/return_assistant_desc. The
    // later title, root_content and separator lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
