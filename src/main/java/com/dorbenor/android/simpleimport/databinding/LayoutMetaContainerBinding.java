/*
 * Holds typed references to the views of one inflated layout whose root is a NestedScrollView, so
 * callers read fields instead of repeating ID lookups. The static bind method walks a fixed list
 * of resource IDs under the given root and looks each one up. It either returns a fully populated
 * instance or throws when the first required view is absent. Two entries are included sub-layouts,
 * and each is wrapped in its own binding object rather than stored as a raw view. Once built, an
 * instance never changes, because every field is final and set only by the constructor.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DocumentShareInfoView;
import com.dorbenor.android.views.layouts.DocumentTaskInfoView;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.SmallLogoImageView;
import com.dorbenor.android.views.tags.TagListView;

/**
 * Holder of the layout's views; it does no layout work and keeps no state beyond the references
 * passed to its constructor. bind is the only code shown that creates instances, and it supplies a
 * found view for every field.
 */
public final class LayoutMetaContainerBinding implements ViewBinding {
  /**
   * The view that bind received, cast to NestedScrollView; getRoot returns it, and scrollContainer
   * refers to the very same object.
   */
  @NonNull
  public final NestedScrollView rootView;

  /**
   * Not a view but the binding object built by LayoutActionItemsBinding.bind over the included
   * view with ID action_button_section; reach that section's children through it.
   */
  @NonNull
  public final LayoutActionItemsBinding actionButtonSection;

  @NonNull
  public final RelativeLayout actionsContainer;

  /**
   * Named after its widget class, yet found by the ID appCompatImageView exactly like any other
   * entry.
   */
  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final LinearLayout attributeContainer;

  @NonNull
  public final RelativeLayout boxContainer;

  @NonNull
  public final AppCompatImageView boxIcon;

  @NonNull
  public final DorbenorTextView boxTxt;

  /**
   * Declared as plain View, so only View methods are available without a cast; the same holds for
   * dateStatus and separator1.
   */
  @NonNull
  public final View contactStatus;

  @NonNull
  public final View dateStatus;

  @NonNull
  public final DorbenorTextView datesTxt;

  @NonNull
  public final DorbenorTextView docCopyId;

  @NonNull
  public final DorbenorTextView docHistory;

  @NonNull
  public final LinearLayout docProcessingContainer;

  @NonNull
  public final AppCompatImageView documentStatusImg;

  @NonNull
  public final DorbenorTextView documentStatusTxt;

  @NonNull
  public final DorbenorTextView documentTitleTxt;

  @NonNull
  public final RelativeLayout documentTypeContainer;

  @NonNull
  public final AppCompatImageView documentTypeIcon;

  @NonNull
  public final RelativeLayout eInvoiceInfoBanner;

  @NonNull
  public final RelativeLayout expiryDateContainer;

  @NonNull
  public final AppCompatImageView expiryDateIcon;

  @NonNull
  public final DorbenorTextView expiryDateTxt;

  @NonNull
  public final RelativeLayout issueDateContainer;

  @NonNull
  public final AppCompatImageView issueDateIcon;

  @NonNull
  public final DorbenorTextView issueDateTxt;

  /**
   * Typed as the platform ImageView, unlike most image fields here, so code using it must keep to
   * ImageView methods or cast.
   */
  @NonNull
  public final ImageView ivBannerIcon;

  @NonNull
  public final AppCompatImageView ivBoxChevron;

  @NonNull
  public final AppCompatImageView ivContactChevron;

  @NonNull
  public final AppCompatImageView ivDocTypeChevron;

  @NonNull
  public final AppCompatImageView ivExpiryChevron;

  @NonNull
  public final AppCompatImageView ivIssueDateChevron;

  @NonNull
  public final AppCompatImageView ivLock;

  @NonNull
  public final AppCompatImageView ivNoteChevron;

  /**
   * Uses the project's SmallLogoImageView type; the lookup in bind casts to that type, so the
   * layout must declare this class or a subclass for the ID.
   */
  @NonNull
  public final SmallLogoImageView ivOwnerLogo;

