/*
 * Holds typed references to the views of the layout_edit_doc_select_contact screen, so callers can
 * reach its search fields, contact lists, counters and title bar without repeating id lookups. A
 * caller either calls inflate, which builds the view tree and hands it to bind, or calls bind
 * directly on a tree already inflated from that layout. bind resolves every required id under the
 * root in a fixed order and builds the object only once all thirty lookups succeed. Any absent id
 * stops the lookup and raises an exception naming it. Once built, the object does not change,
 * because every field is final and is set only in the constructor.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.dorbenorEditText.BrandedDorbenorSearchTextField;
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.LogoImageView;

public final class LayoutEditDocSelectContactBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it is given to RelativeLayout, so this is
   * that same object, and getRoot returns it.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout btnNewContact;

  @NonNull
  public final LinearLayout contactsContainer;

  /**
   * divider is typed as plain View, so only View methods are reachable through it without a
   * further cast.
   */
  @NonNull
  public final View divider;

  /**
   * edtSearch and searchField are separate widgets with distinct ids, edt_search and search_field.
   * Both must exist in the layout for bind to succeed.
   */
  @NonNull
  public final DorbenorEditText edtSearch;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView ivCross;

  @NonNull
  public final AppCompatImageView ivDocs;

  @NonNull
  public final AppCompatImageView ivExpandContacts;

  @NonNull
  public final AppCompatImageView ivItemOverflow;

  @NonNull
  public final AppCompatImageView ivMessages;

  /**
   * Bound from the id ivSelectedCompLogo, which is camel case, unlike the snake-case ids of the
   * other views. A lookup against that id must use this exact spelling.
   */
  @NonNull
  public final LogoImageView ivSelectedCompLogo;

  @NonNull
  public final DorbenorTextView labelRecents;

  @NonNull
  public final DorbenorTextView labelSelected;

  @NonNull
  public final LinearLayout noContactsContainer;

  @NonNull
  public final DorbenorTextView nothingFoundText;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The three RecyclerView fields are only held here. Nothing in this class configures them, so
   * any adapter or layout setup happens elsewhere.
   */
  @NonNull
  public final RecyclerView rvAllContacts;

  @NonNull
  public final RecyclerView rvRecents;

  @NonNull
  public final RecyclerView rvSections;

  @NonNull
  public final BrandedDorbenorSearchTextField searchField;

  @NonNull
  public final ConstraintLayout selectedContactView;

  @NonNull
  public final AppCompatImageView tabsFilter;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final DorbenorTextView tvDocsCount;

  @NonNull
  public final DorbenorTextView tvMsgsCount;

  @NonNull
  public final DorbenorTextView tvNewContact;

  @NonNull
  public final DorbenorTextView tvNoSearchResults;

  /**
   * These two are AppCompatTextView, while the other labels are DorbenorTextView. The declared
   * types must match the view classes in the layout, or the assignments in bind fail with
   * ClassCastException.
   */
  @NonNull
  public final AppCompatTextView tvSelectedCompanyAddress;

  @NonNull
  public final AppCompatTextView tvSelectedCompanyName;

  @NonNull
  public final DorbenorTextView tvTitle;

  public LayoutEditDocSelectContactBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnNewContact, @NonNull LinearLayout contactsContainer,
      @NonNull View divider, @NonNull DorbenorEditText edtSearch, @NonNull AppCompatImageView imgBack,
      @NonNull AppCompatImageView ivCross, @NonNull AppCompatImageView ivDocs,
      @NonNull AppCompatImageView ivExpandContacts, @NonNull AppCompatImageView ivItemOverflow,
      @NonNull AppCompatImageView ivMessages, @NonNull LogoImageView ivSelectedCompLogo,
      @NonNull DorbenorTextView labelRecents, @NonNull DorbenorTextView labelSelected,
      @NonNull LinearLayout noContactsContainer, @NonNull DorbenorTextView nothingFoundText,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvAllContacts,
      @NonNull RecyclerView rvRecents, @NonNull RecyclerView rvSections,
      @NonNull BrandedDorbenorSearchTextField searchField,
      @NonNull ConstraintLayout selectedContactView, @NonNull AppCompatImageView tabsFilter,
      @NonNull ConstraintLayout titleBar, @NonNull DorbenorTextView tvDocsCount,
      @NonNull DorbenorTextView tvMsgsCount, @NonNull DorbenorTextView tvNewContact,
      @NonNull DorbenorTextView tvNoSearchResults, @NonNull AppCompatTextView tvSelectedCompanyAddress,
      @NonNull AppCompatTextView tvSelectedCompanyName, @NonNull DorbenorTextView tvTitle) {
    this.rootView = rootView;
    this.btnNewContact = btnNewContact;
    this.contactsContainer = contactsContainer;
    this.divider = divider;
    this.edtSearch = edtSearch;
    this.imgBack = imgBack;
    this.ivCross = ivCross;
    this.ivDocs = ivDocs;
    this.ivExpandContacts = ivExpandContacts;
    this.ivItemOverflow = ivItemOverflow;
    this.ivMessages = ivMessages;
    this.ivSelectedCompLogo = ivSelectedCompLogo;
    this.labelRecents = labelRecents;
    this.labelSelected = labelSelected;
    this.noContactsContainer = noContactsContainer;
    this.nothingFoundText = nothingFoundText;
    this.progressBar = progressBar;
    this.rvAllContacts = rvAllContacts;
    this.rvRecents = rvRecents;
    this.rvSections = rvSections;
    this.searchField = searchField;
    this.selectedContactView = selectedContactView;
    this.tabsFilter = tabsFilter;
    this.titleBar = titleBar;
    this.tvDocsCount = tvDocsCount;
    this.tvMsgsCount = tvMsgsCount;
    this.tvNewContact = tvNewContact;
    this.tvNoSearchResults = tvNoSearchResults;
    this.tvSelectedCompanyAddress = tvSelectedCompanyAddress;
    this.tvSelectedCompanyName = tvSelectedCompanyName;
    this.tvTitle = tvTitle;
  }

  /**
   * Fulfils ViewBinding by returning the RelativeLayout root, which is the one view a caller
   * places on screen. All other fields are descendants of it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditDocSelectContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so inflate returns the layout's own root rather than
    // parent. Passing parent still lets the inflater build layout params from it. bind therefore
    // receives the layout root whether or not attaching is requested.
    View root = inflater.inflate(R.layout.layout_edit_doc_select_contact, parent, false);
    // When attachToParent is true, parent is dereferenced here. That combination needs a non-null
    // parent, whatever the @Nullable annotation allows.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditDocSelectContactBinding bind(@NonNull View rootView) {
    // Holds the resource id of the lookup in progress. It is declared outside the labeled block so
    // that, after a break, it still names the view that was not found.
    int id;
    // Every lookup below follows one pattern: set id, search rootView's descendants for it, and
    // break out of this labeled block on null. Breaking skips the return at the end of the block,
    // so control falls to the error path. Because the order is fixed, only the first missing id in
    // sequence is reported. For example, if both divider and tv_title are absent, the message
    // names divider.
    missingId: {
      id = R.id.btn_new_contact;
      // The generic result of findChildViewById is cast to the declared type at this assignment. A
      // view found under this id but of another class throws ClassCastException here instead of
      // taking the break.
      LinearLayout btnNewContact = ViewBindings.findChildViewById(rootView, id);
      if (btnNewContact == null) {
        break missingId;
      }

      id = R.id.contacts_container;
      LinearLayout contactsContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactsContainer == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.edt_search;
      DorbenorEditText edtSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtSearch == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.iv_cross;
      AppCompatImageView ivCross = ViewBindings.findChildViewById(rootView, id);
      if (ivCross == null) {
        break missingId;
      }

      id = R.id.iv_docs;
      AppCompatImageView ivDocs = ViewBindings.findChildViewById(rootView, id);
      if (ivDocs == null) {
        break missingId;
      }

      id = R.id.iv_expand_contacts;
      AppCompatImageView ivExpandContacts = ViewBindings.findChildViewById(rootView, id);
      if (ivExpandContacts == null) {
        break missingId;
      }

      id = R.id.iv_item_overflow;
      AppCompatImageView ivItemOverflow = ViewBindings.findChildViewById(rootView, id);
      if (ivItemOverflow == null) {
        break missingId;
      }

      id = R.id.iv_messages;
      AppCompatImageView ivMessages = ViewBindings.findChildViewById(rootView, id);
      if (ivMessages == null) {
        break missingId;
      }

      id = R.id.ivSelectedCompLogo;
      LogoImageView ivSelectedCompLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedCompLogo == null) {
        break missingId;
      }

      id = R.id.label_recents;
      DorbenorTextView labelRecents = ViewBindings.findChildViewById(rootView, id);
      if (labelRecents == null) {
        break missingId;
      }

      id = R.id.label_selected;
      DorbenorTextView labelSelected = ViewBindings.findChildViewById(rootView, id);
      if (labelSelected == null) {
        break missingId;
      }

      id = R.id.no_contacts_container;
      LinearLayout noContactsContainer = ViewBindings.findChildViewById(rootView, id);
      if (noContactsContainer == null) {
        break missingId;
      }

      id = R.id.nothing_found_text;
      DorbenorTextView nothingFoundText = ViewBindings.findChildViewById(rootView, id);
      if (nothingFoundText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The three list lookups for rv_all_contacts, rv_recents and rv_sections use the same null
      // check as the rest. A layout variant without any one of them cannot be bound by this class.
      id = R.id.rv_all_contacts;
      RecyclerView rvAllContacts = ViewBindings.findChildViewById(rootView, id);
      if (rvAllContacts == null) {
        break missingId;
      }

      id = R.id.rv_recents;
      RecyclerView rvRecents = ViewBindings.findChildViewById(rootView, id);
      if (rvRecents == null) {
        break missingId;
      }

      id = R.id.rv_sections;
      RecyclerView rvSections = ViewBindings.findChildViewById(rootView, id);
      if (rvSections == null) {
        break missingId;
      }

      id = R.id.search_field;
      BrandedDorbenorSearchTextField searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.selected_contact_view;
      ConstraintLayout selectedContactView = ViewBindings.findChildViewById(rootView, id);
      if (selectedContactView == null) {
        break missingId;
      }

      id = R.id.tabs_filter;
      AppCompatImageView tabsFilter = ViewBindings.findChildViewById(rootView, id);
      if (tabsFilter == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_docs_count;
      DorbenorTextView tvDocsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDocsCount == null) {
        break missingId;
      }

      id = R.id.tv_msgs_count;
      DorbenorTextView tvMsgsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgsCount == null) {
        break missingId;
      }

      id = R.id.tv_new_contact;
      DorbenorTextView tvNewContact = ViewBindings.findChildViewById(rootView, id);
      if (tvNewContact == null) {
        break missingId;
      }

      id = R.id.tv_no_search_results;
      DorbenorTextView tvNoSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (tvNoSearchResults == null) {
        break missingId;
      }

      id = R.id.tv_selected_company_address;
      AppCompatTextView tvSelectedCompanyAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCompanyAddress == null) {
        break missingId;
      }

      id = R.id.tv_selected_company_name;
      AppCompatTextView tvSelectedCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCompanyName == null) {
        break missingId;
      }

      // Last lookup in the sequence. Passing it means all thirty views were found.
      id = R.id.tv_title;
      DorbenorTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when no lookup broke out. The cast to RelativeLayout throws
      // ClassCastException if rootView is some other type, for instance if bind is given an inner
      // view instead of the layout root.
      return new LayoutEditDocSelectContactBinding((RelativeLayout) rootView, btnNewContact,
          contactsContainer, divider, edtSearch, imgBack, ivCross, ivDocs, ivExpandContacts,
          ivItemOverflow, ivMessages, ivSelectedCompLogo, labelRecents, labelSelected,
          noContactsContainer, nothingFoundText, progressBar, rvAllContacts, rvRecents, rvSections,
          searchField, selectedContactView, tabsFilter, titleBar, tvDocsCount, tvMsgsCount,
          tvNewContact, tvNoSearchResults, tvSelectedCompanyAddress, tvSelectedCompanyName, tvTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // is readable. It throws Resources.NotFoundException if those resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown rather than returned as null, so callers of bind and inflate never
    // receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
