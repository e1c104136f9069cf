/*
 * Ties the three child views of the dialog_doc_actions layout, a logo image and two LinearLayout
 * action containers, to typed fields under a RelativeLayout root. inflate creates the view tree
 * and hands its root to bind, which resolves the three IDs in order and builds the binding only
 * when all are present.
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

public final class DialogDocActionsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final LinearLayout scanActionContainer;

  @NonNull
  public final LinearLayout uploadActionContainer;

  public DialogDocActionsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView logo, @NonNull LinearLayout scanActionContainer,
      @NonNull LinearLayout uploadActionContainer) {
    this.rootView = rootView;
    this.logo = logo;
    this.scanActionContainer = scanActionContainer;
    this.uploadActionContainer = uploadActionContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDocActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root, which bind
    // requires, instead of the parent.
    View root = inflater.inflate(R.layout.dialog_doc_actions, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDocActionsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // With logo present but scan_action_container absent, id holds R.id.scan_action_container at
      // the break and upload_action_container is never searched.
      id = R.id.logo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.scan_action_container;
      LinearLayout scanActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (scanActionContainer == null) {
        break missingId;
      }

      id = R.id.upload_action_container;
      LinearLayout uploadActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (uploadActionContainer == null) {
        break missingId;
      }

      // Reached only when all three views were found; the root must be a RelativeLayout or the
      // cast throws ClassCastException.
      return new DialogDocActionsBinding((RelativeLayout) rootView, logo, scanActionContainer,
          uploadActionContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
