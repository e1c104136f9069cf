/*
 * Wires the identification filter layout to typed view fields, so callers reach its child views
 * without repeated id lookups. inflate builds the view tree from
 * R.layout.layout_identification_filter, optionally adds it to a parent, and hands the root to
 * bind. bind looks up 24 required children by id in a fixed order and passes them to the
 * constructor, which stores them in final fields. If any child is absent, bind throws instead of
 * returning a partly filled binding, so every field of an instance that exists refers to a found
 * view. getRoot returns the root LinearLayout for adding to a hierarchy.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText;
import com.dorbenor.android.views.dorbenorEditText.DorbenorTextField;
import com.dorbenor.android.views.layouts.CustomDatePickerView;
import com.dorbenor.android.views.layouts.DorbenorTextView;

/**
 * Instances come from bind, directly or through inflate; the public constructor does no lookups
 * and no null checks of its own.
 */
public final class LayoutIdentificationFilterBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts the view it receives to LinearLayout, so the layout's
   * root element must be one.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * The six birthDate-prefixed fields and the six validUntil-prefixed fields form two parallel
   * sets of the same view types: a ConstraintLayout, a CustomDatePickerView, and start and end
   * DorbenorTextView labels with their LinearLayoutCompat containers.
   */
  @NonNull
  public final ConstraintLayout birthDateCalendarView;

  @NonNull
  public final DorbenorTextView birthDateEndLabel;

  @NonNull
  public final LinearLayoutCompat birthDateEndLayout;

  @NonNull
  public final CustomDatePickerView birthDatePicker;

  @NonNull
  public final DorbenorTextView birthDateStartLabel;

  @NonNull
  public final LinearLayoutCompat birthDateStartLayout;

  @NonNull
  public final DorbenorEditText edtBirthPlace;

  @NonNull
  public final DorbenorEditText edtIdentNumber;

  @NonNull
  public final DorbenorTextView fromBirthDate;

  @NonNull
  public final DorbenorTextView fromValidUntil;

  @NonNull
  public final View separator;

  /**
   * Looked up by R.id.separator_2, not by an id spelled exactly like the field name.
   */
  @NonNull
  public final View separator2;

  @NonNull
  public final DorbenorTextField tfBirthPlace;

  @NonNull
  public final DorbenorTextField tfIdentNumber;

  @NonNull
  public final DorbenorTextView toBirthDate;

  @NonNull
  public final DorbenorTextView toValidUntil;

  /**
   * Looked up by R.id.tvBirthDate, an id kept in camel case unlike the snake-case ids of most
   * fields here; tvValidUntil follows the same pattern.
   */
  @NonNull
  public final DorbenorTextView tvBirthDate;

  @NonNull
  public final DorbenorTextView tvValidUntil;

  @NonNull
  public final ConstraintLayout validUntilCalendarView;

  @NonNull
  public final CustomDatePickerView validUntilDatePicker;

  @NonNull
  public final DorbenorTextView validUntilEndLabel;

  @NonNull
  public final LinearLayoutCompat validUntilEndLayout;

  @NonNull
  public final DorbenorTextView validUntilStartLabel;

  @NonNull
  public final LinearLayoutCompat validUntilStartLayout;

  /**
   * Stores the references exactly as passed. Argument order must match the call in bind, and many
   * parameters share DorbenorTextView or LinearLayoutCompat, so swapping two of them would still
   * compile and wire the wrong views.
   */
  public LayoutIdentificationFilterBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout birthDateCalendarView, @NonNull DorbenorTextView birthDateEndLabel,
      @NonNull LinearLayoutCompat birthDateEndLayout, @NonNull CustomDatePickerView birthDatePicker,
      @NonNull DorbenorTextView birthDateStartLabel,
      @NonNull LinearLayoutCompat birthDateStartLayout, @NonNull DorbenorEditText edtBirthPlace,
      @NonNull DorbenorEditText edtIdentNumber, @NonNull DorbenorTextView fromBirthDate,
      @NonNull DorbenorTextView fromValidUntil, @NonNull View separator, @NonNull View separator2,
      @NonNull DorbenorTextField tfBirthPlace, @NonNull DorbenorTextField tfIdentNumber,
      @NonNull DorbenorTextView toBirthDate, @NonNull DorbenorTextView toValidUntil,
      @NonNull DorbenorTextView tvBirthDate, @NonNull DorbenorTextView tvValidUntil,
      @NonNull ConstraintLayout validUntilCalendarView,
      @NonNull CustomDatePickerView validUntilDatePicker,
      @NonNull DorbenorTextView validUntilEndLabel,
      @NonNull LinearLayoutCompat validUntilEndLayout,
      @NonNull DorbenorTextView validUntilStartLabel,
      @NonNull LinearLayoutCompat validUntilStartLayout) {
    this.rootView = rootView;
    this.birthDateCalendarView = birthDateCalendarView;
    this.birthDateEndLabel = birthDateEndLabel;
    this.birthDateEndLayout = birthDateEndLayout;
    this.birthDatePicker = birthDatePicker;
    this.birthDateStartLabel = birthDateStartLabel;
    this.birthDateStartLayout = birthDateStartLayout;
    this.edtBirthPlace = edtBirthPlace;
    this.edtIdentNumber = edtIdentNumber;
    this.fromBirthDate = fromBirthDate;
    this.fromValidUntil = fromValidUntil;
    this.separator = separator;
    this.separator2 = separator2;
    this.tfBirthPlace = tfBirthPlace;
    this.tfIdentNumber = tfIdentNumber;
    this.toBirthDate = toBirthDate;
    this.toValidUntil = toValidUntil;
    this.tvBirthDate = tvBirthDate;
    this.tvValidUntil = tvValidUntil;
    this.validUntilCalendarView = validUntilCalendarView;
    this.validUntilDatePicker = validUntilDatePicker;
    this.validUntilEndLabel = validUntilEndLabel;
    this.validUntilEndLayout = validUntilEndLayout;
    this.validUntilStartLabel = validUntilStartLabel;
    this.validUntilStartLayout = validUntilStartLayout;
  }

  /**
   * Returns the same LinearLayout that was passed to bind, so after inflate with attachToParent
   * false the caller adds this view to a hierarchy itself.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true requires a non-null parent, since parent.addView is called on it directly;
   * with false, parent may be null.
   */
  @NonNull
  public static LayoutIdentificationFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because LayoutInflater would otherwise
    // return the parent rather than the layout root that bind needs; a non-null parent still
    // supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.layout_identification_filter, parent, false);
    if (attachToParent) {
      // Adding after inflation appends the root as the last child of parent.
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws while the root is already inside
    // parent.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout, or any LinearLayout with all 24 ids beneath it,
   * since ViewBindings.findChildViewById searches below it. The local variable types add an
   * implicit cast, so a view of the wrong class under a matching id throws ClassCastException at
   * that assignment rather than taking the missing-id path.
   */
  @NonNull
  public static LayoutIdentificationFilterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each break leaves the block with id set to the failed lookup and skips the return, falling
    // through to the exception, so lookups stop at the first miss. Example: if birth_date_picker
    // and tvBirthDate are both absent, the fourth lookup breaks, the message names
    // birth_date_picker, and tvBirthDate is never searched.
    missingId: {
      id = R.id.birth_date_calendar_view;
      ConstraintLayout birthDateCalendarView = ViewBindings.findChildViewById(rootView, id);
      if (birthDateCalendarView == null) {
        break missingId;
      }

      id = R.id.birth_date_end_label;
      DorbenorTextView birthDateEndLabel = ViewBindings.findChildViewById(rootView, id);
      if (birthDateEndLabel == null) {
        break missingId;
      }

      id = R.id.birth_date_end_layout;
      LinearLayoutCompat birthDateEndLayout = ViewBindings.findChildViewById(rootView, id);
      if (birthDateEndLayout == null) {
        break missingId;
      }

      id = R.id.birth_date_picker;
      CustomDatePickerView birthDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (birthDatePicker == null) {
        break missingId;
      }

      id = R.id.birth_date_start_label;
      DorbenorTextView birthDateStartLabel = ViewBindings.findChildViewById(rootView, id);
      if (birthDateStartLabel == null) {
        break missingId;
      }

      id = R.id.birth_date_start_layout;
      LinearLayoutCompat birthDateStartLayout = ViewBindings.findChildViewById(rootView, id);
      if (birthDateStartLayout == null) {
        break missingId;
      }

      id = R.id.edt_birth_place;
      DorbenorEditText edtBirthPlace = ViewBindings.findChildViewById(rootView, id);
      if (edtBirthPlace == null) {
        break missingId;
      }

      id = R.id.edt_ident_number;
      DorbenorEditText edtIdentNumber = ViewBindings.findChildViewById(rootView, id);
      if (edtIdentNumber == null) {
        break missingId;
      }

      id = R.id.from_birth_date;
      DorbenorTextView fromBirthDate = ViewBindings.findChildViewById(rootView, id);
      if (fromBirthDate == null) {
        break missingId;
      }

      id = R.id.from_valid_until;
      DorbenorTextView fromValidUntil = ViewBindings.findChildViewById(rootView, id);
      if (fromValidUntil == null) {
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

      id = R.id.tf_birth_place;
      DorbenorTextField tfBirthPlace = ViewBindings.findChildViewById(rootView, id);
      if (tfBirthPlace == null) {
        break missingId;
      }

      id = R.id.tf_ident_number;
      DorbenorTextField tfIdentNumber = ViewBindings.findChildViewById(rootView, id);
      if (tfIdentNumber == null) {
        break missingId;
      }

      id = R.id.to_birth_date;
      DorbenorTextView toBirthDate = ViewBindings.findChildViewById(rootView, id);
      if (toBirthDate == null) {
        break missingId;
      }

      id = R.id.to_valid_until;
      DorbenorTextView toValidUntil = ViewBindings.findChildViewById(rootView, id);
      if (toValidUntil == null) {
        break missingId;
      }

      id = R.id.tvBirthDate;
      DorbenorTextView tvBirthDate = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthDate == null) {
        break missingId;
      }

      id = R.id.tvValidUntil;
      DorbenorTextView tvValidUntil = ViewBindings.findChildViewById(rootView, id);
      if (tvValidUntil == null) {
        break missingId;
      }

      id = R.id.valid_until_calendar_view;
      ConstraintLayout validUntilCalendarView = ViewBindings.findChildViewById(rootView, id);
      if (validUntilCalendarView == null) {
        break missingId;
      }

      id = R.id.valid_until_date_picker;
      CustomDatePickerView validUntilDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (validUntilDatePicker == null) {
        break missingId;
      }

      id = R.id.valid_until_end_label;
      DorbenorTextView validUntilEndLabel = ViewBindings.findChildViewById(rootView, id);
      if (validUntilEndLabel == null) {
        break missingId;
      }

      id = R.id.valid_until_end_layout;
      LinearLayoutCompat validUntilEndLayout = ViewBindings.findChildViewById(rootView, id);
      if (validUntilEndLayout == null) {
        break missingId;
      }

      id = R.id.valid_until_start_label;
      DorbenorTextView validUntilStartLabel = ViewBindings.findChildViewById(rootView, id);
      if (validUntilStartLabel == null) {
        break missingId;
      }

      id = R.id.valid_until_start_layout;
      LinearLayoutCompat validUntilStartLayout = ViewBindings.findChildViewById(rootView, id);
      if (validUntilStartLayout == null) {
        break missingId;
      }

      // Reached only when all 24 lookups succeed; the cast throws ClassCastException if rootView
      // is some other view type. The arguments follow the constructor's parameter order.
      return new LayoutIdentificationFilterBinding((LinearLayout) rootView, birthDateCalendarView,
          birthDateEndLabel, birthDateEndLayout, birthDatePicker, birthDateStartLabel,
          birthDateStartLayout, edtBirthPlace, edtIdentNumber, fromBirthDate, fromValidUntil,
          separator, separator2, tfBirthPlace, tfIdentNumber, toBirthDate, toValidUntil,
          tvBirthDate, tvValidUntil, validUntilCalendarView, validUntilDatePicker,
          validUntilEndLabel, validUntilEndLayout, validUntilStartLabel, validUntilStartLayout);
    }
    // Converts the numeric id of the failed lookup into its full resource name, in
    // package:type/entry form, for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown unchecked, so inflate passes it on to its own caller unchanged.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
