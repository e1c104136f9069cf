/*
 * Binds a navigation drawer whose RelativeLayout root contains a footer and a header, each wrapped
 * in its own binding. bind finds each one by ID and binds it at once, then exposes the root a
 * second time as menuLayout. Either lookup failing ends in an exception that names the missing ID.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;

public final class LayoutNavigationDrawerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LayoutDrawerFooterBinding footer;

  @NonNull
  public final LayoutDrawerHeaderBinding header;

  @NonNull
  public final RelativeLayout menuLayout;

  public LayoutNavigationDrawerBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutDrawerFooterBinding footer, @NonNull LayoutDrawerHeaderBinding header,
      @NonNull RelativeLayout menuLayout) {
    this.rootView = rootView;
    this.footer = footer;
    this.header = header;
    this.menuLayout = menuLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNavigationDrawerBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.footer;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      // The footer is bound before the header is looked up, so the footer's own bind runs even
      // when the header turns out to be absent.
      LayoutDrawerFooterBinding binding_footer = LayoutDrawerFooterBinding.bind(footer);

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      LayoutDrawerHeaderBinding binding_header = LayoutDrawerHeaderBinding.bind(header);
      // The root view itself serves as the menu layout.
      RelativeLayout menuLayout = (RelativeLayout) rootView;

      // rootView and menuLayout refer to the same object, so changes made through either field
      // affect the same view.
      return new LayoutNavigationDrawerBinding((RelativeLayout) rootView, binding_footer,
          binding_header, menuLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
