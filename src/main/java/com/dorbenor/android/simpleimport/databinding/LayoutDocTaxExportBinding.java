/*
 * Binds the tax-export layout, exposing its root and eighteen children as final fields. Two of
 * those fields are themselves bindings for included sections rather than views. inflate builds the
 * tree and delegates to bind. bind fetches each child by id in a fixed order and wraps the two
 * included sections with their own binding classes. It then either constructs the instance or
 * throws, naming the first missing id. The object only holds references; any widget state, such as
 * the spinner's current selection, lives in the views themselves.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedProgressBar;

/**
 * A {@link ViewBinding} implementation for `layout_doc_tax_export.xml`.
 */
public final class LayoutDocTaxExportBinding implements ViewBinding {
  /**
   * Comes from casting the view passed to bind, and is what getRoot hands back.
   */
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat accInfoContainer;

  @NonNull
  public final DorbenorTextView accLabel;

  @NonNull
  public final Spinner accountSpinner;

  @NonNull
  public final DorbenorTextView doneBtn;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final DorbenorTextView errorText;

  @NonNull
  public final DorbenorTextView exportDesc;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final DorbenorTextView infoText;

  @NonNull
  public final BrandedProgressBar progressBar;

  @NonNull
  public final View separator;

  /**
   * Holds a child binding rather than a view; the child binding's own fields reach the views
   * inside this included section. bind builds it from the view found under single_acc_container.
   */
  @NonNull
  public final LayoutAccInfoItemBinding singleAccContainer;

  @NonNull
  public final RelativeLayout spinnerLayout;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final DorbenorTextView tvServiceName;

  /**
   * Also a child binding, built from the view found under type_field, so the views inside that
   * section are reached through its fields.
   */
  @NonNull
  public final LayoutEditArrowItemBinding typeField;

  @NonNull
  public final DorbenorTextView typeLabel;

  /**
   * Assigns the references without checks; bind is the path that ensures none is null, including
   * both nested bindings.
   */
  public LayoutDocTaxExportBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat accInfoContainer, @NonNull DorbenorTextView accLabel,
      @NonNull Spinner accountSpinner, @NonNull DorbenorTextView doneBtn,
      @NonNull LinearLayout errorContainer, @NonNull DorbenorTextView errorText,
      @NonNull DorbenorTextView exportDesc, @NonNull AppCompatImageView imgBack,
      @NonNull LinearLayout infoContainer, @NonNull DorbenorTextView infoText,
      @NonNull BrandedProgressBar progressBar, @NonNull View separator,
      @NonNull LayoutAccInfoItemBinding singleAccContainer, @NonNull RelativeLayout spinnerLayout,
      @NonNull RelativeLayout titleBar, @NonNull DorbenorTextView tvServiceName,
      @NonNull LayoutEditArrowItemBinding typeField, @NonNull DorbenorTextView typeLabel) {
    this.rootView = rootView;
    this.accInfoContainer = accInfoContainer;
    this.accLabel = accLabel;
    this.accountSpinner = accountSpinner;
    this.doneBtn = doneBtn;
    this.errorContainer = errorContainer;
    this.errorText = errorText;
    this.exportDesc = exportDesc;
    this.imgBack = imgBack;
    this.infoContainer = infoContainer;
    this.infoText = infoText;
    this.progressBar = progressBar;
    this.separator = separator;
    this.singleAccContainer = singleAccContainer;
    this.spinnerLayout = spinnerLayout;
    this.titleBar = titleBar;
    this.tvServiceName = tvServiceName;
    this.typeField = typeField;
    this.typeLabel = typeLabel;
  }

  /**
   * Returns LinearLayoutCompat instead of View, so callers need no cast to use it as that layout.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Precondition: attachToParent true requires a non-null parent, since addView is called on it
   * without a check.
   */
  @NonNull
  public static LayoutDocTaxExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the new layout root, not parent, which is the
    // view bind expects. parent only supplies the layout parameters.
    View root = inflater.inflate(R.layout.layout_doc_tax_export, parent, false);
    // The view is added before bind runs, so if bind throws, the view is already attached to
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDocTaxExportBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // A break from any check below leaves id holding the id that was just searched. Only the
    // return at the end avoids the exception.
    missingId: {
      // Order matters for error reporting. For example, with both done_btn and type_label absent,
      // the message names done_btn, because it is checked first.
      id = R.id.acc_info_container;
      LinearLayoutCompat accInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (accInfoContainer == null) {
        break missingId;
      }

      id = R.id.acc_label;
      DorbenorTextView accLabel = ViewBindings.findChildViewById(rootView, id);
      if (accLabel == null) {
        break missingId;
      }

      id = R.id.account_spinner;
      Spinner accountSpinner = ViewBindings.findChildViewById(rootView, id);
      if (accountSpinner == null) {
        break missingId;
      }

      id = R.id.done_btn;
      DorbenorTextView doneBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneBtn == null) {
        break missingId;
      }

      id = R.id.error_container;
      LinearLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.error_text;
      DorbenorTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.export_desc;
      DorbenorTextView exportDesc = ViewBindings.findChildViewById(rootView, id);
      if (exportDesc == null) {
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

      id = R.id.progress_bar;
      BrandedProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.single_acc_container;
      // Found as a plain View, because the included section's inner widget types are handled by
      // its own binding class.
      View singleAccContainer = ViewBindings.findChildViewById(rootView, id);
      if (singleAccContainer == null) {
        break missingId;
      }
      // Delegates to the included section's bind. Any exception thrown there propagates out of
      // this method before the ids after it are checked.
      LayoutAccInfoItemBinding binding_singleAccContainer = LayoutAccInfoItemBinding.bind(singleAccContainer);

      id = R.id.spinner_layout;
      RelativeLayout spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_service_name;
      DorbenorTextView tvServiceName = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceName == null) {
        break missingId;
      }

      id = R.id.type_field;
      // Checked only after the single-account section has bound successfully, so a failure in that
      // section means this lookup never runs.
      View typeField = ViewBindings.findChildViewById(rootView, id);
      if (typeField == null) {
        break missingId;
      }
      // Same delegation as for the single-account section: the included section's binding is built
      // from the view found here.
      LayoutEditArrowItemBinding binding_typeField = LayoutEditArrowItemBinding.bind(typeField);

      id = R.id.type_label;
      DorbenorTextView typeLabel = ViewBindings.findChildViewById(rootView, id);
      if (typeLabel == null) {
        break missingId;
      }

      // The root is cast only after all children and both nested bindings succeed. A root that is
      // not a LinearLayoutCompat fails here with a ClassCastException.
      return new LayoutDocTaxExportBinding((LinearLayoutCompat) rootView, accInfoContainer,
          accLabel, accountSpinner, doneBtn, errorContainer, errorText, exportDesc, imgBack,
          infoContainer, infoText, progressBar, separator, binding_singleAccContainer,
          spinnerLayout, titleBar, tvServiceName, binding_typeField, typeLabel);
    }
    // Converts the id saved at the break into its package:id/entry name. A missing
    // tv_service_name, for example, gives a message ending in id/tv_service_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
