/*
 * Binds the fragment_company_infos layout, a NestedScrollView holding one child under
 * root_content. That child's views are reached through a nested LayoutContactInfosBinding rather
 * than through fields of this class. bind finds the child and hands it to
 * LayoutContactInfosBinding.bind, so any views missing from the inner layout are reported by that
 * call.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;

public final class FragmentCompanyInfosBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  /**
   * Holds the binding of the included layout rather than a View, so callers go through
   * rootContent's own fields and its getRoot.
   */
  @NonNull
  public final LayoutContactInfosBinding rootContent;

  public FragmentCompanyInfosBinding(@NonNull NestedScrollView rootView,
      @NonNull LayoutContactInfosBinding rootContent) {
    this.rootView = rootView;
    this.rootContent = rootContent;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompanyInfosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_company_infos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompanyInfosBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.root_content;
      View rootContent = ViewBindings.findChildViewById(rootView, id);
      if (rootContent == null) {
        break missingId;
      }
      // The child found under root_content becomes the root of the nested binding, and any
      // exception this call throws passes straight out of bind.
      LayoutContactInfosBinding binding_rootContent = LayoutContactInfosBinding.bind(rootContent);

      return new FragmentCompanyInfosBinding((NestedScrollView) rootView, binding_rootContent);
    }
    // Reached only when root_content itself is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
