package com.dorbenor.android.simpleimport.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText;
import com.dorbenor.android.views.dorbenorEditText.DorbenorTextField;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.google.android.material.radiobutton.MaterialRadioButton;

/**
 * Binds the contact form rooted at a NestedScrollView. It holds 28 required children, most of them
 * DorbenorTextField and DorbenorEditText pairs. All fields are final and are set once by the
 * constructor.
 */
public final class LayoutContactInfoBinding implements ViewBinding {
  /**
   * The view handed to bind, cast there to NestedScrollView; getRoot returns it, so the whole
   * contact form is attached through this field.
   */
  @NonNull
  public final NestedScrollView rootView;

  /**
   * Each text entry comes as two fields, a DorbenorTextField and a DorbenorEditText, bound from
   * separate ids such as city_layout and city_txt; this class does not link the two.
   */
  @NonNull
  public final DorbenorTextField cityLayout;

  @NonNull
  public final DorbenorEditText cityTxt;

  @NonNull
  public final DorbenorTextField companyNameLayout;

  @NonNull
  public final DorbenorEditText companyNameTxt;

  /**
   * A plain platform Spinner, the only view of that type here; bind requires it under the id
   * country_spinner.
   */
  @NonNull
  public final Spinner countrySpinner;

  /**
   * The two field names of a pair need not match, as with emailAddressLayout and emailTxt; each
   * field is tied only to its own id in bind.
   */
  @NonNull
  public final DorbenorTextField emailAddressLayout;

  @NonNull
  public final DorbenorEditText emailTxt;

  @NonNull
  public final DorbenorTextField firstNameLayout;

  @NonNull
  public final DorbenorEditText firstNameTxt;

  /**
   * A FrameLayout bound from keyboard_filler; like every other child it is required, so bind fails
   * if the layout drops it.
   */
  @NonNull
  public final FrameLayout keyboardFiller;

  @NonNull
  public final DorbenorTextField lastNameLayout;

  @NonNull
  public final DorbenorEditText lastNameTxt;

  @NonNull
  public final DorbenorTextField phoneNumberLayout;

  @NonNull
  public final DorbenorEditText phoneTxt;

  @NonNull
  public final DorbenorTextField secondLineLayout;

  @NonNull
  public final DorbenorEditText secondLineTxt;

  /**
   * Two separate containers, a RelativeLayout and a ConstraintLayout, each found by its own id;
   * this class derives neither from the other.
   */
  @NonNull
  public final RelativeLayout spinnerLayout;

  @NonNull
  public final ConstraintLayout spinnerLayoutContainer;

  @NonNull
  public final DorbenorTextField streetLayout;

  @NonNull
  public final DorbenorEditText streetTxt;

  /**
   * The two text labels use different classes, DorbenorTextView here and AppCompatTextView below,
   * so a change to either view's type in the layout must be matched here.
   */
  @NonNull
  public final DorbenorTextView txtAddNew;

  @NonNull
  public final AppCompatTextView txtLabel;

  /**
   * Two independent MaterialRadioButton fields; this class neither groups them nor reads which one
   * is checked.
   */
  @NonNull
  public final MaterialRadioButton typeCompany;

  @NonNull
  public final MaterialRadioButton typePrivate;

  @NonNull
  public final DorbenorTextField websiteLayout;

  @NonNull
  public final DorbenorEditText websiteTxt;

  @NonNull
  public final DorbenorTextField zipCodeLayout;

  @NonNull
  public final DorbenorEditText zipCodeTxt;

