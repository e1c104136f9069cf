/*
 * Binds the dialog_doc_reminder_list layout: a LinearLayout root with a title bar, a text view, a
 * back image, a create text and an included reminder list. The reminder list is exposed through
 * its own binding. inflate builds the tree and calls bind. bind checks each child by ID in a fixed
 * order and throws for the first one that is missing; otherwise it returns the binding populated
 * through the constructor.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class DialogDocReminderListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DorbenorTextView dorbenorTextView8;

  @NonNull
  public final AppCompatImageView imgBack;

  /**
   * Holds the binding made from the included reminder list view, so that list's own children are
   * reached through this field rather than through a bare view.
   */
  @NonNull
  public final FragmentReminderTaskListBinding reminderList;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final DorbenorTextView tvCreate;

  public DialogDocReminderListBinding(@NonNull LinearLayout rootView,
      @NonNull DorbenorTextView dorbenorTextView8, @NonNull AppCompatImageView imgBack,
      @NonNull FragmentReminderTaskListBinding reminderList, @NonNull ConstraintLayout titleBar,
      @NonNull DorbenorTextView tvCreate) {
    this.rootView = rootView;
    this.dorbenorTextView8 = dorbenorTextView8;
    this.imgBack = imgBack;
    this.reminderList = reminderList;
    this.titleBar = titleBar;
    this.tvCreate = tvCreate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false; true calls addView on it.
   */
  @NonNull
  public static DialogDocReminderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false yields layout parameters suited to the parent while leaving
    // the attach to the explicit step below.
    View root = inflater.inflate(R.layout.dialog_doc_reminder_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDocReminderListBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Order of checks is dorbenorTextView8, img_back, reminder_list, title_bar, tv_create; the
    // first null breaks out with id still naming that view.
    missingId: {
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

      id = R.id.reminder_list;
      View reminderList = ViewBindings.findChildViewById(rootView, id);
      if (reminderList == null) {
        break missingId;
      }
      // Bound right after its view is found, before title_bar is checked, so the constructor gets
      // the nested binding rather than the raw view.
      FragmentReminderTaskListBinding binding_reminderList = FragmentReminderTaskListBinding.bind(reminderList);

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_create;
      DorbenorTextView tvCreate = ViewBindings.findChildViewById(rootView, id);
      if (tvCreate == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise ClassCastException is
      // thrown once all lookups succeed.
      return new DialogDocReminderListBinding((LinearLayout) rootView, dorbenorTextView8, imgBack,
          binding_reminderList, titleBar, tvCreate);
    }
    // For example, if only the create text is absent, id holds R.id.tv_create and the message ends
    // in id/tv_create.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
