/*
 * Gives typed access to the views of the fragment_privacy_settings layout: a RelativeLayout root,
 * one switch and two text views. inflate builds the tree and calls bind. bind looks up the three
 * children in order, reuses the root itself for rootContent, and throws on the first missing
 * child, naming its id.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedSwitch;

public final class FragmentPrivacySettingsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final BrandedSwitch appTrackerCheckbox;

  @NonNull
  public final DorbenorTextView appTrackerDesc;

  @NonNull
  public final DorbenorTextView appTrackerTitle;

  /**
   * Holds the same object as rootView, because bind fills it by casting the root.
   */
  @NonNull
  public final RelativeLayout rootContent;

  public FragmentPrivacySettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull BrandedSwitch appTrackerCheckbox, @NonNull DorbenorTextView appTrackerDesc,
      @NonNull DorbenorTextView appTrackerTitle, @NonNull RelativeLayout rootContent) {
    this.rootView = rootView;
    this.appTrackerCheckbox = appTrackerCheckbox;
    this.appTrackerDesc = appTrackerDesc;
    this.appTrackerTitle = appTrackerTitle;
    this.rootContent = rootContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivacySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, so the result is the layout root; it is added to parent
    // only on request, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_privacy_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivacySettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each miss breaks to the code after the block with id still set to the id that failed. For
    // example, if the switch is found but the description is not, id is R.id.app_tracker_desc.
    missingId: {
      id = R.id.app_tracker_checkbox;
      BrandedSwitch appTrackerCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (appTrackerCheckbox == null) {
        break missingId;
      }

      id = R.id.app_tracker_desc;
      DorbenorTextView appTrackerDesc = ViewBindings.findChildViewById(rootView, id);
      if (appTrackerDesc == null) {
        break missingId;
      }

      id = R.id.app_tracker_title;
      DorbenorTextView appTrackerTitle = ViewBindings.findChildViewById(rootView, id);
      if (appTrackerTitle == null) {
        break missingId;
      }

      // Cast rather than searched for, since the lookup helper only checks the root's children; a
      // root of another class throws ClassCastException.
      RelativeLayout rootContent = (RelativeLayout) rootView;

      return new FragmentPrivacySettingsBinding((RelativeLayout) rootView, appTrackerCheckbox,
          appTrackerDesc, appTrackerTitle, rootContent);
    }
    // Converts the int id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