  /**
   * Parameters follow the fields in alphabetical order, and many share a type, so swapping two
   * DorbenorEditText arguments still compiles; each argument is stored as given, without null
   * checks.
   */
  public LayoutContactInfoBinding(@NonNull NestedScrollView rootView,
      @NonNull DorbenorTextField cityLayout, @NonNull DorbenorEditText cityTxt,
      @NonNull DorbenorTextField companyNameLayout, @NonNull DorbenorEditText companyNameTxt,
      @NonNull Spinner countrySpinner, @NonNull DorbenorTextField emailAddressLayout,
      @NonNull DorbenorEditText emailTxt, @NonNull DorbenorTextField firstNameLayout,
      @NonNull DorbenorEditText firstNameTxt, @NonNull FrameLayout keyboardFiller,
      @NonNull DorbenorTextField lastNameLayout, @NonNull DorbenorEditText lastNameTxt,
      @NonNull DorbenorTextField phoneNumberLayout, @NonNull DorbenorEditText phoneTxt,
      @NonNull DorbenorTextField secondLineLayout, @NonNull DorbenorEditText secondLineTxt,
      @NonNull RelativeLayout spinnerLayout, @NonNull ConstraintLayout spinnerLayoutContainer,
      @NonNull DorbenorTextField streetLayout, @NonNull DorbenorEditText streetTxt,
      @NonNull DorbenorTextView txtAddNew, @NonNull AppCompatTextView txtLabel,
      @NonNull MaterialRadioButton typeCompany, @NonNull MaterialRadioButton typePrivate,
      @NonNull DorbenorTextField websiteLayout, @NonNull DorbenorEditText websiteTxt,
      @NonNull DorbenorTextField zipCodeLayout, @NonNull DorbenorEditText zipCodeTxt) {
    this.rootView = rootView;
    this.cityLayout = cityLayout;
    this.cityTxt = cityTxt;
    this.companyNameLayout = companyNameLayout;
    this.companyNameTxt = companyNameTxt;
    this.countrySpinner = countrySpinner;
    this.emailAddressLayout = emailAddressLayout;
    this.emailTxt = emailTxt;
    this.firstNameLayout = firstNameLayout;
    this.firstNameTxt = firstNameTxt;
    this.keyboardFiller = keyboardFiller;
    this.lastNameLayout = lastNameLayout;
    this.lastNameTxt = lastNameTxt;
    this.phoneNumberLayout = phoneNumberLayout;
    this.phoneTxt = phoneTxt;
    this.secondLineLayout = secondLineLayout;
    this.secondLineTxt = secondLineTxt;
    this.spinnerLayout = spinnerLayout;
    this.spinnerLayoutContainer = spinnerLayoutContainer;
    this.streetLayout = streetLayout;
    this.streetTxt = streetTxt;
    this.txtAddNew = txtAddNew;
    this.txtLabel = txtLabel;
    this.typeCompany = typeCompany;
    this.typePrivate = typePrivate;
    this.websiteLayout = websiteLayout;
    this.websiteTxt = websiteTxt;
    this.zipCodeLayout = zipCodeLayout;
    this.zipCodeTxt = zipCodeTxt;
  }

  /**
   * Returns the same NestedScrollView on every call, the one passed in when the binding was built.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView is a NestedScrollView with all 28 ids among its children and their
   * descendants, since ViewBindings.findChildViewById does not match the root itself. The result
   * is never null: bind either returns a full binding or throws.
   */
  @NonNull
  public static LayoutContactInfoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // The labeled block gives all 28 checks one exit: a break skips the return below and falls
    // through to the exception, with id still holding the id that failed.
    missingId: {
      // Lookups run in the constructor's argument order, so when several views are missing only
      // the earliest, starting with city_layout, is named.
      id = R.id.city_layout;
      DorbenorTextField cityLayout = ViewBindings.findChildViewById(rootView, id);
      if (cityLayout == null) {
        break missingId;
      }

      id = R.id.city_txt;
      DorbenorEditText cityTxt = ViewBindings.findChildViewById(rootView, id);
      if (cityTxt == null) {
        break missingId;
      }

      id = R.id.company_name_layout;
      DorbenorTextField companyNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (companyNameLayout == null) {
        break missingId;
      }

      id = R.id.company_name_txt;
      DorbenorEditText companyNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (companyNameTxt == null) {
        break missingId;
      }

      // findChildViewById is generic, so the cast to Spinner happens at this assignment: a view
      // with this id but another class throws ClassCastException instead of the missing-view
      // message.
      id = R.id.country_spinner;
      Spinner countrySpinner = ViewBindings.findChildViewById(rootView, id);
      if (countrySpinner == null) {
        break missingId;
      }

      id = R.id.email_address_layout;
      DorbenorTextField emailAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressLayout == null) {
        break missingId;
      }

      id = R.id.email_txt;
      DorbenorEditText emailTxt = ViewBindings.findChildViewById(rootView, id);
      if (emailTxt == null) {
        break missingId;
      }

