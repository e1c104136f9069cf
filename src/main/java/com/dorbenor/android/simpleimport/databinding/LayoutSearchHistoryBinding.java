/*
 * Holds typed references to the search-history section: a card container and two text views under
 * a RelativeLayout root. inflate creates the layout and passes it to bind. bind fetches the three
 * required children by id in a fixed order and returns a binding only when all are found;
 * otherwise it throws with the missing view's resource name.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutSearchHistoryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayoutCompat historyCards;

  @NonNull
  public final DorbenorTextView tvHistory;

  @NonNull
  public final DorbenorTextView tvHistoryClear;

  public LayoutSearchHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayoutCompat historyCards, @NonNull DorbenorTextView tvHistory,
      @NonNull DorbenorTextView tvHistoryClear) {
    this.rootView = rootView;
    this.historyCards = historyCards;
    this.tvHistory = tvHistory;
    this.tvHistoryClear = tvHistoryClear;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; when attachToParent is true it must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.layout_search_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchHistoryBinding bind(@NonNull View rootView) {
    // Each lookup stores its id before searching, so a break leaves id at the first missing view;
    // for example, if only tv_history is absent, the message names tv_history.
    int id;
    missingId: {
      id = R.id.history_cards;
      LinearLayoutCompat historyCards = ViewBindings.findChildViewById(rootView, id);
      if (historyCards == null) {
        break missingId;
      }

      id = R.id.tv_history;
      DorbenorTextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tv_history_clear;
      DorbenorTextView tvHistoryClear = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryClear == null) {
        break missingId;
      }

      // Runs only after all three children were found; a root that is not a RelativeLayout fails
      // here with ClassCastException.
      return new LayoutSearchHistoryBinding((RelativeLayout) rootView, historyCards, tvHistory,
          tvHistoryClear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
