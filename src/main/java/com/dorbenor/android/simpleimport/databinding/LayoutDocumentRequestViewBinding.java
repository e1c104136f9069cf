/*
 * Binds the layout_document_request_view layout: inflate builds the tree under a NestedScrollView
 * root and passes it to bind, which looks up thirty required descendants by id, in alphabetical
 * order of their ids, and hands them to the constructor. The public final fields hold those views.
 * A binding built by bind has every field set, because bind throws on the first missing id instead
 * of returning a partial result.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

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
import com.dorbenor.android.views.layouts.branded.BrandedTextView;

public final class LayoutDocumentRequestViewBinding implements ViewBinding {
  /**
   * The scroll container returned by getRoot; bind supplies the same object it searched, cast to
   * NestedScrollView.
   */
  @NonNull
  public final NestedScrollView rootView;

  /**
   * Fields below are final and set once by the constructor in parameter order; their declared
   * types are the types bind casts each found view to.
   */
  @NonNull
  public final FrameLayout dorbenorLogoContainer;

  /**
   * files, fromApp, gallery and scan share the ConstraintLayout type, as do infoLayout,
   * optionsLayout and warningLayout, so the compiler cannot catch two of them swapped in the
   * constructor call.
   */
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

  /**
   * Declared as plain ImageView, unlike the AppCompatImageView fields, so any ImageView subclass
   * under img_display passes the cast in bind.
   */
  @NonNull
  public final ImageView imgDisplay;

  @NonNull
  public final AppCompatImageView imgDorbenor;

  @NonNull
  public final AppCompatImageView imgFiles;

  @NonNull
  public final AppCompatImageView imgGallery;

  /**
   * Also a plain ImageView; the icon fields imgDorbenor, imgFiles, imgGallery, imgScan and
   * imgViolationIcon instead require AppCompatImageView.
   */
  @NonNull
  public final ImageView imgInfoIcon;

  @NonNull
  public final AppCompatImageView imgScan;

  @NonNull
  public final AppCompatImageView imgViolationIcon;

  /**
   * A CardView from androidx.cardview; bind requires the view under info_card to be that class or
   * a subclass.
   */
  @NonNull
  public final CardView infoCard;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final ConstraintLayout optionsLayout;

  @NonNull
  public final ConstraintLayout scan;

  @NonNull
  public final FrameLayout scanLogoContainer;

  /**
   * The one RecyclerView in this binding; bind only finds it and sets neither adapter nor layout
   * manager.
   */
  @NonNull
  public final RecyclerView selectedDocsRv;

  /**
   * Typed as View, so bind accepts any view class under step_desc_spacer; only the id's presence
   * is checked.
   */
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
  public final BrandedTextView txtInfo;

  @NonNull
  public final DorbenorTextView txtScan;

  @NonNull
  public final DorbenorTextView txtStepDesc;

  @NonNull
  public final DorbenorTextView txtViolation;

  @NonNull
  public final ConstraintLayout warningLayout;

  public LayoutDocumentRequestViewBinding(@NonNull NestedScrollView rootView,
      @NonNull FrameLayout dorbenorLogoContainer, @NonNull ConstraintLayout files,
      @NonNull FrameLayout filesLogoContainer, @NonNull ConstraintLayout fromApp,
      @NonNull ConstraintLayout gallery, @NonNull FrameLayout galleryLogoContainer,
      @NonNull ImageView imgDisplay, @NonNull AppCompatImageView imgDorbenor,
      @NonNull AppCompatImageView imgFiles, @NonNull AppCompatImageView imgGallery,
      @NonNull ImageView imgInfoIcon, @NonNull AppCompatImageView imgScan,
      @NonNull AppCompatImageView imgViolationIcon, @NonNull CardView infoCard,
      @NonNull ConstraintLayout infoLayout, @NonNull ConstraintLayout optionsLayout,
      @NonNull ConstraintLayout scan, @NonNull FrameLayout scanLogoContainer,
      @NonNull RecyclerView selectedDocsRv, @NonNull View stepDescSpacer,
      @NonNull DorbenorTextView tvSelectionDesc, @NonNull DorbenorTextView txtDorbenor,
      @NonNull DorbenorTextView txtFiles, @NonNull DorbenorTextView txtGallery,
      @NonNull DorbenorTextView txtHeadline, @NonNull BrandedTextView txtInfo,
      @NonNull DorbenorTextView txtScan, @NonNull DorbenorTextView txtStepDesc,
      @NonNull DorbenorTextView txtViolation, @NonNull ConstraintLayout warningLayout) {
    this.rootView = rootView;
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
    this.imgInfoIcon = imgInfoIcon;
    this.imgScan = imgScan;
    this.imgViolationIcon = imgViolationIcon;
    this.infoCard = infoCard;
    this.infoLayout = infoLayout;
    this.optionsLayout = optionsLayout;
    this.scan = scan;
    this.scanLogoContainer = scanLogoContainer;
    this.selectedDocsRv = selectedDocsRv;
    this.stepDescSpacer = stepDescSpacer;
    this.tvSelectionDesc = tvSelectionDesc;
    this.txtDorbenor = txtDorbenor;
    this.txtFiles = txtFiles;
    this.txtGallery = txtGallery;
    this.txtHeadline = txtHeadline;
    this.txtInfo = txtInfo;
    this.txtScan = txtScan;
    this.txtStepDesc = txtStepDesc;
    this.txtViolation = txtViolation;
    this.warningLayout = warningLayout;
  }

  /**
   * Returns the same NestedScrollView bind searched, so adding it to a parent brings every bound
   * field's view along with it.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDocumentRequestViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater give the root parent's layout params; the
    // later addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_document_request_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDocumentRequestViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null from any lookup breaks here to the throw after the block, with id still set to the
    // failed lookup's id; the return inside runs only when all thirty views were found.
    missingId: {
      // findChildViewById searches rootView's descendants, not rootView itself, and its result is
      // cast to the local's declared type, so a view of the wrong class under this id throws
      // ClassCastException rather than reaching the null check.
      id = R.id.dorbenor_logo_container;
      FrameLayout dorbenorLogoContainer = ViewBindings.findChildViewById(rootView, id);
      if (dorbenorLogoContainer == null) {
        break missingId;
      }

      // files, gallery and scan are bare ids next to files_logo_container, gallery_logo_container
      // and scan_logo_container; each of a pair is looked up separately and both must exist.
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

      // img_info_icon needs only ImageView, whereas img_scan and img_violation_icon around it must
      // be AppCompatImageView.
      id = R.id.img_info_icon;
      ImageView imgInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgInfoIcon == null) {
        break missingId;
      }

      id = R.id.img_scan;
      AppCompatImageView imgScan = ViewBindings.findChildViewById(rootView, id);
      if (imgScan == null) {
        break missingId;
      }

      id = R.id.img_violation_icon;
      AppCompatImageView imgViolationIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgViolationIcon == null) {
        break missingId;
      }

      id = R.id.info_card;
      CardView infoCard = ViewBindings.findChildViewById(rootView, id);
      if (infoCard == null) {
        break missingId;
      }

      // info_layout, options_layout and warning_layout are each cast to ConstraintLayout; a layout
      // that changes one to another ViewGroup fails here, not at first use.
      id = R.id.info_layout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.options_layout;
      ConstraintLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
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

      id = R.id.txt_info;
      // The only BrandedTextView here; the other text fields expect DorbenorTextView, and a swap in
      // the layout fails the cast.
      BrandedTextView txtInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtInfo == null) {
        break missingId;
      }

      id = R.id.txt_scan;
      DorbenorTextView txtScan = ViewBindings.findChildViewById(rootView, id);
      if (txtScan == null) {
        break missingId;
      }

      id = R.id.txt_step_desc;
      DorbenorTextView txtStepDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtStepDesc == null) {
        break missingId;
      }

      id = R.id.txt_violation;
      DorbenorTextView txtViolation = ViewBindings.findChildViewById(rootView, id);
      if (txtViolation == null) {
        break missingId;
      }

      // Last lookup: only a tree that also has warning_layout reaches the constructor call below.
      id = R.id.warning_layout;
      ConstraintLayout warningLayout = ViewBindings.findChildViewById(rootView, id);
      if (warningLayout == null) {
        break missingId;
      }

      // Arguments are positional and must follow the constructor's parameter order; the root cast
      // throws ClassCastException if the layout's root is not a NestedScrollView.
      return new LayoutDocumentRequestViewBinding((NestedScrollView) rootView, dorbenorLogoContainer,
          files, filesLogoContainer, fromApp, gallery, galleryLogoContainer, imgDisplay, imgDorbenor,
          imgFiles, imgGallery, imgInfoIcon, imgScan, imgViolationIcon, infoCard, infoLayout,
          optionsLayout, scan, scanLogoContainer, selectedDocsRv, stepDescSpacer, tvSelectionDesc,
          txtDorbenor, txtFiles, txtGallery, txtHeadline, txtInfo, txtScan, txtStepDesc,
          txtViolation, warningLayout);
    }
    // Only the first missing id in lookup order is reported: with img_scan and warning_layout both
    // absent, id holds R.id.img_scan and getResourceName gives package:id/img_scan, which ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
