/*
 * Binds the scan-screen layout to typed view references. inflate builds the view tree and hands
 * its root to bind. bind looks up each required child by id in a fixed order and throws on the
 * first one that is absent, naming its resource id, instead of returning a partly filled binding.
 * The root must be a RelativeLayout and is stored both as rootView and as cameraLayout, so those
 * two fields are the same object. An instance holds nothing but the references passed to its
 * constructor.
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
import com.dorbenor.camera.views.widgets.CustomCameraView;

/**
 * Typed references to the views of R.layout.fragment_dorbenor_scan. All fields are final and set
 * once, and bind is where their presence is checked.
 */
public final class FragmentDorbenorScanBinding implements ViewBinding {
  /**
   * Root of the inflated tree. getRoot returns it, and bind also passes it in as cameraLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView barcodeIcon;

  @NonNull
  public final RelativeLayout bottomContainer;

  @NonNull
  public final RelativeLayout buttonNext;

  @NonNull
  public final DorbenorTextView buttonSkip;

  /**
   * bind assigns the generic lookup result straight to this type, so a view of another class under
   * camera_container fails there with ClassCastException rather than with the missing-view error.
   */
  @NonNull
  public final CustomCameraView cameraContainer;

  /**
   * Not a separate child: bind sets it to the root itself, so it is the same object as rootView.
   */
  @NonNull
  public final RelativeLayout cameraLayout;

  @NonNull
  public final RelativeLayout containerBox;

  @NonNull
  public final AppCompatImageView docIcon;

  @NonNull
  public final RelativeLayout headerContainer;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView ivFlash;

  @NonNull
  public final RelativeLayout noteBkg;

  @NonNull
  public final RelativeLayout noteContainer;

  @NonNull
  public final View separator;

  @NonNull
  public final DorbenorTextView tvExit;

  @NonNull
  public final DorbenorTextView tvToggleRatio;

  @NonNull
  public final DorbenorTextView txtBarcode;

  @NonNull
  public final DorbenorTextView txtDocument;

  public FragmentDorbenorScanBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView barcodeIcon, @NonNull RelativeLayout bottomContainer,
      @NonNull RelativeLayout buttonNext, @NonNull DorbenorTextView buttonSkip,
      @NonNull CustomCameraView cameraContainer, @NonNull RelativeLayout cameraLayout,
      @NonNull RelativeLayout containerBox, @NonNull AppCompatImageView docIcon,
      @NonNull RelativeLayout headerContainer, @NonNull AppCompatImageView imageView,
      @NonNull AppCompatImageView ivFlash, @NonNull RelativeLayout noteBkg,
      @NonNull RelativeLayout noteContainer, @NonNull View separator, @NonNull DorbenorTextView tvExit,
      @NonNull DorbenorTextView tvToggleRatio, @NonNull DorbenorTextView txtBarcode,
      @NonNull DorbenorTextView txtDocument) {
    this.rootView = rootView;
    this.barcodeIcon = barcodeIcon;
    this.bottomContainer = bottomContainer;
    this.buttonNext = buttonNext;
    this.buttonSkip = buttonSkip;
    this.cameraContainer = cameraContainer;
    this.cameraLayout = cameraLayout;
    this.containerBox = containerBox;
    this.docIcon = docIcon;
    this.headerContainer = headerContainer;
    this.imageView = imageView;
    this.ivFlash = ivFlash;
    this.noteBkg = noteBkg;
    this.noteContainer = noteContainer;
    this.separator = separator;
    this.tvExit = tvExit;
    this.tvToggleRatio = tvToggleRatio;
    this.txtBarcode = txtBarcode;
    this.txtDocument = txtDocument;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDorbenorScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the layout's own root, which bind
    // must search from. With attachToRoot true, inflate would return the parent instead. The
    // parent is still passed so the root gets matching layout parameters.
    View root = inflater.inflate(R.layout.fragment_dorbenor_scan, parent, false);
    // With attachToParent true, parent must not be null, since addView is then called on it
    // directly and a null parent gives a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDorbenorScanBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so the first missing one can be reported.
    int id;
    // Each lookup either assigns its local or breaks out of this block. Only when all succeed does
    // control reach the return inside it, so the code after the block runs only when a view is
    // missing.
    missingId: {
      id = R.id.barcode_icon;
      // findChildViewById searches below rootView. A view of the wrong class under this id shows
      // up as ClassCastException at this assignment, not as the missing-view error.
      AppCompatImageView barcodeIcon = ViewBindings.findChildViewById(rootView, id);
      if (barcodeIcon == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      RelativeLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.button_next;
      RelativeLayout buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.button_skip;
      DorbenorTextView buttonSkip = ViewBindings.findChildViewById(rootView, id);
      if (buttonSkip == null) {
        break missingId;
      }

      id = R.id.camera_container;
      CustomCameraView cameraContainer = ViewBindings.findChildViewById(rootView, id);
      if (cameraContainer == null) {
        break missingId;
      }

      // The root is taken by a cast rather than an id lookup. If the inflated root is not a
      // RelativeLayout, this throws ClassCastException after five views have already been found.
      RelativeLayout cameraLayout = (RelativeLayout) rootView;

      id = R.id.container_box;
      RelativeLayout containerBox = ViewBindings.findChildViewById(rootView, id);
      if (containerBox == null) {
        break missingId;
      }

      id = R.id.doc_icon;
      AppCompatImageView docIcon = ViewBindings.findChildViewById(rootView, id);
      if (docIcon == null) {
        break missingId;
      }

      id = R.id.header_container;
      RelativeLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv_flash;
      AppCompatImageView ivFlash = ViewBindings.findChildViewById(rootView, id);
      if (ivFlash == null) {
        break missingId;
      }

      id = R.id.note_bkg;
      RelativeLayout noteBkg = ViewBindings.findChildViewById(rootView, id);
      if (noteBkg == null) {
        break missingId;
      }

      id = R.id.note_container;
      RelativeLayout noteContainer = ViewBindings.findChildViewById(rootView, id);
      if (noteContainer == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tv_exit;
      DorbenorTextView tvExit = ViewBindings.findChildViewById(rootView, id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tv_toggle_ratio;
      DorbenorTextView tvToggleRatio = ViewBindings.findChildViewById(rootView, id);
      if (tvToggleRatio == null) {
        break missingId;
      }

      id = R.id.txt_barcode;
      DorbenorTextView txtBarcode = ViewBindings.findChildViewById(rootView, id);
      if (txtBarcode == null) {
        break missingId;
      }

      id = R.id.txt_document;
      DorbenorTextView txtDocument = ViewBindings.findChildViewById(rootView, id);
      if (txtDocument == null) {
        break missingId;
      }

      // All nineteen references are present at this point. The root is cast again for the rootView
      // parameter, giving the same reference as cameraLayout.
      return new FragmentDorbenorScanBinding((RelativeLayout) rootView, barcodeIcon, bottomContainer,
          buttonNext, buttonSkip, cameraContainer, cameraLayout, containerBox, docIcon,
          headerContainer, imageView, ivFlash, noteBkg, noteContainer, separator, tvExit,
          tvToggleRatio, txtBarcode, txtDocument);
    }
    // Example: if barcode_icon, bottom_container and button_next are found but button_skip is not,
    // id still holds R.id.button_skip. The message then ends with a name of the form
    // package:id/button_skip, and no lookup after the first failure is attempted.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, and the missing id's name is carried only in its
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
