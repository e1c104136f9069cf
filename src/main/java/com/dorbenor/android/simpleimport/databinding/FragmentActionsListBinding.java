/*
 * Creates and binds a RelativeLayout-rooted view holding a contact text view, a progress bar, a
 * RecyclerView and an info text view. inflate builds the view from R.layout.fragment_actions_list
 * and hands it to bind, which resolves the four children by id. The resulting binding keeps them
 * in final fields next to the root that getRoot returns.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedProgressBar;

public final class FragmentActionsListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final DorbenorTextView btnContact;

  @NonNull
  public final BrandedProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final DorbenorTextView serviceInfoTxt;

  public FragmentActionsListBinding(@NonNull RelativeLayout rootView,
      @NonNull DorbenorTextView btnContact, @NonNull BrandedProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull DorbenorTextView serviceInfoTxt) {
    this.rootView = rootView;
    this.btnContact = btnContact;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.serviceInfoTxt = serviceInfoTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passing attachToParent true with a null parent fails at addView; inflating with attachToRoot
   * false makes sure bind receives the layout's own root instead of parent.
   */
  @NonNull
  public static FragmentActionsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_actions_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first absent child, in field order, ends the search: if recycler_view and service_info_txt
   * are both missing, the error names recycler_view. The RelativeLayout cast happens only after
   * all lookups succeed.
   */
  @NonNull
  public static FragmentActionsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_contact;
      DorbenorTextView btnContact = ViewBindings.findChildViewById(rootView, id);
      if (btnContact == null) {
        break missingId;
      }

      id = R.id.progressBar;
      BrandedProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.service_info_txt;
      DorbenorTextView serviceInfoTxt = ViewBindings.findChildViewById(rootView, id);
      if (serviceInfoTxt == null) {
        break missingId;
      }

      return new FragmentActionsListBinding((RelativeLayout) rootView, btnContact, progressBar,
          recyclerView, serviceInfoTxt);
    }
    // getResourceName turns the failed numeric id into its full resource name, which the
    // NullPointerException message then shows instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
