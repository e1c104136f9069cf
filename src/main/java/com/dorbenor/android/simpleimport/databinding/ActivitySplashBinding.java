/*
 * Wraps the activity_splash layout and looks up each view it needs once, so callers reach them
 * through final fields instead of repeated id lookups. Either inflate overload builds the view
 * tree and passes its root to bind. bind checks the required ids in a fixed order and then calls
 * the constructor. bind can also be called directly on a tree that was inflated elsewhere. The
 * root must be a FrameLayout, and it is stored twice, as rootView and as rootContent.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView brandLogo;

  @NonNull
  public final RelativeLayout brandLogoContainer;

  @NonNull
  public final AppCompatImageView dorbenorLogo;

  @NonNull
  public final AppCompatImageView inCooperationImg;

  @NonNull
  public final FrameLayout inCooperationLoginContainer;

  @NonNull
  public final DorbenorTextView inCooperationLoginTxt;

  @NonNull
  public final DorbenorTextView inCooperationTxt;

  @NonNull
  public final RelativeLayout logoContainer;

  @NonNull
  public final LinearLayout poweredByContainer;

  /**
   * This is not a separate child view. It is the same object as rootView, because bind assigns the
   * root itself here instead of looking up an id.
   */
  @NonNull
  public final FrameLayout rootContent;

  public ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView brandLogo,
      @NonNull RelativeLayout brandLogoContainer, @NonNull AppCompatImageView dorbenorLogo,
      @NonNull AppCompatImageView inCooperationImg,
      @NonNull FrameLayout inCooperationLoginContainer,
      @NonNull DorbenorTextView inCooperationLoginTxt, @NonNull DorbenorTextView inCooperationTxt,
      @NonNull RelativeLayout logoContainer, @NonNull LinearLayout poweredByContainer,
      @NonNull FrameLayout rootContent) {
    this.rootView = rootView;
    this.brandLogo = brandLogo;
    this.brandLogoContainer = brandLogoContainer;
    this.dorbenorLogo = dorbenorLogo;
    this.inCooperationImg = inCooperationImg;
    this.inCooperationLoginContainer = inCooperationLoginContainer;
    this.inCooperationLoginTxt = inCooperationLoginTxt;
    this.inCooperationTxt = inCooperationTxt;
    this.logoContainer = logoContainer;
    this.poweredByContainer = poweredByContainer;
    this.rootContent = rootContent;
  }

  /**
   * Returns the top of the tree, which a caller passes to setContentView or adds to a container to
   * show this layout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere. The caller must attach it.
   */
  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because with true LayoutInflater would return the
    // parent instead of this layout's root. A non-null parent is still used to build the root's
    // layout params.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    // When attachToParent is true, parent must be non-null, because it is only dereferenced on
    // this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // When the block below is left early, id still holds the id whose lookup failed, so the
    // message names the first missing view in check order.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the exception. The binding is built only when all nine lookups find a view.
    missingId: {
      id = R.id.brand_logo;
      // The result type is inferred from the local variable, so a view of another class under this
      // id fails at the assignment with ClassCastException instead of breaking out.
      AppCompatImageView brandLogo = ViewBindings.findChildViewById(rootView, id);
      if (brandLogo == null) {
        break missingId;
      }

      id = R.id.brand_logo_container;
      RelativeLayout brandLogoContainer = ViewBindings.findChildViewById(rootView, id);
      if (brandLogoContainer == null) {
        break missingId;
      }

      id = R.id.dorbenor_logo;
      AppCompatImageView dorbenorLogo = ViewBindings.findChildViewById(rootView, id);
      if (dorbenorLogo == null) {
        break missingId;
      }

      id = R.id.in_cooperation_img;
      AppCompatImageView inCooperationImg = ViewBindings.findChildViewById(rootView, id);
      if (inCooperationImg == null) {
        break missingId;
      }

      id = R.id.in_cooperation_login_container;
      FrameLayout inCooperationLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (inCooperationLoginContainer == null) {
        break missingId;
      }

      id = R.id.in_cooperation_login_txt;
      DorbenorTextView inCooperationLoginTxt = ViewBindings.findChildViewById(rootView, id);
      if (inCooperationLoginTxt == null) {
        break missingId;
      }

      id = R.id.in_cooperation_txt;
      DorbenorTextView inCooperationTxt = ViewBindings.findChildViewById(rootView, id);
      if (inCooperationTxt == null) {
        break missingId;
      }

      id = R.id.logo_container;
      RelativeLayout logoContainer = ViewBindings.findChildViewById(rootView, id);
      if (logoContainer == null) {
        break missingId;
      }

      id = R.id.powered_by_container;
      LinearLayout poweredByContainer = ViewBindings.findChildViewById(rootView, id);
      if (poweredByContainer == null) {
        break missingId;
      }

      // The root is not looked up. It is cast directly, which throws ClassCastException if the
      // layout root is not a FrameLayout.
      FrameLayout rootContent = (FrameLayout) rootView;

      return new ActivitySplashBinding((FrameLayout) rootView, brandLogo, brandLogoContainer,
          dorbenorLogo, inCooperationImg, inCooperationLoginContainer, inCooperationLoginTxt,
          inCooperationTxt, logoContainer, poweredByContainer, rootContent);
    }
    // getResourceName gives the full name, the package name followed by :id/ and the entry, for
    // example ending in id/brand_logo. This tells the reader which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // The binding is never returned half-filled. A missing view always ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
