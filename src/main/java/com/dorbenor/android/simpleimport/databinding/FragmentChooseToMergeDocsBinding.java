/*
 * Binds the views of the fragment_choose_to_merge_docs layout into one object of final fields, so
 * a fragment can reach each child without doing its own lookups. Callers either let inflate build
 * the view tree from the layout resource or hand an existing tree to bind, and inflate always ends
 * by calling bind. bind looks up seventeen child views by id in a fixed order. It builds the
 * object only when every one of them is present, and otherwise throws an error naming the first
 * missing id. getRoot hands back the RelativeLayout that the whole tree hangs from.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorAppcompatButton;
import com.dorbenor.android.views.layouts.branded.BrandedProgressBar;
import com.dorbenor.android.views.layouts.branded.BrandedTextAutoLinkView;

public final class FragmentChooseToMergeDocsBinding implements ViewBinding {
  /**
   * rootView is the layout's top view and the one getRoot returns; the other fields are views
   * found beneath it, and none of them is reassigned after construction.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imgCheckIndividualDoc;

  @NonNull
  public final ImageView imgCheckMultiPageDoc;

  @NonNull
  public final ImageView imgIndividualDocs;

  @NonNull
  public final ImageView imgInfoIcon;

  @NonNull
  public final ImageView imgMultiPageDocs;

  @NonNull
  public final ConstraintLayout individualDocsLayout;

  @NonNull
  public final CardView infoCard;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final ConstraintLayout multiDocsLayout;

  @NonNull
  public final BrandedProgressBar progressbar;

  @NonNull
  public final DorbenorAppcompatButton submitBtn;

  @NonNull
  public final TextView txtChooseToMerge;

  @NonNull
  public final TextView txtIndividualDocDesc;

  @NonNull
  public final TextView txtIndividualDocTitle;

  @NonNull
  public final BrandedTextAutoLinkView txtInfo;

  @NonNull
  public final TextView txtMultiPageDocDesc;

  @NonNull
  public final TextView txtMultiPageDocTitle;

  /**
   * Stores the given views exactly as passed and makes no checks, so only the bind path guarantees
   * that each field is non-null.
   */
  public FragmentChooseToMergeDocsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgCheckIndividualDoc, @NonNull ImageView imgCheckMultiPageDoc,
      @NonNull ImageView imgIndividualDocs, @NonNull ImageView imgInfoIcon,
      @NonNull ImageView imgMultiPageDocs, @NonNull ConstraintLayout individualDocsLayout,
      @NonNull CardView infoCard, @NonNull ConstraintLayout infoLayout,
      @NonNull ConstraintLayout multiDocsLayout, @NonNull BrandedProgressBar progressbar,
      @NonNull DorbenorAppcompatButton submitBtn, @NonNull TextView txtChooseToMerge,
      @NonNull TextView txtIndividualDocDesc, @NonNull TextView txtIndividualDocTitle,
      @NonNull BrandedTextAutoLinkView txtInfo, @NonNull TextView txtMultiPageDocDesc,
      @NonNull TextView txtMultiPageDocTitle) {
    this.rootView = rootView;
    this.imgCheckIndividualDoc = imgCheckIndividualDoc;
    this.imgCheckMultiPageDoc = imgCheckMultiPageDoc;
    this.imgIndividualDocs = imgIndividualDocs;
    this.imgInfoIcon = imgInfoIcon;
    this.imgMultiPageDocs = imgMultiPageDocs;
    this.individualDocsLayout = individualDocsLayout;
    this.infoCard = infoCard;
    this.infoLayout = infoLayout;
    this.multiDocsLayout = multiDocsLayout;
    this.progressbar = progressbar;
    this.submitBtn = submitBtn;
    this.txtChooseToMerge = txtChooseToMerge;
    this.txtIndividualDocDesc = txtIndividualDocDesc;
    this.txtIndividualDocTitle = txtIndividualDocTitle;
    this.txtInfo = txtInfo;
    this.txtMultiPageDocDesc = txtMultiPageDocDesc;
    this.txtMultiPageDocTitle = txtMultiPageDocTitle;
  }

  /**
   * Returns RelativeLayout instead of plain View through a covariant return, so callers get the
   * concrete root type without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseToMergeDocsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout parameters suited to that parent, while passing false
    // makes inflate return the layout's own root rather than parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.fragment_choose_to_merge_docs, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because the attach is done here by
      // hand.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseToMergeDocsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named below.
    int id;
    // Any failed lookup leaves this labeled block with break and skips the constructor call,
    // leaving id at the failing value. Because the lookups run in this fixed order, if both
    // img_check_individual_doc and txt_info were missing, only img_check_individual_doc would be
    // reported.
    missingId: {
      id = R.id.img_check_individual_doc;
      // findChildViewById searches the views under rootView and returns null when none has the id;
      // the result is assigned to the declared type, so a view of another class under this id
      // fails with ClassCastException.
      ImageView imgCheckIndividualDoc = ViewBindings.findChildViewById(rootView, id);
      if (imgCheckIndividualDoc == null) {
        break missingId;
      }

      id = R.id.img_check_multi_page_doc;
      ImageView imgCheckMultiPageDoc = ViewBindings.findChildViewById(rootView, id);
      if (imgCheckMultiPageDoc == null) {
        break missingId;
      }

      id = R.id.img_individual_docs;
      ImageView imgIndividualDocs = ViewBindings.findChildViewById(rootView, id);
      if (imgIndividualDocs == null) {
        break missingId;
      }

      id = R.id.img_info_icon;
      ImageView imgInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgInfoIcon == null) {
        break missingId;
      }

      id = R.id.img_multi_page_docs;
      ImageView imgMultiPageDocs = ViewBindings.findChildViewById(rootView, id);
      if (imgMultiPageDocs == null) {
        break missingId;
      }

      id = R.id.individual_docs_layout;
      ConstraintLayout individualDocsLayout = ViewBindings.findChildViewById(rootView, id);
      if (individualDocsLayout == null) {
        break missingId;
      }

      id = R.id.info_card;
      CardView infoCard = ViewBindings.findChildViewById(rootView, id);
      if (infoCard == null) {
        break missingId;
      }

      id = R.id.info_layout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.multi_docs_layout;
      ConstraintLayout multiDocsLayout = ViewBindings.findChildViewById(rootView, id);
      if (multiDocsLayout == null) {
        break missingId;
      }

      id = R.id.progressbar;
      BrandedProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      DorbenorAppcompatButton submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.txt_choose_to_merge;
      TextView txtChooseToMerge = ViewBindings.findChildViewById(rootView, id);
      if (txtChooseToMerge == null) {
        break missingId;
      }

      id = R.id.txt_individual_doc_desc;
      TextView txtIndividualDocDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtIndividualDocDesc == null) {
        break missingId;
      }

      id = R.id.txt_individual_doc_title;
      TextView txtIndividualDocTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtIndividualDocTitle == null) {
        break missingId;
      }

      id = R.id.txt_info;
      BrandedTextAutoLinkView txtInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtInfo == null) {
        break missingId;
      }

      id = R.id.txt_multi_page_doc_desc;
      TextView txtMultiPageDocDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtMultiPageDocDesc == null) {
        break missingId;
      }

      id = R.id.txt_multi_page_doc_title;
      TextView txtMultiPageDocTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtMultiPageDocTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a RelativeLayout; any other root type throws
      // ClassCastException here, even after all seventeen children were found.
      return new FragmentChooseToMergeDocsBinding((RelativeLayout) rootView, imgCheckIndividualDoc,
          imgCheckMultiPageDoc, imgIndividualDocs, imgInfoIcon, imgMultiPageDocs,
          individualDocsLayout, infoCard, infoLayout, multiDocsLayout, progressbar, submitBtn,
          txtChooseToMerge, txtIndividualDocDesc, txtIndividualDocTitle, txtInfo,
          txtMultiPageDocDesc, txtMultiPageDocTitle);
    }
    // Only a break reaches this line. getResourceName turns the numeric id into its name in the
    // form package:id/entry, so the message names the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception means callers of inflate or bind never receive a partly filled
    // binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
