/*
 * Binds the initial-sync screen: a logo, a progress bar and four text views for title, account
 * preparation, progress and the category in process, all under a FrameLayout root. inflate builds
 * the layout and passes it to bind. bind fetches each child by id in a fixed order, and the first
 * absent one ends the search with an exception naming it. The root also serves as mainContainer,
 * so two fields refer to one view.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class ActivityInitialSyncBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView logo;

  /**
   * The same FrameLayout object as rootView.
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

  public ActivityInitialSyncBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView logo, @NonNull FrameLayout mainContainer,
      @NonNull ProgressBar progressBar, @NonNull DorbenorTextView txtCategoryInProcess,
      @NonNull DorbenorTextView txtPreparingAccount, @NonNull DorbenorTextView txtProgress,
      @NonNull DorbenorTextView txtSyncTitle) {
    this.rootView = rootView;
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
  public static ActivityInitialSyncBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated detached, without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInitialSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so a null parent with attachToParent true fails
    // there with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_initial_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInitialSyncBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block lets any failed lookup jump straight to the error path below, with id still
    // naming the view that was not found.
    missingId: {
      id = R.id.logo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // mainContainer is the root itself, cast rather than looked up. A root of another type
      // throws ClassCastException here, after the logo check has passed.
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

      // Reached only when all six lookups returned non-null.
      return new ActivityInitialSyncBinding((FrameLayout) rootView, logo, mainContainer, progressBar,
          txtCategoryInProcess, txtPreparingAccount, txtProgress, txtSyncTitle);
    }
    // Example: if txt_progress is absent, the earlier lookups pass and id is R.id.txt_progress at
    // the break. The message then ends with its full name, "<package>:id/txt_progress".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
