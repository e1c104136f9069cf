/*
 * Binds the fragment_participant_role_selection layout, under a NestedScrollView root, to eight
 * final fields. These are an AppCompatSpinner, two RelativeLayouts, a RecyclerView, a plain View,
 * two text views of different types, and a nested LayoutParticipantTfaBinding for an included
 * layout. inflate builds the tree and defers to bind, which looks up each id in order. It either
 * returns the complete binding or throws for the first id that is missing. The nested binding is
 * built inside bind, between the spinner_layout lookup and the two text-view lookups.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedTextView;

public final class FragmentParticipantRoleSelectionBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final AppCompatSpinner allSpinner;

  @NonNull
  public final RelativeLayout participantListContainer;

  @NonNull
  public final RecyclerView rvParticipants;

  /**
   * Typed as plain View, so bind applies no narrowing to it and any view class found at separator1
   * satisfies it.
   */
  @NonNull
  public final View separator1;

  @NonNull
  public final RelativeLayout spinnerLayout;

  /**
   * Holds a binding for the included layout, not the View itself; bind builds it from the view
   * found at R.id.tfa_view.
   */
  @NonNull
  public final LayoutParticipantTfaBinding tfaView;

  @NonNull
  public final BrandedTextView tvAddMore;

  @NonNull
  public final DorbenorTextView tvAllParticipantRoleLabel;

  public FragmentParticipantRoleSelectionBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatSpinner allSpinner, @NonNull RelativeLayout participantListContainer,
      @NonNull RecyclerView rvParticipants, @NonNull View separator1,
      @NonNull RelativeLayout spinnerLayout, @NonNull LayoutParticipantTfaBinding tfaView,
      @NonNull BrandedTextView tvAddMore, @NonNull DorbenorTextView tvAllParticipantRoleLabel) {
    this.rootView = rootView;
    this.allSpinner = allSpinner;
    this.participantListContainer = participantListContainer;
    this.rvParticipants = rvParticipants;
    this.separator1 = separator1;
    this.spinnerLayout = spinnerLayout;
    this.tfaView = tfaView;
    this.tvAddMore = tvAddMore;
    this.tvAllParticipantRoleLabel = tvAllParticipantRoleLabel;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParticipantRoleSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand afterwards, so the returned binding always wraps the
    // layout root; with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_participant_role_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParticipantRoleSelectionBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in id.
    int id;
    missingId: {
      id = R.id.all_spinner;
      AppCompatSpinner allSpinner = ViewBindings.findChildViewById(rootView, id);
      if (allSpinner == null) {
        break missingId;
      }

      id = R.id.participant_list_container;
      RelativeLayout participantListContainer = ViewBindings.findChildViewById(rootView, id);
      if (participantListContainer == null) {
        break missingId;
      }

      id = R.id.rv_participants;
      RecyclerView rvParticipants = ViewBindings.findChildViewById(rootView, id);
      if (rvParticipants == null) {
        break missingId;
      }

      id = R.id.separator1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.spinner_layout;
      RelativeLayout spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }

      id = R.id.tfa_view;
      // The included layout is first found as an untyped View, so the same missing-id check
      // applies to it before the nested bind wraps it.
      View tfaView = ViewBindings.findChildViewById(rootView, id);
      if (tfaView == null) {
        break missingId;
      }
      // Runs before tv_add_more and tv_all_participant_role_label are searched for, so the nested
      // binding is created even when bind later fails on one of those two ids.
      LayoutParticipantTfaBinding binding_tfaView = LayoutParticipantTfaBinding.bind(tfaView);

      id = R.id.tv_add_more;
      BrandedTextView tvAddMore = ViewBindings.findChildViewById(rootView, id);
      if (tvAddMore == null) {
        break missingId;
      }

      id = R.id.tv_all_participant_role_label;
      DorbenorTextView tvAllParticipantRoleLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAllParticipantRoleLabel == null) {
        break missingId;
      }

      // The cast needs a NestedScrollView root; binding_tfaView fills the slot of the tfaView
      // field.
      return new FragmentParticipantRoleSelectionBinding((NestedScrollView) rootView, allSpinner,
          participantListContainer, rvParticipants, separator1, spinnerLayout, binding_tfaView,
          tvAddMore, tvAllParticipantRoleLabel);
    }
    // Only reached by a break; for instance, a layout lacking rv_participants reports that id,
    // since all_spinner and participant_list_container were found before it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
