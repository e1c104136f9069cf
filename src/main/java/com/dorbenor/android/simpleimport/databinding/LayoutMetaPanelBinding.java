/*
 * Binds a panel layout whose LinearLayoutCompat root holds a shadow view, a content FrameLayout, a
 * drag image, a LinearLayout container and a nested meta container. inflate builds the tree and
 * passes it to bind. bind finds each of the five children by ID, wraps the nested container in its
 * own binding, and builds this binding only after every lookup succeeds.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;

public final class LayoutMetaPanelBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final View bottomNavShadow;

  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final AppCompatImageView dragImg;

  @NonNull
  public final LinearLayout dynamicViewContainer;

  /**
   * Holds the nested container's binding rather than the container view itself.
   */
  @NonNull
  public final LayoutMetaContainerBinding metaViewContainer;

  public LayoutMetaPanelBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull View bottomNavShadow, @NonNull FrameLayout contentView,
      @NonNull AppCompatImageView dragImg, @NonNull LinearLayout dynamicViewContainer,
      @NonNull LayoutMetaContainerBinding metaViewContainer) {
    this.rootView = rootView;
    this.bottomNavShadow = bottomNavShadow;
    this.contentView = contentView;
    this.dragImg = dragImg;
    this.dynamicViewContainer = dynamicViewContainer;
    this.metaViewContainer = metaViewContainer;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMetaPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets layout params come from the parent;
    // attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_meta_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMetaPanelBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // The first null lookup jumps past the return to the throw, so later children are never looked
    // up once one is missing.
    missingId: {
      id = R.id.bottom_nav_shadow;
      View bottomNavShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavShadow == null) {
        break missingId;
      }

      id = R.id.content_view;
      FrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.drag_img;
      AppCompatImageView dragImg = ViewBindings.findChildViewById(rootView, id);
      if (dragImg == null) {
        break missingId;
      }

      id = R.id.dynamic_view_container;
      LinearLayout dynamicViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (dynamicViewContainer == null) {
        break missingId;
      }

      id = R.id.meta_view_container;
      // The container is found as a plain View and handed to its own binding's bind. Any checks
      // that bind makes on the container's children therefore run here, before this binding
      // exists.
      View metaViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (metaViewContainer == null) {
        break missingId;
      }
      LayoutMetaContainerBinding binding_metaViewContainer = LayoutMetaContainerBinding.bind(metaViewContainer);

      // The cast requires the root to be a LinearLayoutCompat, otherwise ClassCastException is
      // thrown even when all five lookups passed.
      return new LayoutMetaPanelBinding((LinearLayoutCompat) rootView, bottomNavShadow, contentView,
          dragImg, dynamicViewContainer, binding_metaViewContainer);
    }
    // Reached only through a break, with id naming the first child not found in the order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
