/*
 * Binds the dialog_email_actions layout to typed references for six child views under a
 * ConstraintLayout root. inflate builds the tree and passes it to bind. bind checks each id in
 * turn, then either builds the binding or throws with the name of the first id it could not find.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

/**
 * Use the {@link #inflate(LayoutInflater, ViewGroup, boolean)} factory method instead of using the
 * constructor directly.
 */
public final class DialogEmailActionsBinding implements ViewBinding {
  /**
   * bind casts the view it is given to ConstraintLayout, so the layout's root must be that class.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionAddContact;

  @NonNull
  public final LinearLayout actionCopy;

  @NonNull
  public final LinearLayout actionSend;

  @NonNull
  public final AppCompatImageView closeImg;

  @NonNull
  public final DorbenorTextView emailTitle;

  @NonNull
  public final View separator;

  /**
   * Assigns each view without checking for null; only bind guarantees a complete set.
   */
  public DialogEmailActionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionAddContact, @NonNull LinearLayout actionCopy,
      @NonNull LinearLayout actionSend, @NonNull AppCompatImageView closeImg,
      @NonNull DorbenorTextView emailTitle, @NonNull View separator) {
    this.rootView = rootView;
    this.actionAddContact = actionAddContact;
    this.actionCopy = actionCopy;
    this.actionSend = actionSend;
    this.closeImg = closeImg;
    this.emailTitle = emailTitle;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The parent resolves the root's layout params without being attached by the inflater; if
   * attachToParent is true, parent must be non-null for the addView call that follows.
   */
  @NonNull
  public static DialogEmailActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_email_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEmailActionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block with id naming the view that was not found, so
    // the constructor call is reached only when all six are present.
    missingId: {
      // The order is alphabetical by id name, and it decides which id gets reported when more than
      // one is missing.
      id = R.id.action_add_contact;
      LinearLayout actionAddContact = ViewBindings.findChildViewById(rootView, id);
      if (actionAddContact == null) {
        break missingId;
      }

      id = R.id.action_copy;
      LinearLayout actionCopy = ViewBindings.findChildViewById(rootView, id);
      if (actionCopy == null) {
        break missingId;
      }

      id = R.id.action_send;
      LinearLayout actionSend = ViewBindings.findChildViewById(rootView, id);
      if (actionSend == null) {
        break missingId;
      }

      id = R.id.close_img;
      AppCompatImageView closeImg = ViewBindings.findChildViewById(rootView, id);
      if (closeImg == null) {
        break missingId;
      }

      id = R.id.email_title;
      DorbenorTextView emailTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailTitle == null) {
        break missingId;
      }

      // R.id.separator is one app-wide id, the same number other layouts use for their own
      // separator, but the search is limited to this dialog's tree, so it finds only this dialog's
      // view.
      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The root's own type is checked only by this cast, which throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new DialogEmailActionsBinding((ConstraintLayout) rootView, actionAddContact,
          actionCopy, actionSend, closeImg, emailTitle, separator);
    }
    // Builds the message from the resource name of the id that failed; getResourceName throws
    // Resources.NotFoundException if that id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
