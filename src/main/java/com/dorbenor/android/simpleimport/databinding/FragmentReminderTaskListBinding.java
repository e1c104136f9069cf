/*
 * Gives typed access to the views of the fragment_reminder_task_list layout. Its RelativeLayout
 * root contains a MaterialCalendarView, a RecyclerView, a ProgressBar, a HorizontalScrollView,
 * several LinearLayouts, image views and text views. inflate creates the tree from XML and passes
 * it to bind. bind resolves every child by id in a fixed order, and the constructor only stores
 * the results. Unlike the bindings for the passcode and privacy layouts, no field besides rootView
 * holds the root, and taskListContainer is found as a child.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public final class FragmentReminderTaskListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final DorbenorTextView assigneeLabel;

  @NonNull
  public final DorbenorTextView assigneeText;

  @NonNull
  public final AppCompatImageView btnCalendar;

  /**
   * A view from the material calendar view library; bind casts the view found under calendar_view
   * to this type, so a view of another class with that id throws ClassCastException.
   */
  @NonNull
  public final MaterialCalendarView calendarView;

  /**
   * Held as a plain View, like filterShadowView, so only the base View API is available without a
   * cast.
   */
  @NonNull
  public final View dateFilterSeparator;

  @NonNull
  public final LinearLayout filterAssignee;

  @NonNull
  public final DorbenorTextView filterLabel;

  @NonNull
  public final View filterShadowView;

  @NonNull
  public final LinearLayout filterType;

  @NonNull
  public final HorizontalScrollView hsvFilters;

  @NonNull
  public final LinearLayout noRemindersContainer;

  @NonNull
  public final DorbenorTextView nothingFoundDesc;

  @NonNull
  public final AppCompatImageView nothingFoundImg;

  @NonNull
  public final DorbenorTextView nothingFoundText;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only the reference is held here; this class sets no adapter or layout manager, so that is left
   * to the caller.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Found among the root's children by id, so it is a different object from rootView even though
   * both are RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout taskListContainer;

  @NonNull
  public final DorbenorTextView typeLabel;

  @NonNull
  public final DorbenorTextView typeText;

  /**
   * Performs no checks or copies, so a caller building a binding directly must pass non-null views
   * in exactly this parameter order; adjacent parameters of the same type can be swapped without a
   * compile error.
   */
  public FragmentReminderTaskListBinding(@NonNull RelativeLayout rootView,
      @NonNull DorbenorTextView assigneeLabel, @NonNull DorbenorTextView assigneeText,
      @NonNull AppCompatImageView btnCalendar, @NonNull MaterialCalendarView calendarView,
      @NonNull View dateFilterSeparator, @NonNull LinearLayout filterAssignee,
      @NonNull DorbenorTextView filterLabel, @NonNull View filterShadowView,
      @NonNull LinearLayout filterType, @NonNull HorizontalScrollView hsvFilters,
      @NonNull LinearLayout noRemindersContainer, @NonNull DorbenorTextView nothingFoundDesc,
      @NonNull AppCompatImageView nothingFoundImg, @NonNull DorbenorTextView nothingFoundText,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout taskListContainer, @NonNull DorbenorTextView typeLabel,
      @NonNull DorbenorTextView typeText) {
    this.rootView = rootView;
    this.assigneeLabel = assigneeLabel;
    this.assigneeText = assigneeText;
    this.btnCalendar = btnCalendar;
    this.calendarView = calendarView;
    this.dateFilterSeparator = dateFilterSeparator;
    this.filterAssignee = filterAssignee;
    this.filterLabel = filterLabel;
    this.filterShadowView = filterShadowView;
    this.filterType = filterType;
    this.hsvFilters = hsvFilters;
    this.noRemindersContainer = noRemindersContainer;
    this.nothingFoundDesc = nothingFoundDesc;
    this.nothingFoundImg = nothingFoundImg;
    this.nothingFoundText = nothingFoundText;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.taskListContainer = taskListContainer;
    this.typeLabel = typeLabel;
    this.typeText = typeText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Narrows the View return type of the ViewBinding interface to RelativeLayout.
    return rootView;
  }

  @NonNull
  public static FragmentReminderTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout root rather than
    // parent, while parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_reminder_task_list, parent, false);
    // parent must be non-null when attachToParent is true, or addView is called on null and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReminderTaskListBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the error path after the block can name exactly
    // the view that failed.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss, so only one missing id is reported
      // even when several are absent.
      id = R.id.assignee_label;
      DorbenorTextView assigneeLabel = ViewBindings.findChildViewById(rootView, id);
      if (assigneeLabel == null) {
        break missingId;
      }

      id = R.id.assignee_text;
      DorbenorTextView assigneeText = ViewBindings.findChildViewById(rootView, id);
      if (assigneeText == null) {
        break missingId;
      }

      id = R.id.btn_calendar;
      AppCompatImageView btnCalendar = ViewBindings.findChildViewById(rootView, id);
      if (btnCalendar == null) {
        break missingId;
      }

      id = R.id.calendar_view;
      // The generic lookup result is cast on assignment; a view of another class under
      // calendar_view throws ClassCastException instead of the missing-view error.
      MaterialCalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.date_filter_separator;
      View dateFilterSeparator = ViewBindings.findChildViewById(rootView, id);
      if (dateFilterSeparator == null) {
        break missingId;
      }

      id = R.id.filter_assignee;
      LinearLayout filterAssignee = ViewBindings.findChildViewById(rootView, id);
      if (filterAssignee == null) {
        break missingId;
      }

      id = R.id.filter_label;
      DorbenorTextView filterLabel = ViewBindings.findChildViewById(rootView, id);
      if (filterLabel == null) {
        break missingId;
      }

      id = R.id.filter_shadow_view;
      View filterShadowView = ViewBindings.findChildViewById(rootView, id);
      if (filterShadowView == null) {
        break missingId;
      }

      id = R.id.filter_type;
      LinearLayout filterType = ViewBindings.findChildViewById(rootView, id);
      if (filterType == null) {
        break missingId;
      }

      id = R.id.hsv_filters;
      HorizontalScrollView hsvFilters = ViewBindings.findChildViewById(rootView, id);
      if (hsvFilters == null) {
        break missingId;
      }

      // Example: if no_reminders_container is absent while every earlier lookup succeeded, the
      // break leaves id at R.id.no_reminders_container, and the message ends with
      // id/no_reminders_container.
      id = R.id.no_reminders_container;
      LinearLayout noRemindersContainer = ViewBindings.findChildViewById(rootView, id);
      if (noRemindersContainer == null) {
        break missingId;
      }

      id = R.id.nothing_found_desc;
      DorbenorTextView nothingFoundDesc = ViewBindings.findChildViewById(rootView, id);
      if (nothingFoundDesc == null) {
        break missingId;
      }

      id = R.id.nothing_found_img;
      AppCompatImageView nothingFoundImg = ViewBindings.findChildViewById(rootView, id);
      if (nothingFoundImg == null) {
        break missingId;
      }

      id = R.id.nothing_found_text;
      DorbenorTextView nothingFoundText = ViewBindings.findChildViewById(rootView, id);
      if (nothingFoundText == null) {
        break missingId;
      }

      // R.id.progress_bar is also looked up by the participant-removal binding; each bind searches
      // only the root it is given, so the shared id does not mix the two layouts.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A child RelativeLayout distinct from the root; it must exist in the layout, or bind throws
      // like for any other missing child.
      id = R.id.task_list_container;
      RelativeLayout taskListContainer = ViewBindings.findChildViewById(rootView, id);
      if (taskListContainer == null) {
        break missingId;
      }

      id = R.id.type_label;
      DorbenorTextView typeLabel = ViewBindings.findChildViewById(rootView, id);
      if (typeLabel == null) {
        break missingId;
      }

      id = R.id.type_text;
      DorbenorTextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      // Reached only after every lookup returned non-null; the root is cast here and fails with
      // ClassCastException if it is not a RelativeLayout.
      return new FragmentReminderTaskListBinding((RelativeLayout) rootView, assigneeLabel,
          assigneeText, btnCalendar, calendarView, dateFilterSeparator, filterAssignee, filterLabel,
          filterShadowView, filterType, hsvFilters, noRemindersContainer, nothingFoundDesc,
          nothingFoundImg, nothingFoundText, progressBar, recyclerView, taskListContainer, typeLabel,
          typeText);
    }
    // getResourceName turns the saved int id into a readable package:id/name string for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
