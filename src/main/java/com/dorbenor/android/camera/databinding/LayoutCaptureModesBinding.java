/*
 * Holds typed references to the capture-mode selector layout. It binds a BarcodeInfoView, a
 * CenterLockHorizontalView and three mode labels: doc, photo and QR. There is no inflate method
 * here; callers pass an already-inflated view to bind. bind resolves the five children by ID and
 * throws naming the first absent one. Otherwise it stores them with the RelativeLayout root in
 * final fields.
 */
package com.dorbenor.android.camera.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.camera.R;
import com.dorbenor.camera.views.widgets.BarcodeInfoView;
import com.dorbenor.camera.views.widgets.CenterLockHorizontalView;

public final class LayoutCaptureModesBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final BarcodeInfoView codeInfoContainer;

  @NonNull
  public final CenterLockHorizontalView hvModes;

  @NonNull
  public final AppCompatTextView modeDoc;

  @NonNull
  public final AppCompatTextView modePhoto;

  @NonNull
  public final AppCompatTextView modeQr;

  public LayoutCaptureModesBinding(@NonNull RelativeLayout rootView,
      @NonNull BarcodeInfoView codeInfoContainer, @NonNull CenterLockHorizontalView hvModes,
      @NonNull AppCompatTextView modeDoc, @NonNull AppCompatTextView modePhoto,
      @NonNull AppCompatTextView modeQr) {
    this.rootView = rootView;
    this.codeInfoContainer = codeInfoContainer;
    this.hvModes = hvModes;
    this.modeDoc = modeDoc;
    this.modePhoto = modePhoto;
    this.modeQr = modeQr;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCaptureModesBinding bind(@NonNull View rootView) {
    int id;
    // Each step records the ID in id before the lookup, so a break leaves the missing view's ID
    // for the error. With code_info_container present but hv_modes and mode_qr both missing, the
    // error names hv_modes, because it is checked first.
    missingId: {
      id = R.id.code_info_container;
      BarcodeInfoView codeInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (codeInfoContainer == null) {
        break missingId;
      }

      id = R.id.hv_modes;
      CenterLockHorizontalView hvModes = ViewBindings.findChildViewById(rootView, id);
      if (hvModes == null) {
        break missingId;
      }

      id = R.id.mode_doc;
      AppCompatTextView modeDoc = ViewBindings.findChildViewById(rootView, id);
      if (modeDoc == null) {
        break missingId;
      }

      id = R.id.mode_photo;
      AppCompatTextView modePhoto = ViewBindings.findChildViewById(rootView, id);
      if (modePhoto == null) {
        break missingId;
      }

      id = R.id.mode_qr;
      AppCompatTextView modeQr = ViewBindings.findChildViewById(rootView, id);
      if (modeQr == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type throws ClassCastException once all
      // five children are found.
      return new LayoutCaptureModesBinding((RelativeLayout) rootView, codeInfoContainer, hvModes,
          modeDoc, modePhoto, modeQr);
    }
    // Only the break paths reach this point; the numeric id becomes its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
