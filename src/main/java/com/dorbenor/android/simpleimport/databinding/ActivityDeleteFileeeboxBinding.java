/*
 * Wraps a layout whose FrameLayout root is also stored as rootContent. inflate builds the tree
 * from the layout resource and passes the root to bind. bind looks up a page indicator, a progress
 * bar, a toolbar and a pager by id. The toolbar is an included layout, so its view becomes a
 * LayoutToolbarDefaultBinding. The first missing id stops the lookups and is named in a
 * NullPointerException.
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
import com.dorbenor.android.views.layouts.CustomViewPager;
import com.viewpagerindicator.CirclePageIndicator;

public final class ActivityDeleteFileeeboxBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CirclePageIndicator pageIndicator;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Same object as rootView; bind casts the root instead of searching for it.
   */
  @NonNull
  public final FrameLayout rootContent;

  /**
   * A binding of the included default toolbar layout, not the toolbar view.
   */
  @NonNull
  public final LayoutToolbarDefaultBinding toolbar;

  @NonNull
  public final CustomViewPager viewpager;

  public ActivityDeleteFileeeboxBinding(@NonNull FrameLayout rootView,
      @NonNull CirclePageIndicator pageIndicator, @NonNull ProgressBar progressBar,
      @NonNull FrameLayout rootContent, @NonNull LayoutToolbarDefaultBinding toolbar,
      @NonNull CustomViewPager viewpager) {
    this.rootView = rootView;
    this.pageIndicator = pageIndicator;
    this.progressBar = progressBar;
    this.rootContent = rootContent;
    this.toolbar = toolbar;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteFileeeboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so the parent only supplies layout params; attachToParent true
   * needs a non-null parent or addView throws.
   */
  @NonNull
  public static ActivityDeleteFileeeboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_delete_fileeebox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * page_indicator and progress_bar are checked before the root is cast. A root that is not a
   * FrameLayout therefore gives ClassCastException only when those two views exist; otherwise the
   * missing-id message comes first.
   */
  @NonNull
  public static ActivityDeleteFileeeboxBinding bind(@NonNull View rootView) {
    // id always holds the view currently looked up, so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.page_indicator;
      CirclePageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      FrameLayout rootContent = (FrameLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutToolbarDefaultBinding toolbarBinding = LayoutToolbarDefaultBinding.bind(toolbar);

      id = R.id.viewpager;
      CustomViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // rootView and rootContent receive the same cast object.
      return new ActivityDeleteFileeeboxBinding((FrameLayout) rootView, pageIndicator, progressBar,
          rootContent, toolbarBinding, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
