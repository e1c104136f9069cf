/*
 * Binds the dlg_edit_doc_attr layout. inflate inflates it, optionally adds it to a parent, and
 * passes the root to bind. bind requires a FrameLayout root that holds an edit_view_container
 * LinearLayout, and throws with that id's resource name when it is absent.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;

public final class DlgEditDocAttrBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout editViewContainer;

  public DlgEditDocAttrBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout editViewContainer) {
    this.rootView = rootView;
    this.editViewContainer = editViewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgEditDocAttrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout's own root comes back; the parent, if any,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.dlg_edit_doc_attr, parent, false);
    // Needs a non-null parent when true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgEditDocAttrBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.edit_view_container;
      LinearLayout editViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (editViewContainer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout, or it throws ClassCastException.
      return new DlgEditDocAttrBinding((FrameLayout) rootView, editViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