  @NonNull
  public final AppCompatImageView ivSharedChevron;

  @NonNull
  public final AppCompatImageView ivTagsChevron;

  @NonNull
  public final AppCompatImageView ivTasksChevron;

  @NonNull
  public final AppCompatImageView ivTitleChevron;

  @NonNull
  public final DorbenorTextView labelBox;

  @NonNull
  public final DorbenorTextView labelContact;

  @NonNull
  public final DorbenorTextView labelDate;

  @NonNull
  public final DorbenorTextView labelExpiry;

  @NonNull
  public final DorbenorTextView labelNote;

  @NonNull
  public final DorbenorTextView labelTags;

  @NonNull
  public final DorbenorTextView labelTitle;

  @NonNull
  public final DorbenorTextView labelType;

  @NonNull
  public final DorbenorTextView noContactLabel;

  @NonNull
  public final RelativeLayout noteContainer;

  @NonNull
  public final DorbenorTextView noteTxt;

  /**
   * The only container typed as ConstraintLayout; its lookup fails with ClassCastException if the
   * layout puts another view group at this ID.
   */
  @NonNull
  public final ConstraintLayout ownerContainer;

  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * RecyclerView found by ID only; nothing here attaches an adapter or layout manager, so the code
   * using this binding must set those.
   */
  @NonNull
  public final RecyclerView rvTaxExports;

  /**
   * Not looked up by ID: bind assigns it the root view itself, so it always equals rootView.
   */
  @NonNull
  public final NestedScrollView scrollContainer;

  /**
   * Binding object created by LayoutContactMetaInfoBinding.bind over the included view with ID
   * selected_sender_container, in the same way as actionButtonSection.
   */
  @NonNull
  public final LayoutContactMetaInfoBinding selectedSenderContainer;

  @NonNull
  public final RelativeLayout senderContainer;

  @NonNull
  public final View separator1;

  @NonNull
  public final RelativeLayout shareInfoContainer;

  @NonNull
  public final DocumentShareInfoView shareInfoView;

  @NonNull
  public final TagListView tagInfoView;

  @NonNull
  public final DorbenorTextView tagTxt;

  @NonNull
  public final RelativeLayout tagsContainer;

  @NonNull
  public final RelativeLayout taskInfoContainer;

  @NonNull
  public final DocumentTaskInfoView taskInfoView;

  @NonNull
  public final RelativeLayout titleContainer;

  /**
   * Platform TextView rather than the project's custom text view type used by most text fields, so
   * calls specific to that type do not apply here.
   */
  @NonNull
  public final TextView tvInfoBanner;

  @NonNull
  public final DorbenorTextView tvOwnerName;

  @NonNull
  public final DorbenorTextView tvOwnerTag;

  @NonNull
  public final DorbenorTextView typeTxt;

