/*
 * Binds layout_doc_display_mode_popup, a LinearLayoutCompat root holding two LinearLayout entries,
 * viewBin and viewDocuments. Both inflate overloads end in bind, which finds the two views by ID,
 * throws if either is missing, and otherwise returns a binding whose fields are all set.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;

public final class LayoutDocDisplayModePopupBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayout viewBin;

  @NonNull
  public final LinearLayout viewDocuments;

  public LayoutDocDisplayModePopupBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayout viewBin, @NonNull LinearLayout viewDocuments) {
    this.rootView = rootView;
    this.viewBin = viewBin;
    this.viewDocuments = viewDocuments;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDocDisplayModePopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no LayoutParams from a parent;
    // the caller places it, for example as popup content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDocDisplayModePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_doc_display_mode_popup, parent, false);
    // parent must be non-null here, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDocDisplayModePopupBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup the break skips the return, and id still names the missing view; view_bin
    // is checked before view_documents.
    missingId: {
      id = R.id.view_bin;
      LinearLayout viewBin = ViewBindings.findChildViewById(rootView, id);
      if (viewBin == null) {
        break missingId;
      }

      id = R.id.view_documents;
      LinearLayout viewDocuments = ViewBindings.findChildViewById(rootView, id);
      if (viewDocuments == null) {
        break missingId;
      }

      // Throws ClassCastException if the top view is not a LinearLayoutCompat.
      return new LayoutDocDisplayModePopupBinding((LinearLayoutCompat) rootView, viewBin,
          viewDocuments);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the "package:id/name" form of the missing ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
