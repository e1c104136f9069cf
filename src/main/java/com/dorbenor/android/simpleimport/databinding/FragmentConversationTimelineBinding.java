/*
 * Gives typed access to the four child views of the fragment_conversation_timeline layout, whose
 * root is a ConstraintLayout. inflate inflates the layout and passes the root to bind. bind checks
 * each child by ID and then builds the immutable binding. Any missing child makes bind throw
 * instead of returning.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedRecyclerView;

public final class FragmentConversationTimelineBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout nothingFoundContainer;

  @NonNull
  public final DorbenorTextView nothingFoundText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final BrandedRecyclerView recyclerView;

  public FragmentConversationTimelineBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout nothingFoundContainer, @NonNull DorbenorTextView nothingFoundText,
      @NonNull ProgressBar progressBar, @NonNull BrandedRecyclerView recyclerView) {
    this.rootView = rootView;
    this.nothingFoundContainer = nothingFoundContainer;
    this.nothingFoundText = nothingFoundText;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConversationTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the layout root as the returned view, which the cast in
    // bind needs.
    View root = inflater.inflate(R.layout.fragment_conversation_timeline, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConversationTimelineBinding bind(@NonNull View rootView) {
    int id;
    // The first ID that cannot be found ends this block early, and id still holds that ID.
    missingId: {
      id = R.id.nothing_found_container;
      LinearLayout nothingFoundContainer = ViewBindings.findChildViewById(rootView, id);
      if (nothingFoundContainer == null) {
        break missingId;
      }

      id = R.id.nothing_found_text;
      DorbenorTextView nothingFoundText = ViewBindings.findChildViewById(rootView, id);
      if (nothingFoundText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      BrandedRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This cast succeeds only if the layout's root element is a ConstraintLayout.
      return new FragmentConversationTimelineBinding((ConstraintLayout) rootView,
          nothingFoundContainer, nothingFoundText, progressBar, recyclerView);
    }
    // getResourceName turns the failing numeric ID into its resource name, which becomes part of
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
