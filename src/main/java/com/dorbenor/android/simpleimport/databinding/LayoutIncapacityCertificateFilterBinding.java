/*
 * Binds the views of the layout_incapacity_certificate_filter layout to typed final fields, so
 * callers can reach each child without their own findViewById calls. Control enters through
 * inflate, which inflates the layout and hands its root to bind, or through bind directly when the
 * view hierarchy already exists. bind looks up every required child by resource ID in a fixed
 * order and, only when all are found, passes them to the constructor, which stores them unchanged.
 * If any lookup returns null, bind stops at that ID and throws a NullPointerException naming it,
 * so a returned binding never holds a null field. The binding keeps no state beyond these
 * references, and getRoot returns the root LinearLayout.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.CustomDatePickerView;
import com.dorbenor.android.views.layouts.DorbenorTextView;

/**
 * Implements ViewBinding so generic code can get the root through getRoot. Instances are meant to
 * come from inflate or bind, which ensure that every field refers to a view found under the same
 * root.
 */
public final class LayoutIncapacityCertificateFilterBinding implements ViewBinding {
  /**
   * The layout's top-level view. It is typed as LinearLayout because bind casts the root it
   * receives to that class before constructing the binding.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * The from, to and tv date text views come from IDs such as from_issue_date and to_sick_until.
   * Each snake_case resource name becomes the camelCase field name.
   */
  @NonNull
  public final DorbenorTextView fromIssueDate;

  @NonNull
  public final DorbenorTextView fromSickSince;

  @NonNull
  public final DorbenorTextView fromSickUntil;

  /**
   * Each hsv field holds a HorizontalScrollView found by an ID prefixed hsv_. bind treats all six
   * as required, so removing any of them from the layout makes bind throw.
   */
  @NonNull
  public final HorizontalScrollView hsvAccidentFilters;

  @NonNull
  public final HorizontalScrollView hsvDoctorAssignedFilters;

  @NonNull
  public final HorizontalScrollView hsvFollowUpCertFilters;

  @NonNull
  public final HorizontalScrollView hsvInitialCertFilters;

  @NonNull
  public final HorizontalScrollView hsvNecessaryFilters;

  @NonNull
  public final HorizontalScrollView hsvWorkAccidentFilters;

  /**
   * The issue date, sick since and sick until groups each supply a calendar ConstraintLayout, a
   * CustomDatePickerView, start and end labels, and start and end LinearLayoutCompat containers.
   * bind requires every one of them.
   */
  @NonNull
  public final ConstraintLayout issueDateCalendarView;

  @NonNull
  public final DorbenorTextView issueDateEndLabel;

  @NonNull
  public final LinearLayoutCompat issueDateEndLayout;

  @NonNull
  public final CustomDatePickerView issueDatePicker;

  @NonNull
  public final DorbenorTextView issueDateStartLabel;

  @NonNull
  public final LinearLayoutCompat issueDateStartLayout;

  @NonNull
  public final View separator;

  /**
   * separator2 and separator3 are bound to the IDs separator_2 and separator_3. The underscore
   * before the digit is dropped in the field name.
   */
  @NonNull
  public final View separator2;

  @NonNull
  public final View separator3;

  @NonNull
  public final ConstraintLayout sickSinceCalendarView;

  @NonNull
  public final CustomDatePickerView sickSinceDatePicker;

  @NonNull
  public final DorbenorTextView sickSinceEndLabel;

  @NonNull
  public final LinearLayoutCompat sickSinceEndLayout;

  @NonNull
  public final DorbenorTextView sickSinceStartLabel;

  @NonNull
  public final LinearLayoutCompat sickSinceStartLayout;

  @NonNull
  public final ConstraintLayout sickUntilCalendarView;

  @NonNull
  public final CustomDatePickerView sickUntilDatePicker;

  @NonNull
  public final DorbenorTextView sickUntilEndLabel;

  @NonNull
  public final LinearLayoutCompat sickUntilEndLayout;