  public LayoutMetaContainerBinding(@NonNull NestedScrollView rootView,
      @NonNull LayoutActionItemsBinding actionButtonSection,
      @NonNull RelativeLayout actionsContainer, @NonNull AppCompatImageView appCompatImageView,
      @NonNull LinearLayout attributeContainer,
      @NonNull RelativeLayout boxContainer, @NonNull AppCompatImageView boxIcon,
      @NonNull DorbenorTextView boxTxt, @NonNull View contactStatus, @NonNull View dateStatus,
      @NonNull DorbenorTextView datesTxt, @NonNull DorbenorTextView docCopyId,
      @NonNull DorbenorTextView docHistory, @NonNull LinearLayout docProcessingContainer,
      @NonNull AppCompatImageView documentStatusImg, @NonNull DorbenorTextView documentStatusTxt,
      @NonNull DorbenorTextView documentTitleTxt, @NonNull RelativeLayout documentTypeContainer,
      @NonNull AppCompatImageView documentTypeIcon, @NonNull RelativeLayout eInvoiceInfoBanner,
      @NonNull RelativeLayout expiryDateContainer, @NonNull AppCompatImageView expiryDateIcon,
      @NonNull DorbenorTextView expiryDateTxt, @NonNull RelativeLayout issueDateContainer,
      @NonNull AppCompatImageView issueDateIcon, @NonNull DorbenorTextView issueDateTxt,
      @NonNull ImageView ivBannerIcon, @NonNull AppCompatImageView ivBoxChevron,
      @NonNull AppCompatImageView ivContactChevron, @NonNull AppCompatImageView ivDocTypeChevron,
      @NonNull AppCompatImageView ivExpiryChevron, @NonNull AppCompatImageView ivIssueDateChevron,
      @NonNull AppCompatImageView ivLock, @NonNull AppCompatImageView ivNoteChevron,
      @NonNull SmallLogoImageView ivOwnerLogo, @NonNull AppCompatImageView ivSharedChevron,
      @NonNull AppCompatImageView ivTagsChevron, @NonNull AppCompatImageView ivTasksChevron,
      @NonNull AppCompatImageView ivTitleChevron, @NonNull DorbenorTextView labelBox,
      @NonNull DorbenorTextView labelContact, @NonNull DorbenorTextView labelDate,
      @NonNull DorbenorTextView labelExpiry, @NonNull DorbenorTextView labelNote,
      @NonNull DorbenorTextView labelTags, @NonNull DorbenorTextView labelTitle,
      @NonNull DorbenorTextView labelType, @NonNull DorbenorTextView noContactLabel,
      @NonNull RelativeLayout noteContainer, @NonNull DorbenorTextView noteTxt,
      @NonNull ConstraintLayout ownerContainer, @NonNull RelativeLayout relativeLayout,
      @NonNull RecyclerView rvTaxExports, @NonNull NestedScrollView scrollContainer,
      @NonNull LayoutContactMetaInfoBinding selectedSenderContainer,
      @NonNull RelativeLayout senderContainer, @NonNull View separator1,
      @NonNull RelativeLayout shareInfoContainer, @NonNull DocumentShareInfoView shareInfoView,
      @NonNull TagListView tagInfoView, @NonNull DorbenorTextView tagTxt,
      @NonNull RelativeLayout tagsContainer, @NonNull RelativeLayout taskInfoContainer,
      @NonNull DocumentTaskInfoView taskInfoView, @NonNull RelativeLayout titleContainer,
      @NonNull TextView tvInfoBanner, @NonNull DorbenorTextView tvOwnerName,
      @NonNull DorbenorTextView tvOwnerTag, @NonNull DorbenorTextView typeTxt) {
    // rootView and scrollContainer arrive as separate arguments, but bind passes the same object
    // for both.
    this.rootView = rootView;
    // The nested binding objects are kept whole so their own fields stay reachable from this
    // binding.
    this.actionButtonSection = actionButtonSection;
    this.actionsContainer = actionsContainer;
    this.appCompatImageView = appCompatImageView;
    this.attributeContainer = attributeContainer;
    this.boxContainer = boxContainer;
    this.boxIcon = boxIcon;
    this.boxTxt = boxTxt;
    this.contactStatus = contactStatus;
    this.dateStatus = dateStatus;
    this.datesTxt = datesTxt;
    this.docCopyId = docCopyId;
    this.docHistory = docHistory;
    this.docProcessingContainer = docProcessingContainer;
    this.documentStatusImg = documentStatusImg;
    this.documentStatusTxt = documentStatusTxt;
    this.documentTitleTxt = documentTitleTxt;
    this.documentTypeContainer = documentTypeContainer;
    this.documentTypeIcon = documentTypeIcon;
    this.eInvoiceInfoBanner = eInvoiceInfoBanner;
    this.expiryDateContainer = expiryDateContainer;
    this.expiryDateIcon = expiryDateIcon;
    this.expiryDateTxt = expiryDateTxt;
    this.issueDateContainer = issueDateContainer;
    this.issueDateIcon = issueDateIcon;
    this.issueDateTxt = issueDateTxt;
    this.ivBannerIcon = ivBannerIcon;
    this.ivBoxChevron = ivBoxChevron;
    this.ivContactChevron = ivContactChevron;
    this.ivDocTypeChevron = ivDocTypeChevron;
    this.ivExpiryChevron = ivExpiryChevron;
    this.ivIssueDateChevron = ivIssueDateChevron;
    this.ivLock = ivLock;
    this.ivNoteChevron = ivNoteChevron;
    this.ivOwnerLogo = ivOwnerLogo;
    this.ivSharedChevron = ivSharedChevron;
    this.ivTagsChevron = ivTagsChevron;
    this.ivTasksChevron = ivTasksChevron;
    this.ivTitleChevron = ivTitleChevron;
    this.labelBox = labelBox;
    this.labelContact = labelContact;
    this.labelDate = labelDate;
    this.labelExpiry = labelExpiry;
    this.labelNote = labelNote;
    this.labelTags = labelTags;
    this.labelTitle = labelTitle;
    this.labelType = labelType;
    this.noContactLabel = noContactLabel;
    this.noteContainer = noteContainer;
    this.noteTxt = noteTxt;
    this.ownerContainer = ownerContainer;
    this.relativeLayout = relativeLayout;
    this.rvTaxExports = rvTaxExports;
    this.scrollContainer = scrollContainer;
    this.selectedSenderContainer = selectedSenderContainer;
    this.senderContainer = senderContainer;
    this.separator1 = separator1;
    this.shareInfoContainer = shareInfoContainer;
    this.shareInfoView = shareInfoView;
    this.tagInfoView = tagInfoView;
    this.tagTxt = tagTxt;
    this.tagsContainer = tagsContainer;
    this.taskInfoContainer = taskInfoContainer;
    this.taskInfoView = taskInfoView;
    this.titleContainer = titleContainer;
    this.tvInfoBanner = tvInfoBanner;
    this.tvOwnerName = tvOwnerName;
    this.tvOwnerTag = tvOwnerTag;
    this.typeTxt = typeTxt;
  }

