/*
 * Binds the fragment_request_docs_msg layout, a ConstraintLayout root holding a document selection
 * view and a done button. bind looks up those two children by ID, throwing a NullPointerException
 * naming the first missing one. It then passes the root twice, so rootView_ and rootView always
 * hold the same view.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.communication.RequestActionDocumentSelectionView;
import com.dorbenor.android.views.layouts.NextStepButton;

public final class FragmentRequestDocsMsgBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView_;

  @NonNull
  public final RequestActionDocumentSelectionView aggregatorView;

  @NonNull
  public final NextStepButton doneBtn;

  /**
   * Same object as rootView_; bind fills both from the one root cast.
   */
  @NonNull
  public final ConstraintLayout rootView;

  public FragmentRequestDocsMsgBinding(@NonNull ConstraintLayout rootView_,
      @NonNull RequestActionDocumentSelectionView aggregatorView, @NonNull NextStepButton doneBtn,
      @NonNull ConstraintLayout rootView) {
    this.rootView_ = rootView_;
    this.aggregatorView = aggregatorView;
    this.doneBtn = doneBtn;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns rootView_, which is the same view as rootView.
    return rootView_;
  }

  @NonNull
  public static FragmentRequestDocsMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_request_docs_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRequestDocsMsgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.aggregator_view;
      RequestActionDocumentSelectionView aggregatorView = ViewBindings.findChildViewById(rootView, id);
      if (aggregatorView == null) {
        break missingId;
      }

      id = R.id.done_btn;
      NextStepButton doneBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneBtn == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a missing child is reported before a
      // wrong root type would be.
      ConstraintLayout rootView2 = (ConstraintLayout) rootView;

      return new FragmentRequestDocsMsgBinding(rootView2, aggregatorView, doneBtn,
          rootView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
