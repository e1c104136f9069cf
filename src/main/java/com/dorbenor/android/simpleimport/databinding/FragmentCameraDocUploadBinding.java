/*
 * Binds the fragment_camera_doc_upload layout to typed fields. inflate builds the tree and calls
 * bind, which resolves fourteen ids under a ConstraintLayout root and passes the results to the
 * constructor. One of them, quick_actions_container, is not stored as a view. It is wrapped by
 * LayoutQuickActionsBinding.bind, so callers reach its contents through a nested binding object.
 * The first id that cannot be found ends bind with a NullPointerException naming that resource.
 * Otherwise every field is set once and never reassigned.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class FragmentCameraDocUploadBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DorbenorTextView btnClose;

  @NonNull
  public final LinearLayout btnDone;

  @NonNull
  public final LinearLayout btnNew;

  @NonNull
  public final DorbenorTextView btnUpload;

  @NonNull
  public final AppCompatTextView desc;

  @NonNull
  public final AppCompatImageView ivDone;

  @NonNull
  public final AppCompatImageView ivPagePreview;

  @NonNull
  public final AppCompatImageView ivStatusIcon;

  /**
   * Typed as a plain View, so bind accepts any view class under multi_page_view without a
   * narrowing cast.
   */
  @NonNull
  public final View multiPageView;

  @NonNull
  public final LinearLayout previewContainer;

  /**
   * Holds the LayoutQuickActionsBinding that bind built from the view with id
   * quick_actions_container, rather than that view itself.
   */
  @NonNull
  public final LayoutQuickActionsBinding quickActionsContainer;

  @NonNull
  public final DorbenorTextView statusMsg;

  @NonNull
  public final LinearLayout title;

  @NonNull
  public final DorbenorTextView txtDone;

  /**
   * Parameters are positional, and several share a type, such as the four DorbenorTextView and four
   * LinearLayout. Reordering only one side would bind the wrong views without a compile error.
   */
  public FragmentCameraDocUploadBinding(@NonNull ConstraintLayout rootView,
      @NonNull DorbenorTextView btnClose, @NonNull LinearLayout btnDone,
      @NonNull LinearLayout btnNew, @NonNull DorbenorTextView btnUpload,
      @NonNull AppCompatTextView desc, @NonNull AppCompatImageView ivDone,
      @NonNull AppCompatImageView ivPagePreview, @NonNull AppCompatImageView ivStatusIcon,
      @NonNull View multiPageView, @NonNull LinearLayout previewContainer,
      @NonNull LayoutQuickActionsBinding quickActionsContainer, @NonNull DorbenorTextView statusMsg,
      @NonNull LinearLayout title, @NonNull DorbenorTextView txtDone) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnDone = btnDone;
    this.btnNew = btnNew;
    this.btnUpload = btnUpload;
    this.desc = desc;
    this.ivDone = ivDone;
    this.ivPagePreview = ivPagePreview;
    this.ivStatusIcon = ivStatusIcon;
    this.multiPageView = multiPageView;
    this.previewContainer = previewContainer;
    this.quickActionsContainer = quickActionsContainer;
    this.statusMsg = statusMsg;
    this.title = title;
    this.txtDone = txtDone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind cast and stored, giving callers the typed root
    // through the ViewBinding interface.
    return rootView;
  }

  @NonNull
  public static FragmentCameraDocUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, LayoutInflater returns the layout's root instead of parent, which
    // is the tree bind must search. parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.fragment_camera_doc_upload, parent, false);
    // addView is called on parent without a null check, so attachToParent may be true only when a
    // parent is supplied.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraDocUploadBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this block with id still set to the view that was not
    // found, so only that first missing view is reported. For example, if btn_close and btn_done
    // are found but btn_new is not, the exception names btn_new, and the eleven later ids are
    // never checked.
    missingId: {
      id = R.id.btn_close;
      // The returned view is cast to DorbenorTextView on assignment, so a view with this id but an
      // unrelated class raises ClassCastException rather than the missing-id exception.
      DorbenorTextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_done;
      LinearLayout btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btn_new;
      LinearLayout btnNew = ViewBindings.findChildViewById(rootView, id);
      if (btnNew == null) {
        break missingId;
      }

      id = R.id.btn_upload;
      DorbenorTextView btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.desc;
      AppCompatTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.iv_done;
      AppCompatImageView ivDone = ViewBindings.findChildViewById(rootView, id);
      if (ivDone == null) {
        break missingId;
      }

      id = R.id.iv_page_preview;
      AppCompatImageView ivPagePreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPagePreview == null) {
        break missingId;
      }

      id = R.id.iv_status_icon;
      AppCompatImageView ivStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusIcon == null) {
        break missingId;
      }

      id = R.id.multi_page_view;
      View multiPageView = ViewBindings.findChildViewById(rootView, id);
      if (multiPageView == null) {
        break missingId;
      }

      id = R.id.preview_container;
      LinearLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.quick_actions_container;
      // Fetched as a plain View because it is used only as input to the nested binding below.
      View quickActionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (quickActionsContainer == null) {
        break missingId;
      }
      // Runs after the null check, so LayoutQuickActionsBinding.bind never receives null. It also
      // runs before status_msg is looked up, so it happens even if a later id turns out to be
      // missing.
      LayoutQuickActionsBinding binding_quickActionsContainer = LayoutQuickActionsBinding.bind(quickActionsContainer);

      id = R.id.status_msg;
      DorbenorTextView statusMsg = ViewBindings.findChildViewById(rootView, id);
      if (statusMsg == null) {
        break missingId;
      }

      id = R.id.title;
      LinearLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.txt_done;
      DorbenorTextView txtDone = ViewBindings.findChildViewById(rootView, id);
      if (txtDone == null) {
        break missingId;
      }

      // The nested binding, not the raw quick_actions_container view, goes into the twelfth
      // argument position. The ConstraintLayout cast throws ClassCastException if the root is of
      // another class.
      return new FragmentCameraDocUploadBinding((ConstraintLayout) rootView, btnClose, btnDone,
          btnNew, btnUpload, desc, ivDone, ivPagePreview, ivStatusIcon, multiPageView,
          previewContainer, binding_quickActionsContainer, statusMsg, title, txtDone);
    }
    // getResourceName maps the numeric id to a name of the form package:id/entry, so the message
    // shows which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