      id = R.id.first_name_layout;
      DorbenorTextField firstNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameLayout == null) {
        break missingId;
      }

      id = R.id.first_name_txt;
      DorbenorEditText firstNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (firstNameTxt == null) {
        break missingId;
      }

      // A missing keyboard_filler stops bind here even when every text field above was found; no
      // partial binding is ever returned.
      id = R.id.keyboard_filler;
      FrameLayout keyboardFiller = ViewBindings.findChildViewById(rootView, id);
      if (keyboardFiller == null) {
        break missingId;
      }

      id = R.id.last_name_layout;
      DorbenorTextField lastNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastNameLayout == null) {
        break missingId;
      }

      id = R.id.last_name_txt;
      DorbenorEditText lastNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (lastNameTxt == null) {
        break missingId;
      }

      id = R.id.phone_number_layout;
      DorbenorTextField phoneNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberLayout == null) {
        break missingId;
      }

      id = R.id.phone_txt;
      DorbenorEditText phoneTxt = ViewBindings.findChildViewById(rootView, id);
      if (phoneTxt == null) {
        break missingId;
      }

      id = R.id.second_line_layout;
      DorbenorTextField secondLineLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLineLayout == null) {
        break missingId;
      }

      id = R.id.second_line_txt;
      DorbenorEditText secondLineTxt = ViewBindings.findChildViewById(rootView, id);
      if (secondLineTxt == null) {
        break missingId;
      }

      id = R.id.spinner_layout;
      RelativeLayout spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }

      // spinner_layout and spinner_layout_container are checked independently; finding one does
      // not imply the other.
      id = R.id.spinner_layout_container;
      ConstraintLayout spinnerLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayoutContainer == null) {
        break missingId;
      }

      id = R.id.street_layout;
      DorbenorTextField streetLayout = ViewBindings.findChildViewById(rootView, id);
      if (streetLayout == null) {
        break missingId;
      }

      id = R.id.street_txt;
      DorbenorEditText streetTxt = ViewBindings.findChildViewById(rootView, id);
      if (streetTxt == null) {
        break missingId;
      }

      id = R.id.txt_add_new;
      DorbenorTextView txtAddNew = ViewBindings.findChildViewById(rootView, id);
      if (txtAddNew == null) {
        break missingId;
      }

      id = R.id.txt_label;
      AppCompatTextView txtLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtLabel == null) {
        break missingId;
      }

      // type_company is checked before type_private, so if both radio buttons are missing the
      // message names type_company.
      id = R.id.type_company;
      MaterialRadioButton typeCompany = ViewBindings.findChildViewById(rootView, id);
      if (typeCompany == null) {
        break missingId;
      }

      id = R.id.type_private;
      MaterialRadioButton typePrivate = ViewBindings.findChildViewById(rootView, id);
      if (typePrivate == null) {
        break missingId;
      }

      id = R.id.website_layout;
      DorbenorTextField websiteLayout = ViewBindings.findChildViewById(rootView, id);
      if (websiteLayout == null) {
        break missingId;
      }

      id = R.id.website_txt;
      DorbenorEditText websiteTxt = ViewBindings.findChildViewById(rootView, id);
      if (websiteTxt == null) {
        break missingId;
      }

      id = R.id.zip_code_layout;
      DorbenorTextField zipCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (zipCodeLayout == null) {
        break missingId;
      }

      // Last of the 28 checks; only when it also succeeds does control reach the constructor call.
      id = R.id.zip_code_txt;
      DorbenorEditText zipCodeTxt = ViewBindings.findChildViewById(rootView, id);
      if (zipCodeTxt == null) {
        break missingId;
      }

      // The root cast runs only after every child is found, so a root of the wrong type surfaces
      // as ClassCastException, not as a missing-view error.
      return new LayoutContactInfoBinding((NestedScrollView) rootView, cityLayout, cityTxt,
          companyNameLayout, companyNameTxt, countrySpinner, emailAddressLayout, emailTxt,
          firstNameLayout, firstNameTxt, keyboardFiller, lastNameLayout, lastNameTxt,
          phoneNumberLayout, phoneTxt, secondLineLayout, secondLineTxt, spinnerLayout,
          spinnerLayoutContainer, streetLayout, streetTxt, txtAddNew, txtLabel, typeCompany,
          typePrivate, websiteLayout, websiteTxt, zipCodeLayout, zipCodeTxt);
    }
    // The local String named missingId does not clash with the label of the same name, since Java
    // keeps labels in a separate namespace. Example: if only type_private is missing, the first 23
    // lookups pass, id holds R.id.type_private, and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers are not forced to catch it; the message is the fixed
    // prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