  @NonNull
  public final DorbenorTextView sickUntilStartLabel;

  @NonNull
  public final LinearLayoutCompat sickUntilStartLayout;

  @NonNull
  public final DorbenorTextView toIssueDate;

  @NonNull
  public final DorbenorTextView toSickSince;

  @NonNull
  public final DorbenorTextView toSickUntil;

  @NonNull
  public final DorbenorTextView tvAccident;

  @NonNull
  public final DorbenorTextView tvAccidentNotRelevant;

  @NonNull
  public final DorbenorTextView tvChildAccident;

  /**
   * tvDoctorAssigned is bound to R.id.tvDoctorAssigned, and tvDoctorAssigned1 is bound to
   * R.id.tv_doctor_assigned. Both IDs convert to the same camelCase name, so the second field gets
   * the suffix 1 to keep the two distinct.
   */
  @NonNull
  public final DorbenorTextView tvDoctorAssigned;

  @NonNull
  public final DorbenorTextView tvDoctorAssigned1;

  @NonNull
  public final DorbenorTextView tvDoctorAssignedNotRelevant;

  /**
   * The same suffix rule applies here: tvFollowUpCert maps to R.id.tvFollowUpCert and
   * tvFollowUpCert1 maps to R.id.tv_follow_up_cert. Both views must exist in the layout.
   */
  @NonNull
  public final DorbenorTextView tvFollowUpCert;

  @NonNull
  public final DorbenorTextView tvFollowUpCert1;

  @NonNull
  public final DorbenorTextView tvFollowUpCertNotRelevant;

  /**
   * tvInitialCert maps to R.id.tvInitialCert and tvInitialCert1 maps to R.id.tv_initial_cert. The
   * suffix only separates two IDs that would otherwise produce the same field name.
   */
  @NonNull
  public final DorbenorTextView tvInitialCert;

  @NonNull
  public final DorbenorTextView tvInitialCert1;

  @NonNull
  public final DorbenorTextView tvInitialCertNotRelevant;

  /**
   * tvNecessary maps to R.id.tvNecessary and tvNecessary1 maps to R.id.tv_necessary, following the
   * same suffix rule as the other paired fields.
   */
  @NonNull
  public final DorbenorTextView tvNecessary;

  @NonNull
  public final DorbenorTextView tvNecessary1;

  @NonNull
  public final DorbenorTextView tvNecessaryNotRelevant;

  @NonNull
  public final DorbenorTextView tvNoAccident;

  @NonNull
  public final DorbenorTextView tvNoDoctorAssigned;

  @NonNull
  public final DorbenorTextView tvNoFollowUpCert;

  @NonNull
  public final DorbenorTextView tvNoInitialCert;

  @NonNull
  public final DorbenorTextView tvNoNecessary;

  @NonNull
  public final DorbenorTextView tvNoWorkAccident;

  @NonNull
  public final DorbenorTextView tvSickSince;

  @NonNull
  public final DorbenorTextView tvSickUntil;

  /**
   * tvWorkAccident maps to R.id.tvWorkAccident and tvWorkAccident1 maps to R.id.tv_work_accident.
   * This is the last of the paired fields that carry a numeric suffix.
   */
  @NonNull
  public final DorbenorTextView tvWorkAccident;

  @NonNull
  public final DorbenorTextView tvWorkAccident1;

  @NonNull
  public final DorbenorTextView tvWorkAccidentNotRelevant;

