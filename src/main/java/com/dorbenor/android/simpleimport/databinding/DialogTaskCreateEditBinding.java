/*
 * Binds the layout R.layout.dialog_task_create_edit to 40 typed child-view fields plus its
 * LinearLayout root. inflate builds the view tree and always hands the result to bind. bind looks
 * up each child by its generated ID, in the same order the fields are declared, then passes them
 * all to the constructor. The binding is all-or-nothing: the first missing view stops the lookups
 * and raises an exception naming its ID, so a returned binding never holds a null field. Every
 * field is final, so a binding stays tied to the one view tree it was built from.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.dorbenorEditText.DorbenorDateInputTextField;
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText;
import com.dorbenor.android.views.dorbenorEditText.DorbenorTextField;
import com.dorbenor.android.views.dorbenorEditText.DorbenorTimeInputTextField;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class DialogTaskCreateEditBinding implements ViewBinding {
  /**
   * This is the view that bind receives, cast to LinearLayout. The layout's top element must
   * therefore be a LinearLayout, or bind fails after all child lookups succeed.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout assigneeFieldContainer;

  /**
   * This field is typed as plain View, so any view class under R.id.assignee_separator satisfies
   * bind. reminderSeparator is the only other field declared this loosely.
   */
  @NonNull
  public final View assigneeSeparator;

  /**
   * The button is checked against AppCompatButton when bind assigns it. A view of another class
   * under this ID fails with ClassCastException rather than with the missing-view message.
   */
  @NonNull
  public final AppCompatButton btnDeleteTask;

  /**
   * descriptionField and titleField are the two DorbenorTextField fields. dueDateField and
   * reminderDateField are DorbenorDateInputTextField, and reminderTimeField is
   * DorbenorTimeInputTextField, so these five views are checked against three different classes.
   */
  @NonNull
  public final DorbenorTextField descriptionField;

  @NonNull
  public final DorbenorDateInputTextField dueDateField;

  /**
   * This is the first of five DorbenorEditText fields: edtDescription, edtDueDate,
   * edtReminderDate, edtReminderTime and edtTitle. Because they share one type, passing two of
   * them in swapped positions still compiles.
   */
  @NonNull
  public final DorbenorEditText edtDescription;

  @NonNull
  public final DorbenorEditText edtDueDate;

  @NonNull
  public final DorbenorEditText edtReminderDate;

  @NonNull
  public final DorbenorEditText edtReminderTime;

  @NonNull
  public final DorbenorEditText edtTitle;

  /**
   * This field is an AppCompatImageView, while ivAssigneeDropDown and ivBannerIcon are plain
   * ImageView. bind checks each one against its own declared class.
   */
  @NonNull
  public final AppCompatImageView imgBack;

  /**
   * This is the only RelativeLayout in this binding. The root and the other containers are
   * LinearLayout or ConstraintLayout.
   */
  @NonNull
  public final RelativeLayout infoBanner;

  @NonNull
  public final ImageView ivAssigneeDropDown;

  @NonNull
  public final ImageView ivBannerIcon;

  /**
   * This is one of five ConstraintLayout fields, together with assigneeFieldContainer,
   * reminderDateTimeContainer, reminderOptions and titleBar.
   */
  @NonNull
  public final ConstraintLayout remindMeContainer;

  @NonNull
  public final DorbenorTextView remindMeDesc;

  @NonNull
  public final DorbenorDateInputTextField reminderDateField;

  @NonNull
  public final ConstraintLayout reminderDateTimeContainer;

  @NonNull
  public final ConstraintLayout reminderOptions;

  @NonNull
  public final View reminderSeparator;

  @NonNull
  public final DorbenorTimeInputTextField reminderTimeField;

  /**
   * This is the platform android.widget.Switch type, so the view under R.id.sw_remind_me must be
   * that class or a subclass of it.
   */
  @NonNull
  public final Switch swRemindMe;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final DorbenorTextField titleField;

  /**
   * The field name matches the layout ID tv_assingee_label that bind looks up. Renaming the field
   * does not change the lookup, so the two must be kept in step when either changes.
   */
  @NonNull
  public final DorbenorTextView tvAssingeeLabel;

  @NonNull
  public final DorbenorTextView tvCreateEditLabel;

  /**
   * Plain TextView, unlike the other tv fields, which are DorbenorTextView.
   */
  @NonNull
  public final TextView tvInfoBanner;

  /**
   * After rootView, the fields are sorted by name in case-sensitive order; for example,
   * remindMeDesc comes before reminderDateField because 'M' sorts before 'e'. The constructor
   * parameters, bind's lookups and the constructor call use the same order, so a new view should
   * go at the same position in all four.
   */
  @NonNull
  public final DorbenorTextView tvNextMonth;

  @NonNull
  public final DorbenorTextView tvNextWeek;

  @NonNull
  public final DorbenorTextView tvNextYear;

  @NonNull
  public final DorbenorTextView tvRemindMeLabel;

  @NonNull
  public final DorbenorTextView tvRemindNextMonth;

  @NonNull
  public final DorbenorTextView tvRemindNextWeek;

  @NonNull
  public final DorbenorTextView tvRemindToday;

  @NonNull
  public final DorbenorTextView tvRemindTomorrow;

  @NonNull
  public final DorbenorTextView tvSaveCreate;

  @NonNull
  public final DorbenorTextView tvTeamMemberName;

  @NonNull
  public final DorbenorTextView tvToday;

  @NonNull
  public final DorbenorTextView tvTomorrow;

  /**
   * This view comes last alphabetically, so it is the last lookup in bind. A layout missing only
   * this view still runs all 39 earlier lookups before throwing.
   */
  @NonNull
  public final DorbenorTextView tvViewersUnassignableWarning;

  /**
   * Parameters follow the field order. Many share the DorbenorTextView type, so swapping two
   * arguments still compiles but binds the wrong view to a field.
   */
  public DialogTaskCreateEditBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout assigneeFieldContainer, @NonNull View assigneeSeparator,
      @NonNull AppCompatButton btnDeleteTask, @NonNull DorbenorTextField descriptionField,
      @NonNull DorbenorDateInputTextField dueDateField, @NonNull DorbenorEditText edtDescription,
      @NonNull DorbenorEditText edtDueDate, @NonNull DorbenorEditText edtReminderDate,
      @NonNull DorbenorEditText edtReminderTime, @NonNull DorbenorEditText edtTitle,
      @NonNull AppCompatImageView imgBack, @NonNull RelativeLayout infoBanner,
      @NonNull ImageView ivAssigneeDropDown, @NonNull ImageView ivBannerIcon,
      @NonNull ConstraintLayout remindMeContainer, @NonNull DorbenorTextView remindMeDesc,
      @NonNull DorbenorDateInputTextField reminderDateField,
      @NonNull ConstraintLayout reminderDateTimeContainer, @NonNull ConstraintLayout reminderOptions,
      @NonNull View reminderSeparator, @NonNull DorbenorTimeInputTextField reminderTimeField,
      @NonNull Switch swRemindMe, @NonNull ConstraintLayout titleBar,
      @NonNull DorbenorTextField titleField, @NonNull DorbenorTextView tvAssingeeLabel,
      @NonNull DorbenorTextView tvCreateEditLabel, @NonNull TextView tvInfoBanner,
      @NonNull DorbenorTextView tvNextMonth, @NonNull DorbenorTextView tvNextWeek,
      @NonNull DorbenorTextView tvNextYear, @NonNull DorbenorTextView tvRemindMeLabel,
      @NonNull DorbenorTextView tvRemindNextMonth, @NonNull DorbenorTextView tvRemindNextWeek,
      @NonNull DorbenorTextView tvRemindToday, @NonNull DorbenorTextView tvRemindTomorrow,
      @NonNull DorbenorTextView tvSaveCreate, @NonNull DorbenorTextView tvTeamMemberName,
      @NonNull DorbenorTextView tvToday, @NonNull DorbenorTextView tvTomorrow,
      @NonNull DorbenorTextView tvViewersUnassignableWarning) {
    // The constructor stores each reference as given, with no null checks of its own. Only bind
    // guarantees that none of the 41 arguments is null.
    this.rootView = rootView;
    this.assigneeFieldContainer = assigneeFieldContainer;
    this.assigneeSeparator = assigneeSeparator;
    this.btnDeleteTask = btnDeleteTask;
    this.descriptionField = descriptionField;
    this.dueDateField = dueDateField;
    this.edtDescription = edtDescription;
    this.edtDueDate = edtDueDate;
    this.edtReminderDate = edtReminderDate;
    this.edtReminderTime = edtReminderTime;
    this.edtTitle = edtTitle;
    this.imgBack = imgBack;
    this.infoBanner = infoBanner;
    this.ivAssigneeDropDown = ivAssigneeDropDown;
    this.ivBannerIcon = ivBannerIcon;
    this.remindMeContainer = remindMeContainer;
    this.remindMeDesc = remindMeDesc;
    this.reminderDateField = reminderDateField;
    this.reminderDateTimeContainer = reminderDateTimeContainer;
    this.reminderOptions = reminderOptions;
    this.reminderSeparator = reminderSeparator;
    this.reminderTimeField = reminderTimeField;
    this.swRemindMe = swRemindMe;
    this.titleBar = titleBar;
    this.titleField = titleField;
    this.tvAssingeeLabel = tvAssingeeLabel;
    this.tvCreateEditLabel = tvCreateEditLabel;
    this.tvInfoBanner = tvInfoBanner;
    this.tvNextMonth = tvNextMonth;
    this.tvNextWeek = tvNextWeek;
    this.tvNextYear = tvNextYear;
    this.tvRemindMeLabel = tvRemindMeLabel;
    this.tvRemindNextMonth = tvRemindNextMonth;
    this.tvRemindNextWeek = tvRemindNextWeek;
    this.tvRemindToday = tvRemindToday;
    this.tvRemindTomorrow = tvRemindTomorrow;
    this.tvSaveCreate = tvSaveCreate;
    this.tvTeamMemberName = tvTeamMemberName;
    this.tvToday = tvToday;
    this.tvTomorrow = tvTomorrow;
    this.tvViewersUnassignableWarning = tvViewersUnassignableWarning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The root is returned typed as LinearLayout, so callers need no cast of their own to use it
    // as that layout.
    return rootView;
  }

  @NonNull
  public static DialogTaskCreateEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, then added only when attachToParent is true.
    // parent may be null only when attachToParent is false, because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_task_create_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Because inflate always goes through bind, both entry points share the same missing-view
    // check and root cast.
    return bind(root);
  }

  @NonNull
  public static DialogTaskCreateEditBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup in progress, so a break out of this block leaves it
    // pointing at the first missing view. For example, if R.id.btn_delete_task is absent, the
    // first two lookups succeed, the third sets id, finds null and breaks. The exception then
    // names btn_delete_task, and the remaining 37 views are never searched.
    missingId: {
      // findChildViewById is generic and takes its return type from the assignment. A view of the
      // wrong class under an ID therefore fails with ClassCastException at that assignment instead
      // of giving null.
      id = R.id.assignee_field_container;
      ConstraintLayout assigneeFieldContainer = ViewBindings.findChildViewById(rootView, id);
      if (assigneeFieldContainer == null) {
        break missingId;
      }

      id = R.id.assignee_separator;
      View assigneeSeparator = ViewBindings.findChildViewById(rootView, id);
      if (assigneeSeparator == null) {
        break missingId;
      }

      id = R.id.btn_delete_task;
      AppCompatButton btnDeleteTask = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteTask == null) {
        break missingId;
      }

      id = R.id.description_field;
      DorbenorTextField descriptionField = ViewBindings.findChildViewById(rootView, id);
      if (descriptionField == null) {
        break missingId;
      }

      id = R.id.due_date_field;
      DorbenorDateInputTextField dueDateField = ViewBindings.findChildViewById(rootView, id);
      if (dueDateField == null) {
        break missingId;
      }

      id = R.id.edt_description;
      DorbenorEditText edtDescription = ViewBindings.findChildViewById(rootView, id);
      if (edtDescription == null) {
        break missingId;
      }

      id = R.id.edt_due_date;
      DorbenorEditText edtDueDate = ViewBindings.findChildViewById(rootView, id);
      if (edtDueDate == null) {
        break missingId;
      }

      id = R.id.edt_reminder_date;
      DorbenorEditText edtReminderDate = ViewBindings.findChildViewById(rootView, id);
      if (edtReminderDate == null) {
        break missingId;
      }

      id = R.id.edt_reminder_time;
      DorbenorEditText edtReminderTime = ViewBindings.findChildViewById(rootView, id);
      if (edtReminderTime == null) {
        break missingId;
      }

      id = R.id.edt_title;
      DorbenorEditText edtTitle = ViewBindings.findChildViewById(rootView, id);
      if (edtTitle == null) {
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

      id = R.id.iv_assignee_drop_down;
      ImageView ivAssigneeDropDown = ViewBindings.findChildViewById(rootView, id);
      if (ivAssigneeDropDown == null) {
        break missingId;
      }

      id = R.id.iv_banner_icon;
      ImageView ivBannerIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBannerIcon == null) {
        break missingId;
      }

      id = R.id.remind_me_container;
      ConstraintLayout remindMeContainer = ViewBindings.findChildViewById(rootView, id);
      if (remindMeContainer == null) {
        break missingId;
      }

      id = R.id.remind_me_desc;
      DorbenorTextView remindMeDesc = ViewBindings.findChildViewById(rootView, id);
      if (remindMeDesc == null) {
        break missingId;
      }

      id = R.id.reminder_date_field;
      DorbenorDateInputTextField reminderDateField = ViewBindings.findChildViewById(rootView, id);
      if (reminderDateField == null) {
        break missingId;
      }

      id = R.id.reminder_date_time_container;
      ConstraintLayout reminderDateTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (reminderDateTimeContainer == null) {
        break missingId;
      }

      id = R.id.reminder_options;
      ConstraintLayout reminderOptions = ViewBindings.findChildViewById(rootView, id);
      if (reminderOptions == null) {
        break missingId;
      }

      id = R.id.reminder_separator;
      View reminderSeparator = ViewBindings.findChildViewById(rootView, id);
      if (reminderSeparator == null) {
        break missingId;
      }

      id = R.id.reminder_time_field;
      DorbenorTimeInputTextField reminderTimeField = ViewBindings.findChildViewById(rootView, id);
      if (reminderTimeField == null) {
        break missingId;
      }

      id = R.id.sw_remind_me;
      // If a different switch class sits under sw_remind_me, the cast fails here, after 21 lookups
      // have already succeeded.
      Switch swRemindMe = ViewBindings.findChildViewById(rootView, id);
      if (swRemindMe == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.title_field;
      DorbenorTextField titleField = ViewBindings.findChildViewById(rootView, id);
      if (titleField == null) {
        break missingId;
      }

      id = R.id.tv_assingee_label;
      DorbenorTextView tvAssingeeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAssingeeLabel == null) {
        break missingId;
      }

      id = R.id.tv_create_edit_label;
      DorbenorTextView tvCreateEditLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateEditLabel == null) {
        break missingId;
      }

      // The lookup checks only against TextView, so any TextView subclass under tv_info_banner
      // passes.
      id = R.id.tv_info_banner;
      TextView tvInfoBanner = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoBanner == null) {
        break missingId;
      }

      id = R.id.tv_next_month;
      DorbenorTextView tvNextMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvNextMonth == null) {
        break missingId;
      }

      id = R.id.tv_next_week;
      DorbenorTextView tvNextWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvNextWeek == null) {
        break missingId;
      }

      id = R.id.tv_next_year;
      DorbenorTextView tvNextYear = ViewBindings.findChildViewById(rootView, id);
      if (tvNextYear == null) {
        break missingId;
      }

      id = R.id.tv_remind_me_label;
      DorbenorTextView tvRemindMeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRemindMeLabel == null) {
        break missingId;
      }

      id = R.id.tv_remind_next_month;
      DorbenorTextView tvRemindNextMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvRemindNextMonth == null) {
        break missingId;
      }

      id = R.id.tv_remind_next_week;
      DorbenorTextView tvRemindNextWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvRemindNextWeek == null) {
        break missingId;
      }

      id = R.id.tv_remind_today;
      DorbenorTextView tvRemindToday = ViewBindings.findChildViewById(rootView, id);
      if (tvRemindToday == null) {
        break missingId;
      }

      id = R.id.tv_remind_tomorrow;
      DorbenorTextView tvRemindTomorrow = ViewBindings.findChildViewById(rootView, id);
      if (tvRemindTomorrow == null) {
        break missingId;
      }

      id = R.id.tv_save_create;
      DorbenorTextView tvSaveCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveCreate == null) {
        break missingId;
      }

      id = R.id.tv_team_member_name;
      DorbenorTextView tvTeamMemberName = ViewBindings.findChildViewById(rootView, id);
      if (tvTeamMemberName == null) {
        break missingId;
      }

      id = R.id.tv_today;
      DorbenorTextView tvToday = ViewBindings.findChildViewById(rootView, id);
      if (tvToday == null) {
        break missingId;
      }

      id = R.id.tv_tomorrow;
      DorbenorTextView tvTomorrow = ViewBindings.findChildViewById(rootView, id);
      if (tvTomorrow == null) {
        break missingId;
      }

      id = R.id.tv_viewers_unassignable_warning;
      DorbenorTextView tvViewersUnassignableWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvViewersUnassignableWarning == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all 40 children have been found. A root
      // of another type throws ClassCastException, not the missing-view exception.
      return new DialogTaskCreateEditBinding((LinearLayout) rootView, assigneeFieldContainer,
          assigneeSeparator, btnDeleteTask, descriptionField, dueDateField, edtDescription,
          edtDueDate, edtReminderDate, edtReminderTime, edtTitle, imgBack, infoBanner,
          ivAssigneeDropDown, ivBannerIcon, remindMeContainer, remindMeDesc, reminderDateField,
          reminderDateTimeContainer, reminderOptions, reminderSeparator, reminderTimeField,
          swRemindMe, titleBar, titleField, tvAssingeeLabel, tvCreateEditLabel, tvInfoBanner,
          tvNextMonth, tvNextWeek, tvNextYear, tvRemindMeLabel, tvRemindNextMonth, tvRemindNextWeek,
          tvRemindToday, tvRemindTomorrow, tvSaveCreate, tvTeamMemberName, tvToday, tvTomorrow,
          tvViewersUnassignableWarning);
    }
    // This line is reached only through a break, with id still set to the failed lookup.
    // getResourceName expands it to the full package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning a binding with null fields, keeps every @NonNull field
    // non-null whenever bind returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
