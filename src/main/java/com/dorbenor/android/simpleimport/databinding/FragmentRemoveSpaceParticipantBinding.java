/*
 * Holds typed references to the views of the fragment_remove_space_participant layout, whose root
 * is a ScrollView. inflate builds the view tree from that layout and passes it to bind, which
 * finds each required child by ID before calling the constructor. Code that has already inflated
 * the tree can call bind directly. The fields are final, so a binding keeps the same views for its
 * whole life.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class FragmentRemoveSpaceParticipantBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final FrameLayout cannotKeepCopyContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final DorbenorTextView removeUserTxt;

  @NonNull
  public final CheckBox userCannotKeepDocumentsChk;

  @NonNull
  public final DorbenorTextView userWillLoseInfoTxt;

  public FragmentRemoveSpaceParticipantBinding(@NonNull ScrollView rootView,
      @NonNull FrameLayout cannotKeepCopyContainer, @NonNull ProgressBar progressBar,
      @NonNull DorbenorTextView removeUserTxt, @NonNull CheckBox userCannotKeepDocumentsChk,
      @NonNull DorbenorTextView userWillLoseInfoTxt) {
    this.rootView = rootView;
    this.cannotKeepCopyContainer = cannotKeepCopyContainer;
    this.progressBar = progressBar;
    this.removeUserTxt = removeUserTxt;
    this.userCannotKeepDocumentsChk = userCannotKeepDocumentsChk;
    this.userWillLoseInfoTxt = userWillLoseInfoTxt;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoveSpaceParticipantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is always inflated unattached and then added by hand, so parent still supplies
    // layout params when attachToParent is false; when it is true, parent must not be null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.fragment_remove_space_participant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoveSpaceParticipantBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so the first child that comes back null
    // breaks out with id naming it; because the lookups run in a fixed order, only the first
    // missing view is reported.
    missingId: {
      id = R.id.cannot_keep_copy_container;
      FrameLayout cannotKeepCopyContainer = ViewBindings.findChildViewById(rootView, id);
      if (cannotKeepCopyContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.remove_user_txt;
      DorbenorTextView removeUserTxt = ViewBindings.findChildViewById(rootView, id);
      if (removeUserTxt == null) {
        break missingId;
      }

      id = R.id.user_cannot_keep_documents_chk;
      CheckBox userCannotKeepDocumentsChk = ViewBindings.findChildViewById(rootView, id);
      if (userCannotKeepDocumentsChk == null) {
        break missingId;
      }

      id = R.id.user_will_lose_info_txt;
      DorbenorTextView userWillLoseInfoTxt = ViewBindings.findChildViewById(rootView, id);
      if (userWillLoseInfoTxt == null) {
        break missingId;
      }

      // The cast expects the layout root to be a ScrollView; a root of another type fails here
      // with a ClassCastException, not the missing-view error below.
      return new FragmentRemoveSpaceParticipantBinding((ScrollView) rootView,
          cannotKeepCopyContainer, progressBar, removeUserTxt, userCannotKeepDocumentsChk,
          userWillLoseInfoTxt);
    }
    // getResourceName turns the numeric ID into its package, type and entry name, so the message
    // names the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