  public LayoutIncapacityCertificateFilterBinding(@NonNull LinearLayout rootView,
      @NonNull DorbenorTextView fromIssueDate, @NonNull DorbenorTextView fromSickSince,
      @NonNull DorbenorTextView fromSickUntil, @NonNull HorizontalScrollView hsvAccidentFilters,
      @NonNull HorizontalScrollView hsvDoctorAssignedFilters,
      @NonNull HorizontalScrollView hsvFollowUpCertFilters,
      @NonNull HorizontalScrollView hsvInitialCertFilters,
      @NonNull HorizontalScrollView hsvNecessaryFilters,
      @NonNull HorizontalScrollView hsvWorkAccidentFilters,
      @NonNull ConstraintLayout issueDateCalendarView, @NonNull DorbenorTextView issueDateEndLabel,
      @NonNull LinearLayoutCompat issueDateEndLayout, @NonNull CustomDatePickerView issueDatePicker,
      @NonNull DorbenorTextView issueDateStartLabel, @NonNull LinearLayoutCompat issueDateStartLayout,
      @NonNull View separator, @NonNull View separator2, @NonNull View separator3,
      @NonNull ConstraintLayout sickSinceCalendarView,
      @NonNull CustomDatePickerView sickSinceDatePicker, @NonNull DorbenorTextView sickSinceEndLabel,
      @NonNull LinearLayoutCompat sickSinceEndLayout, @NonNull DorbenorTextView sickSinceStartLabel,
      @NonNull LinearLayoutCompat sickSinceStartLayout,
      @NonNull ConstraintLayout sickUntilCalendarView,
      @NonNull CustomDatePickerView sickUntilDatePicker, @NonNull DorbenorTextView sickUntilEndLabel,
      @NonNull LinearLayoutCompat sickUntilEndLayout, @NonNull DorbenorTextView sickUntilStartLabel,
      @NonNull LinearLayoutCompat sickUntilStartLayout, @NonNull DorbenorTextView toIssueDate,
      @NonNull DorbenorTextView toSickSince, @NonNull DorbenorTextView toSickUntil,
      @NonNull DorbenorTextView tvAccident, @NonNull DorbenorTextView tvAccidentNotRelevant,
      @NonNull DorbenorTextView tvChildAccident, @NonNull DorbenorTextView tvDoctorAssigned,
      @NonNull DorbenorTextView tvDoctorAssigned1,
      @NonNull DorbenorTextView tvDoctorAssignedNotRelevant, @NonNull DorbenorTextView tvFollowUpCert,
      @NonNull DorbenorTextView tvFollowUpCert1, @NonNull DorbenorTextView tvFollowUpCertNotRelevant,
      @NonNull DorbenorTextView tvInitialCert, @NonNull DorbenorTextView tvInitialCert1,
      @NonNull DorbenorTextView tvInitialCertNotRelevant, @NonNull DorbenorTextView tvNecessary,
      @NonNull DorbenorTextView tvNecessary1, @NonNull DorbenorTextView tvNecessaryNotRelevant,
      @NonNull DorbenorTextView tvNoAccident, @NonNull DorbenorTextView tvNoDoctorAssigned,
      @NonNull DorbenorTextView tvNoFollowUpCert, @NonNull DorbenorTextView tvNoInitialCert,
      @NonNull DorbenorTextView tvNoNecessary, @NonNull DorbenorTextView tvNoWorkAccident,
      @NonNull DorbenorTextView tvSickSince, @NonNull DorbenorTextView tvSickUntil,
      @NonNull DorbenorTextView tvWorkAccident, @NonNull DorbenorTextView tvWorkAccident1,
      @NonNull DorbenorTextView tvWorkAccidentNotRelevant) {
    // The assignments follow the parameter order, which matches the argument list built at the end
    // of bind. A new view must be added to the field list, the parameter list, these assignments
    // and the call in bind together.
    this.rootView = rootView;
    this.fromIssueDate = fromIssueDate;
    this.fromSickSince = fromSickSince;
    this.fromSickUntil = fromSickUntil;
    this.hsvAccidentFilters = hsvAccidentFilters;
    this.hsvDoctorAssignedFilters = hsvDoctorAssignedFilters;
    this.hsvFollowUpCertFilters = hsvFollowUpCertFilters;
    this.hsvInitialCertFilters = hsvInitialCertFilters;
    this.hsvNecessaryFilters = hsvNecessaryFilters;
    this.hsvWorkAccidentFilters = hsvWorkAccidentFilters;
    this.issueDateCalendarView = issueDateCalendarView;
    this.issueDateEndLabel = issueDateEndLabel;
    this.issueDateEndLayout = issueDateEndLayout;
    this.issueDatePicker = issueDatePicker;
    this.issueDateStartLabel = issueDateStartLabel;
    this.issueDateStartLayout = issueDateStartLayout;
    this.separator = separator;
    this.separator2 = separator2;
    this.separator3 = separator3;
    this.sickSinceCalendarView = sickSinceCalendarView;
    this.sickSinceDatePicker = sickSinceDatePicker;
    this.sickSinceEndLabel = sickSinceEndLabel;
    this.sickSinceEndLayout = sickSinceEndLayout;
    this.sickSinceStartLabel = sickSinceStartLabel;
    this.sickSinceStartLayout = sickSinceStartLayout;
    this.sickUntilCalendarView = sickUntilCalendarView;
    this.sickUntilDatePicker = sickUntilDatePicker;
    this.sickUntilEndLabel = sickUntilEndLabel;
    this.sickUntilEndLayout = sickUntilEndLayout;
    this.sickUntilStartLabel = sickUntilStartLabel;
    this.sickUntilStartLayout = sickUntilStartLayout;
    this.toIssueDate = toIssueDate;
    this.toSickSince = toSickSince;
    this.toSickUntil = toSickUntil;
    this.tvAccident = tvAccident;
    this.tvAccidentNotRelevant = tvAccidentNotRelevant;
    this.tvChildAccident = tvChildAccident;
    this.tvDoctorAssigned = tvDoctorAssigned;
    this.tvDoctorAssigned1 = tvDoctorAssigned1;
    this.tvDoctorAssignedNotRelevant = tvDoctorAssignedNotRelevant;
    this.tvFollowUpCert = tvFollowUpCert;
    this.tvFollowUpCert1 = tvFollowUpCert1;
    this.tvFollowUpCertNotRelevant = tvFollowUpCertNotRelevant;
    this.tvInitialCert = tvInitialCert;
    this.tvInitialCert1 = tvInitialCert1;
    this.tvInitialCertNotRelevant = tvInitialCertNotRelevant;
    this.tvNecessary = tvNecessary;
    this.tvNecessary1 = tvNecessary1;
    this.tvNecessaryNotRelevant = tvNecessaryNotRelevant;
    this.tvNoAccident = tvNoAccident;
    this.tvNoDoctorAssigned = tvNoDoctorAssigned;
    this.tvNoFollowUpCert = tvNoFollowUpCert;
    this.tvNoInitialCert = tvNoInitialCert;
    this.tvNoNecessary = tvNoNecessary;
    this.tvNoWorkAccident = tvNoWorkAccident;
    this.tvSickSince = tvSickSince;
    this.tvSickUntil = tvSickUntil;
    this.tvWorkAccident = tvWorkAccident;
    this.tvWorkAccident1 = tvWorkAccident1;
    this.tvWorkAccidentNotRelevant = tvWorkAccidentNotRelevant;
  }

