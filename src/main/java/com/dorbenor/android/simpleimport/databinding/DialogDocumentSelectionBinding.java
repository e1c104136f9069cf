/*
 * Binds the dialog_document_selection layout to typed references for its child views. inflate
 * builds the view tree and passes its root to bind. bind finds each required child by id in a
 * fixed order and then builds the binding, or throws on the first id it cannot find. Every field
 * is final and set once in the constructor, so a binding keeps the views it was bound to, and
 * getRoot hands back the top NestedScrollView.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

/**
 * Use the {@link #inflate(LayoutInflater, ViewGroup, boolean)} factory method instead of using the
 * constructor directly.
 */
public final class DialogDocumentSelectionBinding implements ViewBinding {
  /**
   * Top of the tree; bind casts the view it is given to NestedScrollView, so the layout's root
   * element must be that class or binding fails.
   */
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final DorbenorTextView btnSend;

  @NonNull
  public final FrameLayout dorbenorLogoContainer;

  @NonNull
  public final ConstraintLayout files;

  @NonNull
  public final FrameLayout filesLogoContainer;

  @NonNull
  public final ConstraintLayout fromApp;

  @NonNull
  public final ConstraintLayout gallery;

  @NonNull
  public final FrameLayout galleryLogoContainer;

  @NonNull
  public final ImageView imgDisplay;

  @NonNull
  public final AppCompatImageView imgDorbenor;

  @NonNull
  public final AppCompatImageView imgFiles;

  @NonNull
  public final AppCompatImageView imgGallery;

  @NonNull
  public final AppCompatImageView imgScan;

  @NonNull
  public final CardView infoCard;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final ConstraintLayout optionsLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ConstraintLayout scan;

  @NonNull
  public final FrameLayout scanLogoContainer;

  /**
   * A RecyclerView draws no rows until a caller gives it a layout manager and an adapter; the
   * binding only holds the reference.
   */
  @NonNull
  public final RecyclerView selectedDocsRv;

