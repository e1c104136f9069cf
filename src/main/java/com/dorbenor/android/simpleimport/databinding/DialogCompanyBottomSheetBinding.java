/*
 * Ties five child views of the dialog_company_bottom_sheet layout, under a ConstraintLayout root,
 * to typed fields: a logo image, two text views, a LinearLayout and a plain View. inflate builds
 * the tree from the layout and passes its root to bind, which resolves the children by ID in order
 * and constructs the binding only when every one was found.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;

public final class DialogCompanyBottomSheetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView companyLogo;

  @NonNull
  public final DorbenorTextView companyLogoTxt;

  @NonNull
  public final LinearLayout itemViewReport;

  @NonNull
  public final DorbenorTextView txtCompanyName;

  /**
   * Typed as plain View, so any widget carrying the view4 ID is accepted with no cast failure.
   */
  @NonNull
  public final View view4;

  public DialogCompanyBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView companyLogo, @NonNull DorbenorTextView companyLogoTxt,
      @NonNull LinearLayout itemViewReport, @NonNull DorbenorTextView txtCompanyName,
      @NonNull View view4) {
    this.rootView = rootView;
    this.companyLogo = companyLogo;
    this.companyLogoTxt = companyLogoTxt;
    this.itemViewReport = itemViewReport;
    this.txtCompanyName = txtCompanyName;
    this.view4 = view4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCompanyBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's own root for bind rather than the
    // parent, while the parent still provides layout parameters.
    View root = inflater.inflate(R.layout.dialog_company_bottom_sheet, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCompanyBottomSheetBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // If company_logo_txt is missing, id already holds R.id.company_logo_txt when its break
      // fires, so that is the name the exception reports.
      id = R.id.company_logo;
      ImageView companyLogo = ViewBindings.findChildViewById(rootView, id);
      if (companyLogo == null) {
        break missingId;
      }

      id = R.id.company_logo_txt;
      DorbenorTextView companyLogoTxt = ViewBindings.findChildViewById(rootView, id);
      if (companyLogoTxt == null) {
        break missingId;
      }

      id = R.id.item_view_report;
      LinearLayout itemViewReport = ViewBindings.findChildViewById(rootView, id);
      if (itemViewReport == null) {
        break missingId;
      }

      id = R.id.txt_company_name;
      DorbenorTextView txtCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (txtCompanyName == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; a root that is not a ConstraintLayout fails
      // this cast with ClassCastException.
      return new DialogCompanyBottomSheetBinding((ConstraintLayout) rootView, companyLogo,
          companyLogoTxt, itemViewReport, txtCompanyName, view4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
