/*
 * Binds the edit-item layout, a linear-layout root whose text field container wraps an edit text.
 * inflate builds the tree unattached, attaches it on request, and calls bind. bind takes the root
 * as mainContainer and then finds the field container and the edit text by ID.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.dorbenorEditText.BrandedDorbenorTextField;
import com.dorbenor.android.views.dorbenorEditText.DorbenorEditText;

public final class LayoutRequestActionEditItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * When built by bind, this is the same LinearLayout as rootView.
   */
  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final BrandedDorbenorTextField valueContainer;

  @NonNull
  public final DorbenorEditText valueTxt;

  public LayoutRequestActionEditItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mainContainer, @NonNull BrandedDorbenorTextField valueContainer,
      @NonNull DorbenorEditText valueTxt) {
    this.rootView = rootView;
    this.mainContainer = mainContainer;
    this.valueContainer = valueContainer;
    this.valueTxt = valueTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRequestActionEditItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is kept unattached so the returned view is the layout root that bind casts. The
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.layout_request_action_edit_item, parent, false);
    // attachToParent true with a null parent throws in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRequestActionEditItemBinding bind(@NonNull View rootView) {
    int id;
    // If value_container resolves but value_txt does not, the block is left with id on value_txt
    // and the exception names that ID.
    missingId: {
      // The root cast comes before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException rather than the missing-view exception.
      LinearLayout mainContainer = (LinearLayout) rootView;

      id = R.id.value_container;
      BrandedDorbenorTextField valueContainer = ViewBindings.findChildViewById(rootView, id);
      if (valueContainer == null) {
        break missingId;
      }

      id = R.id.value_txt;
      DorbenorEditText valueTxt = ViewBindings.findChildViewById(rootView, id);
      if (valueTxt == null) {
        break missingId;
      }

      return new LayoutRequestActionEditItemBinding((LinearLayout) rootView, mainContainer,
          valueContainer, valueTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
