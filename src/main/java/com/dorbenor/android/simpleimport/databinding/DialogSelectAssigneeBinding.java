/*
 * Gives typed access to the views of the dialog_select_assignee layout, whose root is a
 * LinearLayout. inflate builds the layout unattached, optionally adds it to parent, and hands the
 * root to bind; bind can also be called on a view already inflated from that layout. bind looks up
 * sixteen child IDs one after another and builds the binding only when all of them are present;
 * otherwise it throws, naming the first absent ID. All references are final, so an instance stays
 * tied to the one view tree it was bound to.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.dorbenorEditText.BrandedDorbenorSearchTextField;
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.SmallLogoImageView;

public final class DialogSelectAssigneeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DorbenorEditText edtSearch;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final DorbenorTextView labelAllContacts;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * bind attaches no adapter to either list; any adapter has to be set through these fields after
   * binding.
   */
  @NonNull
  public final RecyclerView rvAllMembers;

  @NonNull
  public final RecyclerView rvSearchResults;

  @NonNull
  public final BrandedDorbenorSearchTextField searchField;

  @NonNull
  public final SmallLogoImageView selectedAssigneeAvatar;

  @NonNull
  public final LinearLayout selectedEntryContainer;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final DorbenorTextView tvAssignMemberLabel;

  @NonNull
  public final DorbenorTextView tvNoResult;

  @NonNull
  public final DorbenorTextView tvSearchResults;

  @NonNull
  public final DorbenorTextView tvSelectedAssignee;

  @NonNull
  public final DorbenorTextView tvSelectedLabel;

  @NonNull
  public final View view10;

  /**
   * Keeps each reference as given and does no lookup of its own, so the non-null promise holds
   * only when the values come from bind or from a caller that checks them.
   */
  public DialogSelectAssigneeBinding(@NonNull LinearLayout rootView,
      @NonNull DorbenorEditText edtSearch, @NonNull AppCompatImageView imgBack,
      @NonNull DorbenorTextView labelAllContacts, @NonNull NestedScrollView nestedScrollView,
      @NonNull RecyclerView rvAllMembers, @NonNull RecyclerView rvSearchResults,
      @NonNull BrandedDorbenorSearchTextField searchField,
      @NonNull SmallLogoImageView selectedAssigneeAvatar,
      @NonNull LinearLayout selectedEntryContainer, @NonNull ConstraintLayout titleBar,
      @NonNull DorbenorTextView tvAssignMemberLabel, @NonNull DorbenorTextView tvNoResult,
      @NonNull DorbenorTextView tvSearchResults, @NonNull DorbenorTextView tvSelectedAssignee,
      @NonNull DorbenorTextView tvSelectedLabel, @NonNull View view10) {
    this.rootView = rootView;
    this.edtSearch = edtSearch;
    this.imgBack = imgBack;
    this.labelAllContacts = labelAllContacts;
    this.nestedScrollView = nestedScrollView;
    this.rvAllMembers = rvAllMembers;
    this.rvSearchResults = rvSearchResults;
    this.searchField = searchField;
    this.selectedAssigneeAvatar = selectedAssigneeAvatar;
    this.selectedEntryContainer = selectedEntryContainer;
    this.titleBar = titleBar;
    this.tvAssignMemberLabel = tvAssignMemberLabel;
    this.tvNoResult = tvNoResult;
    this.tvSearchResults = tvSearchResults;
    this.tvSelectedAssignee = tvSelectedAssignee;
    this.tvSelectedLabel = tvSelectedLabel;
    this.view10 = view10;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root; this narrower type matches the cast made in bind.
    return rootView;
  }

  @NonNull
  public static DialogSelectAssigneeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so the returned view is the layout's root, not parent; the root
    // still takes layout parameters from parent.
    View root = inflater.inflate(R.layout.dialog_select_assignee, parent, false);
    // Attaching is done by hand, so passing true with a null parent throws a NullPointerException
    // at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectAssigneeBinding bind(@NonNull View rootView) {
    // Kept outside the block so the throw below can read the last ID tried.
    int id;
    // Each step sets id, then breaks out of this block if the child is absent, so the block either
    // returns a full binding or falls through to the throw. Example: with edt_search and img_back
    // present but label_all_contacts absent, the third step breaks with id equal to
    // R.id.label_all_contacts, and the later IDs are never checked.
    missingId: {
      id = R.id.edt_search;
      // The lookup searches below rootView only, skipping the root itself; because the result is
      // generic, a view of another class under this ID throws ClassCastException on assignment.
      DorbenorEditText edtSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtSearch == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.label_all_contacts;
      DorbenorTextView labelAllContacts = ViewBindings.findChildViewById(rootView, id);
      if (labelAllContacts == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.rv_all_members;
      RecyclerView rvAllMembers = ViewBindings.findChildViewById(rootView, id);
      if (rvAllMembers == null) {
        break missingId;
      }

      id = R.id.rv_search_results;
      RecyclerView rvSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchResults == null) {
        break missingId;
      }

      id = R.id.search_field;
      BrandedDorbenorSearchTextField searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.selected_assignee_avatar;
      SmallLogoImageView selectedAssigneeAvatar = ViewBindings.findChildViewById(rootView, id);
      if (selectedAssigneeAvatar == null) {
        break missingId;
      }

      id = R.id.selected_entry_container;
      LinearLayout selectedEntryContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectedEntryContainer == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_assign_member_label;
      DorbenorTextView tvAssignMemberLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAssignMemberLabel == null) {
        break missingId;
      }

      id = R.id.tv_no_result;
      DorbenorTextView tvNoResult = ViewBindings.findChildViewById(rootView, id);
      if (tvNoResult == null) {
        break missingId;
      }

      id = R.id.tv_search_results;
      DorbenorTextView tvSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchResults == null) {
        break missingId;
      }

      id = R.id.tv_selected_assignee;
      DorbenorTextView tvSelectedAssignee = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedAssignee == null) {
        break missingId;
      }

      id = R.id.tv_selected_label;
      DorbenorTextView tvSelectedLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedLabel == null) {
        break missingId;
      }

      id = R.id.view10;
      // Assigned to plain View, so this lookup can fail only when the view is absent, never
      // because of its type.
      View view10 = ViewBindings.findChildViewById(rootView, id);
      if (view10 == null) {
        break missingId;
      }

      // Runs only after all sixteen lookups succeed; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new DialogSelectAssigneeBinding((LinearLayout) rootView, edtSearch, imgBack,
          labelAllContacts, nestedScrollView, rvAllMembers, rvSearchResults, searchField,
          selectedAssigneeAvatar, selectedEntryContainer, titleBar, tvAssignMemberLabel, tvNoResult,
          tvSearchResults, tvSelectedAssignee, tvSelectedLabel, view10);
    }
    // getResourceName gives the full resource name, the package followed by :id/ and the entry, so
    // the exception text identifies which child is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child surfaces as a NullPointerException carrying that name, so bind never returns
    // a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
