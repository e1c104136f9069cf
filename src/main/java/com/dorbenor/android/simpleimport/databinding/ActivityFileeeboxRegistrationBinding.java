/*
 * Binds the registration layout: a close icon, a progress bar, and a bottom-sheet container that
 * is itself exposed as a nested DialogBoxRegisterBinding. inflate creates the layout and hands it
 * to bind. bind resolves the children in order and fails on the first one that is absent.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;

public final class ActivityFileeeboxRegistrationBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Holds the nested binding, not the raw container view, so the sheet's own children are reached
   * through it.
   */
  @NonNull
  public final DialogBoxRegisterBinding bottomsheetContainer;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final ProgressBar progressRegistering;

  /**
   * Refers to the same RelativeLayout object as rootView, since bind fills both from the single
   * root.
   */
  @NonNull
  public final RelativeLayout rootContent;

  public ActivityFileeeboxRegistrationBinding(@NonNull RelativeLayout rootView,
      @NonNull DialogBoxRegisterBinding bottomsheetContainer,
      @NonNull AppCompatImageView ivClose, @NonNull ProgressBar progressRegistering,
      @NonNull RelativeLayout rootContent) {
    this.rootView = rootView;
    this.bottomsheetContainer = bottomsheetContainer;
    this.ivClose = ivClose;
    this.progressRegistering = progressRegistering;
    this.rootContent = rootContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileeeboxRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileeeboxRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the optional addView below does it, and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_fileeebox_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileeeboxRegistrationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomsheet_container;
      View bottomsheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomsheetContainer == null) {
        break missingId;
      }
      // The nested bind runs before ivClose is looked up, so a view missing inside the sheet is
      // reported by that bind rather than here.
      DialogBoxRegisterBinding bottomsheetContainerBinding = DialogBoxRegisterBinding.bind(bottomsheetContainer);

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.progress_registering;
      ProgressBar progressRegistering = ViewBindings.findChildViewById(rootView, id);
      if (progressRegistering == null) {
        break missingId;
      }

      // No lookup here: the root view itself serves as rootContent, so a root that is not a
      // RelativeLayout throws ClassCastException at this cast.
      RelativeLayout rootContent = (RelativeLayout) rootView;

      return new ActivityFileeeboxRegistrationBinding((RelativeLayout) rootView,
          bottomsheetContainerBinding, ivClose, progressRegistering, rootContent);
    }
    // id still holds the last id tried, which is the missing one, for example R.id.iv_close when
    // the close icon is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
