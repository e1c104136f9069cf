/*
 * Gives typed access to the views of the fragment_conversation_detail layout, so callers don't
 * have to look each one up. inflate builds the view tree and passes its root to bind. bind finds
 * each required child by ID, wraps the chat-input, open-tasks and verify-email sub-layouts in
 * their own binding classes, and hands everything to the constructor. A built instance never
 * changes, and getRoot returns the ConstraintLayout root for the fragment to display. If any
 * listed view is absent, bind throws instead of returning a partial binding.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedProgressBar;
import com.dorbenor.android.views.layouts.branded.BrandedRecyclerView;

public final class FragmentConversationDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout imgConversationsDownArrow;

  @NonNull
  public final ImageView imgUnreadMessagesIndicator;

  @NonNull
  public final LinearLayout noMessagesFoundContainer;

  @NonNull
  public final DorbenorTextView nothingFoundDesc;

  @NonNull
  public final AppCompatImageView nothingFoundImg;

  @NonNull
  public final DorbenorTextView nothingFoundText;

  @NonNull
  public final BrandedProgressBar progressBar;

  @NonNull
  public final BrandedRecyclerView recyclerView;

  /**
   * This holds the binding of the included chat-input layout rather than a raw view, so its own
   * fields reach the controls inside that sub-layout.
   */
  @NonNull
  public final LayoutChatInputBinding sendMessageContainer;

  @NonNull
  public final LayoutOpenTasksBinding taskDetailsContainer;

  @NonNull
  public final RelativeLayout unreadMessagesArrow;

  @NonNull
  public final VerifyEmailBannerBinding verifyEmailWarning;

  /**
   * The constructor only stores its arguments. bind is the caller here, and it passes only views
   * it has already checked for null, which matches the annotations.
   */
  public FragmentConversationDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout imgConversationsDownArrow,
      @NonNull ImageView imgUnreadMessagesIndicator,
      @NonNull LinearLayout noMessagesFoundContainer, @NonNull DorbenorTextView nothingFoundDesc,
      @NonNull AppCompatImageView nothingFoundImg, @NonNull DorbenorTextView nothingFoundText,
      @NonNull BrandedProgressBar progressBar, @NonNull BrandedRecyclerView recyclerView,
      @NonNull LayoutChatInputBinding sendMessageContainer,
      @NonNull LayoutOpenTasksBinding taskDetailsContainer,
      @NonNull RelativeLayout unreadMessagesArrow,
      @NonNull VerifyEmailBannerBinding verifyEmailWarning) {
    this.rootView = rootView;
    this.imgConversationsDownArrow = imgConversationsDownArrow;
    this.imgUnreadMessagesIndicator = imgUnreadMessagesIndicator;
    this.noMessagesFoundContainer = noMessagesFoundContainer;
    this.nothingFoundDesc = nothingFoundDesc;
    this.nothingFoundImg = nothingFoundImg;
    this.nothingFoundText = nothingFoundText;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.sendMessageContainer = sendMessageContainer;
    this.taskDetailsContainer = taskDetailsContainer;
    this.unreadMessagesArrow = unreadMessagesArrow;
    this.verifyEmailWarning = verifyEmailWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConversationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false means the parent only supplies layout params. The root
    // returned is always the layout's own root, and that is what bind needs to cast.
    View root = inflater.inflate(R.layout.fragment_conversation_detail, parent, false);
    // When this flag is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConversationDetailBinding bind(@NonNull View rootView) {
    // id is assigned before every lookup. After a break it therefore still holds the exact ID that
    // was not found.
    int id;
    // Breaking out of this labelled block is the one failure path. A successful run never reaches
    // the code after the block, because the block ends in a return.
    missingId: {
      id = R.id.img_conversations_down_arrow;
      // findChildViewById searches the views below rootView, so the root itself is never returned
      // as a match.
      RelativeLayout imgConversationsDownArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgConversationsDownArrow == null) {
        break missingId;
      }

      id = R.id.img_unread_messages_indicator;
      ImageView imgUnreadMessagesIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgUnreadMessagesIndicator == null) {
        break missingId;
      }

      id = R.id.no_messages_found_container;
      LinearLayout noMessagesFoundContainer = ViewBindings.findChildViewById(rootView, id);
      if (noMessagesFoundContainer == null) {
        break missingId;
      }

      id = R.id.nothing_found_desc;
      DorbenorTextView nothingFoundDesc = ViewBindings.findChildViewById(rootView, id);
      if (nothingFoundDesc == null) {
        break missingId;
      }

      id = R.id.nothing_found_img;
      AppCompatImageView nothingFoundImg = ViewBindings.findChildViewById(rootView, id);
      if (nothingFoundImg == null) {
        break missingId;
      }

      id = R.id.nothing_found_text;
      DorbenorTextView nothingFoundText = ViewBindings.findChildViewById(rootView, id);
      if (nothingFoundText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      BrandedProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      BrandedRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.send_message_container;
      View sendMessageContainer = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageContainer == null) {
        break missingId;
      }
      // The nested bind checks the included layout's own required views. It may throw its own
      // missing-view error before this method reaches the next ID.
      LayoutChatInputBinding binding_sendMessageContainer = LayoutChatInputBinding.bind(sendMessageContainer);

      id = R.id.task_details_container;
      View taskDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (taskDetailsContainer == null) {
        break missingId;
      }
      LayoutOpenTasksBinding binding_taskDetailsContainer = LayoutOpenTasksBinding.bind(taskDetailsContainer);

      id = R.id.unread_messages_arrow;
      RelativeLayout unreadMessagesArrow = ViewBindings.findChildViewById(rootView, id);
      if (unreadMessagesArrow == null) {
        break missingId;
      }

      id = R.id.verify_email_warning;
      View verifyEmailWarning = ViewBindings.findChildViewById(rootView, id);
      if (verifyEmailWarning == null) {
        break missingId;
      }
      VerifyEmailBannerBinding binding_verifyEmailWarning = VerifyEmailBannerBinding.bind(verifyEmailWarning);

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // would raise ClassCastException here.
      return new FragmentConversationDetailBinding((ConstraintLayout) rootView,
          imgConversationsDownArrow, imgUnreadMessagesIndicator, noMessagesFoundContainer,
          nothingFoundDesc, nothingFoundImg, nothingFoundText, progressBar, recyclerView,
          binding_sendMessageContainer, binding_taskDetailsContainer, unreadMessagesArrow,
          binding_verifyEmailWarning);
    }
    // getResourceName turns the numeric ID into a readable package:type/entry name. For example, a
    // missing recycler_view is reported by that name rather than by an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
