/*
 * Gives typed access to the two children of layout_doc_tag_info, a count text view and a
 * LinearLayout for tag items, under a LinearLayoutCompat root. inflate builds the tree and passes
 * its root to bind, which finds both children by id and throws a NullPointerException naming the
 * first one that is absent.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutDocTagInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final DorbenorTextView tagsCount;

  @NonNull
  public final LinearLayout tagsItemContainer;

  public LayoutDocTagInfoBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull DorbenorTextView tagsCount, @NonNull LinearLayout tagsItemContainer) {
    this.rootView = rootView;
    this.tagsCount = tagsCount;
    this.tagsItemContainer = tagsItemContainer;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * parent supplies only layout params unless attachToParent is true, in which case it must be
   * non-null for the manual addView.
   */
  @NonNull
  public static LayoutDocTagInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_doc_tag_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDocTagInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.tags_count;
      DorbenorTextView tagsCount = ViewBindings.findChildViewById(rootView, id);
      if (tagsCount == null) {
        break missingId;
      }

      id = R.id.tags_item_container;
      LinearLayout tagsItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagsItemContainer == null) {
        break missingId;
      }

      // rootView must be the LinearLayoutCompat root of this layout or the cast throws
      // ClassCastException; tags_item_container itself is a plain LinearLayout.
      return new LayoutDocTagInfoBinding((LinearLayoutCompat) rootView, tagsCount,
          tagsItemContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
