/*
 * Gathers the children of the layout_edit_doc_type layout, whose root is a LinearLayoutCompat,
 * into one object of final fields. inflate builds the tree detached, optionally adds it to the
 * parent, and passes it to bind. bind finds each of eleven children by ID in a fixed order. It
 * wraps the included arrow item in its own nested binding and calls the constructor only after
 * every lookup succeeds. The first child found missing ends binding with a NullPointerException
 * that names its resource, so no partially filled binding is ever returned.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class LayoutEditDocTypeBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final LayoutEditArrowItemBinding arrowLayout;

  @NonNull
  public final LinearLayout dynamicAttrContainer;

  @NonNull
  public final RelativeLayout eInvoiceInfoBanner;

  @NonNull
  public final DorbenorTextView dorbenorTextView8;

  @NonNull
  public final AppCompatImageView imgBack;

  @NonNull
  public final ImageView ivBannerIcon;

  @NonNull
  public final AppCompatImageView ivLock;

  @NonNull
  public final FrameLayout keyboardFiller;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final TextView tvInfoBanner;

  @NonNull
  public final DorbenorTextView typeLabel;

  /**
   * Stores the views and the nested arrow binding as given; bind calls this only once none of them
   * is null.
   */
  public LayoutEditDocTypeBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LayoutEditArrowItemBinding arrowLayout, @NonNull LinearLayout dynamicAttrContainer,
      @NonNull RelativeLayout eInvoiceInfoBanner, @NonNull DorbenorTextView dorbenorTextView8,
      @NonNull AppCompatImageView imgBack, @NonNull ImageView ivBannerIcon,
      @NonNull AppCompatImageView ivLock, @NonNull FrameLayout keyboardFiller,
      @NonNull ConstraintLayout titleBar, @NonNull TextView tvInfoBanner,
      @NonNull DorbenorTextView typeLabel) {
    this.rootView = rootView;
    this.arrowLayout = arrowLayout;
    this.dynamicAttrContainer = dynamicAttrContainer;
    this.eInvoiceInfoBanner = eInvoiceInfoBanner;
    this.dorbenorTextView8 = dorbenorTextView8;
    this.imgBack = imgBack;
    this.ivBannerIcon = ivBannerIcon;
    this.ivLock = ivLock;
    this.keyboardFiller = keyboardFiller;
    this.titleBar = titleBar;
    this.tvInfoBanner = tvInfoBanner;
    this.typeLabel = typeLabel;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditDocTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view and returning the parent, so bind
    // receives the layout's own root. attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.layout_edit_doc_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditDocTypeBinding bind(@NonNull View rootView) {
    // Keeps the ID under search so that after a break it still names the absent view.
    int id;
    // A null from any lookup breaks out of this labeled block straight to the error path. Because
    // lookups run in a fixed order, when arrowLayout and type_label are both missing only
    // arrowLayout is reported.
    missingId: {
      id = R.id.arrowLayout;
      View arrowLayout = ViewBindings.findChildViewById(rootView, id);
      if (arrowLayout == null) {
        break missingId;
      }
      // The arrowLayout child is itself an included layout, so the found view goes to
      // LayoutEditArrowItemBinding.bind. The resulting nested binding, not the raw view, is what
      // the arrowLayout field holds.
      LayoutEditArrowItemBinding binding_arrowLayout = LayoutEditArrowItemBinding.bind(arrowLayout);

      id = R.id.dynamic_attr_container;
      LinearLayout dynamicAttrContainer = ViewBindings.findChildViewById(rootView, id);
      if (dynamicAttrContainer == null) {
        break missingId;
      }

      id = R.id.eInvoiceInfoBanner;
      RelativeLayout eInvoiceInfoBanner = ViewBindings.findChildViewById(rootView, id);
      if (eInvoiceInfoBanner == null) {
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

      id = R.id.iv_banner_icon;
      ImageView ivBannerIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBannerIcon == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      AppCompatImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.keyboard_filler;
      FrameLayout keyboardFiller = ViewBindings.findChildViewById(rootView, id);
      if (keyboardFiller == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_info_banner;
      TextView tvInfoBanner = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoBanner == null) {
        break missingId;
      }

      id = R.id.type_label;
      DorbenorTextView typeLabel = ViewBindings.findChildViewById(rootView, id);
      if (typeLabel == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayoutCompat; any other root type throws
      // ClassCastException here.
      return new LayoutEditDocTypeBinding((LinearLayoutCompat) rootView, binding_arrowLayout,
          dynamicAttrContainer, eInvoiceInfoBanner, dorbenorTextView8, imgBack, ivBannerIcon, ivLock,
          keyboardFiller, titleBar, tvInfoBanner, typeLabel);
    }
    // Resolves the numeric ID to its resource name so the exception message tells which child is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
