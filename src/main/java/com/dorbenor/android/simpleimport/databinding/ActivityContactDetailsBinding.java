/*
 * Gathers typed references to the contact-details form: DorbenorEditText fields paired by name
 * with DorbenorTextField entries for company, first and last name, email, phone, street, city and
 * zip, plus a country spinner inside its containers, a progress bar, a label, a ScrollView content
 * area and an included default toolbar. The inflate overloads build the hierarchy and hand its
 * root to bind. bind resolves every required ID in alphabetical order of the ID names and either
 * constructs the binding or throws naming the first missing one. The toolbar is kept as its own
 * nested binding rather than as a view.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText;
import com.dorbenor.android.views.dorbenorEditText.DorbenorTextField;

/**
 * Instances are only as complete as the constructor arguments; bind is the path that checks each
 * view is present before constructing one.
 */
public final class ActivityContactDetailsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final DorbenorTextField cityLayout;

  @NonNull
  public final DorbenorEditText cityTxt;

  @NonNull
  public final DorbenorEditText companyNameTxt;

  @NonNull
  public final DorbenorEditText contactEmailTxt;

  @NonNull
  public final Spinner countrySpinner;

  @NonNull
  public final DorbenorTextField emailAddressLayout;

  @NonNull
  public final DorbenorTextField firstNameLayout;

  @NonNull
  public final DorbenorEditText firstNameTxt;

  @NonNull
  public final DorbenorTextField lastNameLayout;

  @NonNull
  public final DorbenorEditText lastNameTxt;

  @NonNull
  public final DorbenorTextField phoneNumberLayout;

  @NonNull
  public final DorbenorEditText phoneTxt;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Unlike the FrameLayout content areas of the other screens, this content area is a ScrollView,
   * which hosts only one direct child, so code that adds children must keep to that.
   */
  @NonNull
  public final ScrollView rootContent;

  @NonNull
  public final RelativeLayout spinnerLayout;

  @NonNull
  public final ConstraintLayout spinnerLayoutContainer;

  @NonNull
  public final DorbenorTextField streetLayout;

  @NonNull
  public final DorbenorEditText streetTxt;

  @NonNull
  public final DorbenorTextField tfCompanyName;

  /**
   * Nested binding for the included toolbar layout, not a View, so callers reach the toolbar's
   * widgets through that object's own fields.
   */
  @NonNull
  public final LayoutToolbarDefaultBinding toolbar;

  @NonNull
  public final AppCompatTextView txtLabel;

  @NonNull
  public final DorbenorTextField zipCodeLayout;

  @NonNull
  public final DorbenorEditText zipCodeTxt;

  /**
   * Stores the references without checking them; the non-null contract holds only when callers
   * pass real views, as bind does.
   */
  public ActivityContactDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull DorbenorTextField cityLayout, @NonNull DorbenorEditText cityTxt,
      @NonNull DorbenorEditText companyNameTxt, @NonNull DorbenorEditText contactEmailTxt,
      @NonNull Spinner countrySpinner, @NonNull DorbenorTextField emailAddressLayout,
      @NonNull DorbenorTextField firstNameLayout, @NonNull DorbenorEditText firstNameTxt,
      @NonNull DorbenorTextField lastNameLayout, @NonNull DorbenorEditText lastNameTxt,
      @NonNull DorbenorTextField phoneNumberLayout, @NonNull DorbenorEditText phoneTxt,
      @NonNull ProgressBar progressBar, @NonNull ScrollView rootContent,
      @NonNull RelativeLayout spinnerLayout, @NonNull ConstraintLayout spinnerLayoutContainer,
      @NonNull DorbenorTextField streetLayout, @NonNull DorbenorEditText streetTxt,
      @NonNull DorbenorTextField tfCompanyName, @NonNull LayoutToolbarDefaultBinding toolbar,
      @NonNull AppCompatTextView txtLabel, @NonNull DorbenorTextField zipCodeLayout,
      @NonNull DorbenorEditText zipCodeTxt) {
    this.rootView = rootView;
    this.cityLayout = cityLayout;
    this.cityTxt = cityTxt;
    this.companyNameTxt = companyNameTxt;
    this.contactEmailTxt = contactEmailTxt;
    this.countrySpinner = countrySpinner;
    this.emailAddressLayout = emailAddressLayout;
    this.firstNameLayout = firstNameLayout;
    this.firstNameTxt = firstNameTxt;
    this.lastNameLayout = lastNameLayout;
    this.lastNameTxt = lastNameTxt;
    this.phoneNumberLayout = phoneNumberLayout;
    this.phoneTxt = phoneTxt;
    this.progressBar = progressBar;
    this.rootContent = rootContent;
    this.spinnerLayout = spinnerLayout;
    this.spinnerLayoutContainer = spinnerLayoutContainer;
    this.streetLayout = streetLayout;
    this.streetTxt = streetTxt;
    this.tfCompanyName = tfCompanyName;
    this.toolbar = toolbar;
    this.txtLabel = txtLabel;
    this.zipCodeLayout = zipCodeLayout;
    this.zipCodeTxt = zipCodeTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the returned view is the layout root itself; the parent only
    // provides layout params.
    View root = inflater.inflate(R.layout.activity_contact_details, parent, false);
    if (attachToParent) {
      // Requesting attachment needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactDetailsBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that after a break it still holds the ID that failed.
    int id;
    // Each lookup breaks out of this block on a miss, and full success returns from inside it, so
    // the code after the block runs only on failure.
    missingId: {
      id = R.id.city_layout;
      DorbenorTextField cityLayout = ViewBindings.findChildViewById(rootView, id);
      // Lookups stop at the first miss, so if both city_txt and zip_code_txt were absent the
      // exception would name only city_txt.
      if (cityLayout == null) {
        break missingId;
      }

      id = R.id.city_txt;
      DorbenorEditText cityTxt = ViewBindings.findChildViewById(rootView, id);
      if (cityTxt == null) {
        break missingId;
      }

      id = R.id.company_name_txt;
      DorbenorEditText companyNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (companyNameTxt == null) {
        break missingId;
      }

      id = R.id.contact_email_txt;
      DorbenorEditText contactEmailTxt = ViewBindings.findChildViewById(rootView, id);
      if (contactEmailTxt == null) {
        break missingId;
      }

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

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.root_content;
      ScrollView rootContent = ViewBindings.findChildViewById(rootView, id);
      if (rootContent == null) {
        break missingId;
      }

      id = R.id.spinner_layout;
      RelativeLayout spinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLayout == null) {
        break missingId;
      }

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

      id = R.id.tf_company_name;
      DorbenorTextField tfCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tfCompanyName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because it is the root of an included layout whose inner structure
      // is left to the nested binding.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Any exception thrown by this nested bind escapes directly instead of going through the
      // missingId path below.
      LayoutToolbarDefaultBinding binding_toolbar = LayoutToolbarDefaultBinding.bind(toolbar);

      id = R.id.txt_label;
      AppCompatTextView txtLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtLabel == null) {
        break missingId;
      }

      id = R.id.zip_code_layout;
      DorbenorTextField zipCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (zipCodeLayout == null) {
        break missingId;
      }

      id = R.id.zip_code_txt;
      DorbenorEditText zipCodeTxt = ViewBindings.findChildViewById(rootView, id);
      if (zipCodeTxt == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly; many share the
      // DorbenorEditText or DorbenorTextField type, so swapping two of them would still compile
      // but attach the wrong view to a field.
      return new ActivityContactDetailsBinding((FrameLayout) rootView, cityLayout, cityTxt,
          companyNameTxt, contactEmailTxt, countrySpinner, emailAddressLayout, firstNameLayout,
          firstNameTxt, lastNameLayout, lastNameTxt, phoneNumberLayout, phoneTxt, progressBar,
          rootContent, spinnerLayout, spinnerLayoutContainer, streetLayout, streetTxt,
          tfCompanyName, binding_toolbar, txtLabel, zipCodeLayout, zipCodeTxt);
    }
    // Resolves the failing integer ID to its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException whose message carries that resource name,
    // for example the name of phone_txt if only that view were absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
