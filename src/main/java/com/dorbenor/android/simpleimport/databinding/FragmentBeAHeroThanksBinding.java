/*
 * Gives typed access to the four views of the thanks screen, whose root must be a RelativeLayout.
 * inflate builds the layout and calls bind, bind checks each child id in order, and the
 * constructor only stores the results. If any id is missing, bind throws instead of returning a
 * binding.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class FragmentBeAHeroThanksBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final DorbenorTextView txtDescription;

  @NonNull
  public final DorbenorTextView txtOk;

  @NonNull
  public final DorbenorTextView txtTitle;

  /**
   * Stores references only; whether they are non-null and correctly typed is checked by bind, not
   * here.
   */
  public FragmentBeAHeroThanksBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageView, @NonNull DorbenorTextView txtDescription,
      @NonNull DorbenorTextView txtOk, @NonNull DorbenorTextView txtTitle) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.txtDescription = txtDescription;
    this.txtOk = txtOk;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBeAHeroThanksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind receives the layout root rather than parent. Attaching
    // happens through addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_be_a_hero_thanks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBeAHeroThanksBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // Lookups follow a fixed order, so only the first absent id is reported. For example, if both
    // txt_ok and txt_title were missing, the error would name txt_ok.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.txt_description;
      DorbenorTextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txt_ok;
      DorbenorTextView txtOk = ViewBindings.findChildViewById(rootView, id);
      if (txtOk == null) {
        break missingId;
      }

      id = R.id.txt_title;
      DorbenorTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails on this cast with ClassCastException, after all
      // four lookups have succeeded.
      return new FragmentBeAHeroThanksBinding((RelativeLayout) rootView, imageView, txtDescription,
          txtOk, txtTitle);
    }
    // getResourceName turns the failing id into a readable name such as one ending in
    // id/txt_title, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
