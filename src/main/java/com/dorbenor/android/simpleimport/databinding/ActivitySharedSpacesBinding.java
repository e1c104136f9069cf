/*
 * Binds the activity_shared_spaces layout, whose DrawerLayout root holds a navigation drawer
 * include, a progress bar, a content frame and a default toolbar include. inflate produces the
 * tree and hands it to bind. bind casts the root, looks up each child, wraps both includes in
 * their own bindings, and passes everything to a constructor that only stores it. Any absent child
 * makes bind throw with that child's resource name.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;

public final class ActivitySharedSpacesBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  /**
   * The same object as rootView.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Nested binding over the drawer include, not the raw view.
   */
  @NonNull
  public final LayoutNavigationDrawerBinding drawerMenu;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout rootContent;

  @NonNull
  public final LayoutToolbarDefaultBinding toolbar;

  public ActivitySharedSpacesBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull LayoutNavigationDrawerBinding drawerMenu,
      @NonNull ProgressBar progressBar, @NonNull FrameLayout rootContent,
      @NonNull LayoutToolbarDefaultBinding toolbar) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.drawerMenu = drawerMenu;
    this.progressBar = progressBar;
    this.rootContent = rootContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySharedSpacesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySharedSpacesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only for layout params. When attachToParent is true the root is added
    // explicitly, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_shared_spaces, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySharedSpacesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a DrawerLayout fails with ClassCastException
      // before id is assigned.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.drawer_menu;
      View drawerMenu = ViewBindings.findChildViewById(rootView, id);
      if (drawerMenu == null) {
        break missingId;
      }
      // The drawer include's own bind maps its children; it runs only after the include itself was
      // found.
      LayoutNavigationDrawerBinding binding_drawerMenu = LayoutNavigationDrawerBinding.bind(drawerMenu);

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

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
      LayoutToolbarDefaultBinding binding_toolbar = LayoutToolbarDefaultBinding.bind(toolbar);

      return new ActivitySharedSpacesBinding((DrawerLayout) rootView, drawerLayout,
          binding_drawerMenu, progressBar, rootContent, binding_toolbar);
    }
    // Reached only through a break, with id holding the first missing view's id; for example,
    // R.id.progress_bar if the drawer menu exists but the progress bar does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
