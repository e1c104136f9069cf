/*
 * Creates and binds a RelativeLayout-rooted view holding an action container, two text views, a
 * progress bar and a scroll container. inflate builds the view from
 * R.layout.fragment_action_result_summary and passes it to bind. bind must resolve all five
 * children by id before it constructs the binding with final fields, and getRoot then returns that
 * same root. Any missing child aborts binding with a NullPointerException that names the first
 * absent id.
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
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedProgressBar;
import com.dorbenor.android.views.layouts.branded.BrandedScrollView;

public final class FragmentActionResultSummaryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout actionContainer;

  @NonNull
  public final DorbenorTextView archiveSummary;

  @NonNull
  public final BrandedProgressBar progressBar;

  @NonNull
  public final BrandedScrollView scrollContainer;

  @NonNull
  public final DorbenorTextView txtDocumentSigned;

  public FragmentActionResultSummaryBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout actionContainer, @NonNull DorbenorTextView archiveSummary,
      @NonNull BrandedProgressBar progressBar, @NonNull BrandedScrollView scrollContainer,
      @NonNull DorbenorTextView txtDocumentSigned) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.archiveSummary = archiveSummary;
    this.progressBar = progressBar;
    this.scrollContainer = scrollContainer;
    this.txtDocumentSigned = txtDocumentSigned;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * A true attachToParent requires a non-null parent, because addView is then called on it; with
   * false, parent only supplies layout parameters to the inflated root.
   */
  @NonNull
  public static FragmentActionResultSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than
    // parent, which is the view bind needs; attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.fragment_action_result_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are checked in field order: if, say, progress_bar and txt_document_signed are both
   * absent, the exception names progress_bar. The root is cast to RelativeLayout only once all
   * five lookups succeed.
   */
  @NonNull
  public static FragmentActionResultSummaryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_container;
      LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.archiveSummary;
      DorbenorTextView archiveSummary = ViewBindings.findChildViewById(rootView, id);
      if (archiveSummary == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      BrandedProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scrollContainer;
      BrandedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.txt_document_signed;
      DorbenorTextView txtDocumentSigned = ViewBindings.findChildViewById(rootView, id);
      if (txtDocumentSigned == null) {
        break missingId;
      }

      return new FragmentActionResultSummaryBinding((RelativeLayout) rootView, actionContainer,
          archiveSummary, progressBar, scrollContainer, txtDocumentSigned);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
