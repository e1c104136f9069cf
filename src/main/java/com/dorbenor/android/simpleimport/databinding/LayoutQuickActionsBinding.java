/*
 * Binds a LinearLayout root to nine children: three image views, three text views and three inner
 * LinearLayouts. bind resolves them by resource ID in declaration order: the image views first,
 * then two containers, the text views, and view_container last. It constructs the binding only
 * when every lookup succeeds. The first absent child ends the search, and its resource name goes
 * into a NullPointerException message.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutQuickActionsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivOpen;

  @NonNull
  public final AppCompatImageView ivRemind;

  @NonNull
  public final AppCompatImageView ivShare;

  /**
   * The generic lookup in bind is assigned to a LinearLayout variable, so a view of another class
   * under this ID throws ClassCastException at that assignment.
   */
  @NonNull
  public final LinearLayout reminderContainer;

  @NonNull
  public final LinearLayout shareContainer;

  @NonNull
  public final DorbenorTextView txtOpen;

  @NonNull
  public final DorbenorTextView txtReminder;

  @NonNull
  public final DorbenorTextView txtShare;

  @NonNull
  public final LinearLayout viewContainer;

  /**
   * Takes ten references in the same order as the fields and stores them unchecked; bind passes
   * them in exactly this order, so reordering the parameters requires updating that call.
   */
  public LayoutQuickActionsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivOpen, @NonNull AppCompatImageView ivRemind,
      @NonNull AppCompatImageView ivShare, @NonNull LinearLayout reminderContainer,
      @NonNull LinearLayout shareContainer, @NonNull DorbenorTextView txtOpen,
      @NonNull DorbenorTextView txtReminder, @NonNull DorbenorTextView txtShare,
      @NonNull LinearLayout viewContainer) {
    this.rootView = rootView;
    this.ivOpen = ivOpen;
    this.ivRemind = ivRemind;
    this.ivShare = ivShare;
    this.reminderContainer = reminderContainer;
    this.shareContainer = shareContainer;
    this.txtOpen = txtOpen;
    this.txtReminder = txtReminder;
    this.txtShare = txtShare;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuickActionsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so the error below can name the missing one.
    int id;
    // Each step sets id before its search so the error path can name the failure; for example, if
    // all image views and reminder_container are present but share_container is absent, the break
    // fires with id at share_container, and the three text lookups and view_container are skipped.
    missingId: {
      id = R.id.iv_open;
      AppCompatImageView ivOpen = ViewBindings.findChildViewById(rootView, id);
      if (ivOpen == null) {
        break missingId;
      }

      id = R.id.iv_remind;
      AppCompatImageView ivRemind = ViewBindings.findChildViewById(rootView, id);
      if (ivRemind == null) {
        break missingId;
      }

      id = R.id.iv_share;
      AppCompatImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.reminder_container;
      LinearLayout reminderContainer = ViewBindings.findChildViewById(rootView, id);
      if (reminderContainer == null) {
        break missingId;
      }

      id = R.id.share_container;
      LinearLayout shareContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareContainer == null) {
        break missingId;
      }

      id = R.id.txt_open;
      DorbenorTextView txtOpen = ViewBindings.findChildViewById(rootView, id);
      if (txtOpen == null) {
        break missingId;
      }

      id = R.id.txt_reminder;
      DorbenorTextView txtReminder = ViewBindings.findChildViewById(rootView, id);
      if (txtReminder == null) {
        break missingId;
      }

      id = R.id.txt_share;
      DorbenorTextView txtShare = ViewBindings.findChildViewById(rootView, id);
      if (txtShare == null) {
        break missingId;
      }

      id = R.id.view_container;
      LinearLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      return new LayoutQuickActionsBinding((LinearLayout) rootView, ivOpen, ivRemind, ivShare,
          reminderContainer, shareContainer, txtOpen, txtReminder, txtShare, viewContainer);
    }
    // Reached only through a break, so id always names a view that was searched for and not found.
    String missingResourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
