/*
 * Holds typed references to the activity_select_documents layout: a choose button, a floating
 * action button, two RelativeLayout containers and a branded toolbar include, all under a
 * DrawerLayout root. inflate builds the layout and passes its root to bind. bind looks up each
 * child by id and returns a binding only once every one is found; otherwise it throws.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivitySelectDocumentsBinding implements ViewBinding {
  /**
   * The same DrawerLayout instance is stored again as drawerLayout.
   */
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final AppCompatButton btnChoose;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FloatingActionButton fabButton;

  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final RelativeLayout rootContent;

  @NonNull
  public final LayoutToolbarBrandedBinding toolbar;

  public ActivitySelectDocumentsBinding(@NonNull DrawerLayout rootView,
      @NonNull AppCompatButton btnChoose, @NonNull DrawerLayout drawerLayout,
      @NonNull FloatingActionButton fabButton, @NonNull RelativeLayout rootContainer,
      @NonNull RelativeLayout rootContent, @NonNull LayoutToolbarBrandedBinding toolbar) {
    this.rootView = rootView;
    this.btnChoose = btnChoose;
    this.drawerLayout = drawerLayout;
    this.fabButton = fabButton;
    this.rootContainer = rootContainer;
    this.rootContent = rootContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectDocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only. The root is then attached by hand, so bind gets the
    // layout's own root rather than parent. attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_select_documents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectDocumentsBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block early means the view whose id was last assigned is missing. For example,
    // a layout without fab_button exits with id set to R.id.fab_button and never searches
    // root_container, root_content or toolbar.
    missingId: {
      id = R.id.btn_choose;
      AppCompatButton btnChoose = ViewBindings.findChildViewById(rootView, id);
      if (btnChoose == null) {
        break missingId;
      }

      // Not looked up: the root itself is the drawer, so a root of any other class fails this
      // cast.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.fab_button;
      FloatingActionButton fabButton = ViewBindings.findChildViewById(rootView, id);
      if (fabButton == null) {
        break missingId;
      }

      id = R.id.root_container;
      RelativeLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.root_content;
      RelativeLayout rootContent = ViewBindings.findChildViewById(rootView, id);
      if (rootContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar include gets its own binding type, which maps the views inside it.
      LayoutToolbarBrandedBinding binding_toolbar = LayoutToolbarBrandedBinding.bind(toolbar);

      return new ActivitySelectDocumentsBinding((DrawerLayout) rootView, btnChoose, drawerLayout,
          fabButton, rootContainer, rootContent, binding_toolbar);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
