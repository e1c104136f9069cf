/*
 * Gives typed access to the views of the request-action composition wrapper layout: its root, a
 * hint icon, a panel, a flexbox item container and three text views. inflate builds the view tree
 * without attaching it, adds it to the parent only on request, then passes it to bind. bind looks
 * up each child by ID in a fixed order and throws at the first one it cannot find. The panel field
 * is not a separate child but the root view itself.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedTextAutoLinkView;
import com.google.android.flexbox.FlexboxLayout;

public final class LayoutRequestActionCompositionWrapperBinding implements ViewBinding {
  /**
   * When built by bind, this is the same object as panel, because both come from the one view
   * passed in.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivHint;

  @NonNull
  public final RelativeLayout panel;

  @NonNull
  public final FlexboxLayout wrappedItemContainer;

  @NonNull
  public final TextView wrapperErrorTxt;

  @NonNull
  public final DorbenorTextView wrapperHeaderTxt;

  @NonNull
  public final BrandedTextAutoLinkView wrapperSubtitleTxt;

  public LayoutRequestActionCompositionWrapperBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivHint, @NonNull RelativeLayout panel,
      @NonNull FlexboxLayout wrappedItemContainer, @NonNull TextView wrapperErrorTxt,
      @NonNull DorbenorTextView wrapperHeaderTxt, @NonNull BrandedTextAutoLinkView wrapperSubtitleTxt) {
    this.rootView = rootView;
    this.ivHint = ivHint;
    this.panel = panel;
    this.wrappedItemContainer = wrappedItemContainer;
    this.wrapperErrorTxt = wrapperErrorTxt;
    this.wrapperHeaderTxt = wrapperHeaderTxt;
    this.wrapperSubtitleTxt = wrapperSubtitleTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestActionCompositionWrapperBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false makes the call return the layout's own root rather than the parent,
    // which is what bind casts. The parent, if given, still supplies layout params, and attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.layout_request_action_composition_wrapper, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequestActionCompositionWrapperBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves this block with id still holding the ID it was looking for, so the
    // exception below names the first missing view. For example, if iv_hint is found but
    // wrapped_item_container is not, the message names wrapped_item_container and the later views
    // are never searched.
    missingId: {
      id = R.id.iv_hint;
      AppCompatImageView ivHint = ViewBindings.findChildViewById(rootView, id);
      if (ivHint == null) {
        break missingId;
      }

      // There is no lookup here because the root itself serves as the panel. A root that is not a
      // RelativeLayout throws ClassCastException here instead of the missing-view error.
      RelativeLayout panel = (RelativeLayout) rootView;

      id = R.id.wrapped_item_container;
      FlexboxLayout wrappedItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (wrappedItemContainer == null) {
        break missingId;
      }

      id = R.id.wrapper_error_txt;
      TextView wrapperErrorTxt = ViewBindings.findChildViewById(rootView, id);
      if (wrapperErrorTxt == null) {
        break missingId;
      }

      id = R.id.wrapper_header_txt;
      DorbenorTextView wrapperHeaderTxt = ViewBindings.findChildViewById(rootView, id);
      if (wrapperHeaderTxt == null) {
        break missingId;
      }

      id = R.id.wrapper_subtitle_txt;
      BrandedTextAutoLinkView wrapperSubtitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (wrapperSubtitleTxt == null) {
        break missingId;
      }

      return new LayoutRequestActionCompositionWrapperBinding((RelativeLayout) rootView, ivHint,
          panel, wrappedItemContainer, wrapperErrorTxt, wrapperHeaderTxt, wrapperSubtitleTxt);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
