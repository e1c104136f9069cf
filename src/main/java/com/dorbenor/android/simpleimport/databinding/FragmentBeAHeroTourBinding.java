/*
 * Gives typed access to the tour screen: a pager, its circle page indicator, and skip and done
 * text views under a LinearLayout root. inflate builds the layout and calls bind, bind checks each
 * required id in order, and the constructor only stores the results. If any id is missing, bind
 * throws rather than returning a partial binding.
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
import androidx.viewpager.widget.ViewPager;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.viewpagerindicator.CirclePageIndicator;

public final class FragmentBeAHeroTourBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The indicator and the pager are separate views, and nothing in this binding links them; any
   * connection between them is made elsewhere.
   */
  @NonNull
  public final CirclePageIndicator pageIndicator;

  @NonNull
  public final DorbenorTextView txtDone;

  @NonNull
  public final DorbenorTextView txtSkip;

  @NonNull
  public final ViewPager viewpager;

  /**
   * Stores references only and does not check them; bind is what ensures each one exists.
   */
  public FragmentBeAHeroTourBinding(@NonNull LinearLayout rootView,
      @NonNull CirclePageIndicator pageIndicator, @NonNull DorbenorTextView txtDone,
      @NonNull DorbenorTextView txtSkip, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.pageIndicator = pageIndicator;
    this.txtDone = txtDone;
    this.txtSkip = txtSkip;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBeAHeroTourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root that bind expects.
    // If attachToParent is true, addView needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_be_a_hero_tour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBeAHeroTourBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // Each step stores its id before searching, so a break leaves the failing id for the message.
    // If page_indicator and viewpager were both missing, only page_indicator would be reported,
    // since it is checked first.
    missingId: {
      id = R.id.page_indicator;
      CirclePageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.txt_done;
      DorbenorTextView txtDone = ViewBindings.findChildViewById(rootView, id);
      if (txtDone == null) {
        break missingId;
      }

      id = R.id.txt_skip;
      DorbenorTextView txtSkip = ViewBindings.findChildViewById(rootView, id);
      if (txtSkip == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root is cast here, so a layout whose root is not a LinearLayout fails with
      // ClassCastException even when all four children were found.
      return new FragmentBeAHeroTourBinding((LinearLayout) rootView, pageIndicator, txtDone,
          txtSkip, viewpager);
    }
    // Converts the failing id to its resource name, ending in, for example, id/txt_skip, so the
    // error names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
