/*
 * Binds a RelativeLayout root to one image view and two text views, resolved by resource ID
 * through the static bind. The lookups run image first, then the two text views, and stop at the
 * first absent child.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutPlanHighlightBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivHighlight;

  @NonNull
  public final DorbenorTextView tvHighlights;

  @NonNull
  public final DorbenorTextView tvPlanHighlight;

  public LayoutPlanHighlightBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivHighlight, @NonNull DorbenorTextView tvHighlights,
      @NonNull DorbenorTextView tvPlanHighlight) {
    this.rootView = rootView;
    this.ivHighlight = ivHighlight;
    this.tvHighlights = tvHighlights;
    this.tvPlanHighlight = tvPlanHighlight;
  }

  /**
   * Returns the same root that was passed to the constructor, typed as RelativeLayout so callers
   * need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlanHighlightBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so the error below can name the missing one.
    int id;
    // If the image view is found but tv_highlights is absent, the break leaves id at tv_highlights
    // and tv_plan_highlight is never looked up; the name from getResourceName then goes into the
    // exception message.
    missingId: {
      id = R.id.iv_highlight;
      AppCompatImageView ivHighlight = ViewBindings.findChildViewById(rootView, id);
      if (ivHighlight == null) {
        break missingId;
      }

      id = R.id.tv_highlights;
      DorbenorTextView tvHighlights = ViewBindings.findChildViewById(rootView, id);
      if (tvHighlights == null) {
        break missingId;
      }

      id = R.id.tv_plan_highlight;
      DorbenorTextView tvPlanHighlight = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanHighlight == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null; the root must also be a
      // RelativeLayout, or the cast throws.
      return new LayoutPlanHighlightBinding((RelativeLayout) rootView, ivHighlight, tvHighlights,
          tvPlanHighlight);
    }
    String missingResourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
