/*
 * Gives screen code final, typed references to the eleven views of one layout: an image view
 * (ivQr), a switch (swMarkAsPaid), a back image, a title bar, and seven text views that include
 * the btnBezahlcode and done buttons. inflate creates the layout from its resource and hands the
 * new root to bind, and bind can also wrap a tree that was inflated elsewhere. bind finds each
 * view by id under that root and builds the object only if all eleven exist. Otherwise it throws
 * with the resource name of the first absent id.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutEditDocDorbenorPayQrBinding implements ViewBinding {
  /**
   * The bound root itself, cast to RelativeLayout by bind and returned unchanged by getRoot.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final DorbenorTextView btnBezahlcode;

  @NonNull
  public final DorbenorTextView doneBtn;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView ivQr;

  @NonNull
  public final SwitchCompat swMarkAsPaid;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final DorbenorTextView tvBezalcodeLinkDesc;

  @NonNull
  public final DorbenorTextView tvDorbenorPayHelp;

  @NonNull
  public final DorbenorTextView tvMarkDocAsPaid;

  @NonNull
  public final DorbenorTextView tvScanQrDesc;

  @NonNull
  public final DorbenorTextView tvTitle;

  /**
   * Stores the references without checking them; bind calls it only once every lookup has returned
   * a view.
   */
  public LayoutEditDocDorbenorPayQrBinding(@NonNull RelativeLayout rootView,
      @NonNull DorbenorTextView btnBezahlcode, @NonNull DorbenorTextView doneBtn,
      @NonNull AppCompatImageView imgBack, @NonNull AppCompatImageView ivQr,
      @NonNull SwitchCompat swMarkAsPaid, @NonNull ConstraintLayout titleBar,
      @NonNull DorbenorTextView tvBezalcodeLinkDesc, @NonNull DorbenorTextView tvDorbenorPayHelp,
      @NonNull DorbenorTextView tvMarkDocAsPaid, @NonNull DorbenorTextView tvScanQrDesc,
      @NonNull DorbenorTextView tvTitle) {
    this.rootView = rootView;
    this.btnBezahlcode = btnBezahlcode;
    this.doneBtn = doneBtn;
    this.imgBack = imgBack;
    this.ivQr = ivQr;
    this.swMarkAsPaid = swMarkAsPaid;
    this.titleBar = titleBar;
    this.tvBezalcodeLinkDesc = tvBezalcodeLinkDesc;
    this.tvDorbenorPayHelp = tvDorbenorPayHelp;
    this.tvMarkDocAsPaid = tvMarkDocAsPaid;
    this.tvScanQrDesc = tvScanQrDesc;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns RelativeLayout instead of View, so callers need no cast to use the root's layout type.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditDocDorbenorPayQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the inflater returns the new root and not the
    // parent; the parent is still used for the root's layout params.
    View root = inflater.inflate(R.layout.layout_edit_doc_dorbenor_pay_qr, parent, false);
    // Attaching happens manually, and a true flag with a null parent throws a NullPointerException
    // at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if the layout lacks any of the eleven ids.
    return bind(root);
  }

  @NonNull
  public static LayoutEditDocDorbenorPayQrBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is set before each search, so after a break it holds the id that failed. For example, if
    // done_btn is missing, btn_bezahlcode is found first, id becomes the done_btn id, and control
    // jumps past the block to the error.
    missingId: {
      id = R.id.btn_bezahlcode;
      // Returns null when no view under rootView has the id. A view of the wrong class fails at
      // this assignment with ClassCastException.
      DorbenorTextView btnBezahlcode = ViewBindings.findChildViewById(rootView, id);
      if (btnBezahlcode == null) {
        break missingId;
      }

      id = R.id.done_btn;
      DorbenorTextView doneBtn = ViewBindings.findChildViewById(rootView, id);
      if (doneBtn == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.iv_qr;
      AppCompatImageView ivQr = ViewBindings.findChildViewById(rootView, id);
      if (ivQr == null) {
        break missingId;
      }

      // Resource ids are case-sensitive, so this mixed-case id must match the layout's id exactly
      // or the lookup returns null.
      id = R.id.sw_mark_As_paid;
      SwitchCompat swMarkAsPaid = ViewBindings.findChildViewById(rootView, id);
      if (swMarkAsPaid == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_bezalcode_link_desc;
      DorbenorTextView tvBezalcodeLinkDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBezalcodeLinkDesc == null) {
        break missingId;
      }

      id = R.id.tv_dorbenor_pay_help;
      DorbenorTextView tvDorbenorPayHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvDorbenorPayHelp == null) {
        break missingId;
      }

      id = R.id.tv_mark_doc_as_paid;
      DorbenorTextView tvMarkDocAsPaid = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkDocAsPaid == null) {
        break missingId;
      }

      id = R.id.tv_scan_qr_desc;
      DorbenorTextView tvScanQrDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvScanQrDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      DorbenorTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only after all eleven lookups succeed, and it throws ClassCastException if the root
      // is not a RelativeLayout.
      return new LayoutEditDocDorbenorPayQrBinding((RelativeLayout) rootView, btnBezahlcode, doneBtn,
          imgBack, ivQr, swMarkAsPaid, titleBar, tvBezalcodeLinkDesc, tvDorbenorPayHelp,
          tvMarkDocAsPaid, tvScanQrDesc, tvTitle);
    }
    // Converts the failed numeric id into its package:type/entry name so the message identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
