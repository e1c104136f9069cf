/*
 * Binds a ConstraintLayout that holds a LargeLogoImageView and two text views to typed final
 * fields. bind looks up contact_img, receiver_txt and sender_txt in that order among the root's
 * descendants. It throws on the first one it cannot find, and otherwise builds the binding with
 * the root cast to ConstraintLayout.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.LargeLogoImageView;

public final class LayoutContactMetaInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LargeLogoImageView contactImg;

  @NonNull
  public final DorbenorTextView receiverTxt;

  @NonNull
  public final DorbenorTextView senderTxt;

  public LayoutContactMetaInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LargeLogoImageView contactImg, @NonNull DorbenorTextView receiverTxt,
      @NonNull DorbenorTextView senderTxt) {
    this.rootView = rootView;
    this.contactImg = contactImg;
    this.receiverTxt = receiverTxt;
    this.senderTxt = senderTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContactMetaInfoBinding bind(@NonNull View rootView) {
    int id;
    // Any break skips the return, and id still holds the failed lookup; for example, when only
    // receiver_txt is absent, id is R.id.receiver_txt, so the message names that view and
    // sender_txt is never checked.
    missingId: {
      id = R.id.contact_img;
      LargeLogoImageView contactImg = ViewBindings.findChildViewById(rootView, id);
      if (contactImg == null) {
        break missingId;
      }

      id = R.id.receiver_txt;
      DorbenorTextView receiverTxt = ViewBindings.findChildViewById(rootView, id);
      if (receiverTxt == null) {
        break missingId;
      }

      id = R.id.sender_txt;
      DorbenorTextView senderTxt = ViewBindings.findChildViewById(rootView, id);
      if (senderTxt == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, but only after
      // all three lookups have succeeded.
      return new LayoutContactMetaInfoBinding((ConstraintLayout) rootView, contactImg, receiverTxt,
          senderTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
