/*
 * Binds the views of the R.layout.layout_doc_company_filter layout to typed final fields, so
 * callers can reach each child without looking it up again. inflate builds the view tree from that
 * resource and hands it to bind. bind looks up every required child by id in a fixed order and
 * wraps the search_field and search_field_sx_rx subtrees in their own LayoutCompanySearchBinding
 * objects. It then passes everything to the constructor. If one id is absent, the whole bind stops
 * and throws an exception naming that id, so a returned instance has every field filled.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.SmallLogoImageView;
import com.google.android.material.textview.MaterialTextView;

/**
 * Holds one reference per bound view. All fields are final and set once in the constructor, so an
 * instance keeps pointing at the views that were found when it was bound.
 */
public final class LayoutDocCompanyFilterBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot. bind fills it by casting the view it was given to
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout emptyStateContainer;

  @NonNull
  public final HorizontalScrollView hsvFilters;

  @NonNull
  public final AppCompatImageView ivRemoveRx;

  @NonNull
  public final AppCompatImageView ivRemoveSx;

  @NonNull
  public final LinearLayoutCompat moreOptions;

  @NonNull
  public final DorbenorTextView optionRx;

  @NonNull
  public final DorbenorTextView optionSx;

  @NonNull
  public final DorbenorTextView optionSxAndRx;

  @NonNull
  public final DorbenorTextView optionSxOrRx;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout receiverContainer;

  @NonNull
  public final RecyclerView rvContacts;

  @NonNull
  public final RelativeLayout rxCompanyContainer;

  @NonNull
  public final SmallLogoImageView rxCompanyLogo;

  @NonNull
  public final MaterialTextView rxCompanyName;

  @NonNull
  public final DorbenorTextView rxTitle;

  /**
   * A nested binding, not a view: it is built by LayoutCompanySearchBinding.bind from the view
   * with id search_field, and that search layout's own children are reached through it.
   */
  @NonNull
  public final LayoutCompanySearchBinding searchField;

  /**
   * A second nested binding of the same type, built from the view with id search_field_sx_rx. It
   * is a separate object from searchField.
   */
  @NonNull
  public final LayoutCompanySearchBinding searchFieldSxRx;

  @NonNull
  public final RelativeLayout senderContainer;

  @NonNull
  public final RelativeLayout sxCompanyContainer;

  @NonNull
  public final SmallLogoImageView sxCompanyLogo;

  @NonNull
  public final MaterialTextView sxCompanyName;

  @NonNull
  public final DorbenorTextView sxTitle;

  @NonNull
  public final DorbenorTextView tvEmptyState;

  /**
   * Stores the arguments as given without checking them. bind is the path that ensures each one
   * was actually found, so a direct caller takes on the non-null contract. The parameter order
   * must match the argument order in bind.
   */
  public LayoutDocCompanyFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout emptyStateContainer, @NonNull HorizontalScrollView hsvFilters,
      @NonNull AppCompatImageView ivRemoveRx, @NonNull AppCompatImageView ivRemoveSx,
      @NonNull LinearLayoutCompat moreOptions, @NonNull DorbenorTextView optionRx,
      @NonNull DorbenorTextView optionSx, @NonNull DorbenorTextView optionSxAndRx,
      @NonNull DorbenorTextView optionSxOrRx, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout receiverContainer, @NonNull RecyclerView rvContacts,
      @NonNull RelativeLayout rxCompanyContainer, @NonNull SmallLogoImageView rxCompanyLogo,
      @NonNull MaterialTextView rxCompanyName, @NonNull DorbenorTextView rxTitle,
      @NonNull LayoutCompanySearchBinding searchField,
      @NonNull LayoutCompanySearchBinding searchFieldSxRx, @NonNull RelativeLayout senderContainer,
      @NonNull RelativeLayout sxCompanyContainer, @NonNull SmallLogoImageView sxCompanyLogo,
      @NonNull MaterialTextView sxCompanyName, @NonNull DorbenorTextView sxTitle,
      @NonNull DorbenorTextView tvEmptyState) {
    this.rootView = rootView;
    this.emptyStateContainer = emptyStateContainer;
    this.hsvFilters = hsvFilters;
    this.ivRemoveRx = ivRemoveRx;
    this.ivRemoveSx = ivRemoveSx;
    this.moreOptions = moreOptions;
    this.optionRx = optionRx;
    this.optionSx = optionSx;
    this.optionSxAndRx = optionSxAndRx;
    this.optionSxOrRx = optionSxOrRx;
    this.progressBar = progressBar;
    this.receiverContainer = receiverContainer;
    this.rvContacts = rvContacts;
    this.rxCompanyContainer = rxCompanyContainer;
    this.rxCompanyLogo = rxCompanyLogo;
    this.rxCompanyName = rxCompanyName;
    this.rxTitle = rxTitle;
    this.searchField = searchField;
    this.searchFieldSxRx = searchFieldSxRx;
    this.senderContainer = senderContainer;
    this.sxCompanyContainer = sxCompanyContainer;
    this.sxCompanyLogo = sxCompanyLogo;
    this.sxCompanyName = sxCompanyName;
    this.sxTitle = sxTitle;
    this.tvEmptyState = tvEmptyState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static LayoutDocCompanyFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach fixed to false, so inflate returns the layout's own root rather than
    // the parent, and bind can cast it to RelativeLayout. Passing parent still lets the inflater
    // build layout params that suit the parent.
    View root = inflater.inflate(R.layout.layout_doc_company_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so the lookups see the same subtree whether or not the root was
    // attached.
    return bind(root);
  }

  @NonNull
  public static LayoutDocCompanyFilterBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // Each step assigns id before searching, so a break leaves id naming the view that failed. For
    // example, if empty_state_container is found but hsv_filters is not, the second break exits
    // with id = R.id.hsv_filters, and none of the later lookups run.
    missingId: {
      id = R.id.empty_state_container;
      RelativeLayout emptyStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateContainer == null) {
        break missingId;
      }

      id = R.id.hsv_filters;
      HorizontalScrollView hsvFilters = ViewBindings.findChildViewById(rootView, id);
      if (hsvFilters == null) {
        break missingId;
      }

      id = R.id.iv_remove_rx;
      AppCompatImageView ivRemoveRx = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveRx == null) {
        break missingId;
      }

      id = R.id.iv_remove_sx;
      AppCompatImageView ivRemoveSx = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveSx == null) {
        break missingId;
      }

      id = R.id.more_options;
      LinearLayoutCompat moreOptions = ViewBindings.findChildViewById(rootView, id);
      if (moreOptions == null) {
        break missingId;
      }

      id = R.id.option_rx;
      DorbenorTextView optionRx = ViewBindings.findChildViewById(rootView, id);
      if (optionRx == null) {
        break missingId;
      }

      id = R.id.option_sx;
      DorbenorTextView optionSx = ViewBindings.findChildViewById(rootView, id);
      if (optionSx == null) {
        break missingId;
      }

      id = R.id.option_sx_and_rx;
      DorbenorTextView optionSxAndRx = ViewBindings.findChildViewById(rootView, id);
      if (optionSxAndRx == null) {
        break missingId;
      }

      id = R.id.option_sx_or_rx;
      DorbenorTextView optionSxOrRx = ViewBindings.findChildViewById(rootView, id);
      if (optionSxOrRx == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.receiver_container;
      RelativeLayout receiverContainer = ViewBindings.findChildViewById(rootView, id);
      if (receiverContainer == null) {
        break missingId;
      }

      id = R.id.rv_contacts;
      RecyclerView rvContacts = ViewBindings.findChildViewById(rootView, id);
      if (rvContacts == null) {
        break missingId;
      }

      id = R.id.rx_company_container;
      RelativeLayout rxCompanyContainer = ViewBindings.findChildViewById(rootView, id);
      if (rxCompanyContainer == null) {
        break missingId;
      }

      id = R.id.rx_company_logo;
      SmallLogoImageView rxCompanyLogo = ViewBindings.findChildViewById(rootView, id);
      if (rxCompanyLogo == null) {
        break missingId;
      }

      id = R.id.rx_company_name;
      MaterialTextView rxCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (rxCompanyName == null) {
        break missingId;
      }

      id = R.id.rx_title;
      DorbenorTextView rxTitle = ViewBindings.findChildViewById(rootView, id);
      if (rxTitle == null) {
        break missingId;
      }

      id = R.id.search_field;
      // Kept as a plain View because only its subtree is needed; the nested bind below resolves
      // the search layout's children from it.
      View searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }
      // The nested binding is created only after the null check passes, so it is never built from
      // a null view.
      LayoutCompanySearchBinding binding_searchField = LayoutCompanySearchBinding.bind(searchField);

      id = R.id.search_field_sx_rx;
      View searchFieldSxRx = ViewBindings.findChildViewById(rootView, id);
      if (searchFieldSxRx == null) {
        break missingId;
      }
      LayoutCompanySearchBinding binding_searchFieldSxRx = LayoutCompanySearchBinding.bind(searchFieldSxRx);

      id = R.id.sender_container;
      RelativeLayout senderContainer = ViewBindings.findChildViewById(rootView, id);
      if (senderContainer == null) {
        break missingId;
      }

      id = R.id.sx_company_container;
      RelativeLayout sxCompanyContainer = ViewBindings.findChildViewById(rootView, id);
      if (sxCompanyContainer == null) {
        break missingId;
      }

      id = R.id.sx_company_logo;
      SmallLogoImageView sxCompanyLogo = ViewBindings.findChildViewById(rootView, id);
      if (sxCompanyLogo == null) {
        break missingId;
      }

      id = R.id.sx_company_name;
      MaterialTextView sxCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (sxCompanyName == null) {
        break missingId;
      }

      id = R.id.sx_title;
      DorbenorTextView sxTitle = ViewBindings.findChildViewById(rootView, id);
      if (sxTitle == null) {
        break missingId;
      }

      id = R.id.tv_empty_state;
      DorbenorTextView tvEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyState == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if the root
      // is not a RelativeLayout.
      return new LayoutDocCompanyFilterBinding((RelativeLayout) rootView, emptyStateContainer,
          hsvFilters, ivRemoveRx, ivRemoveSx, moreOptions, optionRx, optionSx, optionSxAndRx,
          optionSxOrRx, progressBar, receiverContainer, rvContacts, rxCompanyContainer,
          rxCompanyLogo, rxCompanyName, rxTitle, binding_searchField, binding_searchFieldSxRx,
          senderContainer, sxCompanyContainer, sxCompanyLogo, sxCompanyName, sxTitle, tvEmptyState);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message, and throws Resources.NotFoundException if the id does not resolve.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a mismatch between the layout and this binding when bind runs, rather than later
    // when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
