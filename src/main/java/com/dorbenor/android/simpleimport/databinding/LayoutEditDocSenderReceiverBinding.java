/*
 * Gives callers typed, final fields for the views of the layout_edit_doc_sender_receiver layout,
 * so they need no lookups of their own. inflate builds the view tree from that layout and passes
 * its root to bind. bind finds each child by id in a fixed order and, only once every lookup has
 * succeeded, calls the constructor with the root cast to LinearLayoutCompat. The first missing id
 * ends bind with a NullPointerException that names that id, so no binding ever holds a null view.
 * getRoot returns the same root the binding was built on, so callers can place it in their own
 * hierarchy.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.LogoImageView;

/**
 * Holds one final reference for each bound view, plus the root. When built through bind, none of
 * the fields is null, because bind only reaches the constructor after every lookup has returned a
 * view.
 */
public final class LayoutEditDocSenderReceiverBinding implements ViewBinding {
  /**
   * This is the layout's top-level view, typed as LinearLayoutCompat because bind casts the root
   * to that class; getRoot returns this same object.
   */
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView appCompatImageView;

  @NonNull
  public final AppCompatImageView appCompatImageView5;

  @NonNull
  public final ConstraintLayout emptyReceiverView;

  @NonNull
  public final ConstraintLayout emptySenderView;

  @NonNull
  public final DorbenorTextView dorbenorTextView8;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final AppCompatImageView ivAddReveiver;

  @NonNull
  public final AppCompatImageView ivArrowRight;

  @NonNull
  public final AppCompatImageView ivDocsReceiver;

  @NonNull
  public final AppCompatImageView ivDocsSender;

  @NonNull
  public final AppCompatImageView ivMessagesReceiver;

  @NonNull
  public final AppCompatImageView ivMessagesSender;

  @NonNull
  public final LogoImageView ivReceiverLogo;

  @NonNull
  public final AppCompatImageView ivReceiverOptions;

  @NonNull
  public final LogoImageView ivSenderLogo;

  @NonNull
  public final AppCompatImageView ivSenderOptions;

  @NonNull
  public final AppCompatImageView ivSwap;

  @NonNull
  public final FrameLayout receiverContainer;

  @NonNull
  public final ConstraintLayout receiverView;

  @NonNull
  public final FrameLayout senderContainer;

  @NonNull
  public final ConstraintLayout senderView;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final DorbenorTextView tvDocumentCountReceiver;

  @NonNull
  public final DorbenorTextView tvDocumentCountSender;

  @NonNull
  public final DorbenorTextView tvMessagesCount;

  @NonNull
  public final DorbenorTextView tvMessagesCountReceiver;

  @NonNull
  public final AppCompatTextView tvReceiverAddress;

  @NonNull
  public final DorbenorTextView tvReceiverLabel;

  @NonNull
  public final AppCompatTextView tvReceiverName;

  @NonNull
  public final AppCompatTextView tvSenderAddress;

  @NonNull
  public final DorbenorTextView tvSenderLabel;

  @NonNull
  public final AppCompatTextView tvSenderName;

  /**
   * Typed as a plain View, so whatever view class the layout puts under view13 is accepted.
   */
  @NonNull
  public final View view13;

