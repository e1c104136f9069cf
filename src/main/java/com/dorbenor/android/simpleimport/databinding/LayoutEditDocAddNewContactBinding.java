/*
 * Builds a binding for a RelativeLayout title bar with done, cancel and title views, plus an
 * included layout wrapped as LayoutContactInfoBinding. inflate creates the layout from its
 * resource, attaches it to parent only on request, and then passes it to bind. bind looks up five
 * children in order, binding the included one as soon as it is found. It then returns a new
 * binding or throws a NullPointerException naming the first absent ID. The constructor only stores
 * the references it is given.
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

public final class LayoutEditDocAddNewContactBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final DorbenorTextView doneBtn;

  @NonNull
  public final LayoutContactInfoBinding editableContainer;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final DorbenorTextView titleTxt;

  @NonNull
  public final DorbenorTextView tvCancel;

  public LayoutEditDocAddNewContactBinding(@NonNull RelativeLayout rootView,
      @NonNull DorbenorTextView doneBtn, @NonNull LayoutContactInfoBinding editableContainer,
      @NonNull RelativeLayout titleBar, @NonNull DorbenorTextView titleTxt,
      @NonNull DorbenorTextView tvCancel) {
    this.rootView = rootView;
    this.doneBtn = doneBtn;
    this.editableContainer = editableContainer;
    this.titleBar = titleBar;
    this.titleTxt = titleTxt;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditDocAddNewContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout's own root;
    // attaching the result to parent here would make inflate return parent instead, and bind would
    // then look at the wrong view.
    View root = inflater.inflate(R.layout.layout_edit_doc_add_new_contact, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditDocAddNewContactBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.done_btn;
      DorbenorTextView doneBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneBtn == null) {
        break missingId;
      }

      id = R.id.editable_container;
      // Typed as a plain View because it is handed to LayoutContactInfoBinding.bind rather than
      // stored directly.
      View editableContainer = ViewBindings.findChildViewById(rootView, id);
      if (editableContainer == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates out at once, so title_bar, title_txt and
      // tv_cancel are not looked up in that case.
      LayoutContactInfoBinding binding_editableContainer = LayoutContactInfoBinding.bind(editableContainer);

      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.title_txt;
      DorbenorTextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      DorbenorTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after all five lookups succeed, so a root of another
      // type raises ClassCastException instead of the missing-ID message.
      return new LayoutEditDocAddNewContactBinding((RelativeLayout) rootView, doneBtn,
          binding_editableContainer, titleBar, titleTxt, tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
