/*
 * Gives typed access to the dialog_action_conversation_info layout: three DorbenorTextViews, an
 * AppCompatImageView, a RelativeLayout and a RecyclerView under a ConstraintLayout root. inflate
 * builds the layout and hands it to bind. bind finds the six children in a fixed order and throws
 * NullPointerException naming the first one missing. The result is built from a cast of the root,
 * so bind requires a ConstraintLayout.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class DialogActionConversationInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DorbenorTextView inCooperationTxt;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final RelativeLayout poweredByContainer;

  @NonNull
  public final RecyclerView rvConv;

  @NonNull
  public final DorbenorTextView tvDesc;

  @NonNull
  public final DorbenorTextView tvTitle;

  public DialogActionConversationInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull DorbenorTextView inCooperationTxt, @NonNull AppCompatImageView ivBack,
      @NonNull RelativeLayout poweredByContainer, @NonNull RecyclerView rvConv,
      @NonNull DorbenorTextView tvDesc, @NonNull DorbenorTextView tvTitle) {
    this.rootView = rootView;
    this.inCooperationTxt = inCooperationTxt;
    this.ivBack = ivBack;
    this.poweredByContainer = poweredByContainer;
    this.rvConv = rvConv;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing parent lets the root's layout params be generated for it without attaching. Attachment
   * happens only through addView below, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static DialogActionConversationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_action_conversation_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogActionConversationInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks run in field order, from in_cooperation_txt through tv_title. The first null leaves
    // the block with id still pointing at that view.
    missingId: {
      id = R.id.in_cooperation_txt;
      DorbenorTextView inCooperationTxt = ViewBindings.findChildViewById(rootView, id);
      if (inCooperationTxt == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.powered_by_container;
      RelativeLayout poweredByContainer = ViewBindings.findChildViewById(rootView, id);
      if (poweredByContainer == null) {
        break missingId;
      }

      id = R.id.rv_conv;
      RecyclerView rvConv = ViewBindings.findChildViewById(rootView, id);
      if (rvConv == null) {
        break missingId;
      }

      // DialogBasicConfirmationBinding uses the same R.id.tv_desc and R.id.tv_title constants;
      // each binding searches only under its own root, so the two layouts do not interfere.
      id = R.id.tv_desc;
      DorbenorTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      DorbenorTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogActionConversationInfoBinding((ConstraintLayout) rootView, inCooperationTxt,
          ivBack, poweredByContainer, rvConv, tvDesc, tvTitle);
    }
    // getResourceName gives the package:type/entry form, so a missing rv_conv yields a message
    // ending in id/rv_conv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
