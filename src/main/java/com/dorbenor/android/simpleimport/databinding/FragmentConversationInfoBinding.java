/*
 * Gives typed access to the views of the fragment_conversation_info layout, whose root is a
 * BrandedScrollView. inflate creates the tree from the layout and passes its root to bind. bind
 * looks up sixteen required children one by one and then calls the constructor. Every field is a
 * plain view reference with no nested sub-layout bindings, and all fields are final, so a binding
 * always reflects the tree it was built from. A missing child stops bind with an exception that
 * names the absent ID.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorCustomEditText;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedProgressBar;
import com.dorbenor.android.views.layouts.branded.BrandedScrollView;
import com.dorbenor.android.views.layouts.branded.BrandedSwitch;

public final class FragmentConversationInfoBinding implements ViewBinding {
  /**
   * This is the same instance that getRoot returns. bind fills it by casting the inflated root, so
   * it is the exact view produced by inflate.
   */
  @NonNull
  public final BrandedScrollView rootView;

  @NonNull
  public final LinearLayout conversationNameContainer;

  /**
   * This uses the project's custom edit text type. If the layout declares a different class under
   * this ID, the assignment from the generic lookup fails with ClassCastException.
   */
  @NonNull
  public final DorbenorCustomEditText conversationNameTxt;

  @NonNull
  public final LinearLayout customAttrSectionContainer;

  @NonNull
  public final DorbenorTextView customAttrSectionTitle;

  @NonNull
  public final DorbenorTextView deleteConversationTxt;

  @NonNull
  public final DorbenorTextView leaveConversationTxt;

  @NonNull
  public final RelativeLayout notificationContainer;

  @NonNull
  public final ImageView notificationImg;

  @NonNull
  public final BrandedSwitch notificationSwitch;

  @NonNull
  public final LinearLayout participantsContainer;

  @NonNull
  public final BrandedProgressBar progressBar;

  /**
   * This is a plain RecyclerView, unlike the branded list views used in the sibling bindings. The
   * field type has to match what the layout declares.
   */
  @NonNull
  public final RecyclerView rvParticipants;

  @NonNull
  public final DorbenorTextView taskCountTxt;

  @NonNull
  public final ImageView tasksImg;

  @NonNull
  public final LinearLayout timelineContainer;

  @NonNull
  public final RelativeLayout yourTasksContainer;

  /**
   * The constructor only copies its arguments into the final fields. No checks run here, so a
   * caller that bypasses bind must supply the non-null views itself.
   */
  public FragmentConversationInfoBinding(@NonNull BrandedScrollView rootView,
      @NonNull LinearLayout conversationNameContainer,
      @NonNull DorbenorCustomEditText conversationNameTxt,
      @NonNull LinearLayout customAttrSectionContainer,
      @NonNull DorbenorTextView customAttrSectionTitle,
      @NonNull DorbenorTextView deleteConversationTxt,
      @NonNull DorbenorTextView leaveConversationTxt,
      @NonNull RelativeLayout notificationContainer, @NonNull ImageView notificationImg,
      @NonNull BrandedSwitch notificationSwitch,
      @NonNull LinearLayout participantsContainer,
      @NonNull BrandedProgressBar progressBar, @NonNull RecyclerView rvParticipants,
      @NonNull DorbenorTextView taskCountTxt, @NonNull ImageView tasksImg,
      @NonNull LinearLayout timelineContainer,
      @NonNull RelativeLayout yourTasksContainer) {
    this.rootView = rootView;
    this.conversationNameContainer = conversationNameContainer;
    this.conversationNameTxt = conversationNameTxt;
    this.customAttrSectionContainer = customAttrSectionContainer;
    this.customAttrSectionTitle = customAttrSectionTitle;
    this.deleteConversationTxt = deleteConversationTxt;
    this.leaveConversationTxt = leaveConversationTxt;
    this.notificationContainer = notificationContainer;
    this.notificationImg = notificationImg;
    this.notificationSwitch = notificationSwitch;
    this.participantsContainer = participantsContainer;
    this.progressBar = progressBar;
    this.rvParticipants = rvParticipants;
    this.taskCountTxt = taskCountTxt;
    this.tasksImg = tasksImg;
    this.timelineContainer = timelineContainer;
    this.yourTasksContainer = yourTasksContainer;
  }

  @Override
  @NonNull
  public BrandedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConversationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching it to the parent. That way the returned view is the
    // layout root, not the parent, whichever value attachToParent has.
    View root = inflater.inflate(R.layout.fragment_conversation_info, parent, false);
    // Attaching is done by hand after inflation. A true flag with a null parent would fail at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConversationInfoBinding bind(@NonNull View rootView) {
    // id keeps the most recently requested ID. The error path below relies on it to report which
    // view was missing.
    int id;
    // The lookups run in a fixed order and stop at the first miss. If several views are absent,
    // only the first one in this sequence is reported.
    missingId: {
      id = R.id.conversation_name_container;
      // The result type is inferred from the local variable. A view of a different class under
      // this ID fails on the assignment rather than returning null.
      LinearLayout conversationNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (conversationNameContainer == null) {
        break missingId;
      }

      id = R.id.conversation_name_txt;
      DorbenorCustomEditText conversationNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (conversationNameTxt == null) {
        break missingId;
      }

      id = R.id.custom_attr_section_container;
      LinearLayout customAttrSectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (customAttrSectionContainer == null) {
        break missingId;
      }

      id = R.id.custom_attr_section_title;
      DorbenorTextView customAttrSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (customAttrSectionTitle == null) {
        break missingId;
      }

      id = R.id.delete_conversation_txt;
      DorbenorTextView deleteConversationTxt = ViewBindings.findChildViewById(rootView, id);
      if (deleteConversationTxt == null) {
        break missingId;
      }

      id = R.id.leave_conversation_txt;
      DorbenorTextView leaveConversationTxt = ViewBindings.findChildViewById(rootView, id);
      if (leaveConversationTxt == null) {
        break missingId;
      }

      id = R.id.notification_container;
      RelativeLayout notificationContainer = ViewBindings.findChildViewById(rootView, id);
      if (notificationContainer == null) {
        break missingId;
      }

      id = R.id.notification_img;
      ImageView notificationImg = ViewBindings.findChildViewById(rootView, id);
      if (notificationImg == null) {
        break missingId;
      }

      id = R.id.notification_switch;
      BrandedSwitch notificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationSwitch == null) {
        break missingId;
      }

      id = R.id.participants_container;
      LinearLayout participantsContainer = ViewBindings.findChildViewById(rootView, id);
      if (participantsContainer == null) {
        break missingId;
      }

      // progress_bar is also an ID in other layouts. The search is limited to views under this
      // rootView, so another layout's progress bar is never picked up.
      id = R.id.progress_bar;
      BrandedProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_participants;
      RecyclerView rvParticipants = ViewBindings.findChildViewById(rootView, id);
      if (rvParticipants == null) {
        break missingId;
      }

      id = R.id.task_count_txt;
      DorbenorTextView taskCountTxt = ViewBindings.findChildViewById(rootView, id);
      if (taskCountTxt == null) {
        break missingId;
      }

      id = R.id.tasks_img;
      ImageView tasksImg = ViewBindings.findChildViewById(rootView, id);
      if (tasksImg == null) {
        break missingId;
      }

      id = R.id.timeline_container;
      LinearLayout timelineContainer = ViewBindings.findChildViewById(rootView, id);
      if (timelineContainer == null) {
        break missingId;
      }

      id = R.id.your_tasks_container;
      RelativeLayout yourTasksContainer = ViewBindings.findChildViewById(rootView, id);
      if (yourTasksContainer == null) {
        break missingId;
      }

      // The layout root must be a BrandedScrollView for this cast to succeed.
      return new FragmentConversationInfoBinding((BrandedScrollView) rootView,
          conversationNameContainer, conversationNameTxt, customAttrSectionContainer,
          customAttrSectionTitle, deleteConversationTxt, leaveConversationTxt, notificationContainer,
          notificationImg, notificationSwitch, participantsContainer, progressBar, rvParticipants,
          taskCountTxt, tasksImg, timelineContainer, yourTasksContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException carrying the resource name, not as a null
    // field. A binding object therefore never exists with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
