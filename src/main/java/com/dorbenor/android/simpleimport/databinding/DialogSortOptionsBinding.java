/*
 * Binds the layout R.layout.dialog_sort_options to typed fields. inflate builds the view tree and
 * always passes its root to bind. bind looks up four child views by ID, checking each in turn, and
 * stores them with the cast root in final fields. If any child is missing, bind throws instead of
 * returning a partly filled binding.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class DialogSortOptionsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View separator;

  @NonNull
  public final AppCompatImageView sortClose;

  @NonNull
  public final LinearLayout sortOptionsContainer;

  @NonNull
  public final DorbenorTextView sortTitle;

  public DialogSortOptionsBinding(@NonNull RelativeLayout rootView, @NonNull View separator,
      @NonNull AppCompatImageView sortClose, @NonNull LinearLayout sortOptionsContainer,
      @NonNull DorbenorTextView sortTitle) {
    this.rootView = rootView;
    this.separator = separator;
    this.sortClose = sortClose;
    this.sortOptionsContainer = sortOptionsContainer;
    this.sortTitle = sortTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSortOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and only added afterwards, so the root passed to bind is
    // always the inflated layout itself. When attachToParent is true, parent must not be null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.dialog_sort_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSortOptionsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. When a view is absent, the break leaves id
    // naming that first missing view, and no later lookups run.
    missingId: {
      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.sort_close;
      AppCompatImageView sortClose = ViewBindings.findChildViewById(rootView, id);
      if (sortClose == null) {
        break missingId;
      }

      id = R.id.sort_options_container;
      LinearLayout sortOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (sortOptionsContainer == null) {
        break missingId;
      }

      id = R.id.sort_title;
      DorbenorTextView sortTitle = ViewBindings.findChildViewById(rootView, id);
      if (sortTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a RelativeLayout,
      // even after all four children were found.
      return new DialogSortOptionsBinding((RelativeLayout) rootView, separator, sortClose,
          sortOptionsContainer, sortTitle);
    }
    // This line is reached only through a break. getResourceName turns the int ID into its full
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
