/*
 * Holds direct, typed references to the views of one edit layout: five labelled text fields with
 * their five edit texts (account holder, amount, BIC, IBAN, reason), a back image, a save text
 * view, a scroll view, a title bar, and a switch with its label, description and container.
 * Callers get an instance from inflate, which builds the layout and passes the new root to bind,
 * or by calling bind on a tree that was inflated elsewhere. bind looks up all twenty ids under the
 * root and constructs the object only when every one is found. Otherwise it throws and names the
 * first id it could not find. The references are final and do not change after construction.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText;
import com.dorbenor.android.views.dorbenorEditText.DorbenorTextField;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutEditDocDorbenorPayInfoBinding implements ViewBinding {
  /**
   * The outermost view of the layout, which is the same object given to bind after it is cast to
   * RelativeLayout; getRoot returns it.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Each ...Field view and its matching edt... view is looked up by its own id, so bind fails
   * unless both views of every pair are in the tree.
   */
  @NonNull
  public final DorbenorTextField accountHolderField;

  @NonNull
  public final DorbenorTextField amountField;

  @NonNull
  public final DorbenorTextField bicField;

  @NonNull
  public final DorbenorEditText edtAccountHolder;

  @NonNull
  public final DorbenorEditText edtAmount;

  @NonNull
  public final DorbenorEditText edtBic;

  @NonNull
  public final DorbenorEditText edtIban;

  @NonNull
  public final DorbenorEditText edtReason;

  @NonNull
  public final DorbenorTextField ibanField;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final DorbenorTextField reasonField;

  @NonNull
  public final DorbenorTextView saveBtn;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SwitchCompat swUpdateMetadata;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final DorbenorTextView tvDorbenorPayDesc;

  @NonNull
  public final DorbenorTextView tvTitle;

  @NonNull
  public final DorbenorTextView tvUpdateMetadata;

  @NonNull
  public final DorbenorTextView tvUpdateMetadataDesc;

  @NonNull
  public final ConstraintLayout updateMetadataContainer;

  /**
   * Only stores the references and checks none of them, so a direct caller must pass real views;
   * bind calls it only after every lookup has succeeded.
   */
  public LayoutEditDocDorbenorPayInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull DorbenorTextField accountHolderField, @NonNull DorbenorTextField amountField,
      @NonNull DorbenorTextField bicField, @NonNull DorbenorEditText edtAccountHolder,
      @NonNull DorbenorEditText edtAmount, @NonNull DorbenorEditText edtBic,
      @NonNull DorbenorEditText edtIban, @NonNull DorbenorEditText edtReason,
      @NonNull DorbenorTextField ibanField, @NonNull AppCompatImageView imgBack,
      @NonNull DorbenorTextField reasonField, @NonNull DorbenorTextView saveBtn,
      @NonNull ScrollView scrollView, @NonNull SwitchCompat swUpdateMetadata,
      @NonNull ConstraintLayout titleBar, @NonNull DorbenorTextView tvDorbenorPayDesc,
      @NonNull DorbenorTextView tvTitle, @NonNull DorbenorTextView tvUpdateMetadata,
      @NonNull DorbenorTextView tvUpdateMetadataDesc,
      @NonNull ConstraintLayout updateMetadataContainer) {
    this.rootView = rootView;
    this.accountHolderField = accountHolderField;
    this.amountField = amountField;
    this.bicField = bicField;
    this.edtAccountHolder = edtAccountHolder;
    this.edtAmount = edtAmount;
    this.edtBic = edtBic;
    this.edtIban = edtIban;
    this.edtReason = edtReason;
    this.ibanField = ibanField;
    this.imgBack = imgBack;
    this.reasonField = reasonField;
    this.saveBtn = saveBtn;
    this.scrollView = scrollView;
    this.swUpdateMetadata = swUpdateMetadata;
    this.titleBar = titleBar;
    this.tvDorbenorPayDesc = tvDorbenorPayDesc;
    this.tvTitle = tvTitle;
    this.tvUpdateMetadata = tvUpdateMetadata;
    this.tvUpdateMetadataDesc = tvUpdateMetadataDesc;
    this.updateMetadataContainer = updateMetadataContainer;
  }

  /**
   * Narrows the View return type of ViewBinding to RelativeLayout, so callers can use the root's
   * layout type without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditDocDorbenorPayInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because LayoutInflater then returns
    // the new root rather than the parent, which is what bind needs; the parent still supplies the
    // root's layout params.
    View root = inflater.inflate(R.layout.layout_edit_doc_dorbenor_pay_info, parent, false);
    // Attaching is done by hand after inflation, so passing true with a null parent throws a
    // NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Throws if the inflated layout lacks any of the twenty ids.
    return bind(root);
  }

  @NonNull
  public static LayoutEditDocDorbenorPayInfoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each step stores its id in id before searching, so a break leaves id holding exactly the
    // failed one. For example, if edt_bic is absent, the three fields and two edit texts before it
    // are found, id becomes the edt_bic id, and the break jumps to the error path below the block.
    missingId: {
      id = R.id.account_holder_field;
      // findChildViewById searches under rootView and returns null when no view has the id. The
      // assignment's type sets the expected class, so a view of another class under this id fails
      // with ClassCastException rather than null.
      DorbenorTextField accountHolderField = ViewBindings.findChildViewById(rootView, id);
      if (accountHolderField == null) {
        break missingId;
      }

      id = R.id.amount_field;
      DorbenorTextField amountField = ViewBindings.findChildViewById(rootView, id);
      if (amountField == null) {
        break missingId;
      }

      id = R.id.bic_field;
      DorbenorTextField bicField = ViewBindings.findChildViewById(rootView, id);
      if (bicField == null) {
        break missingId;
      }

      id = R.id.edt_account_holder;
      DorbenorEditText edtAccountHolder = ViewBindings.findChildViewById(rootView, id);
      if (edtAccountHolder == null) {
        break missingId;
      }

      id = R.id.edt_amount;
      DorbenorEditText edtAmount = ViewBindings.findChildViewById(rootView, id);
      if (edtAmount == null) {
        break missingId;
      }

      id = R.id.edt_bic;
      DorbenorEditText edtBic = ViewBindings.findChildViewById(rootView, id);
      if (edtBic == null) {
        break missingId;
      }

      id = R.id.edt_iban;
      DorbenorEditText edtIban = ViewBindings.findChildViewById(rootView, id);
      if (edtIban == null) {
        break missingId;
      }

      id = R.id.edt_reason;
      DorbenorEditText edtReason = ViewBindings.findChildViewById(rootView, id);
      if (edtReason == null) {
        break missingId;
      }

      id = R.id.iban_field;
      DorbenorTextField ibanField = ViewBindings.findChildViewById(rootView, id);
      if (ibanField == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.reason_field;
      DorbenorTextField reasonField = ViewBindings.findChildViewById(rootView, id);
      if (reasonField == null) {
        break missingId;
      }

      id = R.id.save_btn;
      DorbenorTextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sw_update_metadata;
      SwitchCompat swUpdateMetadata = ViewBindings.findChildViewById(rootView, id);
      if (swUpdateMetadata == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_dorbenor_pay_desc;
      DorbenorTextView tvDorbenorPayDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDorbenorPayDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      DorbenorTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_update_metadata;
      DorbenorTextView tvUpdateMetadata = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateMetadata == null) {
        break missingId;
      }

      id = R.id.tv_update_metadata_desc;
      DorbenorTextView tvUpdateMetadataDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateMetadataDesc == null) {
        break missingId;
      }

      id = R.id.update_metadata_container;
      ConstraintLayout updateMetadataContainer = ViewBindings.findChildViewById(rootView, id);
      if (updateMetadataContainer == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeed. The cast requires the bound root itself to
      // be a RelativeLayout, or it throws ClassCastException.
      return new LayoutEditDocDorbenorPayInfoBinding((RelativeLayout) rootView, accountHolderField,
          amountField, bicField, edtAccountHolder, edtAmount, edtBic, edtIban, edtReason,
          ibanField, imgBack, reasonField, saveBtn, scrollView, swUpdateMetadata, titleBar,
          tvDorbenorPayDesc, tvTitle, tvUpdateMetadata, tvUpdateMetadataDesc,
          updateMetadataContainer);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks any required id therefore fails at bind time, instead of later when a
    // field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
