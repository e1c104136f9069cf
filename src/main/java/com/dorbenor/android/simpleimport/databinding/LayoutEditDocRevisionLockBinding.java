/*
 * Maps the layout_edit_doc_revision_lock layout onto fifteen final view references: the root
 * LinearLayoutCompat plus fourteen descendants, among them two radio buttons, a radio group, a
 * progress bar and several text views. inflate turns the layout resource into a view tree and
 * delegates to bind, which looks each id up once and constructs the binding only when every lookup
 * succeeds. A missing view ends binding with a NullPointerException carrying that view's resource
 * name, so bind never returns a partially filled instance.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedProgressBar;

public final class LayoutEditDocRevisionLockBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is typed as LinearLayoutCompat because bind casts the view it was
   * given to that type.
   */
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final DorbenorTextView dorbenorTextView8;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final DorbenorTextView infoText;

  @NonNull
  public final DorbenorTextView lockComplianceDesc;

  @NonNull
  public final DorbenorTextView lockDesc;

  @NonNull
  public final AppCompatRadioButton period1;

  @NonNull
  public final AppCompatRadioButton period2;

  @NonNull
  public final BrandedProgressBar progressBar;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final DorbenorTextView saveBtn;

  @NonNull
  public final View separator;

  @NonNull
  public final DorbenorTextView storageLabel;

  @NonNull
  public final ConstraintLayout titleBar;

  /**
   * Assigns all fifteen parameters to fields in the order given, with no null or type checks of
   * its own. bind supplies the values after verifying each lookup.
   */
  public LayoutEditDocRevisionLockBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull DorbenorTextView dorbenorTextView8, @NonNull AppCompatImageView imgBack,
      @NonNull LinearLayout infoContainer, @NonNull DorbenorTextView infoText,
      @NonNull DorbenorTextView lockComplianceDesc, @NonNull DorbenorTextView lockDesc,
      @NonNull AppCompatRadioButton period1, @NonNull AppCompatRadioButton period2,
      @NonNull BrandedProgressBar progressBar, @NonNull RadioGroup radioGroup,
      @NonNull DorbenorTextView saveBtn, @NonNull View separator,
      @NonNull DorbenorTextView storageLabel, @NonNull ConstraintLayout titleBar) {
    this.rootView = rootView;
    this.dorbenorTextView8 = dorbenorTextView8;
    this.imgBack = imgBack;
    this.infoContainer = infoContainer;
    this.infoText = infoText;
    this.lockComplianceDesc = lockComplianceDesc;
    this.lockDesc = lockDesc;
    this.period1 = period1;
    this.period2 = period2;
    this.progressBar = progressBar;
    this.radioGroup = radioGroup;
    this.saveBtn = saveBtn;
    this.separator = separator;
    this.storageLabel = storageLabel;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditDocRevisionLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach step is kept out of the inflater call, so this method returns a binding over the
    // inflated root rather than over parent.
    View root = inflater.inflate(R.layout.layout_edit_doc_revision_lock, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. A null parent then fails here with a
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditDocRevisionLockBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // id is reassigned before every lookup, so when a break leaves the block it names exactly the
    // view that was missing. The lookups run in declaration order and stop at the first failure.
    // If both info_text and save_btn are absent, only info_text is reported, because it is checked
    // fourth and save_btn eleventh.
    missingId: {
      id = R.id.dorbenorTextView8;
      DorbenorTextView dorbenorTextView8 = ViewBindings.findChildViewById(rootView, id);
      if (dorbenorTextView8 == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.info_container;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.info_text;
      DorbenorTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.lock_compliance_desc;
      DorbenorTextView lockComplianceDesc = ViewBindings.findChildViewById(rootView, id);
      if (lockComplianceDesc == null) {
        break missingId;
      }

      id = R.id.lock_desc;
      DorbenorTextView lockDesc = ViewBindings.findChildViewById(rootView, id);
      if (lockDesc == null) {
        break missingId;
      }

      // period1 and period2 are resolved as separate fields, apart from the radio_group lookup
      // that follows, and each is required in its own right.
      id = R.id.period1;
      AppCompatRadioButton period1 = ViewBindings.findChildViewById(rootView, id);
      if (period1 == null) {
        break missingId;
      }

      id = R.id.period2;
      AppCompatRadioButton period2 = ViewBindings.findChildViewById(rootView, id);
      if (period2 == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      BrandedProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.save_btn;
      DorbenorTextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.storage_label;
      DorbenorTextView storageLabel = ViewBindings.findChildViewById(rootView, id);
      if (storageLabel == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // All fourteen lookups have passed by this point. The cast requires the layout root to be a
      // LinearLayoutCompat; otherwise a ClassCastException escapes instead of the missing-view
      // error.
      return new LayoutEditDocRevisionLockBinding((LinearLayoutCompat) rootView, dorbenorTextView8,
          imgBack, infoContainer, infoText, lockComplianceDesc, lockDesc, period1, period2,
          progressBar, radioGroup, saveBtn, separator, storageLabel, titleBar);
    }
    // Runs only after a break. getResourceName turns the numeric id into its package-qualified
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
