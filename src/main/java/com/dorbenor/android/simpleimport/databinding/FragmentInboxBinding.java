/*
 * Holds typed references to the views of the fragment_inbox layout: a LinearLayout root holding a
 * coordinator layout, a swipe-refresh layout, a RecyclerView, a progress bar and a LinearLayout
 * container with two more views. inflate builds the view tree and hands it to bind. bind finds
 * each of the seven children by id, then either returns one instance holding all of them or
 * throws, naming the first id it could not find. The fields are final and set only by the
 * constructor, so a binding keeps pointing at the same views for its whole life.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

/**
 * Callers read views from the public fields instead of repeating lookups; getRoot gives the top
 * view of the inflated tree.
 */
public final class FragmentInboxBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final RecyclerView documentsRv;

  @NonNull
  public final DorbenorTextView noDocsContent;

  @NonNull
  public final LinearLayout noDocsFoundContainer;

  @NonNull
  public final DorbenorTextView noDocsTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  public FragmentInboxBinding(@NonNull LinearLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView documentsRv,
      @NonNull DorbenorTextView noDocsContent, @NonNull LinearLayout noDocsFoundContainer,
      @NonNull DorbenorTextView noDocsTitle, @NonNull ProgressBar progressBar,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.documentsRv = documentsRv;
    this.noDocsContent = noDocsContent;
    this.noDocsFoundContainer = noDocsFoundContainer;
    this.noDocsTitle = noDocsTitle;
    this.progressBar = progressBar;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it, while false keeps
    // the root detached so the add below is the only attach step; when attachToParent is true,
    // parent must not be null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_inbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInboxBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in id.
    int id;
    missingId: {
      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.documents_rv;
      RecyclerView documentsRv = ViewBindings.findChildViewById(rootView, id);
      if (documentsRv == null) {
        break missingId;
      }

      id = R.id.no_docs_content;
      DorbenorTextView noDocsContent = ViewBindings.findChildViewById(rootView, id);
      if (noDocsContent == null) {
        break missingId;
      }

      id = R.id.no_docs_found_container;
      LinearLayout noDocsFoundContainer = ViewBindings.findChildViewById(rootView, id);
      if (noDocsFoundContainer == null) {
        break missingId;
      }

      id = R.id.no_docs_title;
      DorbenorTextView noDocsTitle = ViewBindings.findChildViewById(rootView, id);
      if (noDocsTitle == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; another root type fails here
      // with ClassCastException rather than with the missing-view error.
      return new FragmentInboxBinding((LinearLayout) rootView, coordinatorLayout, documentsRv,
          noDocsContent, noDocsFoundContainer, noDocsTitle, progressBar, swipeRefreshLayout);
    }
    // Reached only through a break, with id holding the first missing view in lookup order; if
    // both progress_bar and swipe_refresh_layout are absent, the error names progress_bar, and the
    // message ends with its package:type/entry name, such as one ending in id/progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
