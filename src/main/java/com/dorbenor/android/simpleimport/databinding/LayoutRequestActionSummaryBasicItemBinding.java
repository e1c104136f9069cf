/*
 * Binds the basic summary item layout, whose LinearLayoutCompat root holds a title row and an
 * attribute container. inflate creates the tree from its layout resource and delegates to bind.
 * bind resolves the four required children by id and returns an immutable holder. A missing child
 * makes bind throw NullPointerException with that id's resource name.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedTextView;

public final class LayoutRequestActionSummaryBasicItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayout attributeContainer;

  @NonNull
  public final BrandedTextView editTxt;

  @NonNull
  public final DorbenorTextView headerTxt;

  @NonNull
  public final RelativeLayout titleContainer;

  public LayoutRequestActionSummaryBasicItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayout attributeContainer, @NonNull BrandedTextView editTxt,
      @NonNull DorbenorTextView headerTxt, @NonNull RelativeLayout titleContainer) {
    this.rootView = rootView;
    this.attributeContainer = attributeContainer;
    this.editTxt = editTxt;
    this.headerTxt = headerTxt;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestActionSummaryBasicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params. A true attachToParent then
    // adds the view explicitly, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_request_action_summary_basic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequestActionSummaryBasicItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order, and the first null breaks to the throw below with id naming that
    // view, so any later missing views go unreported.
    missingId: {
      id = R.id.attribute_container;
      LinearLayout attributeContainer = ViewBindings.findChildViewById(rootView, id);
      if (attributeContainer == null) {
        break missingId;
      }

      id = R.id.edit_txt;
      BrandedTextView editTxt = ViewBindings.findChildViewById(rootView, id);
      if (editTxt == null) {
        break missingId;
      }

      id = R.id.header_txt;
      DorbenorTextView headerTxt = ViewBindings.findChildViewById(rootView, id);
      if (headerTxt == null) {
        break missingId;
      }

      id = R.id.title_container;
      RelativeLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a LinearLayoutCompat; every
      // child has been found by this point.
      return new LayoutRequestActionSummaryBasicItemBinding((LinearLayoutCompat) rootView,
          attributeContainer, editTxt, headerTxt, titleContainer);
    }
    // For example, a missing edit_txt yields a message ending in :id/edit_txt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