  /**
   * Only stores its arguments: it neither checks for null nor looks anything up. A caller that
   * constructs a binding directly, instead of through bind, is responsible for passing real views.
   */
  public LayoutEditDocSenderReceiverBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView appCompatImageView,
      @NonNull AppCompatImageView appCompatImageView5, @NonNull ConstraintLayout emptyReceiverView,
      @NonNull ConstraintLayout emptySenderView, @NonNull DorbenorTextView dorbenorTextView8,
      @NonNull AppCompatImageView imgBack, @NonNull AppCompatImageView ivAddReveiver,
      @NonNull AppCompatImageView ivArrowRight, @NonNull AppCompatImageView ivDocsReceiver,
      @NonNull AppCompatImageView ivDocsSender, @NonNull AppCompatImageView ivMessagesReceiver,
      @NonNull AppCompatImageView ivMessagesSender, @NonNull LogoImageView ivReceiverLogo,
      @NonNull AppCompatImageView ivReceiverOptions, @NonNull LogoImageView ivSenderLogo,
      @NonNull AppCompatImageView ivSenderOptions, @NonNull AppCompatImageView ivSwap,
      @NonNull FrameLayout receiverContainer, @NonNull ConstraintLayout receiverView,
      @NonNull FrameLayout senderContainer, @NonNull ConstraintLayout senderView,
      @NonNull ConstraintLayout titleBar, @NonNull DorbenorTextView tvDocumentCountReceiver,
      @NonNull DorbenorTextView tvDocumentCountSender, @NonNull DorbenorTextView tvMessagesCount,
      @NonNull DorbenorTextView tvMessagesCountReceiver,
      @NonNull AppCompatTextView tvReceiverAddress, @NonNull DorbenorTextView tvReceiverLabel,
      @NonNull AppCompatTextView tvReceiverName, @NonNull AppCompatTextView tvSenderAddress,
      @NonNull DorbenorTextView tvSenderLabel, @NonNull AppCompatTextView tvSenderName,
      @NonNull View view13) {
    this.rootView = rootView;
    this.appCompatImageView = appCompatImageView;
    this.appCompatImageView5 = appCompatImageView5;
    this.emptyReceiverView = emptyReceiverView;
    this.emptySenderView = emptySenderView;
    this.dorbenorTextView8 = dorbenorTextView8;
    this.imgBack = imgBack;
    this.ivAddReveiver = ivAddReveiver;
    this.ivArrowRight = ivArrowRight;
    this.ivDocsReceiver = ivDocsReceiver;
    this.ivDocsSender = ivDocsSender;
    this.ivMessagesReceiver = ivMessagesReceiver;
    this.ivMessagesSender = ivMessagesSender;
    this.ivReceiverLogo = ivReceiverLogo;
    this.ivReceiverOptions = ivReceiverOptions;
    this.ivSenderLogo = ivSenderLogo;
    this.ivSenderOptions = ivSenderOptions;
    this.ivSwap = ivSwap;
    this.receiverContainer = receiverContainer;
    this.receiverView = receiverView;
    this.senderContainer = senderContainer;
    this.senderView = senderView;
    this.titleBar = titleBar;
    this.tvDocumentCountReceiver = tvDocumentCountReceiver;
    this.tvDocumentCountSender = tvDocumentCountSender;
    this.tvMessagesCount = tvMessagesCount;
    this.tvMessagesCountReceiver = tvMessagesCountReceiver;
    this.tvReceiverAddress = tvReceiverAddress;
    this.tvReceiverLabel = tvReceiverLabel;
    this.tvReceiverName = tvReceiverName;
    this.tvSenderAddress = tvSenderAddress;
    this.tvSenderLabel = tvSenderLabel;
    this.tvSenderName = tvSenderName;
    this.view13 = view13;
  }

  /**
   * Meets the ViewBinding contract with the narrower LinearLayoutCompat type, so callers can use
   * the root without a cast of their own.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds it. parent may supply layout parameters, but the inflater itself
   * never attaches the tree to it. When attachToParent is true, the root is added to parent
   * afterwards; either way, bind then resolves the children from that root.
   */
  @NonNull
  public static LayoutEditDocSenderReceiverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than parent, and bind
    // needs that root as the starting point of every lookup.
    View root = inflater.inflate(R.layout.layout_edit_doc_sender_receiver, parent, false);
    if (attachToParent) {
      // Attaching only after inflation keeps bind working on the layout root while still giving
      // the caller an attached view.
      parent.addView(root);
    }
    // Any id missing from the inflated tree surfaces here as the NullPointerException thrown by
    // bind.
    return bind(root);
  }

  /**
   * Looks up each child under rootView with ViewBindings.findChildViewById, which searches
   * rootView's descendants, and stops at the first lookup that returns null. Because the lookups
   * run in a fixed order, only the first missing view is reported when several are absent: with
   * both img_back and iv_swap missing, the message names img_back. rootView must be a
   * LinearLayoutCompat; otherwise the final cast throws ClassCastException after all the lookups
   * pass.
   */
  @NonNull
  public static LayoutEditDocSenderReceiverBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // A break out of this labeled block skips the constructor call and lands on the throw below,
    // with id still holding the id of the failed lookup.
    missingId: {
      id = R.id.appCompatImageView;
      // findChildViewById infers its return type from the variable. A view of an unrelated class
      // under this id therefore fails with ClassCastException, not with the missing-view error.
      AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView == null) {
        break missingId;
      }

      id = R.id.appCompatImageView5;
      AppCompatImageView appCompatImageView5 = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView5 == null) {
        break missingId;
      }

      // Resource ids keep the layout's snake_case names while the fields use camelCase, so
      // empty_receiver_view is stored as emptyReceiverView.
      id = R.id.empty_receiver_view;
      ConstraintLayout emptyReceiverView = ViewBindings.findChildViewById(rootView, id);
      if (emptyReceiverView == null) {
        break missingId;
      }

      id = R.id.empty_sender_view;
      ConstraintLayout emptySenderView = ViewBindings.findChildViewById(rootView, id);
      if (emptySenderView == null) {
        break missingId;
      }

      id = R.id.dorbenorTextView8;
      DorbenorTextView dorbenorTextView8 = ViewBindings.findChildViewById(rootView, id);
      if (dorbenorTextView8 == null) {
        break missingId;
      }

      id = R.id.img_back;
      AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.iv_add_reveiver;
      AppCompatImageView ivAddReveiver = ViewBindings.findChildViewById(rootView, id);
      if (ivAddReveiver == null) {
        break missingId;
      }

      id = R.id.iv_arrow_right;
      AppCompatImageView ivArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRight == null) {
        break missingId;
      }

      id = R.id.iv_docs_receiver;
      AppCompatImageView ivDocsReceiver = ViewBindings.findChildViewById(rootView, id);
      if (ivDocsReceiver == null) {
        break missingId;
      }

      id = R.id.iv_docs_sender;
      AppCompatImageView ivDocsSender = ViewBindings.findChildViewById(rootView, id);
      if (ivDocsSender == null) {
        break missingId;
      }

      id = R.id.iv_messages_receiver;
      AppCompatImageView ivMessagesReceiver = ViewBindings.findChildViewById(rootView, id);
      if (ivMessagesReceiver == null) {
        break missingId;
      }

      id = R.id.iv_messages_sender;
      AppCompatImageView ivMessagesSender = ViewBindings.findChildViewById(rootView, id);
      if (ivMessagesSender == null) {
        break missingId;
      }

      // The logo lookups require the layout to hold a LogoImageView under these ids; a plain image
      // view there would fail the implicit cast.
      id = R.id.iv_receiver_logo;
      LogoImageView ivReceiverLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivReceiverLogo == null) {
        break missingId;
      }

      id = R.id.iv_receiver_options;
      AppCompatImageView ivReceiverOptions = ViewBindings.findChildViewById(rootView, id);
      if (ivReceiverOptions == null) {
        break missingId;
      }

      id = R.id.iv_sender_logo;
      LogoImageView ivSenderLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivSenderLogo == null) {
        break missingId;
      }

      id = R.id.iv_sender_options;
      AppCompatImageView ivSenderOptions = ViewBindings.findChildViewById(rootView, id);
      if (ivSenderOptions == null) {
        break missingId;
      }

      id = R.id.iv_swap;
      AppCompatImageView ivSwap = ViewBindings.findChildViewById(rootView, id);
      if (ivSwap == null) {
        break missingId;
      }

      id = R.id.receiver_container;
      FrameLayout receiverContainer = ViewBindings.findChildViewById(rootView, id);
      if (receiverContainer == null) {
        break missingId;
      }

      // The container and the view for each side are separate ids, and both must be present for
      // bind to succeed.
      id = R.id.receiver_view;
      ConstraintLayout receiverView = ViewBindings.findChildViewById(rootView, id);
      if (receiverView == null) {
        break missingId;
      }

      id = R.id.sender_container;
      FrameLayout senderContainer = ViewBindings.findChildViewById(rootView, id);
      if (senderContainer == null) {
        break missingId;
      }

      id = R.id.sender_view;
      ConstraintLayout senderView = ViewBindings.findChildViewById(rootView, id);
      if (senderView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_document_count_receiver;
      DorbenorTextView tvDocumentCountReceiver = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentCountReceiver == null) {
        break missingId;
      }

      id = R.id.tv_document_count_sender;
      DorbenorTextView tvDocumentCountSender = ViewBindings.findChildViewById(rootView, id);
      if (tvDocumentCountSender == null) {
        break missingId;
      }

      id = R.id.tv_messages_count;
      DorbenorTextView tvMessagesCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMessagesCount == null) {
        break missingId;
      }

      id = R.id.tv_messages_count_receiver;
      DorbenorTextView tvMessagesCountReceiver = ViewBindings.findChildViewById(rootView, id);
      if (tvMessagesCountReceiver == null) {
        break missingId;
      }

      id = R.id.tv_receiver_address;
      AppCompatTextView tvReceiverAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiverAddress == null) {
        break missingId;
      }

      id = R.id.tv_receiver_label;
      DorbenorTextView tvReceiverLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiverLabel == null) {
        break missingId;
      }

      id = R.id.tv_receiver_name;
      AppCompatTextView tvReceiverName = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiverName == null) {
        break missingId;
      }

      id = R.id.tv_sender_address;
      AppCompatTextView tvSenderAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvSenderAddress == null) {
        break missingId;
      }

      id = R.id.tv_sender_label;
      DorbenorTextView tvSenderLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSenderLabel == null) {
        break missingId;
      }

      id = R.id.tv_sender_name;
      AppCompatTextView tvSenderName = ViewBindings.findChildViewById(rootView, id);
      if (tvSenderName == null) {
        break missingId;
      }

      id = R.id.view13;
      View view13 = ViewBindings.findChildViewById(rootView, id);
      if (view13 == null) {
        break missingId;
      }

      // Reached only when every lookup above has returned a non-null view. The arguments must
      // follow the constructor's parameter order, since several adjacent parameters share a type
      // and a swap would still compile.
      return new LayoutEditDocSenderReceiverBinding((LinearLayoutCompat) rootView,
          appCompatImageView, appCompatImageView5, emptyReceiverView, emptySenderView,
          dorbenorTextView8, imgBack, ivAddReveiver, ivArrowRight, ivDocsReceiver, ivDocsSender,
          ivMessagesReceiver, ivMessagesSender, ivReceiverLogo, ivReceiverOptions, ivSenderLogo,
          ivSenderOptions, ivSwap, receiverContainer, receiverView, senderContainer, senderView,
          titleBar, tvDocumentCountReceiver, tvDocumentCountSender, tvMessagesCount,
          tvMessagesCountReceiver, tvReceiverAddress, tvReceiverLabel, tvReceiverName,
          tvSenderAddress, tvSenderLabel, tvSenderName, view13);
    }
    // getResourceName turns the numeric id into its package:type/entry form, for example ending in
    // id/iv_swap, so the message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here means a caller never receives a binding with an unset field; the
    // failure happens at bind time instead of at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
