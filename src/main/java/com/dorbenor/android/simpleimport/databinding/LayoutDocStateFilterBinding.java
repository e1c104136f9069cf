/*
 * Gives typed access to the views of layout_doc_state_filter, whose RelativeLayout root holds
 * three label and FlexboxLayout pairs for archive, share and storage options. inflate creates the
 * tree and passes its root to bind, which finds all six children by id in the order the fields are
 * declared and stores them in final fields. A missing child makes bind throw a
 * NullPointerException naming its id, so no half-filled binding is ever returned.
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
import com.google.android.flexbox.FlexboxLayout;

public final class LayoutDocStateFilterBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final DorbenorTextView archiveLabel;

  @NonNull
  public final FlexboxLayout archiveOptionsContainer;

  @NonNull
  public final DorbenorTextView shareLabel;

  @NonNull
  public final FlexboxLayout shareOptionsContainer;

  @NonNull
  public final DorbenorTextView storageLabel;

  @NonNull
  public final FlexboxLayout storageOptionsContainer;

  public LayoutDocStateFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull DorbenorTextView archiveLabel, @NonNull FlexboxLayout archiveOptionsContainer,
      @NonNull DorbenorTextView shareLabel, @NonNull FlexboxLayout shareOptionsContainer,
      @NonNull DorbenorTextView storageLabel, @NonNull FlexboxLayout storageOptionsContainer) {
    this.rootView = rootView;
    this.archiveLabel = archiveLabel;
    this.archiveOptionsContainer = archiveOptionsContainer;
    this.shareLabel = shareLabel;
    this.shareOptionsContainer = shareOptionsContainer;
    this.storageLabel = storageLabel;
    this.storageOptionsContainer = storageOptionsContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching so bind receives the layout's own root, then attaches by hand when
   * asked; parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static LayoutDocStateFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_doc_state_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The six checks run in a fixed order, from archive_label to storage_options_container, so the
   * exception reports the first missing one in that order. For example, it reports share_label
   * when both share_label and storage_label are absent.
   */
  @NonNull
  public static LayoutDocStateFilterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.archive_label;
      DorbenorTextView archiveLabel = ViewBindings.findChildViewById(rootView, id);
      if (archiveLabel == null) {
        break missingId;
      }

      id = R.id.archive_options_container;
      FlexboxLayout archiveOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (archiveOptionsContainer == null) {
        break missingId;
      }

      id = R.id.share_label;
      DorbenorTextView shareLabel = ViewBindings.findChildViewById(rootView, id);
      if (shareLabel == null) {
        break missingId;
      }

      id = R.id.share_options_container;
      FlexboxLayout shareOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareOptionsContainer == null) {
        break missingId;
      }

      id = R.id.storage_label;
      DorbenorTextView storageLabel = ViewBindings.findChildViewById(rootView, id);
      if (storageLabel == null) {
        break missingId;
      }

      id = R.id.storage_options_container;
      FlexboxLayout storageOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (storageOptionsContainer == null) {
        break missingId;
      }

      // The cast assumes rootView is the layout's RelativeLayout root; any other view type throws
      // ClassCastException here, even after every child was found.
      return new LayoutDocStateFilterBinding((RelativeLayout) rootView, archiveLabel,
          archiveOptionsContainer, shareLabel, shareOptionsContainer, storageLabel,
          storageOptionsContainer);
    }
    // getResourceName turns the int id into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
