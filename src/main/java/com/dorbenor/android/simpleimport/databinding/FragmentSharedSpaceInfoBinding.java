/*
 * Holds typed references to the views of the fragment_shared_space_info layout, so callers avoid
 * repeated id lookups. inflate builds the layout from a LayoutInflater and passes its root to
 * bind. bind looks up nine child views under that root and constructs the binding only when all
 * nine are found. The first id that is not found stops the lookups and is reported by resource
 * name in a NullPointerException. Every field is final and is set once in the constructor.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorCustomEditText;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedProgressBar;
import com.dorbenor.android.views.layouts.branded.BrandedSwitch;

public final class FragmentSharedSpaceInfoBinding implements ViewBinding {
  /**
   * This is the top view of the layout and is returned by getRoot. bind gets it by casting the
   * view it was given, so the layout's root must be a ScrollView.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final DorbenorTextView deleteSharedSpaceTxt;

  @NonNull
  public final DorbenorTextView leaveSharedSpaceTxt;

  @NonNull
  public final RelativeLayout notificationContainer;

  @NonNull
  public final ImageView notificationImg;

  @NonNull
  public final BrandedSwitch notificationSwitch;

  @NonNull
  public final BrandedProgressBar progressBar;

  @NonNull
  public final RecyclerView rvParticipants;

  @NonNull
  public final DorbenorCustomEditText sharedSpaceNameTxt;

  @NonNull
  public final LinearLayout spaceNameContainer;

  /**
   * Stores the given views without checking them. Going through bind is what ensures that all ten
   * views come from one inflated hierarchy.
   */
  public FragmentSharedSpaceInfoBinding(@NonNull ScrollView rootView,
      @NonNull DorbenorTextView deleteSharedSpaceTxt, @NonNull DorbenorTextView leaveSharedSpaceTxt,
      @NonNull RelativeLayout notificationContainer, @NonNull ImageView notificationImg,
      @NonNull BrandedSwitch notificationSwitch, @NonNull BrandedProgressBar progressBar,
      @NonNull RecyclerView rvParticipants, @NonNull DorbenorCustomEditText sharedSpaceNameTxt,
      @NonNull LinearLayout spaceNameContainer) {
    this.rootView = rootView;
    this.deleteSharedSpaceTxt = deleteSharedSpaceTxt;
    this.leaveSharedSpaceTxt = leaveSharedSpaceTxt;
    this.notificationContainer = notificationContainer;
    this.notificationImg = notificationImg;
    this.notificationSwitch = notificationSwitch;
    this.progressBar = progressBar;
    this.rvParticipants = rvParticipants;
    this.sharedSpaceNameTxt = sharedSpaceNameTxt;
    this.spaceNameContainer = spaceNameContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSharedSpaceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, inflate returns the layout's own root rather than parent, so bind
    // receives the ScrollView. parent is still passed so that LayoutParams for the root can be
    // generated from it.
    View root = inflater.inflate(R.layout.fragment_shared_space_info, parent, false);
    // Attaching is done by hand after inflation. When attachToParent is true, parent must be
    // non-null for addView to succeed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSharedSpaceInfoBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    // This is a labeled block: a failed lookup breaks out past the return, leaving id set to the
    // failing id, and control falls through to the throw. Lookups run in the listed order, so if
    // both delete_shared_space_txt and rv_participants are missing, only delete_shared_space_txt
    // is reported.
    missingId: {
      id = R.id.delete_shared_space_txt;
      // findChildViewById searches the views below rootView, so a match can be nested at any depth
      // inside the ScrollView.
      DorbenorTextView deleteSharedSpaceTxt = ViewBindings.findChildViewById(rootView, id);
      if (deleteSharedSpaceTxt == null) {
        break missingId;
      }

      id = R.id.leave_shared_space_txt;
      DorbenorTextView leaveSharedSpaceTxt = ViewBindings.findChildViewById(rootView, id);
      if (leaveSharedSpaceTxt == null) {
        break missingId;
      }

      id = R.id.notification_container;
      RelativeLayout notificationContainer = ViewBindings.findChildViewById(rootView, id);
      if (notificationContainer == null) {
        break missingId;
      }

      id = R.id.notification_img;
      ImageView notificationImg = ViewBindings.findChildViewById(rootView, id);
      if (notificationImg == null) {
        break missingId;
      }

      id = R.id.notification_switch;
      BrandedSwitch notificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationSwitch == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      BrandedProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_participants;
      RecyclerView rvParticipants = ViewBindings.findChildViewById(rootView, id);
      if (rvParticipants == null) {
        break missingId;
      }

      id = R.id.shared_space_name_txt;
      DorbenorCustomEditText sharedSpaceNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (sharedSpaceNameTxt == null) {
        break missingId;
      }

      id = R.id.space_name_container;
      LinearLayout spaceNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (spaceNameContainer == null) {
        break missingId;
      }

      // If the bound view's root is not a ScrollView, this cast throws ClassCastException instead
      // of the NullPointerException below.
      return new FragmentSharedSpaceInfoBinding((ScrollView) rootView, deleteSharedSpaceTxt,
          leaveSharedSpaceTxt, notificationContainer, notificationImg, notificationSwitch,
          progressBar, rvParticipants, sharedSpaceNameTxt, spaceNameContainer);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so a missing
    // rv_participants gives a message ending in id/rv_participants.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
