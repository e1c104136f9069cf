/*
 * Wraps the layout_edit_doc_note layout in an object whose final fields point at its root
 * LinearLayout and six named descendants. inflate creates the tree from the layout resource and
 * passes its root to bind. bind resolves the six ids in a fixed order and either builds the object
 * or throws, naming the first id it could not find. No state is shared between instances, and each
 * successful bind call creates a new binding object.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText;
import com.dorbenor.android.views.dorbenorEditText.DorbenorTextField;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutEditDocNoteBinding implements ViewBinding {
  /**
   * Held only so getRoot can return the exact view bind was given, typed as LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DorbenorTextView dorbenorTextView8;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final FrameLayout keyboardFiller;

  @NonNull
  public final DorbenorTextField noteLayout;

  @NonNull
  public final DorbenorEditText noteTxt;

  @NonNull
  public final ConstraintLayout titleBar;

  public LayoutEditDocNoteBinding(@NonNull LinearLayout rootView,
      @NonNull DorbenorTextView dorbenorTextView8, @NonNull AppCompatImageView imgBack,
      @NonNull FrameLayout keyboardFiller, @NonNull DorbenorTextField noteLayout,
      @NonNull DorbenorEditText noteTxt, @NonNull ConstraintLayout titleBar) {
    this.rootView = rootView;
    this.dorbenorTextView8 = dorbenorTextView8;
    this.imgBack = imgBack;
    this.keyboardFiller = keyboardFiller;
    this.noteLayout = noteLayout;
    this.noteTxt = noteTxt;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditDocNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, so the inflater returns the new
    // root rather than parent, while parent still supplies layout params.
    View root = inflater.inflate(R.layout.layout_edit_doc_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditDocNoteBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The labeled block acts as a single exit: any break skips the constructor call and falls
    // through to the error path, with id still holding the resource id that failed. Example: if
    // note_layout is absent, the first three lookups succeed, id is left at R.id.note_layout, and
    // the message names that resource.
    missingId: {
      id = R.id.dorbenorTextView8;
      DorbenorTextView dorbenorTextView8 = ViewBindings.findChildViewById(rootView, id);
      if (dorbenorTextView8 == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.keyboard_filler;
      FrameLayout keyboardFiller = ViewBindings.findChildViewById(rootView, id);
      if (keyboardFiller == null) {
        break missingId;
      }

      id = R.id.note_layout;
      DorbenorTextField noteLayout = ViewBindings.findChildViewById(rootView, id);
      if (noteLayout == null) {
        break missingId;
      }

      id = R.id.note_txt;
      DorbenorEditText noteTxt = ViewBindings.findChildViewById(rootView, id);
      if (noteTxt == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast assumes the layout's top-level view is a LinearLayout; any other root type raises
      // ClassCastException here.
      return new LayoutEditDocNoteBinding((LinearLayout) rootView, dorbenorTextView8, imgBack,
          keyboardFiller, noteLayout, noteTxt, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
