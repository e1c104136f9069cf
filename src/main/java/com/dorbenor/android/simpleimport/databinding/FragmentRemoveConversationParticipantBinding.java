/*
 * Gives typed access to the views of the fragment_remove_conversation_participant layout. Its
 * ScrollView root contains a FrameLayout, a CheckBox, a ProgressBar, an ImageView, three text
 * views and four plain views. inflate builds the tree and calls bind. bind finds each child by id
 * in order and throws a NullPointerException naming the first absent one. The constructor only
 * stores what bind found.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class FragmentRemoveConversationParticipantBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final FrameLayout allowKeepDocsContainer;

  @NonNull
  public final DorbenorTextView allowParticipantsKeepDocsTxt;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final DorbenorTextView removeParticipantConfirmationTxt;

  @NonNull
  public final DorbenorTextView removeUserTxt;

  /**
   * Typed as the platform CheckBox, so bind throws ClassCastException if the view with this id is
   * of another class.
   */
  @NonNull
  public final CheckBox userCanKeepDocumentsChk;

  /**
   * Held as a plain View, like view6, view7 and view8, so only the base View API is available
   * without a cast.
   */
  @NonNull
  public final View view4;

  @NonNull
  public final View view6;

  @NonNull
  public final View view7;

  @NonNull
  public final View view8;

  /**
   * Stores the references without checks; the NonNull annotations are not enforced at run time, so
   * only bind verifies presence.
   */
  public FragmentRemoveConversationParticipantBinding(@NonNull ScrollView rootView,
      @NonNull FrameLayout allowKeepDocsContainer,
      @NonNull DorbenorTextView allowParticipantsKeepDocsTxt, @NonNull ImageView imageView3,
      @NonNull ProgressBar progressBar, @NonNull DorbenorTextView removeParticipantConfirmationTxt,
      @NonNull DorbenorTextView removeUserTxt, @NonNull CheckBox userCanKeepDocumentsChk,
      @NonNull View view4, @NonNull View view6, @NonNull View view7, @NonNull View view8) {
    this.rootView = rootView;
    this.allowKeepDocsContainer = allowKeepDocsContainer;
    this.allowParticipantsKeepDocsTxt = allowParticipantsKeepDocsTxt;
    this.imageView3 = imageView3;
    this.progressBar = progressBar;
    this.removeParticipantConfirmationTxt = removeParticipantConfirmationTxt;
    this.removeUserTxt = removeUserTxt;
    this.userCanKeepDocumentsChk = userCanKeepDocumentsChk;
    this.view4 = view4;
    this.view6 = view6;
    this.view7 = view7;
    this.view8 = view8;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Narrows the View return type of the ViewBinding interface to ScrollView.
    return rootView;
  }

  @NonNull
  public static FragmentRemoveConversationParticipantBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so this call returns the layout root rather than parent;
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_remove_conversation_participant, parent, false);
    // parent must be non-null when attachToParent is true, or addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoveConversationParticipantBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still names the view that was missing.
    int id;
    // Every failed check breaks to the error path after this block; only when all lookups succeed
    // is the return inside it reached.
    missingId: {
      id = R.id.allow_keep_docs_container;
      FrameLayout allowKeepDocsContainer = ViewBindings.findChildViewById(rootView, id);
      if (allowKeepDocsContainer == null) {
        break missingId;
      }

      id = R.id.allow_participants_keep_docs_txt;
      DorbenorTextView allowParticipantsKeepDocsTxt = ViewBindings.findChildViewById(rootView, id);
      if (allowParticipantsKeepDocsTxt == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      // R.id.progress_bar is shared with the reminder task list binding; the search is limited to
      // this root, so only this layout's progress bar is found.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.remove_participant_confirmation_txt;
      DorbenorTextView removeParticipantConfirmationTxt = ViewBindings.findChildViewById(rootView, id);
      if (removeParticipantConfirmationTxt == null) {
        break missingId;
      }

      id = R.id.remove_user_txt;
      DorbenorTextView removeUserTxt = ViewBindings.findChildViewById(rootView, id);
      if (removeUserTxt == null) {
        break missingId;
      }

      id = R.id.user_can_keep_documents_chk;
      CheckBox userCanKeepDocumentsChk = ViewBindings.findChildViewById(rootView, id);
      if (userCanKeepDocumentsChk == null) {
        break missingId;
      }

      // Lookups continue in order, so if both view4 and view8 are missing, only view4 is reported.
      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.view6;
      View view6 = ViewBindings.findChildViewById(rootView, id);
      if (view6 == null) {
        break missingId;
      }

      id = R.id.view7;
      View view7 = ViewBindings.findChildViewById(rootView, id);
      if (view7 == null) {
        break missingId;
      }

      id = R.id.view8;
      View view8 = ViewBindings.findChildViewById(rootView, id);
      if (view8 == null) {
        break missingId;
      }

      // The root is cast here; a root that is not a ScrollView throws ClassCastException rather
      // than the missing-view error.
      return new FragmentRemoveConversationParticipantBinding((ScrollView) rootView,
          allowKeepDocsContainer, allowParticipantsKeepDocsTxt, imageView3, progressBar,
          removeParticipantConfirmationTxt, removeUserTxt, userCanKeepDocumentsChk, view4, view6,
          view7, view8);
    }
    // Converts the saved id into its package:id/name form so the message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
