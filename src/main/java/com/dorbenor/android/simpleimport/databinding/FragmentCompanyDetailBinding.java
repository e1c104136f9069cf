/*
 * Binds the fragment_company_detail layout, whose top view is a NestedScrollView, to eight child
 * views: five LinearLayouts and three AppCompatImageViews. inflate builds the tree from the layout
 * and passes its root to bind, and bind can also be called on a tree built elsewhere. bind looks
 * up each id in turn. It either returns a fully filled binding or throws an error naming the first
 * id it could not find.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;

public final class FragmentCompanyDetailBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final LinearLayout cardContact;

  @NonNull
  public final LinearLayout cardFaq;

  @NonNull
  public final LinearLayout cardServices;

  @NonNull
  public final LinearLayout communicationContainer;

  @NonNull
  public final LinearLayout companyContainer;

  @NonNull
  public final AppCompatImageView ivContact;

  @NonNull
  public final AppCompatImageView ivHelp;

  @NonNull
  public final AppCompatImageView ivServices;

  /**
   * Assigns the views without checks; only bind confirms that each one is present.
   */
  public FragmentCompanyDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout cardContact, @NonNull LinearLayout cardFaq,
      @NonNull LinearLayout cardServices, @NonNull LinearLayout communicationContainer,
      @NonNull LinearLayout companyContainer, @NonNull AppCompatImageView ivContact,
      @NonNull AppCompatImageView ivHelp, @NonNull AppCompatImageView ivServices) {
    this.rootView = rootView;
    this.cardContact = cardContact;
    this.cardFaq = cardFaq;
    this.cardServices = cardServices;
    this.communicationContainer = communicationContainer;
    this.companyContainer = companyContainer;
    this.ivContact = ivContact;
    this.ivHelp = ivHelp;
    this.ivServices = ivServices;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompanyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so it returns the layout's root, which bind
    // expects; attaching is left to the line below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_company_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompanyDetailBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named below.
    int id;
    // The first lookup that returns null breaks out of this block, so the constructor runs only
    // when all eight views exist; card_contact is checked first and ivServices last.
    missingId: {
      id = R.id.card_contact;
      LinearLayout cardContact = ViewBindings.findChildViewById(rootView, id);
      if (cardContact == null) {
        break missingId;
      }

      id = R.id.card_faq;
      LinearLayout cardFaq = ViewBindings.findChildViewById(rootView, id);
      if (cardFaq == null) {
        break missingId;
      }

      id = R.id.card_services;
      LinearLayout cardServices = ViewBindings.findChildViewById(rootView, id);
      if (cardServices == null) {
        break missingId;
      }

      id = R.id.communication_container;
      LinearLayout communicationContainer = ViewBindings.findChildViewById(rootView, id);
      if (communicationContainer == null) {
        break missingId;
      }

      id = R.id.company_container;
      LinearLayout companyContainer = ViewBindings.findChildViewById(rootView, id);
      if (companyContainer == null) {
        break missingId;
      }

      id = R.id.ivContact;
      AppCompatImageView ivContact = ViewBindings.findChildViewById(rootView, id);
      if (ivContact == null) {
        break missingId;
      }

      id = R.id.ivHelp;
      AppCompatImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.ivServices;
      AppCompatImageView ivServices = ViewBindings.findChildViewById(rootView, id);
      if (ivServices == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top view is not a NestedScrollView.
      return new FragmentCompanyDetailBinding((NestedScrollView) rootView, cardContact, cardFaq,
          cardServices, communicationContainer, companyContainer, ivContact, ivHelp, ivServices);
    }
    // Reached only through a break, with id still holding the lookup that failed; getResourceName
    // turns that id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
