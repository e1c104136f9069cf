/*
 * Binds the share-contact-invite layout's views to typed final fields so callers never look them
 * up by ID themselves. inflate builds the layout from R.layout.layout_share_contact_invite,
 * optionally adds it to a parent, then hands the root to bind. bind looks up every required child
 * in a fixed order and also wraps the role-selection child in its own nested binding. It
 * constructs the instance only when all of them are found. The first missing ID aborts with a
 * NullPointerException naming that resource, and the root view must be a NestedScrollView because
 * bind casts it.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText;
import com.dorbenor.android.views.dorbenorEditText.DorbenorTextField;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutShareContactInviteBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final DorbenorEditText edtMessage;

  @NonNull
  public final DorbenorEditText edtName;

  @NonNull
  public final FragmentParticipantRoleSelectionBinding fragmentParticipantRoleSelection;

  @NonNull
  public final DorbenorTextView newMsgTitle;

  @NonNull
  public final DorbenorTextField tfMessageOptional;

  @NonNull
  public final DorbenorTextField tfMsgTitle;

  /**
   * Stores the views exactly as passed and checks none of them, so bind is the path that
   * guarantees every field refers to a view that was found.
   */
  public LayoutShareContactInviteBinding(@NonNull NestedScrollView rootView,
      @NonNull DorbenorEditText edtMessage, @NonNull DorbenorEditText edtName,
      @NonNull FragmentParticipantRoleSelectionBinding fragmentParticipantRoleSelection,
      @NonNull DorbenorTextView newMsgTitle, @NonNull DorbenorTextField tfMessageOptional,
      @NonNull DorbenorTextField tfMsgTitle) {
    this.rootView = rootView;
    this.edtMessage = edtMessage;
    this.edtName = edtName;
    this.fragmentParticipantRoleSelection = fragmentParticipantRoleSelection;
    this.newMsgTitle = newMsgTitle;
    this.tfMessageOptional = tfMessageOptional;
    this.tfMsgTitle = tfMsgTitle;
  }

  @NonNull
  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflating with attach set to false always returns the inflated view itself rather than the
   * parent, which is what bind needs. When attachToParent is true, parent must be non-null or
   * addView throws.
   */
  @NonNull
  public static LayoutShareContactInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_share_contact_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShareContactInviteBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Any break leaves this block and falls through to the error path below, so only the return at
    // the end of the block exits normally.
    missingId: {
      id = R.id.edt_message;
      DorbenorEditText edtMessage = ViewBindings.findChildViewById(rootView, id);
      if (edtMessage == null) {
        break missingId;
      }

      id = R.id.edt_name;
      DorbenorEditText edtName = ViewBindings.findChildViewById(rootView, id);
      if (edtName == null) {
        break missingId;
      }

      id = R.id.fragmentParticipantRoleSelection;
      View fragmentParticipantRoleSelection = ViewBindings.findChildViewById(rootView, id);
      if (fragmentParticipantRoleSelection == null) {
        break missingId;
      }
      // The found child is turned into its own binding object instead of being kept as a plain
      // View, matching the constructor's field type.
      FragmentParticipantRoleSelectionBinding binding_fragmentParticipantRoleSelection = FragmentParticipantRoleSelectionBinding.bind(fragmentParticipantRoleSelection);

      id = R.id.new_msg_title;
      DorbenorTextView newMsgTitle = ViewBindings.findChildViewById(rootView, id);
      if (newMsgTitle == null) {
        break missingId;
      }

      id = R.id.tf_message_optional;
      DorbenorTextField tfMessageOptional = ViewBindings.findChildViewById(rootView, id);
      if (tfMessageOptional == null) {
        break missingId;
      }

      id = R.id.tf_msg_title;
      DorbenorTextField tfMsgTitle = ViewBindings.findChildViewById(rootView, id);
      if (tfMsgTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated or supplied root is not a
      // NestedScrollView.
      return new LayoutShareContactInviteBinding((NestedScrollView) rootView, edtMessage, edtName,
          binding_fragmentParticipantRoleSelection, newMsgTitle, tfMessageOptional, tfMsgTitle);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:id/entry, for
    // example ending in id/edt_name when the name field is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