  /**
   * Returns the stored root without searching again, so repeated calls give the same LinearLayout
   * instance.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout, optionally attaches it, and returns a binding over the new hierarchy.
   * When attachToParent is true, parent must be non-null because addView is called on it directly.
   * When it is false, parent only supplies layout parameters to the inflater and may be null.
   */
  @NonNull
  public static LayoutIncapacityCertificateFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated layout root rather than parent. That keeps
    // root as the view bind expects even when the caller asked for attachment, and the attaching
    // is then done by hand below.
    View root = inflater.inflate(R.layout.layout_incapacity_certificate_filter, parent, false);
    if (attachToParent) {
      // addView appends root as the last child of parent, keeping the layout parameters the
      // inflater generated from parent.
      parent.addView(root);
    }
    // bind runs after attachment, so a missing view throws only after root has already been added
    // to parent.
    return bind(root);
  }

  /**
   * Finds every required child under rootView and builds a binding from them, or throws if any is
   * absent. rootView must be a LinearLayout holding all the listed IDs among its descendants,
   * since it is cast to LinearLayout at the end.
   */
  @NonNull
  public static LayoutIncapacityCertificateFilterBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. It is declared outside the labelled block so that,
    // after a break, it still names the view that was not found.
    int id;
    // This labelled block is the single exit for every failed lookup: each null check breaks out
    // to the error path below, and full success returns from inside it. For example, if only
    // from_sick_since is absent, the first lookup succeeds, the second sets id to
    // R.id.from_sick_since, finds null and breaks, and the message names from_sick_since.
    missingId: {
      // Lookups run in alphabetical order of field name, and the first null ends the search. When
      // several views are missing, only the first one in this order appears in the exception.
      id = R.id.from_issue_date;
      // ViewBindings.findChildViewById searches the children of rootView and returns null when no
      // descendant has the ID. Its generic return type lets the result be assigned without a cast,
      // so a view of another class under this ID fails with ClassCastException rather than
      // reaching the null check.
      DorbenorTextView fromIssueDate = ViewBindings.findChildViewById(rootView, id);
      if (fromIssueDate == null) {
        break missingId;
      }

      id = R.id.from_sick_since;
      DorbenorTextView fromSickSince = ViewBindings.findChildViewById(rootView, id);
      if (fromSickSince == null) {
        break missingId;
      }

      id = R.id.from_sick_until;
      DorbenorTextView fromSickUntil = ViewBindings.findChildViewById(rootView, id);
      if (fromSickUntil == null) {
        break missingId;
      }

      id = R.id.hsv_accident_filters;
      HorizontalScrollView hsvAccidentFilters = ViewBindings.findChildViewById(rootView, id);
      if (hsvAccidentFilters == null) {
        break missingId;
      }

      id = R.id.hsv_doctor_assigned_filters;
      HorizontalScrollView hsvDoctorAssignedFilters = ViewBindings.findChildViewById(rootView, id);
      if (hsvDoctorAssignedFilters == null) {
        break missingId;
      }

      id = R.id.hsv_follow_up_cert_filters;
      HorizontalScrollView hsvFollowUpCertFilters = ViewBindings.findChildViewById(rootView, id);
      if (hsvFollowUpCertFilters == null) {
        break missingId;
      }

      id = R.id.hsv_initial_cert_filters;
      HorizontalScrollView hsvInitialCertFilters = ViewBindings.findChildViewById(rootView, id);
      if (hsvInitialCertFilters == null) {
        break missingId;
      }

      id = R.id.hsv_necessary_filters;
      HorizontalScrollView hsvNecessaryFilters = ViewBindings.findChildViewById(rootView, id);
      if (hsvNecessaryFilters == null) {
        break missingId;
      }

      id = R.id.hsv_work_accident_filters;
      HorizontalScrollView hsvWorkAccidentFilters = ViewBindings.findChildViewById(rootView, id);
      if (hsvWorkAccidentFilters == null) {
        break missingId;
      }

      id = R.id.issue_date_calendar_view;
      ConstraintLayout issueDateCalendarView = ViewBindings.findChildViewById(rootView, id);
      if (issueDateCalendarView == null) {
        break missingId;
      }

      id = R.id.issue_date_end_label;
      DorbenorTextView issueDateEndLabel = ViewBindings.findChildViewById(rootView, id);
      if (issueDateEndLabel == null) {
        break missingId;
      }

      id = R.id.issue_date_end_layout;
      LinearLayoutCompat issueDateEndLayout = ViewBindings.findChildViewById(rootView, id);
      if (issueDateEndLayout == null) {
        break missingId;
      }

      id = R.id.issue_date_picker;
      CustomDatePickerView issueDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (issueDatePicker == null) {
        break missingId;
      }

      id = R.id.issue_date_start_label;
      DorbenorTextView issueDateStartLabel = ViewBindings.findChildViewById(rootView, id);
      if (issueDateStartLabel == null) {
        break missingId;
      }

      id = R.id.issue_date_start_layout;
      LinearLayoutCompat issueDateStartLayout = ViewBindings.findChildViewById(rootView, id);
      if (issueDateStartLayout == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.separator_2;
      View separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.separator_3;
      View separator3 = ViewBindings.findChildViewById(rootView, id);
      if (separator3 == null) {
        break missingId;
      }

      id = R.id.sick_since_calendar_view;
      ConstraintLayout sickSinceCalendarView = ViewBindings.findChildViewById(rootView, id);
      if (sickSinceCalendarView == null) {
        break missingId;
      }

      id = R.id.sick_since_date_picker;
      CustomDatePickerView sickSinceDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (sickSinceDatePicker == null) {
        break missingId;
      }

      id = R.id.sick_since_end_label;
      DorbenorTextView sickSinceEndLabel = ViewBindings.findChildViewById(rootView, id);
      if (sickSinceEndLabel == null) {
        break missingId;
      }

      id = R.id.sick_since_end_layout;
      LinearLayoutCompat sickSinceEndLayout = ViewBindings.findChildViewById(rootView, id);
      if (sickSinceEndLayout == null) {
        break missingId;
      }

      id = R.id.sick_since_start_label;
      DorbenorTextView sickSinceStartLabel = ViewBindings.findChildViewById(rootView, id);
      if (sickSinceStartLabel == null) {
        break missingId;
      }

      id = R.id.sick_since_start_layout;
      LinearLayoutCompat sickSinceStartLayout = ViewBindings.findChildViewById(rootView, id);
      if (sickSinceStartLayout == null) {
        break missingId;
      }

      id = R.id.sick_until_calendar_view;
      ConstraintLayout sickUntilCalendarView = ViewBindings.findChildViewById(rootView, id);
      if (sickUntilCalendarView == null) {
        break missingId;
      }

      id = R.id.sick_until_date_picker;
      CustomDatePickerView sickUntilDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (sickUntilDatePicker == null) {
        break missingId;
      }

      id = R.id.sick_until_end_label;
      DorbenorTextView sickUntilEndLabel = ViewBindings.findChildViewById(rootView, id);
      if (sickUntilEndLabel == null) {
        break missingId;
      }

      id = R.id.sick_until_end_layout;
      LinearLayoutCompat sickUntilEndLayout = ViewBindings.findChildViewById(rootView, id);
      if (sickUntilEndLayout == null) {
        break missingId;
      }

      id = R.id.sick_until_start_label;
      DorbenorTextView sickUntilStartLabel = ViewBindings.findChildViewById(rootView, id);
      if (sickUntilStartLabel == null) {
        break missingId;
      }

      id = R.id.sick_until_start_layout;
      LinearLayoutCompat sickUntilStartLayout = ViewBindings.findChildViewById(rootView, id);
      if (sickUntilStartLayout == null) {
        break missingId;
      }

      id = R.id.to_issue_date;
      DorbenorTextView toIssueDate = ViewBindings.findChildViewById(rootView, id);
      if (toIssueDate == null) {
        break missingId;
      }

      id = R.id.to_sick_since;
      DorbenorTextView toSickSince = ViewBindings.findChildViewById(rootView, id);
      if (toSickSince == null) {
        break missingId;
      }

      id = R.id.to_sick_until;
      DorbenorTextView toSickUntil = ViewBindings.findChildViewById(rootView, id);
      if (toSickUntil == null) {
        break missingId;
      }

      id = R.id.tv_accident;
      DorbenorTextView tvAccident = ViewBindings.findChildViewById(rootView, id);
      if (tvAccident == null) {
        break missingId;
      }

      id = R.id.tv_accident_not_relevant;
      DorbenorTextView tvAccidentNotRelevant = ViewBindings.findChildViewById(rootView, id);
      if (tvAccidentNotRelevant == null) {
        break missingId;
      }

      // tvChildAccident uses a camelCase resource ID, so the field and the ID share one spelling.
      // It has no snake_case twin, and hence no suffixed field.
      id = R.id.tvChildAccident;
      DorbenorTextView tvChildAccident = ViewBindings.findChildViewById(rootView, id);
      if (tvChildAccident == null) {
        break missingId;
      }

      // Two distinct IDs, tvDoctorAssigned and tv_doctor_assigned, are looked up one after the
      // other. Both must exist, and they fill tvDoctorAssigned and tvDoctorAssigned1 respectively.
      id = R.id.tvDoctorAssigned;
      DorbenorTextView tvDoctorAssigned = ViewBindings.findChildViewById(rootView, id);
      if (tvDoctorAssigned == null) {
        break missingId;
      }

      id = R.id.tv_doctor_assigned;
      DorbenorTextView tvDoctorAssigned1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDoctorAssigned1 == null) {
        break missingId;
      }

      id = R.id.tv_doctor_assigned_not_relevant;
      DorbenorTextView tvDoctorAssignedNotRelevant = ViewBindings.findChildViewById(rootView, id);
      if (tvDoctorAssignedNotRelevant == null) {
        break missingId;
      }

      // As with the doctor assigned pair, the camelCase ID fills tvFollowUpCert and the snake_case
      // ID below fills tvFollowUpCert1.
      id = R.id.tvFollowUpCert;
      DorbenorTextView tvFollowUpCert = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowUpCert == null) {
        break missingId;
      }

      id = R.id.tv_follow_up_cert;
      DorbenorTextView tvFollowUpCert1 = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowUpCert1 == null) {
        break missingId;
      }

      id = R.id.tv_follow_up_cert_not_relevant;
      DorbenorTextView tvFollowUpCertNotRelevant = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowUpCertNotRelevant == null) {
        break missingId;
      }

      // The camelCase ID fills tvInitialCert and the snake_case ID below fills tvInitialCert1. A
      // missing twin throws just as any other missing view does.
      id = R.id.tvInitialCert;
      DorbenorTextView tvInitialCert = ViewBindings.findChildViewById(rootView, id);
      if (tvInitialCert == null) {
        break missingId;
      }

      id = R.id.tv_initial_cert;
      DorbenorTextView tvInitialCert1 = ViewBindings.findChildViewById(rootView, id);
      if (tvInitialCert1 == null) {
        break missingId;
      }

      id = R.id.tv_initial_cert_not_relevant;
      DorbenorTextView tvInitialCertNotRelevant = ViewBindings.findChildViewById(rootView, id);
      if (tvInitialCertNotRelevant == null) {
        break missingId;
      }

      // The camelCase ID fills tvNecessary and the snake_case ID below fills tvNecessary1.
      id = R.id.tvNecessary;
      DorbenorTextView tvNecessary = ViewBindings.findChildViewById(rootView, id);
      if (tvNecessary == null) {
        break missingId;
      }

      id = R.id.tv_necessary;
      DorbenorTextView tvNecessary1 = ViewBindings.findChildViewById(rootView, id);
      if (tvNecessary1 == null) {
        break missingId;
      }

      id = R.id.tv_necessary_not_relevant;
      DorbenorTextView tvNecessaryNotRelevant = ViewBindings.findChildViewById(rootView, id);
      if (tvNecessaryNotRelevant == null) {
        break missingId;
      }

      id = R.id.tv_no_accident;
      DorbenorTextView tvNoAccident = ViewBindings.findChildViewById(rootView, id);
      if (tvNoAccident == null) {
        break missingId;
      }

      id = R.id.tv_no_doctor_assigned;
      DorbenorTextView tvNoDoctorAssigned = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDoctorAssigned == null) {
        break missingId;
      }

      id = R.id.tv_no_follow_up_cert;
      DorbenorTextView tvNoFollowUpCert = ViewBindings.findChildViewById(rootView, id);
      if (tvNoFollowUpCert == null) {
        break missingId;
      }

      id = R.id.tv_no_initial_cert;
      DorbenorTextView tvNoInitialCert = ViewBindings.findChildViewById(rootView, id);
      if (tvNoInitialCert == null) {
        break missingId;
      }

      id = R.id.tv_no_necessary;
      DorbenorTextView tvNoNecessary = ViewBindings.findChildViewById(rootView, id);
      if (tvNoNecessary == null) {
        break missingId;
      }

      id = R.id.tv_no_work_accident;
      DorbenorTextView tvNoWorkAccident = ViewBindings.findChildViewById(rootView, id);
      if (tvNoWorkAccident == null) {
        break missingId;
      }

      // tvSickSince and tvSickUntil also use camelCase IDs. The from and to views for these dates
      // are separate IDs that were looked up earlier.
      id = R.id.tvSickSince;
      DorbenorTextView tvSickSince = ViewBindings.findChildViewById(rootView, id);
      if (tvSickSince == null) {
        break missingId;
      }

      id = R.id.tvSickUntil;
      DorbenorTextView tvSickUntil = ViewBindings.findChildViewById(rootView, id);
      if (tvSickUntil == null) {
        break missingId;
      }

      // The camelCase ID fills tvWorkAccident and the snake_case ID below fills tvWorkAccident1.
      // This is the last of the paired lookups before the binding is built.
      id = R.id.tvWorkAccident;
      DorbenorTextView tvWorkAccident = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkAccident == null) {
        break missingId;
      }

      id = R.id.tv_work_accident;
      DorbenorTextView tvWorkAccident1 = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkAccident1 == null) {
        break missingId;
      }

      id = R.id.tv_work_accident_not_relevant;
      DorbenorTextView tvWorkAccidentNotRelevant = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkAccidentNotRelevant == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The cast throws ClassCastException
      // if rootView is another type. The argument order must match the constructor's parameters:
      // many arguments share the DorbenorTextView type, so a swap would compile but bind the wrong
      // view.
      return new LayoutIncapacityCertificateFilterBinding((LinearLayout) rootView, fromIssueDate,
          fromSickSince, fromSickUntil, hsvAccidentFilters, hsvDoctorAssignedFilters,
          hsvFollowUpCertFilters, hsvInitialCertFilters, hsvNecessaryFilters,
          hsvWorkAccidentFilters, issueDateCalendarView, issueDateEndLabel, issueDateEndLayout,
          issueDatePicker, issueDateStartLabel, issueDateStartLayout, separator, separator2,
          separator3, sickSinceCalendarView, sickSinceDatePicker, sickSinceEndLabel,
          sickSinceEndLayout, sickSinceStartLabel, sickSinceStartLayout, sickUntilCalendarView,
          sickUntilDatePicker, sickUntilEndLabel, sickUntilEndLayout, sickUntilStartLabel,
          sickUntilStartLayout, toIssueDate, toSickSince, toSickUntil, tvAccident,
          tvAccidentNotRelevant, tvChildAccident, tvDoctorAssigned, tvDoctorAssigned1,
          tvDoctorAssignedNotRelevant, tvFollowUpCert, tvFollowUpCert1, tvFollowUpCertNotRelevant,
          tvInitialCert, tvInitialCert1, tvInitialCertNotRelevant, tvNecessary, tvNecessary1,
          tvNecessaryNotRelevant, tvNoAccident, tvNoDoctorAssigned, tvNoFollowUpCert,
          tvNoInitialCert, tvNoNecessary, tvNoWorkAccident, tvSickSince, tvSickUntil,
          tvWorkAccident, tvWorkAccident1, tvWorkAccidentNotRelevant);
    }
    // Reached only through a break, so id holds the ID whose lookup failed. getResourceName turns
    // it into the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which keeps the @NonNull return contract. inflate does not
    // catch it, so callers of either factory see the same exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
