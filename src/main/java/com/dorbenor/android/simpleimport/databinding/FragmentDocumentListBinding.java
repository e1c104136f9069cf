/*
 * Binds the views of the fragment_document_list layout to typed, final fields. inflate builds the
 * tree from the layout without attaching it, adds it to the parent if asked, and passes the root
 * to bind. bind looks up 32 required descendants by ID in a fixed order and wraps the
 * search_docs_header view in its own LayoutDocumentsFoundBinding. Only when all 32 are present
 * does it call the constructor, with the root cast to RelativeLayout. The first missing ID stops
 * the search and raises a NullPointerException that carries that ID's resource name.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.documents.DocFilterSuggestionChipView;
import com.dorbenor.android.views.documents.DocumentFilterChipView;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedProgressBar;
import com.dorbenor.android.views.layouts.branded.BrandedRecyclerView;

/**
 * All 33 fields are final and assigned once in the constructor, so a binding's references never
 * change after bind returns.
 */
public final class FragmentDocumentListBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value of getRoot; no other field refers to this object.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Fields are sorted alphabetically by name, which is also the order in which bind looks them up
   * and the constructor takes them; a new view has to keep its slot consistent in all three
   * places.
   */
  @NonNull
  public final ConstraintLayout binOptionsLayout;

  @NonNull
  public final ConstraintLayout binWarningLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final RelativeLayout currentFilterContainer;

  @NonNull
  public final DocumentFilterChipView currentFilterView;

  @NonNull
  public final DorbenorTextView emptyBinDesc;

  @NonNull
  public final AppCompatImageView emptyBinImg;

  @NonNull
  public final LinearLayout emptyBinLayout;

  /**
   * filterSeparator and filterShadowView are typed as plain View, so callers need a cast for
   * anything beyond the View API.
   */
  @NonNull
  public final View filterSeparator;

  @NonNull
  public final View filterShadowView;

  @NonNull
  public final LinearLayout historyContainer;

  @NonNull
  public final AppCompatImageView imgInfoIcon;

  @NonNull
  public final AppCompatImageView imgViolationIcon;

  @NonNull
  public final LinearLayout noDocsFoundContainer;

  /**
   * The field is named after the ID R.id.noNetowrkImg that bind looks up for it.
   */
  @NonNull
  public final AppCompatImageView noNetowrkImg;

  @NonNull
  public final LinearLayout noNetworkBinLayout;

  @NonNull
  public final AppCompatImageView nothingFoundImg;

  @NonNull
  public final DorbenorTextView nothingFoundText;

  @NonNull
  public final BrandedProgressBar progressBar;

  @NonNull
  public final BrandedRecyclerView recyclerView;

  /**
   * Holds a nested binding, not a view; bind builds it by passing the view found under
   * search_docs_header to LayoutDocumentsFoundBinding.bind.
   */
  @NonNull
  public final LayoutDocumentsFoundBinding searchDocsHeader;

  @NonNull
  public final DocFilterSuggestionChipView searchSuggestionView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final AppCompatTextView tvDeleteForever;

  @NonNull
  public final DorbenorTextView tvOfflineDescription;

  @NonNull
  public final AppCompatTextView tvRestore;

  @NonNull
  public final DorbenorTextView tvRetry;

  @NonNull
  public final DorbenorTextView txtInfo;

  @NonNull
  public final DorbenorTextView txtOfflineTitle;

  @NonNull
  public final DorbenorTextView txtViolation;

  @NonNull
  public final ConstraintLayout warningLayout;

  @NonNull
  public final FrameLayout warningLayoutContainer;

  public FragmentDocumentListBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout binOptionsLayout, @NonNull ConstraintLayout binWarningLayout,
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull RelativeLayout currentFilterContainer,
      @NonNull DocumentFilterChipView currentFilterView, @NonNull DorbenorTextView emptyBinDesc,
      @NonNull AppCompatImageView emptyBinImg, @NonNull LinearLayout emptyBinLayout,
      @NonNull View filterSeparator, @NonNull View filterShadowView,
      @NonNull LinearLayout historyContainer, @NonNull AppCompatImageView imgInfoIcon,
      @NonNull AppCompatImageView imgViolationIcon, @NonNull LinearLayout noDocsFoundContainer,
      @NonNull AppCompatImageView noNetowrkImg, @NonNull LinearLayout noNetworkBinLayout,
      @NonNull AppCompatImageView nothingFoundImg, @NonNull DorbenorTextView nothingFoundText,
      @NonNull BrandedProgressBar progressBar, @NonNull BrandedRecyclerView recyclerView,
      @NonNull LayoutDocumentsFoundBinding searchDocsHeader,
      @NonNull DocFilterSuggestionChipView searchSuggestionView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull AppCompatTextView tvDeleteForever,
      @NonNull DorbenorTextView tvOfflineDescription, @NonNull AppCompatTextView tvRestore,
      @NonNull DorbenorTextView tvRetry, @NonNull DorbenorTextView txtInfo,
      @NonNull DorbenorTextView txtOfflineTitle, @NonNull DorbenorTextView txtViolation,
      @NonNull ConstraintLayout warningLayout, @NonNull FrameLayout warningLayoutContainer) {
    this.rootView = rootView;
    this.binOptionsLayout = binOptionsLayout;
    this.binWarningLayout = binWarningLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.currentFilterContainer = currentFilterContainer;
    this.currentFilterView = currentFilterView;
    this.emptyBinDesc = emptyBinDesc;
    this.emptyBinImg = emptyBinImg;
    this.emptyBinLayout = emptyBinLayout;
    this.filterSeparator = filterSeparator;
    this.filterShadowView = filterShadowView;
    this.historyContainer = historyContainer;
    this.imgInfoIcon = imgInfoIcon;
    this.imgViolationIcon = imgViolationIcon;
    this.noDocsFoundContainer = noDocsFoundContainer;
    this.noNetowrkImg = noNetowrkImg;
    this.noNetworkBinLayout = noNetworkBinLayout;
    this.nothingFoundImg = nothingFoundImg;
    this.nothingFoundText = nothingFoundText;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.searchDocsHeader = searchDocsHeader;
    this.searchSuggestionView = searchSuggestionView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvDeleteForever = tvDeleteForever;
    this.tvOfflineDescription = tvOfflineDescription;
    this.tvRestore = tvRestore;
    this.tvRetry = tvRetry;
    this.txtInfo = txtInfo;
    this.txtOfflineTitle = txtOfflineTitle;
    this.txtViolation = txtViolation;
    this.warningLayout = warningLayout;
    this.warningLayoutContainer = warningLayoutContainer;
  }

  /**
   * Narrows the View return type of ViewBinding to RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null whenever attachToParent is true, because parent.addView is then called
   * on it.
   */
  @NonNull
  public static FragmentDocumentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root rather than parent, while
    // parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_document_list, parent, false);
    // Attaching here, after inflation, means bind receives the layout root whether or not the view
    // is attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree already inflated from a matching layout; the root must be a
   * RelativeLayout, or the cast in the return throws ClassCastException, but only after all 32
   * lookups pass.
   */
  @NonNull
  public static FragmentDocumentListBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the ID of the view that could not be
    // found.
    int id;
    // Every failed check breaks out of this labelled block, skipping the return and falling
    // through to the error code at the end.
    missingId: {
      id = R.id.binOptionsLayout;
      // findChildViewById searches the root's descendants; its generic result is cast on
      // assignment, so a view with this ID but a different class throws ClassCastException instead
      // of breaking out.
      ConstraintLayout binOptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (binOptionsLayout == null) {
        break missingId;
      }

      id = R.id.bin_warning_layout;
      ConstraintLayout binWarningLayout = ViewBindings.findChildViewById(rootView, id);
      if (binWarningLayout == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.current_filter_container;
      RelativeLayout currentFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (currentFilterContainer == null) {
        break missingId;
      }

      id = R.id.current_filter_view;
      DocumentFilterChipView currentFilterView = ViewBindings.findChildViewById(rootView, id);
      if (currentFilterView == null) {
        break missingId;
      }

      id = R.id.empty_bin_desc;
      DorbenorTextView emptyBinDesc = ViewBindings.findChildViewById(rootView, id);
      if (emptyBinDesc == null) {
        break missingId;
      }

      // IDs mix camelCase and snake_case, as with emptyBinImg here, and each lookup must use the
      // ID exactly as it is declared in R.
      id = R.id.emptyBinImg;
      AppCompatImageView emptyBinImg = ViewBindings.findChildViewById(rootView, id);
      if (emptyBinImg == null) {
        break missingId;
      }

      id = R.id.emptyBinLayout;
      LinearLayout emptyBinLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyBinLayout == null) {
        break missingId;
      }

      id = R.id.filter_separator;
      View filterSeparator = ViewBindings.findChildViewById(rootView, id);
      if (filterSeparator == null) {
        break missingId;
      }

      id = R.id.filter_shadow_view;
      View filterShadowView = ViewBindings.findChildViewById(rootView, id);
      if (filterShadowView == null) {
        break missingId;
      }

      id = R.id.history_container;
      LinearLayout historyContainer = ViewBindings.findChildViewById(rootView, id);
      if (historyContainer == null) {
        break missingId;
      }

      id = R.id.img_info_icon;
      AppCompatImageView imgInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgInfoIcon == null) {
        break missingId;
      }

      id = R.id.img_violation_icon;
      AppCompatImageView imgViolationIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgViolationIcon == null) {
        break missingId;
      }

      id = R.id.no_docs_found_container;
      LinearLayout noDocsFoundContainer = ViewBindings.findChildViewById(rootView, id);
      if (noDocsFoundContainer == null) {
        break missingId;
      }

      id = R.id.noNetowrkImg;
      AppCompatImageView noNetowrkImg = ViewBindings.findChildViewById(rootView, id);
      if (noNetowrkImg == null) {
        break missingId;
      }

      id = R.id.no_network_bin_layout;
      LinearLayout noNetworkBinLayout = ViewBindings.findChildViewById(rootView, id);
      if (noNetworkBinLayout == null) {
        break missingId;
      }

      id = R.id.nothing_found_img;
      AppCompatImageView nothingFoundImg = ViewBindings.findChildViewById(rootView, id);
      if (nothingFoundImg == null) {
        break missingId;
      }

      id = R.id.nothing_found_text;
      DorbenorTextView nothingFoundText = ViewBindings.findChildViewById(rootView, id);
      if (nothingFoundText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      BrandedProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      BrandedRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_docs_header;
      // Looked up as a plain View because the field stores a binding built from it rather than the
      // view itself.
      View searchDocsHeader = ViewBindings.findChildViewById(rootView, id);
      if (searchDocsHeader == null) {
        break missingId;
      }
      // Built as soon as its root is found, before the later lookups run; the constructor receives
      // this binding, not the raw view.
      LayoutDocumentsFoundBinding binding_searchDocsHeader = LayoutDocumentsFoundBinding.bind(searchDocsHeader);

      id = R.id.search_suggestion_view;
      DocFilterSuggestionChipView searchSuggestionView = ViewBindings.findChildViewById(rootView, id);
      if (searchSuggestionView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tvDeleteForever;
      AppCompatTextView tvDeleteForever = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteForever == null) {
        break missingId;
      }

      id = R.id.tvOfflineDescription;
      DorbenorTextView tvOfflineDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvOfflineDescription == null) {
        break missingId;
      }

      id = R.id.tvRestore;
      AppCompatTextView tvRestore = ViewBindings.findChildViewById(rootView, id);
      if (tvRestore == null) {
        break missingId;
      }

      id = R.id.tvRetry;
      DorbenorTextView tvRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      id = R.id.txt_info;
      DorbenorTextView txtInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtInfo == null) {
        break missingId;
      }

      id = R.id.txtOfflineTitle;
      DorbenorTextView txtOfflineTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtOfflineTitle == null) {
        break missingId;
      }

      id = R.id.txt_violation;
      DorbenorTextView txtViolation = ViewBindings.findChildViewById(rootView, id);
      if (txtViolation == null) {
        break missingId;
      }

      id = R.id.warning_layout;
      ConstraintLayout warningLayout = ViewBindings.findChildViewById(rootView, id);
      if (warningLayout == null) {
        break missingId;
      }

      // This is the last lookup, so passing it means all 32 views were found.
      id = R.id.warning_layout_container;
      FrameLayout warningLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (warningLayoutContainer == null) {
        break missingId;
      }

      // Arguments must follow the constructor's order. Many share a type, for example seven
      // DorbenorTextView and five AppCompatImageView views, so a swap still compiles but puts views
      // in the wrong fields.
      return new FragmentDocumentListBinding((RelativeLayout) rootView, binOptionsLayout,
          binWarningLayout, coordinatorLayout, currentFilterContainer, currentFilterView,
          emptyBinDesc, emptyBinImg, emptyBinLayout, filterSeparator, filterShadowView,
          historyContainer, imgInfoIcon, imgViolationIcon, noDocsFoundContainer, noNetowrkImg,
          noNetworkBinLayout, nothingFoundImg, nothingFoundText, progressBar, recyclerView,
          binding_searchDocsHeader, searchSuggestionView, swipeRefreshLayout, tvDeleteForever,
          tvOfflineDescription, tvRestore, tvRetry, txtInfo, txtOfflineTitle, txtViolation,
          warningLayout, warningLayoutContainer);
    }
    // Example: if tvRetry is missing, the checks up to tvRestore pass, id is left at R.id.tvRetry,
    // and the message ends with a name of the form package:id/tvRetry. Only the first missing view
    // is reported, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name is resolved before the exception is built, so the message shows the ID's
    // name instead of its integer value.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
