/*
 * Binds the filter-options dialog layout to typed view references. inflate builds the view tree
 * from the layout resource, optionally adds it to the parent, and always passes the root to bind.
 * bind looks up each required child by id in a fixed order. It either builds a binding holding all
 * of them or throws, naming the first id it could not find. Every field is final and set once in
 * the constructor, so a binding keeps the views that were found at bind time.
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
import com.google.android.flexbox.FlexboxLayout;

public final class DialogFilterOptionsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final DorbenorTextView assigneeLabel;

  @NonNull
  public final FlexboxLayout assigneeOptionsContainer;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final View separator;

  @NonNull
  public final DorbenorTextView tvTitle;

  @NonNull
  public final DorbenorTextView typeLabel;

  @NonNull
  public final FlexboxLayout typeOptionsContainer;

  /**
   * Stores the views exactly as given and does no lookup or checking of its own, so callers that
   * want the missing-view check should use bind.
   */
  public DialogFilterOptionsBinding(@NonNull RelativeLayout rootView,
      @NonNull DorbenorTextView assigneeLabel, @NonNull FlexboxLayout assigneeOptionsContainer,
      @NonNull AppCompatImageView ivClose, @NonNull View separator,
      @NonNull DorbenorTextView tvTitle, @NonNull DorbenorTextView typeLabel,
      @NonNull FlexboxLayout typeOptionsContainer) {
    this.rootView = rootView;
    this.assigneeLabel = assigneeLabel;
    this.assigneeOptionsContainer = assigneeOptionsContainer;
    this.ivClose = ivClose;
    this.separator = separator;
    this.tvTitle = tvTitle;
    this.typeLabel = typeLabel;
    this.typeOptionsContainer = typeOptionsContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFilterOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets the parent supply layout params, while adding
    // the view stays an explicit step below.
    View root = inflater.inflate(R.layout.dialog_filter_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The same root reaches bind whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static DialogFilterOptionsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    // Each break skips the return and falls through to the throw, with id still holding the id
    // that was just tried. For example, if the assignee label is found but its options container
    // is not, id equals R.id.assignee_options_container when the error is built.
    missingId: {
      // The lookup order decides which id is reported when several views are absent, because only
      // the first miss is named.
      id = R.id.assignee_label;
      DorbenorTextView assigneeLabel = ViewBindings.findChildViewById(rootView, id);
      if (assigneeLabel == null) {
        break missingId;
      }

      id = R.id.assignee_options_container;
      FlexboxLayout assigneeOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (assigneeOptionsContainer == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // The separator is looked up as a plain View, so any view type with this id satisfies it.
      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tv_title;
      DorbenorTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.type_label;
      DorbenorTextView typeLabel = ViewBindings.findChildViewById(rootView, id);
      if (typeLabel == null) {
        break missingId;
      }

      id = R.id.type_options_container;
      FlexboxLayout typeOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (typeOptionsContainer == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout, or a ClassCastException is
      // thrown here.
      return new DialogFilterOptionsBinding((RelativeLayout) rootView, assigneeLabel,
          assigneeOptionsContainer, ivClose, separator, tvTitle, typeLabel, typeOptionsContainer);
    }
    // getResourceName turns the numeric id into its full "package:type/name" string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a returned binding never holds a null view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
