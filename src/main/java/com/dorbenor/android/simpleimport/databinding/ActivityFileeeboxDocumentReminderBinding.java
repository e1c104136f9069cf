/*
 * Wraps the document-reminder layout so callers reach its done button, "don't show again" check
 * box, image and two text views as typed fields instead of repeated lookups. Callers either
 * inflate the layout, which then binds it, or bind an already inflated root. Both paths end in
 * bind, which resolves every child by id and builds the instance. Every field is set once in the
 * constructor and never reassigned. A missing child makes bind throw rather than return a partly
 * filled binding.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorAppcompatButton;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class ActivityFileeeboxDocumentReminderBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; bind requires it to be a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final DorbenorAppcompatButton btnDone;

  @NonNull
  public final CheckBox chkDontShowAgain;

  @NonNull
  public final ImageView imgDocumentReminder;

  @NonNull
  public final DorbenorTextView txtReminderDescription;

  @NonNull
  public final DorbenorTextView txtReminderText;

  public ActivityFileeeboxDocumentReminderBinding(@NonNull RelativeLayout rootView,
      @NonNull DorbenorAppcompatButton btnDone, @NonNull CheckBox chkDontShowAgain,
      @NonNull ImageView imgDocumentReminder, @NonNull DorbenorTextView txtReminderDescription,
      @NonNull DorbenorTextView txtReminderText) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.chkDontShowAgain = chkDontShowAgain;
    this.imgDocumentReminder = imgDocumentReminder;
    this.txtReminderDescription = txtReminderDescription;
    this.txtReminderText = txtReminderText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileeeboxDocumentReminderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent the root is created detached, so it takes no layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileeeboxDocumentReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, although a parent still supplies layout
    // params. Attaching happens below only on request, and attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_fileeebox_document_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileeeboxDocumentReminderBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before looking it up, so on a break id names the first child that
    // was absent, and no later id is checked.
    missingId: {
      id = R.id.btn_done;
      DorbenorAppcompatButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.chk_dont_show_again;
      CheckBox chkDontShowAgain = ViewBindings.findChildViewById(rootView, id);
      if (chkDontShowAgain == null) {
        break missingId;
      }

      id = R.id.img_document_reminder;
      ImageView imgDocumentReminder = ViewBindings.findChildViewById(rootView, id);
      if (imgDocumentReminder == null) {
        break missingId;
      }

      id = R.id.txt_reminder_description;
      DorbenorTextView txtReminderDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtReminderDescription == null) {
        break missingId;
      }

      id = R.id.txt_reminder_text;
      DorbenorTextView txtReminderText = ViewBindings.findChildViewById(rootView, id);
      if (txtReminderText == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout root; otherwise a ClassCastException is thrown
      // even though all lookups succeeded.
      return new ActivityFileeeboxDocumentReminderBinding((RelativeLayout) rootView, btnDone,
          chkDontShowAgain, imgDocumentReminder, txtReminderDescription, txtReminderText);
    }
    // getResourceName gives the full name, so a missing btn_done yields a message ending in
    // "<package>:id/btn_done".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
