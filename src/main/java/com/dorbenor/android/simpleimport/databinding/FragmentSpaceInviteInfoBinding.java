/*
 * Binds the fragment_space_invite_info layout: a name field, a title field, and an included
 * participant-role-selection layout wrapped in its own binding class. bind finds the included
 * layout's root, binds it with FragmentParticipantRoleSelectionBinding.bind, then finds the two
 * fields. If any of these views is missing, bind throws a NullPointerException naming the absent
 * id.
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

public final class FragmentSpaceInviteInfoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * This is a nested binding rather than a View, so callers reach the included layout's views
   * through this object's own fields.
   */
  @NonNull
  public final FragmentParticipantRoleSelectionBinding fragmentParticipantRoleSelection;

  @NonNull
  public final DorbenorTextField nameField;

  @NonNull
  public final DorbenorEditText spaceTitle;

  public FragmentSpaceInviteInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull FragmentParticipantRoleSelectionBinding fragmentParticipantRoleSelection,
      @NonNull DorbenorTextField nameField, @NonNull DorbenorEditText spaceTitle) {
    this.rootView = rootView;
    this.fragmentParticipantRoleSelection = fragmentParticipantRoleSelection;
    this.nameField = nameField;
    this.spaceTitle = spaceTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpaceInviteInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached so that bind always receives the layout's RelativeLayout.
    // Attaching, if requested, happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_space_invite_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpaceInviteInfoBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    // A failed lookup breaks out with id holding the failing id. The message then names that view,
    // and any lookups after it are not attempted.
    missingId: {
      id = R.id.fragmentParticipantRoleSelection;
      // This is looked up as a plain View because only its id is known here. Its concrete type is
      // left to the nested binding.
      View fragmentParticipantRoleSelection = ViewBindings.findChildViewById(rootView, id);
      if (fragmentParticipantRoleSelection == null) {
        break missingId;
      }
      // The nested bind runs before name_field and space_title are looked up, so any exception it
      // throws surfaces before those two ids are checked.
      FragmentParticipantRoleSelectionBinding binding_fragmentParticipantRoleSelection = FragmentParticipantRoleSelectionBinding.bind(fragmentParticipantRoleSelection);

      id = R.id.name_field;
      DorbenorTextField nameField = ViewBindings.findChildViewById(rootView, id);
      if (nameField == null) {
        break missingId;
      }

      id = R.id.space_title;
      DorbenorEditText spaceTitle = ViewBindings.findChildViewById(rootView, id);
      if (spaceTitle == null) {
        break missingId;
      }

      // The cast requires the bound view to be a RelativeLayout. Any other root causes a
      // ClassCastException here, after all three lookups have succeeded.
      return new FragmentSpaceInviteInfoBinding((RelativeLayout) rootView,
          binding_fragmentParticipantRoleSelection, nameField, spaceTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
