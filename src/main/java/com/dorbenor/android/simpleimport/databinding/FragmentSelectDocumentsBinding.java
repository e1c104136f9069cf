/*
 * Binds the views of the fragment_select_documents layout to typed, non-null fields so callers can
 * reach them without repeated lookups. A caller gets an instance from inflate, which builds the
 * layout and hands its root to bind, or calls bind directly with an already inflated root. bind
 * looks up fourteen child views by id in a fixed order. If every one is found, it casts the root
 * to RelativeLayout and passes all fifteen views to the constructor. The first id not found stops
 * the lookups and becomes the subject of a NullPointerException, so a partly filled binding is
 * never returned.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.documents.SelectDocumentFilterChipView;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedProgressBar;
import com.dorbenor.android.views.layouts.branded.BrandedTextView;

/**
 * Every field is final and set once in the constructor, so a binding keeps pointing at the views
 * of the one layout it was built from.
 */
public final class FragmentSelectDocumentsBinding implements ViewBinding {
  /**
   * The layout's top-level view, the same object bind received, and the value getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout currentFilterContainer;

  @NonNull
  public final SelectDocumentFilterChipView currentFilterView;

  @NonNull
  public final LinearLayout docCountContainer;

  @NonNull
  public final LinearLayout docListContainer;

  @NonNull
  public final View filterSeparator;

  @NonNull
  public final LinearLayout optionsContainer;

  @NonNull
  public final BrandedProgressBar progressBar;

  @NonNull
  public final BrandedTextView selectConv;

  @NonNull
  public final RelativeLayout selectConvContainer;

  @NonNull
  public final View selectConvUnderline;

  @NonNull
  public final BrandedTextView selectDorbenor;

  @NonNull
  public final RelativeLayout selectDorbenorContainer;

  @NonNull
  public final View selectDorbenorUnderline;

  @NonNull
  public final DorbenorTextView tvDocumentCount;

  /**
   * Stores each view exactly as given, with no lookups or null checks. bind is the path that
   * ensures every argument was actually found under one root.
   */
  public FragmentSelectDocumentsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout currentFilterContainer,
      @NonNull SelectDocumentFilterChipView currentFilterView,
      @NonNull LinearLayout docCountContainer, @NonNull LinearLayout docListContainer,
      @NonNull View filterSeparator, @NonNull LinearLayout optionsContainer,
      @NonNull BrandedProgressBar progressBar, @NonNull BrandedTextView selectConv,
      @NonNull RelativeLayout selectConvContainer, @NonNull View selectConvUnderline,
      @NonNull BrandedTextView selectDorbenor, @NonNull RelativeLayout selectDorbenorContainer,
      @NonNull View selectDorbenorUnderline, @NonNull DorbenorTextView tvDocumentCount) {
    this.rootView = rootView;
    this.currentFilterContainer = currentFilterContainer;
    this.currentFilterView = currentFilterView;
    this.docCountContainer = docCountContainer;
    this.docListContainer = docListContainer;
    this.filterSeparator = filterSeparator;
    this.optionsContainer = optionsContainer;
    this.progressBar = progressBar;
    this.selectConv = selectConv;
    this.selectConvContainer = selectConvContainer;
    this.selectConvUnderline = selectConvUnderline;
    this.selectDorbenor = selectDorbenor;
    this.selectDorbenorContainer = selectDorbenorContainer;
    this.selectDorbenorUnderline = selectDorbenorUnderline;
    this.tvDocumentCount = tvDocumentCount;
  }

  /**
   * Satisfies ViewBinding by returning the root, which is the view to place into the hierarchy.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with parent but with attachToParent false, so the parent can still supply layout
   * parameters for the root. It then adds the root to parent only when asked. A true flag
   * therefore needs a non-null parent, because addView is called on it directly.
   */
  @NonNull
  public static FragmentSelectDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_select_documents, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups search beneath root itself, so they find the same children whether or not it was
    // just attached.
    return bind(root);
  }

  /**
   * Each lookup searches the descendants of rootView for one id, and a null result breaks out of
   * the labeled block to the error path. For example, if doc_list_container is absent, the first
   * three lookups succeed. id is then left holding doc_list_container's value, and the exception
   * names that resource.
   */
  @NonNull
  public static FragmentSelectDocumentsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.current_filter_container;
      RelativeLayout currentFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (currentFilterContainer == null) {
        break missingId;
      }

      id = R.id.current_filter_view;
      SelectDocumentFilterChipView currentFilterView = ViewBindings.findChildViewById(rootView, id);
      if (currentFilterView == null) {
        break missingId;
      }

      id = R.id.doc_count_container;
      LinearLayout docCountContainer = ViewBindings.findChildViewById(rootView, id);
      if (docCountContainer == null) {
        break missingId;
      }

      id = R.id.doc_list_container;
      LinearLayout docListContainer = ViewBindings.findChildViewById(rootView, id);
      if (docListContainer == null) {
        break missingId;
      }

      id = R.id.filter_separator;
      View filterSeparator = ViewBindings.findChildViewById(rootView, id);
      if (filterSeparator == null) {
        break missingId;
      }

      id = R.id.options_container;
      LinearLayout optionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (optionsContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      BrandedProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.select_conv;
      BrandedTextView selectConv = ViewBindings.findChildViewById(rootView, id);
      if (selectConv == null) {
        break missingId;
      }

      id = R.id.select_conv_container;
      RelativeLayout selectConvContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectConvContainer == null) {
        break missingId;
      }

      id = R.id.select_conv_underline;
      View selectConvUnderline = ViewBindings.findChildViewById(rootView, id);
      if (selectConvUnderline == null) {
        break missingId;
      }

      id = R.id.select_dorbenor;
      BrandedTextView selectDorbenor = ViewBindings.findChildViewById(rootView, id);
      if (selectDorbenor == null) {
        break missingId;
      }

      id = R.id.select_dorbenor_container;
      RelativeLayout selectDorbenorContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectDorbenorContainer == null) {
        break missingId;
      }

      id = R.id.select_dorbenor_underline;
      View selectDorbenorUnderline = ViewBindings.findChildViewById(rootView, id);
      if (selectDorbenorUnderline == null) {
        break missingId;
      }

      id = R.id.tv_document_count;
      DorbenorTextView tvDocumentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentCount == null) {
        break missingId;
      }

      // The cast runs only after all fourteen lookups succeed. A root that is not a RelativeLayout
      // fails here with a ClassCastException rather than the missing-view error.
      return new FragmentSelectDocumentsBinding((RelativeLayout) rootView, currentFilterContainer,
          currentFilterView, docCountContainer, docListContainer, filterSeparator, optionsContainer,
          progressBar, selectConv, selectConvContainer, selectConvUnderline, selectDorbenor,
          selectDorbenorContainer, selectDorbenorUnderline, tvDocumentCount);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form, so the message names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
