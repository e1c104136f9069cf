/*
 * Binds the layout_action_result_signature_summary_view layout, a LinearLayoutCompat root with
 * seven required children. They are headerTxt, signCount, signerInfo, signersContainer,
 * attributeContainer, txtSignTitle and the auto-linking txtSignDesc. inflate creates the tree from
 * that resource and at once calls bind. bind resolves the children in field order and throws on
 * the first one that is absent. The holder it returns keeps final references, so callers can fill
 * these views without looking them up again.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedTextAutoLinkView;

public final class LayoutActionResultSignatureSummaryViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayout attributeContainer;

  @NonNull
  public final DorbenorTextView headerTxt;

  @NonNull
  public final DorbenorTextView signCount;

  @NonNull
  public final LinearLayout signerInfo;

  @NonNull
  public final LinearLayout signersContainer;

  @NonNull
  public final BrandedTextAutoLinkView txtSignDesc;

  @NonNull
  public final DorbenorTextView txtSignTitle;

  /**
   * Only assigns the given views; the existence checks happen in bind, not here.
   */
  public LayoutActionResultSignatureSummaryViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayout attributeContainer, @NonNull DorbenorTextView headerTxt,
      @NonNull DorbenorTextView signCount, @NonNull LinearLayout signerInfo,
      @NonNull LinearLayout signersContainer, @NonNull BrandedTextAutoLinkView txtSignDesc,
      @NonNull DorbenorTextView txtSignTitle) {
    this.rootView = rootView;
    this.attributeContainer = attributeContainer;
    this.headerTxt = headerTxt;
    this.signCount = signCount;
    this.signerInfo = signerInfo;
    this.signersContainer = signersContainer;
    this.txtSignDesc = txtSignDesc;
    this.txtSignTitle = txtSignTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActionResultSignatureSummaryViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToRoot false and added below only when asked, so it joins
    // parent at most once; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_action_result_signature_summary_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActionResultSignatureSummaryViewBinding bind(@NonNull View rootView) {
    // If every view through sign_count is found but signer_info is absent, id equals
    // R.id.signer_info at the break, and getResourceName turns it into a name like
    // package:id/signer_info for the message.
    int id;
    missingId: {
      id = R.id.attribute_container;
      LinearLayout attributeContainer = ViewBindings.findChildViewById(rootView, id);
      if (attributeContainer == null) {
        break missingId;
      }

      id = R.id.header_txt;
      DorbenorTextView headerTxt = ViewBindings.findChildViewById(rootView, id);
      if (headerTxt == null) {
        break missingId;
      }

      id = R.id.sign_count;
      DorbenorTextView signCount = ViewBindings.findChildViewById(rootView, id);
      if (signCount == null) {
        break missingId;
      }

      id = R.id.signer_info;
      LinearLayout signerInfo = ViewBindings.findChildViewById(rootView, id);
      if (signerInfo == null) {
        break missingId;
      }

      id = R.id.signers_container;
      LinearLayout signersContainer = ViewBindings.findChildViewById(rootView, id);
      if (signersContainer == null) {
        break missingId;
      }

      id = R.id.txt_sign_desc;
      // txtSignDesc must be a BrandedTextAutoLinkView; a view of another type with this ID fails
      // the typed assignment with ClassCastException rather than the missing-ID exception.
      BrandedTextAutoLinkView txtSignDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtSignDesc == null) {
        break missingId;
      }

      id = R.id.txt_sign_title;
      DorbenorTextView txtSignTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSignTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat or this cast throws ClassCastException after all
      // seven lookups succeed.
      return new LayoutActionResultSignatureSummaryViewBinding((LinearLayoutCompat) rootView,
          attributeContainer, headerTxt, signCount, signerInfo, signersContainer, txtSignDesc,
          txtSignTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
