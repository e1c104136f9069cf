/*
 * Binds the container-item layout, whose root is a branded scroll view holding a description, a
 * header and a linear input container. inflate creates the tree without attaching it, adds it to
 * the parent only on request, and passes it to bind. bind finds the three children by ID in a
 * fixed order, casts the root, and throws at the first child it cannot find.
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
import com.dorbenor.android.views.layouts.branded.BrandedScrollView;
import com.dorbenor.android.views.layouts.branded.BrandedTextAutoLinkView;

public final class LayoutRequestActionContainerItemBinding implements ViewBinding {
  @NonNull
  public final BrandedScrollView rootView;

  @NonNull
  public final BrandedTextAutoLinkView descriptionTxt;

  @NonNull
  public final DorbenorTextView headerTxt;

  @NonNull
  public final LinearLayout inputContainer;

  public LayoutRequestActionContainerItemBinding(@NonNull BrandedScrollView rootView,
      @NonNull BrandedTextAutoLinkView descriptionTxt, @NonNull DorbenorTextView headerTxt,
      @NonNull LinearLayout inputContainer) {
    this.rootView = rootView;
    this.descriptionTxt = descriptionTxt;
    this.headerTxt = headerTxt;
    this.inputContainer = inputContainer;
  }

  @Override
  @NonNull
  public BrandedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestActionContainerItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from the parent while the
    // returned view stays the layout root, which bind expects.
    View root = inflater.inflate(R.layout.layout_request_action_container_item, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequestActionContainerItemBinding bind(@NonNull View rootView) {
    int id;
    // A missing view exits this block early, and id then holds that view's ID. For example, when
    // only input_container is absent, its resource name goes into the exception.
    missingId: {
      id = R.id.description_txt;
      BrandedTextAutoLinkView descriptionTxt = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTxt == null) {
        break missingId;
      }

      id = R.id.header_txt;
      DorbenorTextView headerTxt = ViewBindings.findChildViewById(rootView, id);
      if (headerTxt == null) {
        break missingId;
      }

      id = R.id.input_container;
      LinearLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root view is not a BrandedScrollView.
      return new LayoutRequestActionContainerItemBinding((BrandedScrollView) rootView,
          descriptionTxt, headerTxt, inputContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
