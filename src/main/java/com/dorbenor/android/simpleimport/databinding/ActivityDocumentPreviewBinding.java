/*
 * Wraps a layout whose FrameLayout root is also stored as rootContent. bind looks up a container,
 * an image, a progress bar, a RecyclerView, a toolbar and a zoom container by id. The toolbar is
 * an included layout, so its view becomes a LayoutToolbarDarkBinding. inflate only builds the tree
 * from the layout resource and hands the root to bind. The first missing id ends the lookups and
 * is reported by resource name in a NullPointerException, so no partly filled binding is returned.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.branded.BrandedProgressBar;

public final class ActivityDocumentPreviewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout documentContainer;

  @NonNull
  public final ImageView expandedImage;

  @NonNull
  public final BrandedProgressBar progressbarDocDetail;

  /**
   * Same object as rootView; bind casts the root instead of searching for it.
   */
  @NonNull
  public final FrameLayout rootContent;

  @NonNull
  public final RecyclerView rvPreviewPager;

  /**
   * A binding of the included dark toolbar layout, not the toolbar view.
   */
  @NonNull
  public final LayoutToolbarDarkBinding toolbar;

  @NonNull
  public final RelativeLayout zoomContainer;

  public ActivityDocumentPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout documentContainer, @NonNull ImageView expandedImage,
      @NonNull BrandedProgressBar progressbarDocDetail, @NonNull FrameLayout rootContent,
      @NonNull RecyclerView rvPreviewPager, @NonNull LayoutToolbarDarkBinding toolbar,
      @NonNull RelativeLayout zoomContainer) {
    this.rootView = rootView;
    this.documentContainer = documentContainer;
    this.expandedImage = expandedImage;
    this.progressbarDocDetail = progressbarDocDetail;
    this.rootContent = rootContent;
    this.rvPreviewPager = rvPreviewPager;
    this.toolbar = toolbar;
    this.zoomContainer = zoomContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocumentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the parent only supplies layout params, then adds the root
   * when asked; a null parent with attachToParent true throws at addView.
   */
  @NonNull
  public static ActivityDocumentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_document_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run document_container, expanded_image, progressbar_doc_detail, the root cast,
   * rv_preview_pager, toolbar, zoom_container. If expanded_image is absent, the message names it
   * and none of the later views are searched.
   */
  @NonNull
  public static ActivityDocumentPreviewBinding bind(@NonNull View rootView) {
    // id always holds the view currently looked up, so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.document_container;
      FrameLayout documentContainer = ViewBindings.findChildViewById(rootView, id);
      if (documentContainer == null) {
        break missingId;
      }

      id = R.id.expanded_image;
      ImageView expandedImage = ViewBindings.findChildViewById(rootView, id);
      if (expandedImage == null) {
        break missingId;
      }

      id = R.id.progressbar_doc_detail;
      BrandedProgressBar progressbarDocDetail = ViewBindings.findChildViewById(rootView, id);
      if (progressbarDocDetail == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after the first three ids
      // were found.
      FrameLayout rootContent = (FrameLayout) rootView;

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
      // Nothing here catches what LayoutToolbarDarkBinding.bind throws; such a failure ends this
      // method before zoom_container is checked.
      LayoutToolbarDarkBinding toolbarBinding = LayoutToolbarDarkBinding.bind(toolbar);

      id = R.id.zoom_container;
      RelativeLayout zoomContainer = ViewBindings.findChildViewById(rootView, id);
      if (zoomContainer == null) {
        break missingId;
      }

      // rootView and rootContent receive the same cast object.
      return new ActivityDocumentPreviewBinding((FrameLayout) rootView, documentContainer,
          expandedImage, progressbarDocDetail, rootContent, rvPreviewPager, toolbarBinding,
          zoomContainer);
    }
    // Reached only through a break, so id is the first view not found, reported in
    // package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
