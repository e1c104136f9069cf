/*
 * Holds typed references to the views of the inline tooltip layout. inflate builds the tree from
 * its layout resource and passes the root to bind. bind looks up the banner image, container
 * layout, description text, dismiss image and title text by id, then hands them with the root to
 * the constructor. The root FrameLayout fills both rootView and mainContainer, so those two fields
 * are the same object.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutInlineTooltipBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView bannerImg;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final DorbenorTextView descriptionTxt;

  @NonNull
  public final ImageView dismissImg;

  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final DorbenorTextView titleTxt;

  /**
   * Arguments are positional. bannerImg and dismissImg are both ImageView, and descriptionTxt and
   * titleTxt are both DorbenorTextView, so a swap compiles silently.
   */
  public LayoutInlineTooltipBinding(@NonNull FrameLayout rootView, @NonNull ImageView bannerImg,
      @NonNull LinearLayout containerLayout, @NonNull DorbenorTextView descriptionTxt,
      @NonNull ImageView dismissImg, @NonNull FrameLayout mainContainer,
      @NonNull DorbenorTextView titleTxt) {
    this.rootView = rootView;
    this.bannerImg = bannerImg;
    this.containerLayout = containerLayout;
    this.descriptionTxt = descriptionTxt;
    this.dismissImg = dismissImg;
    this.mainContainer = mainContainer;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInlineTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so bind works on the new root itself. When attachToParent
    // is true, the root is added to parent afterward, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_inline_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInlineTooltipBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order, and each writes its id before searching. For example, if
    // description_txt is absent, bannerImg and containerLayout are found first. The break then
    // leaves id as R.id.description_txt, and dismiss_img and title_txt are never searched.
    missingId: {
      id = R.id.banner_img;
      ImageView bannerImg = ViewBindings.findChildViewById(rootView, id);
      if (bannerImg == null) {
        break missingId;
      }

      id = R.id.container_layout;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.description_txt;
      DorbenorTextView descriptionTxt = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTxt == null) {
        break missingId;
      }

      id = R.id.dismiss_img;
      ImageView dismissImg = ViewBindings.findChildViewById(rootView, id);
      if (dismissImg == null) {
        break missingId;
      }

      // mainContainer is the root cast, not a child lookup, so it cannot trigger the missing-id
      // path. A root that is not a FrameLayout throws ClassCastException here.
      FrameLayout mainContainer = (FrameLayout) rootView;

      id = R.id.title_txt;
      DorbenorTextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      return new LayoutInlineTooltipBinding((FrameLayout) rootView, bannerImg, containerLayout,
          descriptionTxt, dismissImg, mainContainer, titleTxt);
    }
    // getResourceName turns the saved id into its full resource name, so the exception text names
    // the view missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
