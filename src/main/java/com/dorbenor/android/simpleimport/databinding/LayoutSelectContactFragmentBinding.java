/*
 * Maps the views of the layout_select_contact_fragment layout to typed, final fields, so callers
 * reach them without repeated lookups. inflate builds the view tree without attaching it, adds it
 * to the parent only on request, and then hands the root to bind. bind looks up each required
 * child by ID in a fixed order and wraps the nested participant item in its own binding. It builds
 * the binding through the constructor only when every view is found. The first ID that is not
 * found ends the search and is reported by resource name in a NullPointerException.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.dorbenorEditText.BrandedDorbenorSearchTextField;
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutSelectContactFragmentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final DorbenorEditText edtSearch;

  /**
   * This is a nested binding, not a view. It is produced by running
   * LayoutItemExternalParticipantBinding.bind on the child view found at
   * item_external_participant, so its own fields are resolved relative to that child.
   */
  @NonNull
  public final LayoutItemExternalParticipantBinding itemExternalParticipant;

  @NonNull
  public final DorbenorTextView labelAllContacts;

  @NonNull
  public final DorbenorTextView labelRecents;

  @NonNull
  public final DorbenorTextView labelSelected;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final LinearLayout noContactsContainer;

  @NonNull
  public final DorbenorTextView nothingFoundText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvAllContacts;

  @NonNull
  public final LinearLayout rvContainer;

  @NonNull
  public final RecyclerView rvRecents;

  @NonNull
  public final RecyclerView rvSections;

  @NonNull
  public final BrandedDorbenorSearchTextField searchField;

  @NonNull
  public final HorizontalScrollView selectedItemsContainer;

  @NonNull
  public final AppCompatImageView tabsFilter;

  @NonNull
  public final DorbenorTextView tvAddNewParticipant;

  @NonNull
  public final DorbenorTextView tvNoSearchResults;

  /**
   * Stores each reference unchanged. Callers normally reach this constructor through bind, which
   * passes it only after every lookup has returned a non-null view.
   */
  public LayoutSelectContactFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull DorbenorEditText edtSearch,
      @NonNull LayoutItemExternalParticipantBinding itemExternalParticipant,
      @NonNull DorbenorTextView labelAllContacts, @NonNull DorbenorTextView labelRecents,
      @NonNull DorbenorTextView labelSelected, @NonNull NestedScrollView nestedScroll,
      @NonNull LinearLayout noContactsContainer, @NonNull DorbenorTextView nothingFoundText,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvAllContacts,
      @NonNull LinearLayout rvContainer, @NonNull RecyclerView rvRecents,
      @NonNull RecyclerView rvSections, @NonNull BrandedDorbenorSearchTextField searchField,
      @NonNull HorizontalScrollView selectedItemsContainer, @NonNull AppCompatImageView tabsFilter,
      @NonNull DorbenorTextView tvAddNewParticipant, @NonNull DorbenorTextView tvNoSearchResults) {
    this.rootView = rootView;
    this.edtSearch = edtSearch;
    this.itemExternalParticipant = itemExternalParticipant;
    this.labelAllContacts = labelAllContacts;
    this.labelRecents = labelRecents;
    this.labelSelected = labelSelected;
    this.nestedScroll = nestedScroll;
    this.noContactsContainer = noContactsContainer;
    this.nothingFoundText = nothingFoundText;
    this.progressBar = progressBar;
    this.rvAllContacts = rvAllContacts;
    this.rvContainer = rvContainer;
    this.rvRecents = rvRecents;
    this.rvSections = rvSections;
    this.searchField = searchField;
    this.selectedItemsContainer = selectedItemsContainer;
    this.tabsFilter = tabsFilter;
    this.tvAddNewParticipant = tvAddNewParticipant;
    this.tvNoSearchResults = tvNoSearchResults;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectContactFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the new layout root itself
    // rather than the parent. A non-null parent still supplies the LayoutParams that the root is
    // created with.
    View root = inflater.inflate(R.layout.layout_select_contact_fragment, parent, false);
    // The view is added only after inflation, so when attachToParent is true a null parent fails
    // here with a NullPointerException, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root whether or not it was attached, so the same lookup rules
    // apply to both paths.
    return bind(root);
  }

  @NonNull
  public static LayoutSelectContactFragmentBinding bind(@NonNull View rootView) {
    // Holds the ID currently being searched, so that after a break it still names the view that
    // was missing.
    int id;
    // Every failed lookup breaks out of this labeled block, which skips the return and falls
    // through to the exception code below. For example, if both label_recents and progress_bar are
    // absent, the message names label_recents because it is checked first.
    missingId: {
      id = R.id.edt_search;
      // findChildViewById is generic, so the result is cast to DorbenorEditText at this
      // assignment. A view of another class at this ID would throw ClassCastException instead of
      // being reported as missing.
      DorbenorEditText edtSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtSearch == null) {
        break missingId;
      }

      id = R.id.item_external_participant;
      View itemExternalParticipant = ViewBindings.findChildViewById(rootView, id);
      if (itemExternalParticipant == null) {
        break missingId;
      }
      // The nested bind runs as soon as the child is found. Any failure inside it surfaces from
      // that call, before the remaining IDs in this block are checked.
      LayoutItemExternalParticipantBinding binditemExternalParticipant = LayoutItemExternalParticipantBinding.bind(itemExternalParticipant);

      id = R.id.label_all_contacts;
      DorbenorTextView labelAllContacts = ViewBindings.findChildViewById(rootView, id);
      if (labelAllContacts == null) {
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

      id = R.id.nested_scroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) {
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

      id = R.id.rv_all_contacts;
      RecyclerView rvAllContacts = ViewBindings.findChildViewById(rootView, id);
      if (rvAllContacts == null) {
        break missingId;
      }

      id = R.id.rv_container;
      LinearLayout rvContainer = ViewBindings.findChildViewById(rootView, id);
      if (rvContainer == null) {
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

      id = R.id.selected_items_container;
      HorizontalScrollView selectedItemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemsContainer == null) {
        break missingId;
      }

      id = R.id.tabs_filter;
      AppCompatImageView tabsFilter = ViewBindings.findChildViewById(rootView, id);
      if (tabsFilter == null) {
        break missingId;
      }

      id = R.id.tv_add_new_participant;
      DorbenorTextView tvAddNewParticipant = ViewBindings.findChildViewById(rootView, id);
      if (tvAddNewParticipant == null) {
        break missingId;
      }

      id = R.id.tv_no_search_results;
      DorbenorTextView tvNoSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (tvNoSearchResults == null) {
        break missingId;
      }

      // Reached only after all eighteen child views are found. The root itself is then cast to
      // RelativeLayout, so a layout whose root is another class fails here with
      // ClassCastException.
      return new LayoutSelectContactFragmentBinding((RelativeLayout) rootView, edtSearch,
          binditemExternalParticipant, labelAllContacts, labelRecents, labelSelected, nestedScroll,
          noContactsContainer, nothingFoundText, progressBar, rvAllContacts, rvContainer, rvRecents,
          rvSections, searchField, selectedItemsContainer, tabsFilter, tvAddNewParticipant,
          tvNoSearchResults);
    }
    // getResourceName gives the ID in package:type/entry form, for example
    // <package>:id/rv_recents, which is then appended to the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
