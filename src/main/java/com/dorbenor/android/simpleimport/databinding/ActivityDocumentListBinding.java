/*
 * Wraps a layout whose root is a DrawerLayout holding an app bar, a toolbar, a content FrameLayout
 * and an included navigation drawer. inflate builds the tree from the layout resource and passes
 * the root to bind. bind looks up the children by id in a fixed order and wraps the drawer view in
 * a LayoutNavigationDrawerBinding. A missing id stops the lookups and is named in a
 * NullPointerException.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.DorbenorToolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityDocumentListBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  /**
   * Same object as rootView, taken by a cast in bind.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LayoutNavigationDrawerBinding drawerMenu;

  /**
   * Found by lookup as a child, not the root itself.
   */
  @NonNull
  public final FrameLayout rootContent;

  @NonNull
  public final DorbenorToolbar toolbar;

  public ActivityDocumentListBinding(@NonNull DrawerLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull DrawerLayout drawerLayout,
      @NonNull LayoutNavigationDrawerBinding drawerMenu, @NonNull FrameLayout rootContent,
      @NonNull DorbenorToolbar toolbar) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.drawerLayout = drawerLayout;
    this.drawerMenu = drawerMenu;
    this.rootContent = rootContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocumentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the root afterwards only when asked; attachToParent
   * true with a null parent throws at addView.
   */
  @NonNull
  public static ActivityDocumentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_document_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Suppose drawer_menu is absent. appbar_layout is found, the root cast succeeds, then the
   * drawer_menu lookup returns null. The message names drawer_menu, and root_content and toolbar
   * are never searched.
   */
  @NonNull
  public static ActivityDocumentListBinding bind(@NonNull View rootView) {
    // id always holds the view currently looked up, so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.appbar_layout;
      AppBarLayout appbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appbarLayout == null) {
        break missingId;
      }

      // Cast rather than looked up, so it has no missing-id check; a root of another type throws
      // ClassCastException here.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.drawer_menu;
      View drawerMenu = ViewBindings.findChildViewById(rootView, id);
      if (drawerMenu == null) {
        break missingId;
      }
      // The drawer view is passed on whole, and nothing here catches a failure inside
      // LayoutNavigationDrawerBinding.bind.
      LayoutNavigationDrawerBinding drawerMenuBinding = LayoutNavigationDrawerBinding.bind(drawerMenu);

      id = R.id.root_content;
      FrameLayout rootContent = ViewBindings.findChildViewById(rootView, id);
      if (rootContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      DorbenorToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityDocumentListBinding((DrawerLayout) rootView, appbarLayout, drawerLayout,
          drawerMenuBinding, rootContent, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
