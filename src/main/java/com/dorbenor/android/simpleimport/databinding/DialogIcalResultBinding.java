/*
 * Binds the iCal result dialog layout to typed view references for its copy, download, reset and
 * cancel controls and its text and logo views. inflate inflates the layout, optionally adds it to
 * the parent, and then defers to bind. bind resolves ten child views by id in a fixed order. It
 * returns a binding only when every one of them exists, and otherwise throws with the resource
 * name of the first id that is missing. Fields are final and assigned once, so the binding
 * reflects the tree it was bound against.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.google.android.material.card.MaterialCardView;

public final class DialogIcalResultBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final DorbenorTextView btnCopy;

  @NonNull
  public final DorbenorTextView btnDownload;

  @NonNull
  public final DorbenorTextView btnReset;

  @NonNull
  public final MaterialCardView copyLogo;

  @NonNull
  public final DorbenorTextView desc;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final View separator;

  @NonNull
  public final DorbenorTextView titleTxt;

  @NonNull
  public final DorbenorTextView tvCancel;

  @NonNull
  public final DorbenorTextView tvUrl;

  /**
   * Assigns the references without checking them. bind is the path that guarantees none of them is
   * null.
   */
  public DialogIcalResultBinding(@NonNull RelativeLayout rootView,
      @NonNull DorbenorTextView btnCopy, @NonNull DorbenorTextView btnDownload,
      @NonNull DorbenorTextView btnReset, @NonNull MaterialCardView copyLogo,
      @NonNull DorbenorTextView desc, @NonNull AppCompatImageView logo, @NonNull View separator,
      @NonNull DorbenorTextView titleTxt, @NonNull DorbenorTextView tvCancel,
      @NonNull DorbenorTextView tvUrl) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.btnDownload = btnDownload;
    this.btnReset = btnReset;
    this.copyLogo = copyLogo;
    this.desc = desc;
    this.logo = logo;
    this.separator = separator;
    this.titleTxt = titleTxt;
    this.tvCancel = tvCancel;
    this.tvUrl = tvUrl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIcalResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets it provide layout params without adding the view
    // yet. The add happens only when the caller asks for it.
    View root = inflater.inflate(R.layout.dialog_ical_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the root regardless of whether it was attached.
    return bind(root);
  }

  @NonNull
  public static DialogIcalResultBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    // A labeled block collects the lookups, and a break on any null jumps past the constructor
    // call to the throw. For example, if btn_copy and btn_download are found but btn_reset is not,
    // id is R.id.btn_reset when the block exits.
    missingId: {
      // Lookups run in this order, so when several views are missing only the earliest one in this
      // sequence is reported.
      id = R.id.btn_copy;
      DorbenorTextView btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btn_download;
      DorbenorTextView btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      DorbenorTextView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      // copy_logo is expected to be a card view rather than an image, and its declared type here
      // must match the view in the layout.
      id = R.id.copy_logo;
      MaterialCardView copyLogo = ViewBindings.findChildViewById(rootView, id);
      if (copyLogo == null) {
        break missingId;
      }

      id = R.id.desc;
      DorbenorTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.logo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // The separator is typed as a plain View, so any view with this id matches.
      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.title_txt;
      DorbenorTextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      DorbenorTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_url;
      DorbenorTextView tvUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvUrl == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a RelativeLayout. Any other root type fails
      // here with a ClassCastException.
      return new DialogIcalResultBinding((RelativeLayout) rootView, btnCopy, btnDownload, btnReset,
          copyLogo, desc, logo, separator, titleTxt, tvCancel, tvUrl);
    }
    // The numeric id is converted to its full resource name so the error identifies the missing
    // view readably.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing loudly here means callers never receive a binding with an unset view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
