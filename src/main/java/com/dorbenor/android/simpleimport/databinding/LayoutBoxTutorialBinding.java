/*
 * Holds typed references to the twelve child views of the layout_box_tutorial layout under a
 * RelativeLayout root. There are two inflate entry points. The one-argument form builds a detached
 * tree, while the three-argument form can attach it to a parent. Both pass the new root to bind,
 * which looks up each child by id in a fixed order and builds the binding only when every lookup
 * succeeds. Otherwise bind throws a NullPointerException naming the first id it could not find.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutBoxTutorialBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomContainer;

  @NonNull
  public final RelativeLayout buttonNext;

  @NonNull
  public final RelativeLayout headerContainer;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final RelativeLayout noteBkg;

  @NonNull
  public final RelativeLayout noteContainer;

  @NonNull
  public final DorbenorTextView noteTxt;

  @NonNull
  public final LinearLayout repeatStep;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final DorbenorTextView tvExit;

  @NonNull
  public final DorbenorTextView tvNext;

  /**
   * Assigns each argument unchanged. The non-null fields depend on bind having checked every view
   * before this call.
   */
  public LayoutBoxTutorialBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomContainer, @NonNull RelativeLayout buttonNext,
      @NonNull RelativeLayout headerContainer, @NonNull AppCompatImageView imageView,
      @NonNull AppCompatImageView ivArrow, @NonNull RelativeLayout noteBkg,
      @NonNull RelativeLayout noteContainer, @NonNull DorbenorTextView noteTxt,
      @NonNull LinearLayout repeatStep, @NonNull SurfaceView surfaceView,
      @NonNull DorbenorTextView tvExit, @NonNull DorbenorTextView tvNext) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.buttonNext = buttonNext;
    this.headerContainer = headerContainer;
    this.imageView = imageView;
    this.ivArrow = ivArrow;
    this.noteBkg = noteBkg;
    this.noteContainer = noteContainer;
    this.noteTxt = noteTxt;
    this.repeatStep = repeatStep;
    this.surfaceView = surfaceView;
    this.tvExit = tvExit;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the new root is not attached anywhere. It also gets no layout parameters
   * from a parent, meaning those set on the layout's root element are not applied. The caller must
   * add the view to a hierarchy itself.
   */
  @NonNull
  public static LayoutBoxTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added through
   * parent.addView.
   */
  @NonNull
  public static LayoutBoxTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view, so bind gets the inflated root rather than
    // the parent. Attaching, if requested, is done separately just below.
    View root = inflater.inflate(R.layout.layout_box_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in order from bottom_container to tv_next. Any views found before a failing lookup
   * are discarded.
   */
  @NonNull
  public static LayoutBoxTutorialBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.bottom_container;
      RelativeLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.button_next;
      RelativeLayout buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.header_container;
      RelativeLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      AppCompatImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.note_bkg;
      RelativeLayout noteBkg = ViewBindings.findChildViewById(rootView, id);
      if (noteBkg == null) {
        break missingId;
      }

      id = R.id.note_container;
      RelativeLayout noteContainer = ViewBindings.findChildViewById(rootView, id);
      if (noteContainer == null) {
        break missingId;
      }

      // Example: if note_txt is absent, the seven lookups before it succeed. id is then
      // R.id.note_txt when the break leaves the block, and the exception names that id.
      id = R.id.note_txt;
      DorbenorTextView noteTxt = ViewBindings.findChildViewById(rootView, id);
      if (noteTxt == null) {
        break missingId;
      }

      id = R.id.repeat_step;
      LinearLayout repeatStep = ViewBindings.findChildViewById(rootView, id);
      if (repeatStep == null) {
        break missingId;
      }

      id = R.id.surface_view;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.tv_exit;
      DorbenorTextView tvExit = ViewBindings.findChildViewById(rootView, id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tv_next;
      DorbenorTextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned a view.
      return new LayoutBoxTutorialBinding((RelativeLayout) rootView, bottomContainer, buttonNext,
          headerContainer, imageView, ivArrow, noteBkg, noteContainer, noteTxt, repeatStep,
          surfaceView, tvExit, tvNext);
    }
    // id still names the lookup that failed. getResourceName converts it to a package:id/entry
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
