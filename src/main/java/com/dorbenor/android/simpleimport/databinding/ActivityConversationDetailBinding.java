/*
 * Binds the conversation-detail screen: a FrameLayout root, a content frame and an included light
 * toolbar held as a nested binding. bind resolves root_content and then toolbar, and throws naming
 * the first missing ID. The container needs no lookup because it reuses the root.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;

public final class ActivityConversationDetailBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final FrameLayout rootContent;

  /**
   * Nested binding for the included toolbar; its inner views are resolved by
   * LayoutToolbarLightBinding, not by lookups here.
   */
  @NonNull
  public final LayoutToolbarLightBinding toolbar;

  public ActivityConversationDetailBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout rootContainer, @NonNull FrameLayout rootContent,
      @NonNull LayoutToolbarLightBinding toolbar) {
    this.rootView = rootView;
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
  public static ActivityConversationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConversationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root; the attachment below is manual and
    // needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.activity_conversation_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConversationDetailBinding bind(@NonNull View rootView) {
    int id;
    // A miss breaks out of this block and success returns inside it, so the lines after the block
    // run only on failure.
    missingId: {
      // The root view doubles as the root container.
      FrameLayout rootContainer = (FrameLayout) rootView;

      id = R.id.root_content;
      FrameLayout rootContent = ViewBindings.findChildViewById(rootView, id);
      if (rootContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because its concrete type belongs to the included layout.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutToolbarLightBinding binding_toolbar = LayoutToolbarLightBinding.bind(toolbar);

      // rootView and rootContainer are the same object here, so both fields refer to one
      // FrameLayout.
      return new ActivityConversationDetailBinding((FrameLayout) rootView, rootContainer,
          rootContent, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