  /**
   * Typed as plain View, so bind accepts any view class under this id, and the same goes for
   * stepDescSpacer below.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final View stepDescSpacer;

  @NonNull
  public final DorbenorTextView tvSelectionDesc;

  @NonNull
  public final DorbenorTextView txtDorbenor;

  @NonNull
  public final DorbenorTextView txtFiles;

  @NonNull
  public final DorbenorTextView txtGallery;

  @NonNull
  public final DorbenorTextView txtHeadline;

  @NonNull
  public final DorbenorTextView txtScan;

  /**
   * Stores each argument as given, with no null checks of its own; bind is the path that ensures
   * all 28 views exist, so a direct caller must supply the full set itself.
   */
  public DialogDocumentSelectionBinding(@NonNull NestedScrollView rootView,
      @NonNull DorbenorTextView btnSend, @NonNull FrameLayout dorbenorLogoContainer,
      @NonNull ConstraintLayout files, @NonNull FrameLayout filesLogoContainer,
      @NonNull ConstraintLayout fromApp, @NonNull ConstraintLayout gallery,
      @NonNull FrameLayout galleryLogoContainer, @NonNull ImageView imgDisplay,
      @NonNull AppCompatImageView imgDorbenor, @NonNull AppCompatImageView imgFiles,
      @NonNull AppCompatImageView imgGallery, @NonNull AppCompatImageView imgScan,
      @NonNull CardView infoCard, @NonNull AppCompatImageView ivClose,
      @NonNull ConstraintLayout optionsLayout, @NonNull ProgressBar progress,
      @NonNull ConstraintLayout scan, @NonNull FrameLayout scanLogoContainer,
      @NonNull RecyclerView selectedDocsRv, @NonNull View separator,
      @NonNull View stepDescSpacer, @NonNull DorbenorTextView tvSelectionDesc,
      @NonNull DorbenorTextView txtDorbenor, @NonNull DorbenorTextView txtFiles,
      @NonNull DorbenorTextView txtGallery, @NonNull DorbenorTextView txtHeadline,
      @NonNull DorbenorTextView txtScan) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.dorbenorLogoContainer = dorbenorLogoContainer;
    this.files = files;
    this.filesLogoContainer = filesLogoContainer;
    this.fromApp = fromApp;
    this.gallery = gallery;
    this.galleryLogoContainer = galleryLogoContainer;
    this.imgDisplay = imgDisplay;
    this.imgDorbenor = imgDorbenor;
    this.imgFiles = imgFiles;
    this.imgGallery = imgGallery;
    this.imgScan = imgScan;
    this.infoCard = infoCard;
    this.ivClose = ivClose;
    this.optionsLayout = optionsLayout;
    this.progress = progress;
    this.scan = scan;
    this.scanLogoContainer = scanLogoContainer;
    this.selectedDocsRv = selectedDocsRv;
    this.separator = separator;
    this.stepDescSpacer = stepDescSpacer;
    this.tvSelectionDesc = tvSelectionDesc;
    this.txtDorbenor = txtDorbenor;
    this.txtFiles = txtFiles;
    this.txtGallery = txtGallery;
    this.txtHeadline = txtHeadline;
    this.txtScan = txtScan;
  }

  /**
   * Overrides ViewBinding with the narrower NestedScrollView return type, so callers can use
   * scroll methods without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Passing parent while asking inflate not to attach lets the root's layout params be resolved
   * against that parent. Attaching is then done by hand with addView, so attachToParent set to
   * true needs a non-null parent or addView throws a NullPointerException. In every case the
   * lookups are left to bind.
   */
  @NonNull
  public static DialogDocumentSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_document_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when all 27 child ids are found under rootView. A view missing under
   * any one id ends the call with an exception rather than a partly filled binding.
   */
  @NonNull
  public static DialogDocumentSelectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block gives one exit for failure: any failed lookup breaks out with id still
    // holding that lookup's id, which skips the constructor call. Reaching the return below means
    // every lookup succeeded.
    missingId: {
      // Lookups run in alphabetical order of id name, so when several views are missing only the
      // first in that order is reported; with both img_scan and txt_files absent, the message
      // names img_scan.
      id = R.id.btn_send;
      // The view type is inferred from the assignment target, so a view found under this id but of
      // another class fails here with ClassCastException rather than the missing-id error.
      DorbenorTextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.dorbenor_logo_container;
      FrameLayout dorbenorLogoContainer = ViewBindings.findChildViewById(rootView, id);
      if (dorbenorLogoContainer == null) {
        break missingId;
      }

      id = R.id.files;
      ConstraintLayout files = ViewBindings.findChildViewById(rootView, id);
      if (files == null) {
        break missingId;
      }

      id = R.id.files_logo_container;
      FrameLayout filesLogoContainer = ViewBindings.findChildViewById(rootView, id);
      if (filesLogoContainer == null) {
        break missingId;
      }

      id = R.id.from_app;
      ConstraintLayout fromApp = ViewBindings.findChildViewById(rootView, id);
      if (fromApp == null) {
        break missingId;
      }

      id = R.id.gallery;
      ConstraintLayout gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.gallery_logo_container;
      FrameLayout galleryLogoContainer = ViewBindings.findChildViewById(rootView, id);
      if (galleryLogoContainer == null) {
        break missingId;
      }

      id = R.id.img_display;
      ImageView imgDisplay = ViewBindings.findChildViewById(rootView, id);
      if (imgDisplay == null) {
        break missingId;
      }

      id = R.id.img_dorbenor;
      AppCompatImageView imgDorbenor = ViewBindings.findChildViewById(rootView, id);
      if (imgDorbenor == null) {
        break missingId;
      }

      id = R.id.img_files;
      AppCompatImageView imgFiles = ViewBindings.findChildViewById(rootView, id);
      if (imgFiles == null) {
        break missingId;
      }

      id = R.id.img_gallery;
      AppCompatImageView imgGallery = ViewBindings.findChildViewById(rootView, id);
      if (imgGallery == null) {
        break missingId;
      }

      id = R.id.img_scan;
      AppCompatImageView imgScan = ViewBindings.findChildViewById(rootView, id);
      if (imgScan == null) {
        break missingId;
      }

      id = R.id.info_card;
      CardView infoCard = ViewBindings.findChildViewById(rootView, id);
      if (infoCard == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.options_layout;
      ConstraintLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.scan;
      ConstraintLayout scan = ViewBindings.findChildViewById(rootView, id);
      if (scan == null) {
        break missingId;
      }

      id = R.id.scan_logo_container;
      FrameLayout scanLogoContainer = ViewBindings.findChildViewById(rootView, id);
      if (scanLogoContainer == null) {
        break missingId;
      }

      id = R.id.selected_docs_rv;
      RecyclerView selectedDocsRv = ViewBindings.findChildViewById(rootView, id);
      if (selectedDocsRv == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.step_desc_spacer;
      View stepDescSpacer = ViewBindings.findChildViewById(rootView, id);
      if (stepDescSpacer == null) {
        break missingId;
      }

      id = R.id.tv_selection_desc;
      DorbenorTextView tvSelectionDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectionDesc == null) {
        break missingId;
      }

      id = R.id.txt_dorbenor;
      DorbenorTextView txtDorbenor = ViewBindings.findChildViewById(rootView, id);
      if (txtDorbenor == null) {
        break missingId;
      }

      id = R.id.txt_files;
      DorbenorTextView txtFiles = ViewBindings.findChildViewById(rootView, id);
      if (txtFiles == null) {
        break missingId;
      }

      id = R.id.txt_gallery;
      DorbenorTextView txtGallery = ViewBindings.findChildViewById(rootView, id);
      if (txtGallery == null) {
        break missingId;
      }

      id = R.id.txt_headline;
      DorbenorTextView txtHeadline = ViewBindings.findChildViewById(rootView, id);
      if (txtHeadline == null) {
        break missingId;
      }

      id = R.id.txt_scan;
      DorbenorTextView txtScan = ViewBindings.findChildViewById(rootView, id);
      if (txtScan == null) {
        break missingId;
      }

      // The lookups above never check the root's own type; this cast is where a root that is not a
      // NestedScrollView fails.
      return new DialogDocumentSelectionBinding((NestedScrollView) rootView, btnSend,
          dorbenorLogoContainer, files, filesLogoContainer, fromApp, gallery, galleryLogoContainer,
          imgDisplay, imgDorbenor, imgFiles, imgGallery, imgScan, infoCard, ivClose,
          optionsLayout, progress, scan, scanLogoContainer, selectedDocsRv, separator,
          stepDescSpacer, tvSelectionDesc, txtDorbenor, txtFiles, txtGallery, txtHeadline, txtScan);
    }
    // Turns the numeric id into its full resource name for the message; getResourceName throws
    // Resources.NotFoundException if the id has no name in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind and inflate need no try block; the message
    // carries the name of the first missing id in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
