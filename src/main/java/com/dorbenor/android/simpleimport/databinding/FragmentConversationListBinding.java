/*
 * Gives typed access to the views of the fragment_conversation_list layout, whose root is a
 * RelativeLayout. inflate inflates the layout and passes its root to bind. bind resolves eleven
 * required child views by ID in a fixed order and passes them to the constructor. Once built, the
 * binding only exposes the views through final fields, and getRoot hands back the root. If an ID
 * cannot be found under the root, bind throws a NullPointerException naming that ID.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class FragmentConversationListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout conversationContainer;

  @NonNull
  public final RelativeLayout currentSortContainer;

  @NonNull
  public final AppCompatImageView currentSortOrder;

  @NonNull
  public final DorbenorTextView currentSortTitle;

  /**
   * This is typed as plain View, so any view class declared under filter_shadow_view satisfies the
   * lookup.
   */
  @NonNull
  public final View filterShadowView;

  @NonNull
  public final AppCompatImageView ivEmpty;

  @NonNull
  public final LinearLayout nothingFoundContainer;

  @NonNull
  public final DorbenorTextView nothingFoundText;

  @NonNull
  public final DorbenorTextView nothingFoundTitle;

  /**
   * This is a standard ProgressBar rather than the branded one used in the detail and info
   * bindings.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The constructor only assigns fields. Validation of the views happens in bind before this call.
   */
  public FragmentConversationListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout conversationContainer,
      @NonNull RelativeLayout currentSortContainer, @NonNull AppCompatImageView currentSortOrder,
      @NonNull DorbenorTextView currentSortTitle, @NonNull View filterShadowView,
      @NonNull AppCompatImageView ivEmpty, @NonNull LinearLayout nothingFoundContainer,
      @NonNull DorbenorTextView nothingFoundText, @NonNull DorbenorTextView nothingFoundTitle,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.conversationContainer = conversationContainer;
    this.currentSortContainer = currentSortContainer;
    this.currentSortOrder = currentSortOrder;
    this.currentSortTitle = currentSortTitle;
    this.filterShadowView = filterShadowView;
    this.ivEmpty = ivEmpty;
    this.nothingFoundContainer = nothingFoundContainer;
    this.nothingFoundText = nothingFoundText;
    this.nothingFoundTitle = nothingFoundTitle;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConversationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false at inflation, the inflater returns the layout root itself. bind
    // depends on that in order to cast it to RelativeLayout.
    View root = inflater.inflate(R.layout.fragment_conversation_list, parent, false);
    // Adding the view manually gives the same end result as inflating with attach enabled. It
    // needs a non-null parent when the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConversationListBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so a break leaves id pointing at the ID that failed.
    missingId: {
      id = R.id.conversation_container;
      RelativeLayout conversationContainer = ViewBindings.findChildViewById(rootView, id);
      if (conversationContainer == null) {
        break missingId;
      }

      id = R.id.current_sort_container;
      RelativeLayout currentSortContainer = ViewBindings.findChildViewById(rootView, id);
      if (currentSortContainer == null) {
        break missingId;
      }

      id = R.id.current_sort_order;
      AppCompatImageView currentSortOrder = ViewBindings.findChildViewById(rootView, id);
      if (currentSortOrder == null) {
        break missingId;
      }

      id = R.id.current_sort_title;
      DorbenorTextView currentSortTitle = ViewBindings.findChildViewById(rootView, id);
      if (currentSortTitle == null) {
        break missingId;
      }

      id = R.id.filter_shadow_view;
      View filterShadowView = ViewBindings.findChildViewById(rootView, id);
      if (filterShadowView == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      AppCompatImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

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

      id = R.id.nothing_found_title;
      DorbenorTextView nothingFoundTitle = ViewBindings.findChildViewById(rootView, id);
      if (nothingFoundTitle == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout; otherwise
      // ClassCastException is thrown here.
      return new FragmentConversationListBinding((RelativeLayout) rootView, conversationContainer,
          currentSortContainer, currentSortOrder, currentSortTitle, filterShadowView, ivEmpty,
          nothingFoundContainer, nothingFoundText, nothingFoundTitle, progressBar, recyclerView);
    }
    // The numeric ID is converted to its resource name so the exception message identifies the
    // missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
