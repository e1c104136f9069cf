/*
 * Holds typed references to four child views found under a RelativeLayout root. There is no
 * inflate here, so callers inflate the view tree themselves and pass its root to bind. bind looks
 * up each child by id and builds the binding only when all four are found; otherwise it throws a
 * NullPointerException naming the first id it could not find.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorCustomEditText;
import com.google.android.material.card.MaterialCardView;

public final class LayoutChatInputBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView attachImg;

  @NonNull
  public final DorbenorCustomEditText messageInputTxt;

  @NonNull
  public final MaterialCardView sendImg;

  @NonNull
  public final View spacer;

  /**
   * Stores each view as given. The non-null fields rely on bind having checked every lookup before
   * calling here.
   */
  public LayoutChatInputBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView attachImg, @NonNull DorbenorCustomEditText messageInputTxt,
      @NonNull MaterialCardView sendImg, @NonNull View spacer) {
    this.rootView = rootView;
    this.attachImg = attachImg;
    this.messageInputTxt = messageInputTxt;
    this.sendImg = sendImg;
    this.spacer = spacer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a RelativeLayout, since it is cast when the binding is built. Lookups run
   * attach_img, message_input_txt, send_img, then spacer.
   */
  @NonNull
  public static LayoutChatInputBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.attach_img;
      MaterialCardView attachImg = ViewBindings.findChildViewById(rootView, id);
      if (attachImg == null) {
        break missingId;
      }

      id = R.id.message_input_txt;
      DorbenorCustomEditText messageInputTxt = ViewBindings.findChildViewById(rootView, id);
      if (messageInputTxt == null) {
        break missingId;
      }

      id = R.id.send_img;
      MaterialCardView sendImg = ViewBindings.findChildViewById(rootView, id);
      if (sendImg == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      return new LayoutChatInputBinding((RelativeLayout) rootView, attachImg, messageInputTxt,
          sendImg, spacer);
    }
    // Example: if send_img is absent, id holds R.id.send_img on arrival here, and the message
    // carries its package:id/send_img name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
