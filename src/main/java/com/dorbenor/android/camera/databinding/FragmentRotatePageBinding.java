/*
 * Holds typed references to the views of the rotate-page fragment layout: the button row, the
 * deskew surface, three image buttons and a MagnifierView. inflate builds the tree from
 * R.layout.fragment_rotate_page and passes its root to bind. bind checks five children in turn and
 * throws naming the first ID it cannot find. The root is exposed twice, as rootView and as
 * fragRotatePageRoot, and both fields hold the same ConstraintLayout instance.
 */
package com.dorbenor.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.camera.R;
import com.dorbenor.camera.views.camera.MagnifierView;

public final class FragmentRotatePageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout buttonContainer;

  @NonNull
  public final RelativeLayout deskewSurface;

  @NonNull
  public final ConstraintLayout fragRotatePageRoot;

  @NonNull
  public final AppCompatImageView ivCancel;

  @NonNull
  public final AppCompatImageView ivDone;

  @NonNull
  public final AppCompatImageView ivRotate;

  @NonNull
  public final MagnifierView magnifier;

  public FragmentRotatePageBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout buttonContainer, @NonNull RelativeLayout deskewSurface,
      @NonNull ConstraintLayout fragRotatePageRoot, @NonNull AppCompatImageView ivCancel,
      @NonNull AppCompatImageView ivDone, @NonNull AppCompatImageView ivRotate,
      @NonNull MagnifierView magnifier) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.deskewSurface = deskewSurface;
    this.fragRotatePageRoot = fragRotatePageRoot;
    this.ivCancel = ivCancel;
    this.ivDone = ivDone;
    this.ivRotate = ivRotate;
    this.magnifier = magnifier;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRotatePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the parent's layout params; when attachToParent is true
    // the view is added by hand, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_rotate_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRotatePageBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the view that
    // was missing. The order is button_container, deskew_surface, iv_cancel, iv_done, iv_rotate,
    // magnifier, and only the first missing one is reported.
    missingId: {
      id = R.id.button_container;
      FrameLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.deskew_surface;
      RelativeLayout deskewSurface = ViewBindings.findChildViewById(rootView, id);
      if (deskewSurface == null) {
        break missingId;
      }

      // The root view itself is the frag_rotate_page_root layout.
      ConstraintLayout fragRotatePageRoot = (ConstraintLayout) rootView;

      // fragRotatePageRoot is taken from rootView without a lookup, so it cannot trigger a
      // missing-ID break; only the real child views below are checked.
      id = R.id.iv_cancel;
      AppCompatImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_done;
      AppCompatImageView ivDone = ViewBindings.findChildViewById(rootView, id);
      if (ivDone == null) {
        break missingId;
      }

      id = R.id.iv_rotate;
      AppCompatImageView ivRotate = ViewBindings.findChildViewById(rootView, id);
      if (ivRotate == null) {
        break missingId;
      }

      id = R.id.magnifier;
      MagnifierView magnifier = ViewBindings.findChildViewById(rootView, id);
      if (magnifier == null) {
        break missingId;
      }

      // rootView and fragRotatePageRoot are the same object cast twice, so a change made through
      // either field affects the one root view. A root that is not a ConstraintLayout fails with
      // ClassCastException before this point.
      return new FragmentRotatePageBinding((ConstraintLayout) rootView, buttonContainer,
          deskewSurface, fragRotatePageRoot, ivCancel, ivDone, ivRotate, magnifier);
    }
    // Only the break paths reach here; the numeric id is converted to its resource name so the
    // message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
