/*
 * Binds a table header layout whose RelativeLayout root carries a title text, a description text
 * and a collapse icon. inflate creates the layout from its resource without attaching it, adds it
 * to the parent when asked, and then calls bind. bind resolves each child by id in order and
 * builds the binding from them. A missing child throws a NullPointerException naming its id, and a
 * root of another type throws ClassCastException.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutTabularFieldHeaderBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final DorbenorTextView descTxt;

  @NonNull
  public final AppCompatImageView ivCollapseTable;

  @NonNull
  public final RelativeLayout tableHeaderContainer;

  @NonNull
  public final DorbenorTextView titleTxt;

  /**
   * Assigns the views as passed; no lookup or null check happens here, so bind is the route that
   * guarantees they exist.
   */
  public LayoutTabularFieldHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull DorbenorTextView descTxt, @NonNull AppCompatImageView ivCollapseTable,
      @NonNull RelativeLayout tableHeaderContainer, @NonNull DorbenorTextView titleTxt) {
    this.rootView = rootView;
    this.descTxt = descTxt;
    this.ivCollapseTable = ivCollapseTable;
    this.tableHeaderContainer = tableHeaderContainer;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTabularFieldHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached so that the single addView below is the only place it joins
    // the parent.
    View root = inflater.inflate(R.layout.layout_tabular_field_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTabularFieldHeaderBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The lookups run in the order of the fields; on the first null, control jumps past the return
    // to the error path with id still naming that view.
    missingId: {
      id = R.id.desc_txt;
      DorbenorTextView descTxt = ViewBindings.findChildViewById(rootView, id);
      if (descTxt == null) {
        break missingId;
      }

      id = R.id.iv_collapse_table;
      AppCompatImageView ivCollapseTable = ViewBindings.findChildViewById(rootView, id);
      if (ivCollapseTable == null) {
        break missingId;
      }

      // The header container is the root cast to RelativeLayout, not a child lookup, so it needs
      // no null check and equals rootView.
      RelativeLayout tableHeaderContainer = (RelativeLayout) rootView;

      id = R.id.title_txt;
      DorbenorTextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      return new LayoutTabularFieldHeaderBinding((RelativeLayout) rootView, descTxt, ivCollapseTable,
          tableHeaderContainer, titleTxt);
    }
    // Reached only by a break, so id is the resource whose lookup returned null, converted to its
    // full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
