/*
 * Binds a BrandedScrollView root containing two LinearLayouts, a header text and an auto-link
 * description text. inflate builds the layout and passes its root to bind, which resolves four
 * child ids in order and constructs the binding, or throws naming the first id not found. The root
 * scroll view is held both as rootView and as composedItemScrollView.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedScrollView;
import com.dorbenor.android.views.layouts.branded.BrandedTextAutoLinkView;

public final class LayoutRequestActionComposedItemBinding implements ViewBinding {
  @NonNull
  public final BrandedScrollView rootView;

  @NonNull
  public final LinearLayout composedItemContainer;

  /**
   * Refers to the same object as rootView; bind sets it by casting the root, not by a lookup.
   */
  @NonNull
  public final BrandedScrollView composedItemScrollView;

  @NonNull
  public final BrandedTextAutoLinkView descriptionTxt;

  @NonNull
  public final LinearLayout dynamicViewContainer;

  @NonNull
  public final DorbenorTextView headerTxt;

  public LayoutRequestActionComposedItemBinding(@NonNull BrandedScrollView rootView,
      @NonNull LinearLayout composedItemContainer,
      @NonNull BrandedScrollView composedItemScrollView,
      @NonNull BrandedTextAutoLinkView descriptionTxt,
      @NonNull LinearLayout dynamicViewContainer, @NonNull DorbenorTextView headerTxt) {
    this.rootView = rootView;
    this.composedItemContainer = composedItemContainer;
    this.composedItemScrollView = composedItemScrollView;
    this.descriptionTxt = descriptionTxt;
    this.dynamicViewContainer = dynamicViewContainer;
    this.headerTxt = headerTxt;
  }

  @Override
  @NonNull
  public BrandedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestActionComposedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching means the parent only shapes the layout params. The root is
    // added below when requested, and parent must not be null then.
    View root = inflater.inflate(R.layout.layout_request_action_composed_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequestActionComposedItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.composed_item_container;
      // findChildViewById looks among the root's descendants, not at the root itself; the scroll
      // view binding comes from the cast further down.
      LinearLayout composedItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (composedItemContainer == null) {
        break missingId;
      }

      // This cast sits after the first lookup, so a missing composed_item_container is reported by
      // name even when the root type is wrong. Only past that point does a root that is not a
      // BrandedScrollView throw ClassCastException.
      BrandedScrollView composedItemScrollView = (BrandedScrollView) rootView;

      id = R.id.description_txt;
      BrandedTextAutoLinkView descriptionTxt = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTxt == null) {
        break missingId;
      }

      id = R.id.dynamic_view_container;
      LinearLayout dynamicViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (dynamicViewContainer == null) {
        break missingId;
      }

      id = R.id.header_txt;
      DorbenorTextView headerTxt = ViewBindings.findChildViewById(rootView, id);
      if (headerTxt == null) {
        break missingId;
      }

      return new LayoutRequestActionComposedItemBinding((BrandedScrollView) rootView,
          composedItemContainer, composedItemScrollView, descriptionTxt, dynamicViewContainer,
          headerTxt);
    }
    // With id left at the failed lookup, for example R.id.dynamic_view_container when only that
    // view is missing, the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
