/*
 * Binds the co-branded variant of the initial-sync screen. It has the same logo, progress bar and
 * four status text views as the plain screen, plus a LinearLayout holding the "in service of"
 * content. inflate creates the layout and passes it to bind. bind checks each child id in turn and
 * either builds the binding with all of them or throws for the first that is absent. The
 * FrameLayout root is stored twice, as rootView and as mainContainer.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class ActivityInitialSyncCoBrandedBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * bind looks this view up first, so a layout without it fails before any other check.
   */
  @NonNull
  public final LinearLayout inServiceOfContainer;

  @NonNull
  public final AppCompatImageView logo;

  /**
   * Refers to the root view itself, not to a separate child.
   */
  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final DorbenorTextView txtCategoryInProcess;

  @NonNull
  public final DorbenorTextView txtPreparingAccount;

  @NonNull
  public final DorbenorTextView txtProgress;

  @NonNull
  public final DorbenorTextView txtSyncTitle;

  public ActivityInitialSyncCoBrandedBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout inServiceOfContainer, @NonNull AppCompatImageView logo,
      @NonNull FrameLayout mainContainer, @NonNull ProgressBar progressBar,
      @NonNull DorbenorTextView txtCategoryInProcess, @NonNull DorbenorTextView txtPreparingAccount,
      @NonNull DorbenorTextView txtProgress, @NonNull DorbenorTextView txtSyncTitle) {
    this.rootView = rootView;
    this.inServiceOfContainer = inServiceOfContainer;
    this.logo = logo;
    this.mainContainer = mainContainer;
    this.progressBar = progressBar;
    this.txtCategoryInProcess = txtCategoryInProcess;
    this.txtPreparingAccount = txtPreparingAccount;
    this.txtProgress = txtProgress;
    this.txtSyncTitle = txtSyncTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInitialSyncCoBrandedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInitialSyncCoBrandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so any parent only supplies layout params. Attaching
    // happens below only when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_initial_sync_co_branded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInitialSyncCoBrandedBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so that, on a break, it names the child that was not
    // found.
    missingId: {
      id = R.id.in_service_of_container;
      LinearLayout inServiceOfContainer = ViewBindings.findChildViewById(rootView, id);
      if (inServiceOfContainer == null) {
        break missingId;
      }

      id = R.id.logo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // Cast instead of lookup because the container is the root; a root of any other type throws
      // ClassCastException once the first two lookups pass.
      FrameLayout mainContainer = (FrameLayout) rootView;

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txt_category_in_process;
      DorbenorTextView txtCategoryInProcess = ViewBindings.findChildViewById(rootView, id);
      if (txtCategoryInProcess == null) {
        break missingId;
      }

      id = R.id.txt_preparing_account;
      DorbenorTextView txtPreparingAccount = ViewBindings.findChildViewById(rootView, id);
      if (txtPreparingAccount == null) {
        break missingId;
      }

      id = R.id.txt_progress;
      DorbenorTextView txtProgress = ViewBindings.findChildViewById(rootView, id);
      if (txtProgress == null) {
        break missingId;
      }

      id = R.id.txt_sync_title;
      DorbenorTextView txtSyncTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSyncTitle == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the constructor stores each reference
      // unchanged.
      return new ActivityInitialSyncCoBrandedBinding((FrameLayout) rootView, inServiceOfContainer,
          logo, mainContainer, progressBar, txtCategoryInProcess, txtPreparingAccount, txtProgress,
          txtSyncTitle);
    }
    // For instance, a missing in_service_of_container makes the message end with
    // "<package>:id/in_service_of_container", and no later id is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
