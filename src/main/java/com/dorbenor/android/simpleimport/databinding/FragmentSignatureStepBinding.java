/*
 * Holds typed references to the views of the fragment_signature_step layout, including a back
 * button, a submit button, a progress bar and a scrolling container. inflate creates the layout
 * and hands its root to bind. bind finds nine child views by id, in a fixed order, and builds the
 * immutable binding only if every one is present. Otherwise it throws a NullPointerException
 * naming the first id that was absent.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.NextStepButton;
import com.dorbenor.android.views.layouts.branded.BrandedProgressBar;
import com.dorbenor.android.views.layouts.branded.BrandedScrollView;
import com.dorbenor.android.views.layouts.branded.BrandedTextAutoLinkView;

public final class FragmentSignatureStepBinding implements ViewBinding {
  /**
   * This is the layout root returned by getRoot. bind casts the view it receives to
   * RelativeLayout, so binding any other kind of root fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final BrandedTextAutoLinkView descTxt;

  @NonNull
  public final BrandedProgressBar progressBar;

  @NonNull
  public final BrandedScrollView scrollView;

  @NonNull
  public final ConstraintLayout scrollableContainer;

  @NonNull
  public final ImageView signImageview;

  @NonNull
  public final NextStepButton submitBtn;

  @NonNull
  public final DorbenorTextView titleTxt;

  /**
   * Assigns each argument to its matching final field without any lookup or null check. bind is
   * the path that supplies views taken from one hierarchy.
   */
  public FragmentSignatureStepBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton btnBack, @NonNull LinearLayout buttonsContainer,
      @NonNull BrandedTextAutoLinkView descTxt, @NonNull BrandedProgressBar progressBar,
      @NonNull BrandedScrollView scrollView, @NonNull ConstraintLayout scrollableContainer,
      @NonNull ImageView signImageview, @NonNull NextStepButton submitBtn,
      @NonNull DorbenorTextView titleTxt) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.buttonsContainer = buttonsContainer;
    this.descTxt = descTxt;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.scrollableContainer = scrollableContainer;
    this.signImageview = signImageview;
    this.submitBtn = submitBtn;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignatureStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; passing parent only lets the root get LayoutParams suited to
    // it. The returned view is therefore the layout root, which is what bind expects.
    View root = inflater.inflate(R.layout.fragment_signature_step, parent, false);
    // Adding the view manually keeps bind working on the layout root in both cases. A true flag
    // with a null parent would fail at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignatureStepBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the error below can name the missing view.
    int id;
    // Any lookup that returns null breaks out of this block with id still holding that lookup's
    // id, skipping the return and reaching the throw. For example, if only sign_imageview is
    // missing, the six earlier lookups succeed and the error names sign_imageview.
    missingId: {
      id = R.id.btn_back;
      // The search covers descendants of rootView, not rootView itself.
      AppCompatButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.buttons_container;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.desc_txt;
      BrandedTextAutoLinkView descTxt = ViewBindings.findChildViewById(rootView, id);
      if (descTxt == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // R.id.progress_bar is the same constant used by other bindings. The search is confined to
      // this rootView, so only this layout's progress bar can match.
      BrandedProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      BrandedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.scrollable_container;
      ConstraintLayout scrollableContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollableContainer == null) {
        break missingId;
      }

      id = R.id.sign_imageview;
      ImageView signImageview = ViewBindings.findChildViewById(rootView, id);
      if (signImageview == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      NextStepButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.title_txt;
      DorbenorTextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      // All nine children are non-null at this point, so the constructed binding satisfies the
      // NonNull declarations on its fields.
      return new FragmentSignatureStepBinding((RelativeLayout) rootView, btnBack, buttonsContainer,
          descTxt, progressBar, scrollView, scrollableContainer, signImageview, submitBtn,
          titleTxt);
    }
    // The numeric id is converted to its full resource name so the message identifies the view,
    // for example one ending in id/submit_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
