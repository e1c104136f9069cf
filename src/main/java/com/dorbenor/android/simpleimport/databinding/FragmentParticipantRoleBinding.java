/*
 * Maps the fourteen child views of the fragment_participant_role layout, under a ScrollView root,
 * onto final fields. These are three ConstraintLayout containers, three ImageView and eight fields
 * of one text-view type, among them the admin, editor and viewer titles. inflate creates the view
 * tree and passes it to bind, which must find all fourteen ids before it constructs the binding.
 * Otherwise the first id it cannot find is reported in a NullPointerException. No field changes
 * after construction.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

/**
 * Instances come from bind or inflate, though the public constructor also accepts whatever views
 * it is given.
 */
public final class FragmentParticipantRoleBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ImageView adminChkImg;

  @NonNull
  public final ConstraintLayout adminContainer;

  @NonNull
  public final DorbenorTextView adminTitle;

  @NonNull
  public final ImageView editorChkImg;

  @NonNull
  public final ConstraintLayout editorContainer;

  @NonNull
  public final DorbenorTextView editorTitle;

  @NonNull
  public final DorbenorTextView participantEmailTxt;

  @NonNull
  public final DorbenorTextView removeUserTxt;

  @NonNull
  public final DorbenorTextView robotoTextView4;

  @NonNull
  public final DorbenorTextView robotoTextView5;

  @NonNull
  public final DorbenorTextView robotoTextView6;

  @NonNull
  public final ImageView viewerChkImg;

  @NonNull
  public final ConstraintLayout viewerContainer;

  @NonNull
  public final DorbenorTextView viewerTitle;

  /**
   * Takes fifteen positional arguments, many sharing a type; the three ImageView, three
   * ConstraintLayout and eight same-typed text arguments must keep bind's order, or fields end up
   * holding the wrong views with no compile error.
   */
  public FragmentParticipantRoleBinding(@NonNull ScrollView rootView,
      @NonNull ImageView adminChkImg, @NonNull ConstraintLayout adminContainer,
      @NonNull DorbenorTextView adminTitle, @NonNull ImageView editorChkImg,
      @NonNull ConstraintLayout editorContainer, @NonNull DorbenorTextView editorTitle,
      @NonNull DorbenorTextView participantEmailTxt, @NonNull DorbenorTextView removeUserTxt,
      @NonNull DorbenorTextView robotoTextView4, @NonNull DorbenorTextView robotoTextView5,
      @NonNull DorbenorTextView robotoTextView6, @NonNull ImageView viewerChkImg,
      @NonNull ConstraintLayout viewerContainer, @NonNull DorbenorTextView viewerTitle) {
    this.rootView = rootView;
    this.adminChkImg = adminChkImg;
    this.adminContainer = adminContainer;
    this.adminTitle = adminTitle;
    this.editorChkImg = editorChkImg;
    this.editorContainer = editorContainer;
    this.editorTitle = editorTitle;
    this.participantEmailTxt = participantEmailTxt;
    this.removeUserTxt = removeUserTxt;
    this.robotoTextView4 = robotoTextView4;
    this.robotoTextView5 = robotoTextView5;
    this.robotoTextView6 = robotoTextView6;
    this.viewerChkImg = viewerChkImg;
    this.viewerContainer = viewerContainer;
    this.viewerTitle = viewerTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParticipantRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater returns the layout root itself rather than
    // parent; the optional attach happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_participant_role, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParticipantRoleBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in id.
    int id;
    missingId: {
      // Each lookup assigns id before searching, so on a break the code after the block knows
      // which view was absent; dropping one of these assignments would make the error report the
      // previous id.
      id = R.id.admin_chk_img;
      ImageView adminChkImg = ViewBindings.findChildViewById(rootView, id);
      if (adminChkImg == null) {
        break missingId;
      }

      id = R.id.admin_container;
      ConstraintLayout adminContainer = ViewBindings.findChildViewById(rootView, id);
      if (adminContainer == null) {
        break missingId;
      }

      id = R.id.admin_title;
      DorbenorTextView adminTitle = ViewBindings.findChildViewById(rootView, id);
      if (adminTitle == null) {
        break missingId;
      }

      id = R.id.editor_chk_img;
      ImageView editorChkImg = ViewBindings.findChildViewById(rootView, id);
      if (editorChkImg == null) {
        break missingId;
      }

      id = R.id.editor_container;
      ConstraintLayout editorContainer = ViewBindings.findChildViewById(rootView, id);
      if (editorContainer == null) {
        break missingId;
      }

      id = R.id.editor_title;
      DorbenorTextView editorTitle = ViewBindings.findChildViewById(rootView, id);
      if (editorTitle == null) {
        break missingId;
      }

      id = R.id.participant_email_txt;
      DorbenorTextView participantEmailTxt = ViewBindings.findChildViewById(rootView, id);
      if (participantEmailTxt == null) {
        break missingId;
      }

      id = R.id.remove_user_txt;
      DorbenorTextView removeUserTxt = ViewBindings.findChildViewById(rootView, id);
      if (removeUserTxt == null) {
        break missingId;
      }

      // These ids keep the camelCase form of their fields, yet they are required like every other
      // view: a layout without robotoTextView4 fails bind as well.
      id = R.id.robotoTextView4;
      DorbenorTextView robotoTextView4 = ViewBindings.findChildViewById(rootView, id);
      if (robotoTextView4 == null) {
        break missingId;
      }

      id = R.id.robotoTextView5;
      DorbenorTextView robotoTextView5 = ViewBindings.findChildViewById(rootView, id);
      if (robotoTextView5 == null) {
        break missingId;
      }

      id = R.id.robotoTextView6;
      DorbenorTextView robotoTextView6 = ViewBindings.findChildViewById(rootView, id);
      if (robotoTextView6 == null) {
        break missingId;
      }

      id = R.id.viewer_chk_img;
      ImageView viewerChkImg = ViewBindings.findChildViewById(rootView, id);
      if (viewerChkImg == null) {
        break missingId;
      }

      id = R.id.viewer_container;
      ConstraintLayout viewerContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewerContainer == null) {
        break missingId;
      }

      id = R.id.viewer_title;
      DorbenorTextView viewerTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewerTitle == null) {
        break missingId;
      }

      // The root must be a ScrollView or the cast throws ClassCastException; that check comes
      // last, after all fourteen children have been found.
      return new FragmentParticipantRoleBinding((ScrollView) rootView, adminChkImg, adminContainer,
          adminTitle, editorChkImg, editorContainer, editorTitle, participantEmailTxt,
          removeUserTxt, robotoTextView4, robotoTextView5, robotoTextView6, viewerChkImg,
          viewerContainer, viewerTitle);
    }
    // Runs only after a break: with admin_chk_img present but admin_container absent, id still
    // holds R.id.admin_container, and the message is "Missing required view with ID: " followed by
    // that id's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
