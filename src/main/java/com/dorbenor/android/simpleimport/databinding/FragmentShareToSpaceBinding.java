/*
 * Binds the views of the fragment_share_to_space layout to typed final fields. It can be built
 * through inflate or through bind on an existing root. bind looks up thirteen child views by id in
 * a fixed order and casts the root to RelativeLayout partway through. The cast result is stored
 * twice, as rootView_ and as rootView, so both fields refer to the same object. A missing id stops
 * the process with a NullPointerException naming that id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.dorbenorEditText.BrandedDorbenorSearchTextField;
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class FragmentShareToSpaceBinding implements ViewBinding {
  /**
   * The root returned by getRoot. It holds the same RelativeLayout object as the rootView field.
   */
  @NonNull
  public final RelativeLayout rootView_;

  @NonNull
  public final AppCompatImageView addSpace;

  @NonNull
  public final LinearLayout createSpaceButton;

  @NonNull
  public final DorbenorEditText edtSearch;

  @NonNull
  public final LinearLayout emptyListContainer;

  @NonNull
  public final AppCompatImageView ivAddSpace;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Set from the same cast root as rootView_, so reading either field gives the same view.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvSpaces;

  @NonNull
  public final BrandedDorbenorSearchTextField searchField;

  @NonNull
  public final DorbenorTextView searchLabel;

  @NonNull
  public final DorbenorTextView searchResultEmptyLabel;

  @NonNull
  public final HorizontalScrollView selectedItemsContainer;

  @NonNull
  public final DorbenorTextView selectedLabel;

  @NonNull
  public final DorbenorTextView tvAddNewMember;

  /**
   * Stores all fifteen views as given. bind passes the cast root in both the rootView_ and
   * rootView positions.
   */
  public FragmentShareToSpaceBinding(@NonNull RelativeLayout rootView_,
      @NonNull AppCompatImageView addSpace, @NonNull LinearLayout createSpaceButton,
      @NonNull DorbenorEditText edtSearch, @NonNull LinearLayout emptyListContainer,
      @NonNull AppCompatImageView ivAddSpace, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout rootView, @NonNull RecyclerView rvSpaces,
      @NonNull BrandedDorbenorSearchTextField searchField, @NonNull DorbenorTextView searchLabel,
      @NonNull DorbenorTextView searchResultEmptyLabel,
      @NonNull HorizontalScrollView selectedItemsContainer,
      @NonNull DorbenorTextView selectedLabel, @NonNull DorbenorTextView tvAddNewMember) {
    this.rootView_ = rootView_;
    this.addSpace = addSpace;
    this.createSpaceButton = createSpaceButton;
    this.edtSearch = edtSearch;
    this.emptyListContainer = emptyListContainer;
    this.ivAddSpace = ivAddSpace;
    this.progressBar = progressBar;
    this.rootView = rootView;
    this.rvSpaces = rvSpaces;
    this.searchField = searchField;
    this.searchLabel = searchLabel;
    this.searchResultEmptyLabel = searchResultEmptyLabel;
    this.selectedItemsContainer = selectedItemsContainer;
    this.selectedLabel = selectedLabel;
    this.tvAddNewMember = tvAddNewMember;
  }

  /**
   * Returns rootView_. Since rootView refers to the same object, either field could be used to
   * reach the root.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  /**
   * Inflating with parent but not attaching lets parent provide layout parameters. Attachment then
   * happens only on request, and it calls addView on parent, so attachToParent true requires a
   * non-null parent.
   */
  @NonNull
  public static FragmentShareToSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_share_to_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed sequence, with id tracking the current one. The first null jumps out of
   * the labeled block to the error path, and nothing after it is examined.
   */
  @NonNull
  public static FragmentShareToSpaceBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // This id mixes cases (add_Space), and the lookup must use it exactly as written.
      id = R.id.add_Space;
      AppCompatImageView addSpace = ViewBindings.findChildViewById(rootView, id);
      if (addSpace == null) {
        break missingId;
      }

      id = R.id.create_space_button;
      LinearLayout createSpaceButton = ViewBindings.findChildViewById(rootView, id);
      if (createSpaceButton == null) {
        break missingId;
      }

      id = R.id.edt_search;
      DorbenorEditText edtSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtSearch == null) {
        break missingId;
      }

      id = R.id.empty_list_container;
      LinearLayout emptyListContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyListContainer == null) {
        break missingId;
      }

      id = R.id.iv_add_space;
      AppCompatImageView ivAddSpace = ViewBindings.findChildViewById(rootView, id);
      if (ivAddSpace == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast sits between the progress_bar and rv_spaces lookups. A root that is not a
      // RelativeLayout therefore throws ClassCastException only when the first six lookups have
      // succeeded. If one of those six is missing, the missing-view error comes first.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      id = R.id.rv_spaces;
      RecyclerView rvSpaces = ViewBindings.findChildViewById(rootView, id);
      if (rvSpaces == null) {
        break missingId;
      }

      id = R.id.search_field;
      BrandedDorbenorSearchTextField searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.search_label;
      DorbenorTextView searchLabel = ViewBindings.findChildViewById(rootView, id);
      if (searchLabel == null) {
        break missingId;
      }

      id = R.id.search_result_empty_label;
      DorbenorTextView searchResultEmptyLabel = ViewBindings.findChildViewById(rootView, id);
      if (searchResultEmptyLabel == null) {
        break missingId;
      }

      id = R.id.selected_items_container;
      HorizontalScrollView selectedItemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemsContainer == null) {
        break missingId;
      }

      id = R.id.selected_label;
      DorbenorTextView selectedLabel = ViewBindings.findChildViewById(rootView, id);
      if (selectedLabel == null) {
        break missingId;
      }

      id = R.id.tv_add_new_member;
      DorbenorTextView tvAddNewMember = ViewBindings.findChildViewById(rootView, id);
      if (tvAddNewMember == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. The first argument is a second cast of the
      // same root, and rootView_ fills the rootView slot.
      return new FragmentShareToSpaceBinding((RelativeLayout) rootView, addSpace, createSpaceButton,
          edtSearch, emptyListContainer, ivAddSpace, progressBar, rootView_, rvSpaces,
          searchField, searchLabel, searchResultEmptyLabel, selectedItemsContainer, selectedLabel,
          tvAddNewMember);
    }
    // Only a break leads here. getResourceName turns id into its package:type/name form; for
    // example, a missing selected_label is reported under that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
