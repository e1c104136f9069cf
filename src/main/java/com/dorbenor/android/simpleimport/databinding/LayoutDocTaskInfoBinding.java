/*
 * Wraps an inflated task-info layout and exposes its root and fourteen child views as typed final
 * fields, so callers reach each child without doing their own id lookups. inflate builds the view
 * tree from the layout resource and passes its root to bind. bind looks up every child by id in a
 * fixed order, then either builds the binding through the constructor or throws, naming the first
 * id it could not find. Callers that already hold an inflated view can call bind directly. The
 * binding keeps no state beyond these view references.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

/**
 * A {@link ViewBinding} implementation for `layout_doc_task_info.xml`.
 */
public final class LayoutDocTaskInfoBinding implements ViewBinding {
  /**
   * The layout's top-level view, cast from the view handed to bind; getRoot returns this same
   * instance.
   */
  @NonNull
  public final LinearLayoutCompat rootView;

  /**
   * The task views form three parallel groups numbered 1 to 3, each with a container, date text,
   * status view and title text. bind requires all twelve, so the layout must contain every one of
   * these ids.
   */
  @NonNull
  public final LinearLayoutCompat task1Container;

  @NonNull
  public final DorbenorTextView task1Date;

  /**
   * Typed only as View, so widget-specific methods on it need a cast by the caller.
   */
  @NonNull
  public final View task1Status;

  @NonNull
  public final DorbenorTextView task1Title;

  @NonNull
  public final LinearLayoutCompat task2Container;

  @NonNull
  public final DorbenorTextView task2Date;

  @NonNull
  public final View task2Status;

  @NonNull
  public final DorbenorTextView task2Title;

  @NonNull
  public final LinearLayoutCompat task3Container;

  @NonNull
  public final DorbenorTextView task3Date;

  @NonNull
  public final View task3Status;

  @NonNull
  public final DorbenorTextView task3Title;

  @NonNull
  public final DorbenorTextView taskCount;

  @NonNull
  public final DorbenorTextView taskInfoTitle;

  /**
   * Stores the references without checking them; the non-null promise holds for instances built by
   * bind, which verifies each view before calling this.
   */
  public LayoutDocTaskInfoBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat task1Container, @NonNull DorbenorTextView task1Date,
      @NonNull View task1Status, @NonNull DorbenorTextView task1Title,
      @NonNull LinearLayoutCompat task2Container, @NonNull DorbenorTextView task2Date,
      @NonNull View task2Status, @NonNull DorbenorTextView task2Title,
      @NonNull LinearLayoutCompat task3Container, @NonNull DorbenorTextView task3Date,
      @NonNull View task3Status, @NonNull DorbenorTextView task3Title,
      @NonNull DorbenorTextView taskCount, @NonNull DorbenorTextView taskInfoTitle) {
    this.rootView = rootView;
    this.task1Container = task1Container;
    this.task1Date = task1Date;
    this.task1Status = task1Status;
    this.task1Title = task1Title;
    this.task2Container = task2Container;
    this.task2Date = task2Date;
    this.task2Status = task2Status;
    this.task2Title = task2Title;
    this.task3Container = task3Container;
    this.task3Date = task3Date;
    this.task3Status = task3Status;
    this.task3Title = task3Title;
    this.taskCount = taskCount;
    this.taskInfoTitle = taskInfoTitle;
  }

  /**
   * The covariant return type narrows ViewBinding's View to LinearLayoutCompat, so callers can use
   * its layout methods without casting.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because addView is called
   * on it directly.
   */
  @NonNull
  public static LayoutDocTaskInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated layout itself rather than parent, so
    // bind receives the layout root. parent is still used to build the root's layout parameters.
    View root = inflater.inflate(R.layout.layout_doc_task_info, parent, false);
    // Attaching happens before bind, so if bind throws, the view has already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDocTaskInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step sets id before it searches, so a break leaves the block carrying exactly the id
    // that failed. The return inside the block is the only way to skip the throw below.
    missingId: {
      // Lookups run in this fixed order, and only the first absent view is reported. For example,
      // with task_2_date and task_count both missing, the error names task_2_date.
      id = R.id.task_1_container;
      LinearLayoutCompat task1Container = ViewBindings.findChildViewById(rootView, id);
      if (task1Container == null) {
        break missingId;
      }

      id = R.id.task_1_date;
      DorbenorTextView task1Date = ViewBindings.findChildViewById(rootView, id);
      if (task1Date == null) {
        break missingId;
      }

      id = R.id.task_1_status;
      View task1Status = ViewBindings.findChildViewById(rootView, id);
      if (task1Status == null) {
        break missingId;
      }

      id = R.id.task_1_title;
      DorbenorTextView task1Title = ViewBindings.findChildViewById(rootView, id);
      if (task1Title == null) {
        break missingId;
      }

      id = R.id.task_2_container;
      LinearLayoutCompat task2Container = ViewBindings.findChildViewById(rootView, id);
      if (task2Container == null) {
        break missingId;
      }

      id = R.id.task_2_date;
      DorbenorTextView task2Date = ViewBindings.findChildViewById(rootView, id);
      if (task2Date == null) {
        break missingId;
      }

      id = R.id.task_2_status;
      View task2Status = ViewBindings.findChildViewById(rootView, id);
      if (task2Status == null) {
        break missingId;
      }

      id = R.id.task_2_title;
      DorbenorTextView task2Title = ViewBindings.findChildViewById(rootView, id);
      if (task2Title == null) {
        break missingId;
      }

      id = R.id.task_3_container;
      LinearLayoutCompat task3Container = ViewBindings.findChildViewById(rootView, id);
      if (task3Container == null) {
        break missingId;
      }

      id = R.id.task_3_date;
      DorbenorTextView task3Date = ViewBindings.findChildViewById(rootView, id);
      if (task3Date == null) {
        break missingId;
      }

      id = R.id.task_3_status;
      View task3Status = ViewBindings.findChildViewById(rootView, id);
      if (task3Status == null) {
        break missingId;
      }

      id = R.id.task_3_title;
      DorbenorTextView task3Title = ViewBindings.findChildViewById(rootView, id);
      if (task3Title == null) {
        break missingId;
      }

      id = R.id.task_count;
      DorbenorTextView taskCount = ViewBindings.findChildViewById(rootView, id);
      if (taskCount == null) {
        break missingId;
      }

      id = R.id.task_info_title;
      DorbenorTextView taskInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (taskInfoTitle == null) {
        break missingId;
      }

      // The root is cast only after every child has been found. A root that is not a
      // LinearLayoutCompat therefore fails here with a ClassCastException rather than the
      // missing-view error.
      return new LayoutDocTaskInfoBinding((LinearLayoutCompat) rootView, task1Container, task1Date,
          task1Status, task1Title, task2Container, task2Date, task2Status, task2Title,
          task3Container, task3Date, task3Status, task3Title, taskCount, taskInfoTitle);
    }
    // getResourceName turns the numeric id into its package:id/entry form, so a missing
    // task_3_title gives a message ending in id/task_3_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
