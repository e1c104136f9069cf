/*
 * Binds the dialog_doc_share layout: a RelativeLayout holding a document header and a set of
 * sharing action containers split by two plain separator views. The header is made of an image, a
 * title, a size text and a close image. The action containers are named for export, contact, link,
 * space and unlink. inflate creates the tree and passes it to bind. bind resolves each child by ID
 * in alphabetical order of their names and either returns a binding whose fields are all set or
 * throws for the first view it cannot find. Callers reach the root through getRoot, typed as
 * RelativeLayout.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class DialogDocShareBinding implements ViewBinding {
  /**
   * Typed RelativeLayout because bind casts the inflated root to that class.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView closeImg;

  @NonNull
  public final AppCompatImageView docImg;

  @NonNull
  public final DorbenorTextView docSize;

  @NonNull
  public final DorbenorTextView docTitle;

  @NonNull
  public final LinearLayout exportContainer;

  /**
   * The separators are plain View fields, so any view class under these IDs is accepted by the
   * lookup.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final View separator2;

  @NonNull
  public final LinearLayout shareContactContainer;

  @NonNull
  public final LinearLayout shareLinkContainer;

  @NonNull
  public final LinearLayout shareSpaceContainer;

  @NonNull
  public final LinearLayout shareUnlinkContainer;

  /**
   * Only stores what it is given; the guarantee that no field is null comes from bind, which
   * reaches this constructor only after every lookup has succeeded.
   */
  public DialogDocShareBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView closeImg, @NonNull AppCompatImageView docImg,
      @NonNull DorbenorTextView docSize, @NonNull DorbenorTextView docTitle,
      @NonNull LinearLayout exportContainer, @NonNull View separator, @NonNull View separator2,
      @NonNull LinearLayout shareContactContainer, @NonNull LinearLayout shareLinkContainer,
      @NonNull LinearLayout shareSpaceContainer, @NonNull LinearLayout shareUnlinkContainer) {
    this.rootView = rootView;
    this.closeImg = closeImg;
    this.docImg = docImg;
    this.docSize = docSize;
    this.docTitle = docTitle;
    this.exportContainer = exportContainer;
    this.separator = separator;
    this.separator2 = separator2;
    this.shareContactContainer = shareContactContainer;
    this.shareLinkContainer = shareLinkContainer;
    this.shareSpaceContainer = shareSpaceContainer;
    this.shareUnlinkContainer = shareUnlinkContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null whenever attachToParent is true, because addView is then called on it.
   */
  @NonNull
  public static DialogDocShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false still gives the root layout parameters matching
    // the parent's type, and leaves attaching to the step that follows.
    View root = inflater.inflate(R.layout.dialog_doc_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDocShareBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups go close_img, doc_img, doc_size, doc_title, export_container, separator, separator2,
    // then the four share containers. With several views absent, only the earliest in this order
    // is reported, for example doc_title before share_link_container.
    missingId: {
      id = R.id.close_img;
      AppCompatImageView closeImg = ViewBindings.findChildViewById(rootView, id);
      if (closeImg == null) {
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

      id = R.id.export_container;
      LinearLayout exportContainer = ViewBindings.findChildViewById(rootView, id);
      if (exportContainer == null) {
        break missingId;
      }

      id = R.id.separator;
      // Fetched as plain View; no subclass is required for a separator.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.separator2;
      View separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.share_contact_container;
      LinearLayout shareContactContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareContactContainer == null) {
        break missingId;
      }

      id = R.id.share_link_container;
      LinearLayout shareLinkContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareLinkContainer == null) {
        break missingId;
      }

      id = R.id.share_space_container;
      LinearLayout shareSpaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareSpaceContainer == null) {
        break missingId;
      }

      id = R.id.share_unlink_container;
      LinearLayout shareUnlinkContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareUnlinkContainer == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; another root class throws ClassCastException
      // here, after all lookups have passed.
      return new DialogDocShareBinding((RelativeLayout) rootView, closeImg, docImg, docSize,
          docTitle, exportContainer, separator, separator2, shareContactContainer, shareLinkContainer,
          shareSpaceContainer, shareUnlinkContainer);
    }
    // id still holds the failed lookup's value because each break leaves it as set, so a missing
    // unlink container gives a message ending in id/share_unlink_container.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing at bind time with the view's name points straight at the layout entry instead of a
    // later null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
