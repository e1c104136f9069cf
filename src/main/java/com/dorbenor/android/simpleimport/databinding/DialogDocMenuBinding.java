/*
 * Binds the dialog_doc_menu layout, whose CoordinatorLayout root holds a document header and a set
 * of action containers separated by three plain views. The header is made of an image, a title, a
 * size text and a close image. The action containers are named for archive, delete, download,
 * expiry, mark-as-unread, print, remove-from-space, share and task. inflate creates the tree and
 * hands it to bind. bind resolves every child by ID in a fixed order and either returns a fully
 * populated binding or throws for the first absent view. The expiry row's included premium label
 * is exposed as its own binding rather than as a view.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class DialogDocMenuBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout because bind casts the inflated root to that class; getRoot returns
   * it with the same narrowed type.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout archiveContainer;

  @NonNull
  public final AppCompatImageView closeImg;

  @NonNull
  public final LinearLayout deleteContainer;

  @NonNull
  public final AppCompatImageView docImg;

  @NonNull
  public final DorbenorTextView docSize;

  @NonNull
  public final DorbenorTextView docTitle;

  @NonNull
  public final LinearLayout downloadContainer;

  @NonNull
  public final LinearLayout expiryContainer;

  /**
   * Holds the binding made from the included premium label view, not the view itself, so the
   * label's inner views are reached through this field.
   */
  @NonNull
  public final LayoutPremiumLabelBinding expiryPremiumLabel;

  @NonNull
  public final LinearLayout markAsUnreadContainer;

  @NonNull
  public final LinearLayout printContainer;

  @NonNull
  public final LinearLayout removeFromSpaceContainer;

  /**
   * The separators are typed as plain View, so whatever view class the layout uses under these IDs
   * passes the lookup.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final View separator1;

  @NonNull
  public final View separator2;

  @NonNull
  public final LinearLayout shareContainer;

  @NonNull
  public final LinearLayout taskContainer;

  /**
   * Only stores its arguments; the non-null promise of the fields rests on bind, which never calls
   * this constructor when a lookup fails.
   */
  public DialogDocMenuBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout archiveContainer, @NonNull AppCompatImageView closeImg,
      @NonNull LinearLayout deleteContainer, @NonNull AppCompatImageView docImg,
      @NonNull DorbenorTextView docSize, @NonNull DorbenorTextView docTitle,
      @NonNull LinearLayout downloadContainer, @NonNull LinearLayout expiryContainer,
      @NonNull LayoutPremiumLabelBinding expiryPremiumLabel,
      @NonNull LinearLayout markAsUnreadContainer, @NonNull LinearLayout printContainer,
      @NonNull LinearLayout removeFromSpaceContainer, @NonNull View separator,
      @NonNull View separator1, @NonNull View separator2, @NonNull LinearLayout shareContainer,
      @NonNull LinearLayout taskContainer) {
    this.rootView = rootView;
    this.archiveContainer = archiveContainer;
    this.closeImg = closeImg;
    this.deleteContainer = deleteContainer;
    this.docImg = docImg;
    this.docSize = docSize;
    this.docTitle = docTitle;
    this.downloadContainer = downloadContainer;
    this.expiryContainer = expiryContainer;
    this.expiryPremiumLabel = expiryPremiumLabel;
    this.markAsUnreadContainer = markAsUnreadContainer;
    this.printContainer = printContainer;
    this.removeFromSpaceContainer = removeFromSpaceContainer;
    this.separator = separator;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.shareContainer = shareContainer;
    this.taskContainer = taskContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, since true leads straight to
   * parent.addView.
   */
  @NonNull
  public static DialogDocMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent with attach false produces layout parameters that fit the
    // parent, yet leaves attaching to the explicit addView below.
    View root = inflater.inflate(R.layout.dialog_doc_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDocMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups run in the alphabetical order of the view names, so when several views are absent
    // the error names the earliest; with both close_img and task_container missing, only close_img
    // is reported.
    missingId: {
      id = R.id.archive_container;
      LinearLayout archiveContainer = ViewBindings.findChildViewById(rootView, id);
      if (archiveContainer == null) {
        break missingId;
      }

      id = R.id.close_img;
      AppCompatImageView closeImg = ViewBindings.findChildViewById(rootView, id);
      if (closeImg == null) {
        break missingId;
      }

      id = R.id.delete_container;
      LinearLayout deleteContainer = ViewBindings.findChildViewById(rootView, id);
      if (deleteContainer == null) {
        break missingId;
      }

      id = R.id.doc_img;
      AppCompatImageView docImg = ViewBindings.findChildViewById(rootView, id);
      if (docImg == null) {
        break missingId;
      }

      id = R.id.doc_size;
      DorbenorTextView docSize = ViewBindings.findChildViewById(rootView, id);
      if (docSize == null) {
        break missingId;
      }

      id = R.id.doc_title;
      DorbenorTextView docTitle = ViewBindings.findChildViewById(rootView, id);
      if (docTitle == null) {
        break missingId;
      }

      id = R.id.download_container;
      LinearLayout downloadContainer = ViewBindings.findChildViewById(rootView, id);
      if (downloadContainer == null) {
        break missingId;
      }

      id = R.id.expiry_container;
      LinearLayout expiryContainer = ViewBindings.findChildViewById(rootView, id);
      if (expiryContainer == null) {
        break missingId;
      }

      id = R.id.expiry_premium_label;
      // Fetched as a plain View because it is only handed on to LayoutPremiumLabelBinding.bind.
      View expiryPremiumLabel = ViewBindings.findChildViewById(rootView, id);
      if (expiryPremiumLabel == null) {
        break missingId;
      }
      // The label is bound as soon as its view is found, before mark_as_unread_container is
      // checked, so the constructor receives the nested binding in place of the raw view.
      LayoutPremiumLabelBinding binding_expiryPremiumLabel = LayoutPremiumLabelBinding.bind(expiryPremiumLabel);

      id = R.id.mark_as_unread_container;
      LinearLayout markAsUnreadContainer = ViewBindings.findChildViewById(rootView, id);
      if (markAsUnreadContainer == null) {
        break missingId;
      }

      id = R.id.print_container;
      LinearLayout printContainer = ViewBindings.findChildViewById(rootView, id);
      if (printContainer == null) {
        break missingId;
      }

      id = R.id.remove_from_space_container;
      LinearLayout removeFromSpaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (removeFromSpaceContainer == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.separator1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.separator2;
      View separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.share_container;
      LinearLayout shareContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareContainer == null) {
        break missingId;
      }

      id = R.id.task_container;
      LinearLayout taskContainer = ViewBindings.findChildViewById(rootView, id);
      if (taskContainer == null) {
        break missingId;
      }

      // The cast assumes a CoordinatorLayout root; a layout with another root class throws
      // ClassCastException here, after all lookups have passed.
      return new DialogDocMenuBinding((CoordinatorLayout) rootView, archiveContainer, closeImg,
          deleteContainer, docImg, docSize, docTitle, downloadContainer, expiryContainer,
          binding_expiryPremiumLabel, markAsUnreadContainer, printContainer, removeFromSpaceContainer,
          separator, separator1, separator2, shareContainer, taskContainer);
    }
    // Every break leaves id at the value of the lookup that failed, so a missing print container
    // gives a message ending in id/print_container.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, with the view's name, surfaces a mismatch between layout and binding at bind
    // time instead of when a field is later used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