  /**
   * Meets the ViewBinding contract by returning the stored root with its NestedScrollView type, so
   * callers can use scroll methods without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Builds a binding over an already inflated hierarchy; it inflates nothing and attaches nothing.
   * Lookups run in a fixed order and stop at the first ID that yields null, so the thrown message
   * names only that first missing view even if several are absent. The root must be a
   * NestedScrollView, or the casts further down fail with ClassCastException. Each found view must
   * also match its declared type, for the same reason.
   */
  @NonNull
  public static LayoutMetaContainerBinding bind(@NonNull View rootView) {
    // Shared between the block and the error path: it is set before every lookup, so after a break
    // it still holds the ID that was not found.
    int id;
    // Labelled block used as a structured jump: any break missingId skips the remaining lookups
    // and the return and lands on the error code below. Reaching the return means every lookup
    // succeeded.
    missingId: {
      id = R.id.action_button_section;
      // findChildViewById searches beneath rootView and yields null when no view carries the ID.
      View actionButtonSection = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonSection == null) {
        break missingId;
      }
      // The included section is wrapped right away in its own binding, before the next lookup
      // runs; the raw view is not kept.
      LayoutActionItemsBinding binding_actionButtonSection = LayoutActionItemsBinding.bind(actionButtonSection);

      id = R.id.actions_container;
      RelativeLayout actionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionsContainer == null) {
        break missingId;
      }

