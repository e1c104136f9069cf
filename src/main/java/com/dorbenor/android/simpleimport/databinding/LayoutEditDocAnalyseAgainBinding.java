/*
 * Builds a binding for a RelativeLayout holding four text views, two of which are named as
 * buttons. inflate creates the view from its layout resource and optionally adds it to parent. It
 * then always delegates to bind. bind finds each child by ID and either returns a binding holding
 * all four or throws a NullPointerException that names the resource of the first missing child.
 * Fields are public and final, so the binding is fixed once created.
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

public final class LayoutEditDocAnalyseAgainBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final DorbenorTextView btnAnalyseAgain;

  @NonNull
  public final DorbenorTextView btnCancel;

  @NonNull
  public final DorbenorTextView dorbenorTextView6;

  @NonNull
  public final DorbenorTextView tvTitle;

  public LayoutEditDocAnalyseAgainBinding(@NonNull RelativeLayout rootView,
      @NonNull DorbenorTextView btnAnalyseAgain, @NonNull DorbenorTextView btnCancel,
      @NonNull DorbenorTextView dorbenorTextView6, @NonNull DorbenorTextView tvTitle) {
    this.rootView = rootView;
    this.btnAnalyseAgain = btnAnalyseAgain;
    this.btnCancel = btnCancel;
    this.dorbenorTextView6 = dorbenorTextView6;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditDocAnalyseAgainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the new layout root itself, which bind needs;
    // parent, if given, still supplies layout params for the root.
    View root = inflater.inflate(R.layout.layout_edit_doc_analyse_again, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, because addView is called
      // on it without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditDocAnalyseAgainBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in the order btn_analyse_again, btn_cancel, dorbenorTextView6, tv_title,
    // and only the first missing one is reported.
    missingId: {
      id = R.id.btn_analyse_again;
      DorbenorTextView btnAnalyseAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnAnalyseAgain == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      DorbenorTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.dorbenorTextView6;
      DorbenorTextView dorbenorTextView6 = ViewBindings.findChildViewById(rootView, id);
      if (dorbenorTextView6 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      DorbenorTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The RelativeLayout cast is reached only when all four children exist, so a root of another
      // type fails with ClassCastException instead of the missing-ID message.
      return new LayoutEditDocAnalyseAgainBinding((RelativeLayout) rootView, btnAnalyseAgain,
          btnCancel, dorbenorTextView6, tvTitle);
    }
    // id holds whichever ID was assigned just before the failing lookup; for example, a missing
    // btn_cancel yields its resource name in the message, and tv_title is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
