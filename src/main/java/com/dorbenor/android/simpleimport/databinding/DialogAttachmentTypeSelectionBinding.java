/*
 * Gives typed access to the dialog_attachment_type_selection layout: an info row with a text view
 * and an icon, plus four LinearLayout containers. Either inflate overload builds the layout and
 * passes it to bind. bind looks up seven children in a fixed order and throws NullPointerException
 * naming the first that is absent. The root is cast to LinearLayout only once all seven are found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class DialogAttachmentTypeSelectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DorbenorTextView enhancementInfo;

  @NonNull
  public final AppCompatImageView icInfo;

  @NonNull
  public final RelativeLayout infoContainer;

  @NonNull
  public final LinearLayout selectFromConversationContainer;

  @NonNull
  public final LinearLayout selectFromFileSystemContainer;

  @NonNull
  public final LinearLayout selectFromDorbenorContainer;

  @NonNull
  public final LinearLayout takePhotoContainer;

  public DialogAttachmentTypeSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull DorbenorTextView enhancementInfo, @NonNull AppCompatImageView icInfo,
      @NonNull RelativeLayout infoContainer, @NonNull LinearLayout selectFromConversationContainer,
      @NonNull LinearLayout selectFromFileSystemContainer,
      @NonNull LinearLayout selectFromDorbenorContainer, @NonNull LinearLayout takePhotoContainer) {
    this.rootView = rootView;
    this.enhancementInfo = enhancementInfo;
    this.icInfo = icInfo;
    this.infoContainer = infoContainer;
    this.selectFromConversationContainer = selectFromConversationContainer;
    this.selectFromFileSystemContainer = selectFromFileSystemContainer;
    this.selectFromDorbenorContainer = selectFromDorbenorContainer;
    this.takePhotoContainer = takePhotoContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is never attached and gets no layout params from a
   * container. Use the three-argument form when a parent is known.
   */
  @NonNull
  public static DialogAttachmentTypeSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAttachmentTypeSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attach false so layout params are generated without adding the view.
    // When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_attachment_type_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAttachmentTypeSelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Seven lookups run in declared order. For example, with enhancement_info, ic_info and
    // info_container present but select_from_conversation_container absent, the block stops at the
    // fourth lookup and id names that container.
    missingId: {
      id = R.id.enhancement_info;
      DorbenorTextView enhancementInfo = ViewBindings.findChildViewById(rootView, id);
      if (enhancementInfo == null) {
        break missingId;
      }

      id = R.id.ic_info;
      AppCompatImageView icInfo = ViewBindings.findChildViewById(rootView, id);
      if (icInfo == null) {
        break missingId;
      }

      id = R.id.info_container;
      RelativeLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      // The container lookups do not depend on the info-row checks before them, so reordering
      // these steps changes only which id is reported when several views are missing.
      id = R.id.select_from_conversation_container;
      LinearLayout selectFromConversationContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectFromConversationContainer == null) {
        break missingId;
      }

      id = R.id.select_from_file_system_container;
      LinearLayout selectFromFileSystemContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectFromFileSystemContainer == null) {
        break missingId;
      }

      id = R.id.select_from_dorbenor_container;
      LinearLayout selectFromDorbenorContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectFromDorbenorContainer == null) {
        break missingId;
      }

      id = R.id.take_photo_container;
      LinearLayout takePhotoContainer = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoContainer == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the LinearLayout cast here throws
      // ClassCastException if the root is some other type.
      return new DialogAttachmentTypeSelectionBinding((LinearLayout) rootView, enhancementInfo,
          icInfo, infoContainer, selectFromConversationContainer, selectFromFileSystemContainer,
          selectFromDorbenorContainer, takePhotoContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