      id = R.id.appCompatImageView;
      // findChildViewById is generic in its return type, so the assignment target decides the
      // cast. If the view with this ID were of another class, a ClassCastException would occur
      // here rather than a null.
      AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView == null) {
        break missingId;
      }

      id = R.id.attribute_container;
      LinearLayout attributeContainer = ViewBindings.findChildViewById(rootView, id);
      if (attributeContainer == null) {
        break missingId;
      }

      id = R.id.box_container;
      RelativeLayout boxContainer = ViewBindings.findChildViewById(rootView, id);
      if (boxContainer == null) {
        break missingId;
      }

      id = R.id.box_icon;
      AppCompatImageView boxIcon = ViewBindings.findChildViewById(rootView, id);
      if (boxIcon == null) {
        break missingId;
      }

      id = R.id.box_txt;
      DorbenorTextView boxTxt = ViewBindings.findChildViewById(rootView, id);
      if (boxTxt == null) {
        break missingId;
      }

      id = R.id.contact_status;
      // A plain View target accepts any view class under this ID, so this lookup can fail only
      // when the view is absent.
      View contactStatus = ViewBindings.findChildViewById(rootView, id);
      if (contactStatus == null) {
        break missingId;
      }

      id = R.id.date_status;
      View dateStatus = ViewBindings.findChildViewById(rootView, id);
      if (dateStatus == null) {
        break missingId;
      }

      id = R.id.dates_txt;
      DorbenorTextView datesTxt = ViewBindings.findChildViewById(rootView, id);
      if (datesTxt == null) {
        break missingId;
      }

      id = R.id.doc_copy_id;
      DorbenorTextView docCopyId = ViewBindings.findChildViewById(rootView, id);
      if (docCopyId == null) {
        break missingId;
      }

      id = R.id.doc_history;
      DorbenorTextView docHistory = ViewBindings.findChildViewById(rootView, id);
      if (docHistory == null) {
        break missingId;
      }

      id = R.id.doc_processing_container;
      LinearLayout docProcessingContainer = ViewBindings.findChildViewById(rootView, id);
      if (docProcessingContainer == null) {
        break missingId;
      }

      id = R.id.document_status_img;
      AppCompatImageView documentStatusImg = ViewBindings.findChildViewById(rootView, id);
      if (documentStatusImg == null) {
        break missingId;
      }

      id = R.id.document_status_txt;
      DorbenorTextView documentStatusTxt = ViewBindings.findChildViewById(rootView, id);
      if (documentStatusTxt == null) {
        break missingId;
      }

      id = R.id.document_title_txt;
      DorbenorTextView documentTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (documentTitleTxt == null) {
        break missingId;
      }

      id = R.id.document_type_container;
      RelativeLayout documentTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (documentTypeContainer == null) {
        break missingId;
      }

      id = R.id.document_type_icon;
      AppCompatImageView documentTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (documentTypeIcon == null) {
        break missingId;
      }

      id = R.id.eInvoiceInfoBanner;
      RelativeLayout eInvoiceInfoBanner = ViewBindings.findChildViewById(rootView, id);
      if (eInvoiceInfoBanner == null) {
        break missingId;
      }

      id = R.id.expiry_date_container;
      RelativeLayout expiryDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (expiryDateContainer == null) {
        break missingId;
      }

      id = R.id.expiry_date_icon;
      AppCompatImageView expiryDateIcon = ViewBindings.findChildViewById(rootView, id);
      if (expiryDateIcon == null) {
        break missingId;
      }

      id = R.id.expiry_date_txt;
      DorbenorTextView expiryDateTxt = ViewBindings.findChildViewById(rootView, id);
      if (expiryDateTxt == null) {
        break missingId;
      }

      id = R.id.issue_date_container;
      RelativeLayout issueDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (issueDateContainer == null) {
        break missingId;
      }

      id = R.id.issue_date_icon;
      AppCompatImageView issueDateIcon = ViewBindings.findChildViewById(rootView, id);
      if (issueDateIcon == null) {
        break missingId;
      }

      id = R.id.issue_date_txt;
      DorbenorTextView issueDateTxt = ViewBindings.findChildViewById(rootView, id);
      if (issueDateTxt == null) {
        break missingId;
      }

      id = R.id.iv_banner_icon;
      ImageView ivBannerIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBannerIcon == null) {
        break missingId;
      }

      id = R.id.iv_box_chevron;
      AppCompatImageView ivBoxChevron = ViewBindings.findChildViewById(rootView, id);
      if (ivBoxChevron == null) {
        break missingId;
      }

      id = R.id.iv_contact_chevron;
      AppCompatImageView ivContactChevron = ViewBindings.findChildViewById(rootView, id);
      if (ivContactChevron == null) {
        break missingId;
      }

      id = R.id.iv_doc_type_chevron;
      AppCompatImageView ivDocTypeChevron = ViewBindings.findChildViewById(rootView, id);
      if (ivDocTypeChevron == null) {
        break missingId;
      }

      id = R.id.iv_expiry_chevron;
      AppCompatImageView ivExpiryChevron = ViewBindings.findChildViewById(rootView, id);
      if (ivExpiryChevron == null) {
        break missingId;
      }

      id = R.id.iv_issueDate_chevron;
      AppCompatImageView ivIssueDateChevron = ViewBindings.findChildViewById(rootView, id);
      if (ivIssueDateChevron == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      AppCompatImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.iv_note_chevron;
      AppCompatImageView ivNoteChevron = ViewBindings.findChildViewById(rootView, id);
      if (ivNoteChevron == null) {
        break missingId;
      }

      id = R.id.iv_owner_logo;
      SmallLogoImageView ivOwnerLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivOwnerLogo == null) {
        break missingId;
      }

      id = R.id.iv_shared_chevron;
      AppCompatImageView ivSharedChevron = ViewBindings.findChildViewById(rootView, id);
      if (ivSharedChevron == null) {
        break missingId;
      }

      id = R.id.iv_tags_chevron;
      AppCompatImageView ivTagsChevron = ViewBindings.findChildViewById(rootView, id);
      if (ivTagsChevron == null) {
        break missingId;
      }

      id = R.id.iv_tasks_chevron;
      AppCompatImageView ivTasksChevron = ViewBindings.findChildViewById(rootView, id);
      if (ivTasksChevron == null) {
        break missingId;
      }

      id = R.id.iv_title_chevron;
      AppCompatImageView ivTitleChevron = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleChevron == null) {
        break missingId;
      }

      id = R.id.label_box;
      DorbenorTextView labelBox = ViewBindings.findChildViewById(rootView, id);
      if (labelBox == null) {
        break missingId;
      }

      id = R.id.label_contact;
      DorbenorTextView labelContact = ViewBindings.findChildViewById(rootView, id);
      if (labelContact == null) {
        break missingId;
      }

      id = R.id.label_date;
      DorbenorTextView labelDate = ViewBindings.findChildViewById(rootView, id);
      if (labelDate == null) {
        break missingId;
      }

      id = R.id.label_expiry;
      DorbenorTextView labelExpiry = ViewBindings.findChildViewById(rootView, id);
      if (labelExpiry == null) {
        break missingId;
      }

      id = R.id.label_note;
      DorbenorTextView labelNote = ViewBindings.findChildViewById(rootView, id);
      if (labelNote == null) {
        break missingId;
      }

      id = R.id.label_tags;
      DorbenorTextView labelTags = ViewBindings.findChildViewById(rootView, id);
      if (labelTags == null) {
        break missingId;
      }

      id = R.id.label_title;
      DorbenorTextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.label_type;
      DorbenorTextView labelType = ViewBindings.findChildViewById(rootView, id);
      if (labelType == null) {
        break missingId;
      }

      id = R.id.no_contact_label;
      DorbenorTextView noContactLabel = ViewBindings.findChildViewById(rootView, id);
      if (noContactLabel == null) {
        break missingId;
      }

      id = R.id.note_container;
      RelativeLayout noteContainer = ViewBindings.findChildViewById(rootView, id);
      if (noteContainer == null) {
        break missingId;
      }

      id = R.id.note_txt;
      DorbenorTextView noteTxt = ViewBindings.findChildViewById(rootView, id);
      if (noteTxt == null) {
        break missingId;
      }

      id = R.id.owner_container;
      ConstraintLayout ownerContainer = ViewBindings.findChildViewById(rootView, id);
      if (ownerContainer == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.rv_tax_exports;
      RecyclerView rvTaxExports = ViewBindings.findChildViewById(rootView, id);
      if (rvTaxExports == null) {
        break missingId;
      }

      // No ID lookup for this entry: the root itself fills scrollContainer. A root of another type
      // fails at this cast with ClassCastException instead of the missing-view error, after the
      // earlier lookups have already run.
      NestedScrollView scrollContainer = (NestedScrollView) rootView;

      id = R.id.selected_sender_container;
      // Looked up as plain View because it only serves as input to the nested binding below.
      View selectedSenderContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectedSenderContainer == null) {
        break missingId;
      }
      // As with the action section, the included view is replaced by its own binding before
      // checking continues.
      LayoutContactMetaInfoBinding binding_selectedSenderContainer = LayoutContactMetaInfoBinding.bind(selectedSenderContainer);

      id = R.id.sender_container;
      RelativeLayout senderContainer = ViewBindings.findChildViewById(rootView, id);
      if (senderContainer == null) {
        break missingId;
      }

      id = R.id.separator1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.share_info_container;
      RelativeLayout shareInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareInfoContainer == null) {
        break missingId;
      }

      id = R.id.share_info_view;
      DocumentShareInfoView shareInfoView = ViewBindings.findChildViewById(rootView, id);
      if (shareInfoView == null) {
        break missingId;
      }

      id = R.id.tag_info_view;
      TagListView tagInfoView = ViewBindings.findChildViewById(rootView, id);
      if (tagInfoView == null) {
        break missingId;
      }

      id = R.id.tag_txt;
      DorbenorTextView tagTxt = ViewBindings.findChildViewById(rootView, id);
      if (tagTxt == null) {
        break missingId;
      }

      id = R.id.tags_container;
      RelativeLayout tagsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagsContainer == null) {
        break missingId;
      }

      id = R.id.task_info_container;
      RelativeLayout taskInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (taskInfoContainer == null) {
        break missingId;
      }

      id = R.id.task_info_view;
      DocumentTaskInfoView taskInfoView = ViewBindings.findChildViewById(rootView, id);
      if (taskInfoView == null) {
        break missingId;
      }

      id = R.id.title_container;
      RelativeLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.tv_info_banner;
      TextView tvInfoBanner = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoBanner == null) {
        break missingId;
      }

      id = R.id.tv_owner_name;
      DorbenorTextView tvOwnerName = ViewBindings.findChildViewById(rootView, id);
      if (tvOwnerName == null) {
        break missingId;
      }

      id = R.id.tv_owner_tag;
      DorbenorTextView tvOwnerTag = ViewBindings.findChildViewById(rootView, id);
      if (tvOwnerTag == null) {
        break missingId;
      }

      // Last lookup; if it passes, every required view has been found and the return below is
      // reached.
      id = R.id.type_txt;
      DorbenorTextView typeTxt = ViewBindings.findChildViewById(rootView, id);
      if (typeTxt == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order one for one. The root is cast again
      // here and also passed as scrollContainer, so both fields point to one object.
      return new LayoutMetaContainerBinding((NestedScrollView) rootView, binding_actionButtonSection,
          actionsContainer, appCompatImageView, attributeContainer, boxContainer, boxIcon, boxTxt,
          contactStatus, dateStatus, datesTxt, docCopyId, docHistory, docProcessingContainer,
          documentStatusImg, documentStatusTxt, documentTitleTxt, documentTypeContainer,
          documentTypeIcon, eInvoiceInfoBanner, expiryDateContainer, expiryDateIcon, expiryDateTxt,
          issueDateContainer, issueDateIcon, issueDateTxt, ivBannerIcon, ivBoxChevron,
          ivContactChevron, ivDocTypeChevron, ivExpiryChevron, ivIssueDateChevron, ivLock,
          ivNoteChevron, ivOwnerLogo, ivSharedChevron, ivTagsChevron, ivTasksChevron,
          ivTitleChevron, labelBox, labelContact, labelDate, labelExpiry, labelNote, labelTags,
          labelTitle, labelType, noContactLabel, noteContainer, noteTxt, ownerContainer,
          relativeLayout, rvTaxExports, scrollContainer, binding_selectedSenderContainer,
          senderContainer, separator1, shareInfoContainer, shareInfoView, tagInfoView, tagTxt,
          tagsContainer, taskInfoContainer, taskInfoView, titleContainer, tvInfoBanner, tvOwnerName,
          tvOwnerTag, typeTxt);
    }
    // Reached only through a break, so id still holds the ID of the failing lookup.
    // getResourceName turns it into the full resource name in the package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the missing view with NullPointerException, not a dedicated type, so callers must
    // catch that class. For example, if tag_txt were absent, the message would end in id/tag_txt.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
