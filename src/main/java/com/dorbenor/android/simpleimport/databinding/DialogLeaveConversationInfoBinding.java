/*
 * Binds the leave-conversation info dialog layout to typed references for its logo, title,
 * auto-link description and two buttons. inflate inflates the layout, optionally attaches it to
 * the parent, then calls bind. bind finds each of the five children by id in a fixed order and
 * builds the binding only if all are present. Otherwise it throws, naming the first missing id.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedTextAutoLinkView;

public final class DialogLeaveConversationInfoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView brandLogo;

  @NonNull
  public final DorbenorTextView btnCancel;

  @NonNull
  public final DorbenorTextView btnOk;

  @NonNull
  public final BrandedTextAutoLinkView descTxt;

  @NonNull
  public final DorbenorTextView titleTxt;

  /**
   * Stores the given views without any lookup or null check. bind is the route that verifies them.
   */
  public DialogLeaveConversationInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView brandLogo, @NonNull DorbenorTextView btnCancel,
      @NonNull DorbenorTextView btnOk, @NonNull BrandedTextAutoLinkView descTxt,
      @NonNull DorbenorTextView titleTxt) {
    this.rootView = rootView;
    this.brandLogo = brandLogo;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.descTxt = descTxt;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLeaveConversationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params here while attach stays false. Attaching is a separate,
    // optional step below.
    View root = inflater.inflate(R.layout.dialog_leave_conversation_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLeaveConversationInfoBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id.
    int id;
    // Any null lookup breaks out of this block, skipping the return, with id left at the id that
    // failed. For example, a missing desc_txt leaves id equal to R.id.desc_txt for the error
    // message.
    missingId: {
      id = R.id.brand_logo;
      AppCompatImageView brandLogo = ViewBindings.findChildViewById(rootView, id);
      if (brandLogo == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      DorbenorTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      DorbenorTextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      // The description must be a BrandedTextAutoLinkView in the layout for this typed lookup to
      // match.
      id = R.id.desc_txt;
      BrandedTextAutoLinkView descTxt = ViewBindings.findChildViewById(rootView, id);
      if (descTxt == null) {
        break missingId;
      }

      id = R.id.title_txt;
      DorbenorTextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new DialogLeaveConversationInfoBinding((RelativeLayout) rootView, brandLogo, btnCancel,
          btnOk, descTxt, titleTxt);
    }
    // The numeric id becomes its full resource name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
