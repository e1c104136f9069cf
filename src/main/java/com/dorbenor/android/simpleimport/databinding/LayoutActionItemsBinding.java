/*
 * Binds an action-items view that has already been inflated; bind is the only factory here. Under
 * a LinearLayout root, bind finds the horizontal button scroller, the archive and revision info
 * blocks, a separator and the lock-period text. The root also serves as actionButtonSection, so
 * those two fields refer to one view. Any missing child stops the binding with a
 * NullPointerException that names its ID.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutActionItemsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final HorizontalScrollView actionButtonContainer;

  @NonNull
  public final LinearLayout actionButtonSection;

  @NonNull
  public final LinearLayout archiveInfo;

  @NonNull
  public final LinearLayout revisionInfo;

  @NonNull
  public final View separator;

  @NonNull
  public final DorbenorTextView tvLockPeriod;

  /**
   * bind passes rootView for both rootView and actionButtonSection, so the two parameters hold the
   * same view.
   */
  public LayoutActionItemsBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalScrollView actionButtonContainer,
      @NonNull LinearLayout actionButtonSection, @NonNull LinearLayout archiveInfo,
      @NonNull LinearLayout revisionInfo, @NonNull View separator,
      @NonNull DorbenorTextView tvLockPeriod) {
    this.rootView = rootView;
    this.actionButtonContainer = actionButtonContainer;
    this.actionButtonSection = actionButtonSection;
    this.archiveInfo = archiveInfo;
    this.revisionInfo = revisionInfo;
    this.separator = separator;
    this.tvLockPeriod = tvLockPeriod;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActionItemsBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that the throw after the block can name whichever ID
    // broke out. For example, a missing revision_info ends the search before separator and
    // tv_lock_period are tried.
    int id;
    missingId: {
      id = R.id.action_button_container;
      HorizontalScrollView actionButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonContainer == null) {
        break missingId;
      }

      // The root view itself serves as the action button section.
      LinearLayout actionButtonSection = (LinearLayout) rootView;

      id = R.id.archive_info;
      LinearLayout archiveInfo = ViewBindings.findChildViewById(rootView, id);
      if (archiveInfo == null) {
        break missingId;
      }

      id = R.id.revision_info;
      LinearLayout revisionInfo = ViewBindings.findChildViewById(rootView, id);
      if (revisionInfo == null) {
        break missingId;
      }

      // R.id.separator is also used by frg_edit_doc_filter, but this search only covers views
      // under the rootView passed in here.
      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tv_lock_period;
      DorbenorTextView tvLockPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvLockPeriod == null) {
        break missingId;
      }

      // This cast cannot fail at this point, because the same root already passed the LinearLayout
      // cast made for actionButtonSection.
      return new LayoutActionItemsBinding((LinearLayout) rootView, actionButtonContainer,
          actionButtonSection, archiveInfo, revisionInfo, separator, tvLockPeriod);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
