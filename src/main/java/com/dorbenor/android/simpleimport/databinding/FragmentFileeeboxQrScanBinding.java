/*
 * Binds the QR scan layout to typed view references. inflate builds the tree and calls bind, which
 * finds each required child by id in turn and throws for the first one absent, naming its resource
 * id. The root must be a RelativeLayout and is stored both as rootView and as containerBox, so
 * those two fields are the same object.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.camera.views.widgets.CustomCameraView;

/**
 * Holds the root plus eight view references. It is built by bind, or by the public constructor,
 * which checks nothing.
 */
public final class FragmentFileeeboxQrScanBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomContainer;

  @NonNull
  public final CustomCameraView cameraContainer;

  /**
   * Not a child: bind assigns the root view itself here, so it equals rootView.
   */
  @NonNull
  public final RelativeLayout containerBox;

  @NonNull
  public final RelativeLayout headerContainer;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivFlash;

  @NonNull
  public final DorbenorTextView tvInfo;

  public FragmentFileeeboxQrScanBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomContainer, @NonNull CustomCameraView cameraContainer,
      @NonNull RelativeLayout containerBox, @NonNull RelativeLayout headerContainer,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivFlash, @NonNull DorbenorTextView tvInfo) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.cameraContainer = cameraContainer;
    this.containerBox = containerBox;
    this.headerContainer = headerContainer;
    this.imageView = imageView;
    this.ivBack = ivBack;
    this.ivFlash = ivFlash;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFileeeboxQrScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the layout's root, then attaches by
    // hand when asked. In that case parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_fileeebox_qr_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFileeeboxQrScanBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so the first missing one can be reported.
    int id;
    // The lookups run in this order and stop at the first null. The break skips the return and
    // lands on the throw below.
    missingId: {
      id = R.id.bottom_container;
      RelativeLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.camera_container;
      CustomCameraView cameraContainer = ViewBindings.findChildViewById(rootView, id);
      if (cameraContainer == null) {
        break missingId;
      }

      // Taken by a cast rather than a lookup. A root of any other class throws ClassCastException
      // here, after bottom_container and camera_container have already been found.
      RelativeLayout containerBox = (RelativeLayout) rootView;

      id = R.id.header_container;
      RelativeLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_flash;
      AppCompatImageView ivFlash = ViewBindings.findChildViewById(rootView, id);
      if (ivFlash == null) {
        break missingId;
      }

      id = R.id.tv_info;
      DorbenorTextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      return new FragmentFileeeboxQrScanBinding((RelativeLayout) rootView, bottomContainer,
          cameraContainer, containerBox, headerContainer, imageView, ivBack, ivFlash, tvInfo);
    }
    // Example: if the iv_back lookup returns null, id holds R.id.iv_back and the message names
    // package:id/iv_back. iv_flash and tv_info are then never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
