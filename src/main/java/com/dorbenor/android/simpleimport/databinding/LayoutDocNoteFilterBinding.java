/*
 * inflate creates the view tree from layout_doc_note_filter and passes it to bind. bind finds the
 * field and edit-text views by ID and returns a binding only when both exist; otherwise it throws,
 * naming the missing ID.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText;
import com.dorbenor.android.views.dorbenorEditText.DorbenorTextField;

/**
 * Handles for layout_doc_note_filter: the DorbenorTextField noteLayout and the DorbenorEditText
 * noteTxt, under a RelativeLayout root.
 */
public final class LayoutDocNoteFilterBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final DorbenorTextField noteLayout;

  @NonNull
  public final DorbenorEditText noteTxt;

  /**
   * Stores the views unchecked; bind is the path that confirms both exist first.
   */
  public LayoutDocNoteFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull DorbenorTextField noteLayout, @NonNull DorbenorEditText noteTxt) {
    this.rootView = rootView;
    this.noteLayout = noteLayout;
    this.noteTxt = noteTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDocNoteFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only; attaching happens below, and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_doc_note_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDocNoteFilterBinding bind(@NonNull View rootView) {
    // id keeps the ID being looked up, so the error after the block names the view that was not
    // found.
    int id;
    // note_layout is checked before note_txt, so if both are missing note_layout is reported.
    missingId: {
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

      // Throws ClassCastException if the top view is not a RelativeLayout.
      return new LayoutDocNoteFilterBinding((RelativeLayout) rootView, noteLayout, noteTxt);
    }
    // The message carries the "package:id/name" form, for example ending in "id/note_txt".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
