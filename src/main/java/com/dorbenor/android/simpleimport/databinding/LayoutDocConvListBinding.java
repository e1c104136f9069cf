/*
 * Binds ten required children of an existing view tree to final fields: btnShare, copyLinkTxt,
 * ivRemoveLink, linkIcon, linkTxt, progressBar, recyclerView, separator, shareLinkContainer and
 * tvNext. The static bind method takes a root the caller has already inflated. It resolves each
 * child by id in a fixed order, stops at the first missing id and throws with that id's resource
 * name, and otherwise casts the root to RelativeLayout and builds the instance.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

/**
 * Each field is final and assigned once in the constructor, so the binding keeps referring to the
 * views found when it was created.
 */
public final class LayoutDocConvListBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btnShare;

  @NonNull
  public final DorbenorTextView copyLinkTxt;

  @NonNull
  public final AppCompatImageView ivRemoveLink;

  @NonNull
  public final AppCompatImageView linkIcon;

  @NonNull
  public final DorbenorTextView linkTxt;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as a plain View, so any view found under R.id.separator is accepted whatever its class.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final RelativeLayout shareLinkContainer;

  @NonNull
  public final DorbenorTextView tvNext;

  /**
   * Stores the arguments as given. The argument order in bind must match this parameter order,
   * because several parameters share a type and a swap would not be caught at compile time.
   */
  public LayoutDocConvListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btnShare, @NonNull DorbenorTextView copyLinkTxt,
      @NonNull AppCompatImageView ivRemoveLink, @NonNull AppCompatImageView linkIcon,
      @NonNull DorbenorTextView linkTxt, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull View separator,
      @NonNull RelativeLayout shareLinkContainer, @NonNull DorbenorTextView tvNext) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.copyLinkTxt = copyLinkTxt;
    this.ivRemoveLink = ivRemoveLink;
    this.linkIcon = linkIcon;
    this.linkTxt = linkTxt;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.separator = separator;
    this.shareLinkContainer = shareLinkContainer;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root that bind cast to RelativeLayout, narrowing the ViewBinding return type.
    return rootView;
  }

  @NonNull
  public static LayoutDocConvListBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // id is set before each search, so a break exits with the failing id. For example, if
    // btn_share through recycler_view are found but separator is not, id stays R.id.separator, and
    // the share_link_container and tv_next lookups never run.
    missingId: {
      id = R.id.btn_share;
      RelativeLayout btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.copy_link_txt;
      DorbenorTextView copyLinkTxt = ViewBindings.findChildViewById(rootView, id);
      if (copyLinkTxt == null) {
        break missingId;
      }

      id = R.id.iv_remove_link;
      AppCompatImageView ivRemoveLink = ViewBindings.findChildViewById(rootView, id);
      if (ivRemoveLink == null) {
        break missingId;
      }

      id = R.id.link_icon;
      AppCompatImageView linkIcon = ViewBindings.findChildViewById(rootView, id);
      if (linkIcon == null) {
        break missingId;
      }

      id = R.id.link_txt;
      DorbenorTextView linkTxt = ViewBindings.findChildViewById(rootView, id);
      if (linkTxt == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.share_link_container;
      RelativeLayout shareLinkContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareLinkContainer == null) {
        break missingId;
      }

      id = R.id.tv_next;
      DorbenorTextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new LayoutDocConvListBinding((RelativeLayout) rootView, btnShare, copyLinkTxt,
          ivRemoveLink, linkIcon, linkTxt, progressBar, recyclerView, separator,
          shareLinkContainer, tvNext);
    }
    // Reached only through a break. getResourceName turns the id into its full name for the
    // message, and throws Resources.NotFoundException if the id does not resolve.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails when bind runs, so no instance ever holds a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
