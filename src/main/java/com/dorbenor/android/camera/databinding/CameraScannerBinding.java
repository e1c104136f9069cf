/*
 * Binds the camera_scanner layout to typed fields so callers avoid repeated id lookups. inflate
 * builds the view tree without attaching it, optionally adds it to the parent, then hands the root
 * to bind. bind resolves each child by id in a fixed order and wraps each included sub-layout in
 * its own binding class. A binding is constructed only when every required view is present;
 * otherwise bind throws, naming the first absent id.
 */
package com.dorbenor.android.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.camera.R;
import com.dorbenor.camera.views.widgets.CustomCameraView;

public final class CameraScannerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout actionContainer;

  /**
   * Holds the binding object built from the included actions layout, not the raw included view;
   * cameraModes, headerContainer, progressView and qrcodeActions follow the same pattern.
   */
  @NonNull
  public final LayoutCameraActionsBinding cameraActions;

  @NonNull
  public final CustomCameraView cameraContainer;

  @NonNull
  public final LayoutCaptureModesBinding cameraModes;

  @NonNull
  public final FrameLayout handsFreeParentContainer;

  @NonNull
  public final LayoutHeaderBinding headerContainer;

  /**
   * Refers to the same object as rootView, since bind passes the root itself here instead of
   * looking it up.
   */
  @NonNull
  public final RelativeLayout parentContainer;

  @NonNull
  public final LayoutProcessingBinding progressView;

  @NonNull
  public final LayoutQrcodeActionsBinding qrcodeActions;

  /**
   * Arguments are stored by position, so a caller passing views directly must keep this order; the
   * three RelativeLayout parameters could be swapped without a compile error.
   */
  public CameraScannerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout actionContainer, @NonNull LayoutCameraActionsBinding cameraActions,
      @NonNull CustomCameraView cameraContainer, @NonNull LayoutCaptureModesBinding cameraModes,
      @NonNull FrameLayout handsFreeParentContainer,
      @NonNull LayoutHeaderBinding headerContainer, @NonNull RelativeLayout parentContainer,
      @NonNull LayoutProcessingBinding progressView,
      @NonNull LayoutQrcodeActionsBinding qrcodeActions) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.cameraActions = cameraActions;
    this.cameraContainer = cameraContainer;
    this.cameraModes = cameraModes;
    this.handsFreeParentContainer = handsFreeParentContainer;
    this.headerContainer = headerContainer;
    this.parentContainer = parentContainer;
    this.progressView = progressView;
    this.qrcodeActions = qrcodeActions;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater use the parent for layout
    // parameters without adding the view yet.
    View root = inflater.inflate(R.layout.camera_scanner, parent, false);
    if (attachToParent) {
      // When attachToParent is true a null parent throws here, so that combination needs a real
      // ViewGroup.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraScannerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.action_container;
      RelativeLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.camera_actions;
      // The included layout is first found as a plain View, then wrapped by its binding class
      // before the next id is tried.
      View cameraActions = ViewBindings.findChildViewById(rootView, id);
      if (cameraActions == null) {
        break missingId;
      }
      LayoutCameraActionsBinding binding_cameraActions = LayoutCameraActionsBinding.bind(cameraActions);

      id = R.id.camera_container;
      CustomCameraView cameraContainer = ViewBindings.findChildViewById(rootView, id);
      if (cameraContainer == null) {
        break missingId;
      }

      id = R.id.camera_modes;
      View cameraModes = ViewBindings.findChildViewById(rootView, id);
      if (cameraModes == null) {
        break missingId;
      }
      LayoutCaptureModesBinding binding_cameraModes = LayoutCaptureModesBinding.bind(cameraModes);

      id = R.id.hands_free_parent_container;
      FrameLayout handsFreeParentContainer = ViewBindings.findChildViewById(rootView, id);
      if (handsFreeParentContainer == null) {
        break missingId;
      }

      id = R.id.header_container;
      View headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }
      LayoutHeaderBinding binding_headerContainer = LayoutHeaderBinding.bind(headerContainer);

      // No lookup is made for parentContainer because it is the root; the cast throws
      // ClassCastException if the inflated root is not a RelativeLayout.
      RelativeLayout parentContainer = (RelativeLayout) rootView;

      id = R.id.progress_view;
      View progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }
      LayoutProcessingBinding binding_progressView = LayoutProcessingBinding.bind(progressView);

      id = R.id.qrcode_actions;
      View qrcodeActions = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeActions == null) {
        break missingId;
      }
      LayoutQrcodeActionsBinding binding_qrcodeActions = LayoutQrcodeActionsBinding.bind(qrcodeActions);

      return new CameraScannerBinding((RelativeLayout) rootView, actionContainer,
          binding_cameraActions, cameraContainer, binding_cameraModes, handsFreeParentContainer,
          binding_headerContainer, parentContainer, binding_progressView, binding_qrcodeActions);
    }
    // Reached only through a break, so id holds the missing view's id; getResourceName turns it
    // into text such as package:id/camera_container when that view was the first absent one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
