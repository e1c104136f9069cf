/*
 * Binds the activity_shared_space_selection layout: a FrameLayout root that also serves as
 * rootContainer, a progress bar, a content frame and a light toolbar include. inflate creates the
 * view tree and bind finds each child by id before the constructor stores them. A missing child
 * ends bind with a NullPointerException naming that child's resource.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;

public final class ActivitySharedSpaceSelectionBinding implements ViewBinding {
  /**
   * rootView and rootContainer refer to the same FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final FrameLayout rootContent;

  @NonNull
  public final LayoutToolbarLightBinding toolbar;

  public ActivitySharedSpaceSelectionBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull FrameLayout rootContainer,
      @NonNull FrameLayout rootContent, @NonNull LayoutToolbarLightBinding toolbar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.rootContainer = rootContainer;
    this.rootContent = rootContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySharedSpaceSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySharedSpaceSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching happens afterwards, so bind receives the
    // layout root, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_shared_space_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySharedSpaceSelectionBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is progress_bar, root_content, toolbar. The first null exits with id still
    // set to that view's id; for example, a missing root_content leaves id at R.id.root_content
    // and toolbar is never searched.
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root itself, taken by a cast instead of a search, because child lookups skip the root.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.root_content;
      FrameLayout rootContent = ViewBindings.findChildViewById(rootView, id);
      if (rootContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutToolbarLightBinding binding_toolbar = LayoutToolbarLightBinding.bind(toolbar);

      return new ActivitySharedSpaceSelectionBinding((FrameLayout) rootView, progressBar,
          rootContainer, rootContent, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
