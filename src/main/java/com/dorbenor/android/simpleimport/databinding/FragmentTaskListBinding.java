/*
 * Binds the fragment_task_list layout. inflate builds the view tree from that resource and hands
 * it to bind. bind looks up five required child views by ID and packs them, with the root, into
 * one holder whose fields are all final. If any child is absent, bind throws a
 * NullPointerException naming the first missing ID, so a caller either gets every reference
 * non-null or gets no binding at all. getRoot returns the NestedScrollView root so the host can
 * attach it.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedProgressBar;
import com.dorbenor.android.views.layouts.branded.BrandedRecyclerView;

public final class FragmentTaskListBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final DorbenorTextView btnToggle;

  @NonNull
  public final FrameLayout nothingFoundContainer;

  @NonNull
  public final DorbenorTextView nothingFoundText;

  @NonNull
  public final BrandedProgressBar progressBar;

  @NonNull
  public final BrandedRecyclerView recyclerView;

  /**
   * Only stores the given views; it does no lookup and no null check, so only bind verifies that
   * each view exists.
   */
  public FragmentTaskListBinding(@NonNull NestedScrollView rootView,
      @NonNull DorbenorTextView btnToggle, @NonNull FrameLayout nothingFoundContainer,
      @NonNull DorbenorTextView nothingFoundText, @NonNull BrandedProgressBar progressBar,
      @NonNull BrandedRecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnToggle = btnToggle;
    this.nothingFoundContainer = nothingFoundContainer;
    this.nothingFoundText = nothingFoundText;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout params, and the view is
    // added only below when asked. So attachToParent true needs a non-null parent, and the root is
    // added exactly once.
    View root = inflater.inflate(R.layout.fragment_task_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskListBinding bind(@NonNull View rootView) {
    // id is set just before each lookup, so after a break it still holds the ID that failed. For
    // example, if btn_toggle is found but nothing_found_container is not, the message ends with a
    // name like package:id/nothing_found_container and no later view is looked up.
    int id;
    missingId: {
      id = R.id.btn_toggle;
      DorbenorTextView btnToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnToggle == null) {
        break missingId;
      }

      id = R.id.nothing_found_container;
      FrameLayout nothingFoundContainer = ViewBindings.findChildViewById(rootView, id);
      if (nothingFoundContainer == null) {
        break missingId;
      }

      id = R.id.nothing_found_text;
      DorbenorTextView nothingFoundText = ViewBindings.findChildViewById(rootView, id);
      if (nothingFoundText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      BrandedProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      BrandedRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The layout's root must be a NestedScrollView; any other root type throws
      // ClassCastException here, after all five lookups have passed.
      return new FragmentTaskListBinding((NestedScrollView) rootView, btnToggle,
          nothingFoundContainer, nothingFoundText, progressBar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
