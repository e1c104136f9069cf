/*
 * Holds typed references to the views of the task detail dialog layout so callers can reach them
 * without repeated lookups. inflate builds the view tree from R.layout.dialog_task_detail and
 * hands its root to bind. bind looks up each required child by ID, stops at the first one that is
 * absent and throws, and otherwise passes all of them to the constructor. Every field is final and
 * set once, so the binding never changes after construction. The root must be a LinearLayout and
 * also backs detailViewRoot, so after bind that field and rootView point at one object.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.SmallLogoImageView;

/**
 * Each public field is a direct handle on a view inside the inflated tree; if a view is later
 * removed from or replaced in the tree, its field still points at the old object.
 */
public final class DialogTaskDetailBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; when built by bind it is the same object as
   * detailViewRoot.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout assigneeContainer;

  @NonNull
  public final AppCompatButton btnDeleteTask;

  @NonNull
  public final LinearLayout btnExport;

  /**
   * Not found by a lookup: bind fills it by casting the root itself, so after bind it is identical
   * to rootView.
   */
  @NonNull
  public final LinearLayout detailViewRoot;

  @NonNull
  public final LinearLayout dueDateContainer;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final RelativeLayout infoBanner;

  @NonNull
  public final ImageView ivAlarm;

  @NonNull
  public final ImageView ivBannerIcon;

  @NonNull
  public final ImageView ivCalendar;

  @NonNull
  public final AppCompatImageView ivCheckbox;

  @NonNull
  public final ImageView ivIcal;

  @NonNull
  public final AppCompatImageView leftOverdueIndicator;

  @NonNull
  public final LinearLayout reminderContainer;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ConstraintLayout taskTitleLayout;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final SmallLogoImageView tvAssigneeAvatar;

  @NonNull
  public final DorbenorTextView tvAssigneeLabel;

  @NonNull
  public final DorbenorTextView tvAssigneeName;

  @NonNull
  public final DorbenorTextView tvCreatedBy;

  @NonNull
  public final DorbenorTextView tvDesc;

  @NonNull
  public final DorbenorTextView tvDescLabel;

  @NonNull
  public final DorbenorTextView tvDueDate;

  @NonNull
  public final DorbenorTextView tvDueDateLabel;

  @NonNull
  public final DorbenorTextView tvEdit;

  @NonNull
  public final DorbenorTextView tvExport;

  @NonNull
  public final TextView tvInfoBanner;

  @NonNull
  public final DorbenorTextView tvReminderDate;

  @NonNull
  public final DorbenorTextView tvReminderHeading;

  @NonNull
  public final DorbenorTextView tvReminderLabel;

  @NonNull
  public final DorbenorTextView tvTaskTitle;

  @NonNull
  public final View view9;

  @NonNull
  public final LinearLayout viewsContainer;

  /**
   * Stores each argument unchanged with no checks; the NonNull annotations only guide tooling, so
   * a direct caller can pass views that bind would have rejected, including null.
   */
  public DialogTaskDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout assigneeContainer, @NonNull AppCompatButton btnDeleteTask,
      @NonNull LinearLayout btnExport, @NonNull LinearLayout detailViewRoot,
      @NonNull LinearLayout dueDateContainer, @NonNull AppCompatImageView imgBack,
      @NonNull RelativeLayout infoBanner, @NonNull ImageView ivAlarm,
      @NonNull ImageView ivBannerIcon, @NonNull ImageView ivCalendar,
      @NonNull AppCompatImageView ivCheckbox, @NonNull ImageView ivIcal,
      @NonNull AppCompatImageView leftOverdueIndicator, @NonNull LinearLayout reminderContainer,
      @NonNull NestedScrollView scrollView, @NonNull ConstraintLayout taskTitleLayout,
      @NonNull ConstraintLayout titleBar, @NonNull SmallLogoImageView tvAssigneeAvatar,
      @NonNull DorbenorTextView tvAssigneeLabel, @NonNull DorbenorTextView tvAssigneeName,
      @NonNull DorbenorTextView tvCreatedBy, @NonNull DorbenorTextView tvDesc,
      @NonNull DorbenorTextView tvDescLabel, @NonNull DorbenorTextView tvDueDate,
      @NonNull DorbenorTextView tvDueDateLabel, @NonNull DorbenorTextView tvEdit,
      @NonNull DorbenorTextView tvExport, @NonNull TextView tvInfoBanner,
      @NonNull DorbenorTextView tvReminderDate, @NonNull DorbenorTextView tvReminderHeading,
      @NonNull DorbenorTextView tvReminderLabel, @NonNull DorbenorTextView tvTaskTitle,
      @NonNull View view9, @NonNull LinearLayout viewsContainer) {
    this.rootView = rootView;
    this.assigneeContainer = assigneeContainer;
    this.btnDeleteTask = btnDeleteTask;
    this.btnExport = btnExport;
    this.detailViewRoot = detailViewRoot;
    this.dueDateContainer = dueDateContainer;
    this.imgBack = imgBack;
    this.infoBanner = infoBanner;
    this.ivAlarm = ivAlarm;
    this.ivBannerIcon = ivBannerIcon;
    this.ivCalendar = ivCalendar;
    this.ivCheckbox = ivCheckbox;
    this.ivIcal = ivIcal;
    this.leftOverdueIndicator = leftOverdueIndicator;
    this.reminderContainer = reminderContainer;
    this.scrollView = scrollView;
    this.taskTitleLayout = taskTitleLayout;
    this.titleBar = titleBar;
    this.tvAssigneeAvatar = tvAssigneeAvatar;
    this.tvAssigneeLabel = tvAssigneeLabel;
    this.tvAssigneeName = tvAssigneeName;
    this.tvCreatedBy = tvCreatedBy;
    this.tvDesc = tvDesc;
    this.tvDescLabel = tvDescLabel;
    this.tvDueDate = tvDueDate;
    this.tvDueDateLabel = tvDueDateLabel;
    this.tvEdit = tvEdit;
    this.tvExport = tvExport;
    this.tvInfoBanner = tvInfoBanner;
    this.tvReminderDate = tvReminderDate;
    this.tvReminderHeading = tvReminderHeading;
    this.tvReminderLabel = tvReminderLabel;
    this.tvTaskTitle = tvTaskTitle;
    this.view9 = view9;
    this.viewsContainer = viewsContainer;
  }

  /**
   * Returns the LinearLayout root, which a host attaches to show the whole dialog layout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because the later addView
   * call dereferences it.
   */
  @NonNull
  public static DialogTaskDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout parameters suited to
    // parent without adding the view yet; a null parent is allowed here.
    View root = inflater.inflate(R.layout.dialog_task_detail, parent, false);
    // Attaching by hand before bind does not change which views are found, since bind only
    // searches beneath root.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing required view makes bind throw, so inflate either returns a complete binding or
    // propagates that exception.
    return bind(root);
  }

  /**
   * Requires rootView to be a LinearLayout holding every listed ID beneath it; lookups run in a
   * fixed order and the first absent ID aborts the rest.
   */
  @NonNull
  public static DialogTaskDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID whose lookup
    // failed.
    int id;
    // The labeled block gives every failed lookup a single exit: break jumps past the return
    // straight to the error report below.
    missingId: {
      // Each ID is stored in id before its lookup, which keeps the error message pointing at the
      // view that was actually missing.
      id = R.id.assignee_container;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself, and returns null when nothing matches. Its generic result is cast to the declared
      // type on assignment, so a view of the wrong class under this ID fails with
      // ClassCastException instead of reaching the break.
      LinearLayout assigneeContainer = ViewBindings.findChildViewById(rootView, id);
      if (assigneeContainer == null) {
        break missingId;
      }

      id = R.id.btn_delete_task;
      AppCompatButton btnDeleteTask = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteTask == null) {
        break missingId;
      }

      id = R.id.btn_export;
      LinearLayout btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      // The root is taken by cast rather than by lookup because findChildViewById does not match
      // the root view; a root that is not a LinearLayout throws ClassCastException here, after the
      // three lookups above have already passed.
      LinearLayout detailViewRoot = (LinearLayout) rootView;

      id = R.id.due_date_container;
      LinearLayout dueDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (dueDateContainer == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.info_banner;
      RelativeLayout infoBanner = ViewBindings.findChildViewById(rootView, id);
      if (infoBanner == null) {
        break missingId;
      }

      id = R.id.iv_alarm;
      ImageView ivAlarm = ViewBindings.findChildViewById(rootView, id);
      if (ivAlarm == null) {
        break missingId;
      }

      id = R.id.iv_banner_icon;
      ImageView ivBannerIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBannerIcon == null) {
        break missingId;
      }

      id = R.id.iv_calendar;
      ImageView ivCalendar = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendar == null) {
        break missingId;
      }

      id = R.id.iv_checkbox;
      AppCompatImageView ivCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckbox == null) {
        break missingId;
      }

      // Worked example: if the layout lacks iv_ical, the lookups up to iv_checkbox succeed, id
      // becomes R.id.iv_ical, the lookup returns null, and the break leaves id at that value for
      // the error report.
      id = R.id.iv_ical;
      ImageView ivIcal = ViewBindings.findChildViewById(rootView, id);
      if (ivIcal == null) {
        break missingId;
      }

      id = R.id.left_overdue_indicator;
      AppCompatImageView leftOverdueIndicator = ViewBindings.findChildViewById(rootView, id);
      if (leftOverdueIndicator == null) {
        break missingId;
      }

      id = R.id.reminder_container;
      LinearLayout reminderContainer = ViewBindings.findChildViewById(rootView, id);
      if (reminderContainer == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.task_title_layout;
      ConstraintLayout taskTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (taskTitleLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_assignee_avatar;
      // The view under this ID must be a SmallLogoImageView or a subclass of it for the assignment
      // to succeed.
      SmallLogoImageView tvAssigneeAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvAssigneeAvatar == null) {
        break missingId;
      }

      id = R.id.tv_assignee_label;
      DorbenorTextView tvAssigneeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAssigneeLabel == null) {
        break missingId;
      }

      id = R.id.tv_assignee_name;
      DorbenorTextView tvAssigneeName = ViewBindings.findChildViewById(rootView, id);
      if (tvAssigneeName == null) {
        break missingId;
      }

      id = R.id.tv_created_by;
      DorbenorTextView tvCreatedBy = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatedBy == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      DorbenorTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_desc_label;
      DorbenorTextView tvDescLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDescLabel == null) {
        break missingId;
      }

      id = R.id.tv_due_date;
      DorbenorTextView tvDueDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDueDate == null) {
        break missingId;
      }

      id = R.id.tv_due_date_label;
      DorbenorTextView tvDueDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDueDateLabel == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      DorbenorTextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_export;
      DorbenorTextView tvExport = ViewBindings.findChildViewById(rootView, id);
      if (tvExport == null) {
        break missingId;
      }

      id = R.id.tv_info_banner;
      // Typed as a plain TextView, so any TextView subclass passes here, unlike the
      // DorbenorTextView lookups around it.
      TextView tvInfoBanner = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoBanner == null) {
        break missingId;
      }

      id = R.id.tv_reminder_date;
      DorbenorTextView tvReminderDate = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderDate == null) {
        break missingId;
      }

      id = R.id.tv_reminder_heading;
      DorbenorTextView tvReminderHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderHeading == null) {
        break missingId;
      }

      id = R.id.tv_reminder_label;
      DorbenorTextView tvReminderLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderLabel == null) {
        break missingId;
      }

      id = R.id.tv_task_title;
      DorbenorTextView tvTaskTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskTitle == null) {
        break missingId;
      }

      id = R.id.view9;
      // Typed as View, so this lookup checks only that some view carries the ID, whatever its
      // class.
      View view9 = ViewBindings.findChildViewById(rootView, id);
      if (view9 == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means every required ID was found with a matching
      // type.
      id = R.id.views_container;
      LinearLayout viewsContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewsContainer == null) {
        break missingId;
      }

      // rootView is cast a second time here; it is the same object already stored as
      // detailViewRoot, so the first and fifth constructor arguments are identical.
      return new DialogTaskDetailBinding((LinearLayout) rootView, assigneeContainer, btnDeleteTask,
          btnExport, detailViewRoot, dueDateContainer, imgBack, infoBanner, ivAlarm, ivBannerIcon,
          ivCalendar, ivCheckbox, ivIcal, leftOverdueIndicator, reminderContainer, scrollView,
          taskTitleLayout, titleBar, tvAssigneeAvatar, tvAssigneeLabel, tvAssigneeName,
          tvCreatedBy, tvDesc, tvDescLabel, tvDueDate, tvDueDateLabel, tvEdit, tvExport,
          tvInfoBanner, tvReminderDate, tvReminderHeading, tvReminderLabel, tvTaskTitle, view9,
          viewsContainer);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full resource
    // name, so the iv_ical case above is reported by name rather than as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a missing view fail at bind time, not later at some field access, and
    // the message carries the resource name of the first absent ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
