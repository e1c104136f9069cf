/*
 * Binds the document_detail_frg layout, rooted in a RelativeLayout, to typed references for six
 * children, one of which is a nested LayoutToolbarGrayBinding built from the toolbar view. inflate
 * creates the layout detached, attaches it to a parent on request, and calls bind. bind checks
 * each id in a fixed order and builds the object only when all of them are present; otherwise it
 * throws naming the first missing id.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.documents.MetaInfoPanel;

public final class DocumentDetailFrgBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView expandedImage;

  @NonNull
  public final MetaInfoPanel metaContainer;

  @NonNull
  public final ProgressBar progressbarDocDetail;

  @NonNull
  public final RecyclerView rvPreviewPager;

  /**
   * Nested binding for the toolbar, not the raw view found under R.id.toolbar.
   */
  @NonNull
  public final LayoutToolbarGrayBinding toolbar;

  @NonNull
  public final RelativeLayout zoomContainer;

  /**
   * Assigns references without checks; bind is where their presence is verified.
   */
  public DocumentDetailFrgBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView expandedImage, @NonNull MetaInfoPanel metaContainer,
      @NonNull ProgressBar progressbarDocDetail, @NonNull RecyclerView rvPreviewPager,
      @NonNull LayoutToolbarGrayBinding toolbar, @NonNull RelativeLayout zoomContainer) {
    this.rootView = rootView;
    this.expandedImage = expandedImage;
    this.metaContainer = metaContainer;
    this.progressbarDocDetail = progressbarDocDetail;
    this.rvPreviewPager = rvPreviewPager;
    this.toolbar = toolbar;
    this.zoomContainer = zoomContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentDetailFrgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; attaching, if asked for,
    // happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.document_detail_frg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentDetailFrgBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    // id is updated before each lookup, so a break leaves it naming the missing view; if every
    // view up to rv_preview_pager is present but toolbar is not, the message names toolbar.
    missingId: {
      id = R.id.expanded_image;
      ImageView expandedImage = ViewBindings.findChildViewById(rootView, id);
      if (expandedImage == null) {
        break missingId;
      }

      id = R.id.meta_container;
      MetaInfoPanel metaContainer = ViewBindings.findChildViewById(rootView, id);
      if (metaContainer == null) {
        break missingId;
      }

      id = R.id.progressbar_doc_detail;
      ProgressBar progressbarDocDetail = ViewBindings.findChildViewById(rootView, id);
      if (progressbarDocDetail == null) {
        break missingId;
      }

      id = R.id.rv_preview_pager;
      RecyclerView rvPreviewPager = ViewBindings.findChildViewById(rootView, id);
      if (rvPreviewPager == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs the nested bind before zoom_container is looked up, so a missing zoom_container is
      // reported only after the toolbar binding is built.
      LayoutToolbarGrayBinding binding_toolbar = LayoutToolbarGrayBinding.bind(toolbar);

      id = R.id.zoom_container;
      RelativeLayout zoomContainer = ViewBindings.findChildViewById(rootView, id);
      if (zoomContainer == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root, or it throws ClassCastException.
      return new DocumentDetailFrgBinding((RelativeLayout) rootView, expandedImage, metaContainer,
          progressbarDocDetail, rvPreviewPager, binding_toolbar, zoomContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
