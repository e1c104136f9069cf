/*
 * Gives typed access to the two option text views of the upload chooser dialog layout. inflate
 * builds the tree from R.layout.dialog_upload_chooser and hands it to bind. bind looks up
 * select_files and then select_gallery and throws on the first absent one; otherwise it wraps both
 * with the root, which must be a LinearLayout.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class DialogUploadChooserBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DorbenorTextView selectFiles;

  @NonNull
  public final DorbenorTextView selectGallery;

  public DialogUploadChooserBinding(@NonNull LinearLayout rootView,
      @NonNull DorbenorTextView selectFiles, @NonNull DorbenorTextView selectGallery) {
    this.rootView = rootView;
    this.selectFiles = selectFiles;
    this.selectGallery = selectGallery;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUploadChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here and done by hand below, so parent only supplies layout parameters;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_upload_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUploadChooserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.select_files;
      DorbenorTextView selectFiles = ViewBindings.findChildViewById(rootView, id);
      if (selectFiles == null) {
        break missingId;
      }

      id = R.id.select_gallery;
      DorbenorTextView selectGallery = ViewBindings.findChildViewById(rootView, id);
      if (selectGallery == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root that is not a LinearLayout throws
      // ClassCastException after both lookups have passed.
      return new DialogUploadChooserBinding((LinearLayout) rootView, selectFiles, selectGallery);
    }
    // If select_files is missing, select_gallery is never checked and the message names only
    // select_files.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
