/*
 * Holds typed references to the views of the all-filters fragment layout, so fragment code can
 * reach them without repeated lookups. Callers get an instance in one of two ways: inflate, which
 * inflates the layout resource, optionally attaches it and always ends by calling bind, or bind,
 * which takes a root view that is already inflated. bind walks the expected ids one at a time and
 * wraps each chip sub-layout in a FilterChipBinding. Only when every id resolves does it pass
 * everything to the constructor, which stores each reference in a public final field. A single
 * absent id aborts the whole binding with an exception naming that id, so a partly filled instance
 * is never returned.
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
import com.google.android.flexbox.FlexboxLayout;

/**
 * Instances never change after construction, because every field is final and is set exactly once
 * in the constructor. getRoot is the one method the ViewBinding interface requires.
 */
public final class FragmentAllFiltersBinding implements ViewBinding {

    /**
     * The outermost view of the layout. bind casts its argument to RelativeLayout, so the layout's
     * root element must be that class or bind fails with a ClassCastException.
     */
    @NonNull
    public final RelativeLayout rootView;

    /**
     * Ten arrow images are declared here and below. Their names keep the short suffixes of the
     * layout ids as they stand, for example arrow_cnv becomes arrowCnv and arrow_tx becomes
     * arrowTx.
     */
    @NonNull
    public final AppCompatImageView arrowBox;

    @NonNull
    public final AppCompatImageView arrowCnv;

    @NonNull
    public final AppCompatImageView arrowExp;

    @NonNull
    public final AppCompatImageView arrowNt;

    @NonNull
    public final AppCompatImageView arrowCnt;

    @NonNull
    public final AppCompatImageView arrowSt;

    @NonNull
    public final AppCompatImageView arrowTag;

    @NonNull
    public final AppCompatImageView arrowTx;

    @NonNull
    public final AppCompatImageView arrowDate;

    @NonNull
    public final AppCompatImageView arrowType;

    /**
     * Fields typed FilterChipBinding hold nested bindings rather than views. bind finds the root
     * view of each chip sub-layout by id and hands it to FilterChipBinding.bind, so the chip's
     * inner views are reached through these objects rather than directly from this class.
     */
    @NonNull
    public final FilterChipBinding shareValue;

    @NonNull
    public final FilterChipBinding noTagValue;

    @NonNull
    public final FilterChipBinding archiveValue;

    @NonNull
    public final FilterChipBinding taxTypeValue;

    /**
     * Declared as the app's custom text view type rather than a button class. This class only
     * stores the reference, and any click handling must be attached by the caller.
     */
    @NonNull
    public final DorbenorTextView btnSave;

    @NonNull
    public final FilterChipBinding expiryValue;

    @NonNull
    public final FilterChipBinding noteValue;

    @NonNull
    public final FilterChipBinding categoryValue;

    @NonNull
    public final FilterChipBinding accValue;

    @NonNull
    public final FilterChipBinding dtValue;

    @NonNull
    public final FilterChipBinding storageValue;

    @NonNull
    public final FilterChipBinding contactValue;

    @NonNull
    public final FilterChipBinding convValue;

    @NonNull
    public final FilterChipBinding boxValue;

    /**
     * The iv-prefixed images form one set of ten, next to the arrow set and the tv label set.
     * Renaming a layout id changes both the field name here and the R.id constant read in bind, so
     * both must stay in step.
     */
    @NonNull
    public final AppCompatImageView ivBox;

    @NonNull
    public final AppCompatImageView ivContact;

    @NonNull
    public final AppCompatImageView ivConv;

    @NonNull
    public final AppCompatImageView ivDate;

    @NonNull
    public final AppCompatImageView ivExpiry;

    @NonNull
    public final AppCompatImageView ivNote;

    @NonNull
    public final AppCompatImageView ivState;

    @NonNull
    public final AppCompatImageView ivTag;

    @NonNull
    public final AppCompatImageView ivTax;

    @NonNull
    public final AppCompatImageView ivType;

    /**
     * Ten row containers. Because bind assigns each lookup result to a RelativeLayout variable,
     * the view with each matching id must be a RelativeLayout at runtime, or the assignment throws
     * a ClassCastException.
     */
    @NonNull
    public final RelativeLayout boxContainer;

    @NonNull
    public final RelativeLayout contactContainer;

    @NonNull
    public final RelativeLayout convContainer;

    @NonNull
    public final RelativeLayout dateContainer;

    @NonNull
    public final RelativeLayout expiryContainer;

    @NonNull
    public final RelativeLayout noteContainer;

    @NonNull
    public final RelativeLayout stateContainer;

    @NonNull
    public final RelativeLayout tagContainer;

    @NonNull
    public final RelativeLayout taxContainer;

    @NonNull
    public final RelativeLayout typeContainer;

    /**
     * Typed as plain View, so any view class in the layout satisfies the lookup for this id. The
     * same holds for the three separator fields below.
     */
    @NonNull
    public final View btnSeparator;

    /**
     * Four value areas use FlexboxLayout instead of a single chip binding. Callers therefore deal
     * with a container whose children wrap according to the flexbox settings in the layout, not
     * with a fixed chip.
     */
    @NonNull
    public final FlexboxLayout stateValue;

    @NonNull
    public final FlexboxLayout taxValue;

    @NonNull
    public final FlexboxLayout tagValue;

    @NonNull
    public final FlexboxLayout typeValue;

    /**
     * The separators are told apart only by their numeric suffixes, which match the ids separator,
     * separator1 and separator2.
     */
    @NonNull
    public final View separator;

    @NonNull
    public final View separator1;

    @NonNull
    public final View separator2;

    /**
     * The title bar row, held as its own reference apart from the root view.
     */
    @NonNull
    public final RelativeLayout titleBar;

    /**
     * The back image in the title area. Like every other field, it is guaranteed non-null once
     * bind returns.
     */
    @NonNull
    public final AppCompatImageView imgBack;

    @NonNull
    public final DorbenorTextView tvBox;

    /**
     * One of twelve text views. Besides the ten row labels, this set includes tvClear and
     * tvFilterName.
     */
    @NonNull
    public final DorbenorTextView tvClear;

    @NonNull
    public final DorbenorTextView tvContact;

    @NonNull
    public final DorbenorTextView tvConv;

    @NonNull
    public final DorbenorTextView tvDate;

    @NonNull
    public final DorbenorTextView tvExpiry;

    /**
     * A text view whose id does not belong to any of the per-row sets.
     */
    @NonNull
    public final DorbenorTextView tvFilterName;

    @NonNull
    public final DorbenorTextView tvNote;

    @NonNull
    public final DorbenorTextView tvState;

    @NonNull
    public final DorbenorTextView tvTag;

    @NonNull
    public final DorbenorTextView tvTax;

    @NonNull
    public final DorbenorTextView tvType;

    /**
     * Parameters come in alphabetical order of their layout ids, such as acc_value, archive_value,
     * arrow_box and so on, and the call in bind passes arguments in that same order. Many
     * parameters share a type, so swapping two of the same type, for example arrowCnt and
     * arrowCnv, still compiles but silently binds the wrong views.
     */
    public FragmentAllFiltersBinding(@NonNull RelativeLayout rootView,
            @NonNull FilterChipBinding accValue, @NonNull FilterChipBinding archiveValue,
            @NonNull AppCompatImageView arrowBox, @NonNull AppCompatImageView arrowCnt,
            @NonNull AppCompatImageView arrowCnv, @NonNull AppCompatImageView arrowDate,
            @NonNull AppCompatImageView arrowExp, @NonNull AppCompatImageView arrowNt,
            @NonNull AppCompatImageView arrowSt, @NonNull AppCompatImageView arrowTag,
            @NonNull AppCompatImageView arrowTx, @NonNull AppCompatImageView arrowType,
            @NonNull RelativeLayout boxContainer, @NonNull FilterChipBinding boxValue,
            @NonNull DorbenorTextView btnSave, @NonNull View btnSeparator,
            @NonNull FilterChipBinding categoryValue, @NonNull RelativeLayout contactContainer,
            @NonNull FilterChipBinding contactValue, @NonNull RelativeLayout convContainer,
            @NonNull FilterChipBinding convValue, @NonNull RelativeLayout dateContainer,
            @NonNull FilterChipBinding dtValue, @NonNull RelativeLayout expiryContainer,
            @NonNull FilterChipBinding expiryValue, @NonNull AppCompatImageView imgBack,
            @NonNull AppCompatImageView ivBox, @NonNull AppCompatImageView ivContact,
            @NonNull AppCompatImageView ivConv, @NonNull AppCompatImageView ivDate,
            @NonNull AppCompatImageView ivExpiry, @NonNull AppCompatImageView ivNote,
            @NonNull AppCompatImageView ivState, @NonNull AppCompatImageView ivTag,
            @NonNull AppCompatImageView ivTax, @NonNull AppCompatImageView ivType,
            @NonNull FilterChipBinding noTagValue, @NonNull RelativeLayout noteContainer,
            @NonNull FilterChipBinding noteValue, @NonNull View separator,
            @NonNull View separator1, @NonNull View separator2,
            @NonNull FilterChipBinding shareValue, @NonNull RelativeLayout stateContainer,
            @NonNull FlexboxLayout stateValue, @NonNull FilterChipBinding storageValue,
            @NonNull RelativeLayout tagContainer, @NonNull FlexboxLayout tagValue,
            @NonNull RelativeLayout taxContainer, @NonNull FilterChipBinding taxTypeValue,
            @NonNull FlexboxLayout taxValue, @NonNull RelativeLayout titleBar,
            @NonNull DorbenorTextView tvBox, @NonNull DorbenorTextView tvClear,
            @NonNull DorbenorTextView tvContact, @NonNull DorbenorTextView tvConv,
            @NonNull DorbenorTextView tvDate, @NonNull DorbenorTextView tvExpiry,
            @NonNull DorbenorTextView tvFilterName, @NonNull DorbenorTextView tvNote,
            @NonNull DorbenorTextView tvState, @NonNull DorbenorTextView tvTag,
            @NonNull DorbenorTextView tvTax, @NonNull DorbenorTextView tvType,
            @NonNull RelativeLayout typeContainer, @NonNull FlexboxLayout typeValue) {
        // Fields are assigned in declaration order rather than parameter order, which changes
        // nothing because each is a named assignment. A new final field must get both a parameter
        // and an assignment here, otherwise compilation fails.
        this.rootView = rootView;
        this.arrowBox = arrowBox;
        this.arrowCnv = arrowCnv;
        this.arrowExp = arrowExp;
        this.arrowNt = arrowNt;
        this.arrowCnt = arrowCnt;
        this.arrowSt = arrowSt;
        this.arrowTag = arrowTag;
        this.arrowTx = arrowTx;
        this.arrowDate = arrowDate;
        this.arrowType = arrowType;
        this.shareValue = shareValue;
        this.noTagValue = noTagValue;
        this.archiveValue = archiveValue;
        this.taxTypeValue = taxTypeValue;
        this.btnSave = btnSave;
        this.expiryValue = expiryValue;
        this.noteValue = noteValue;
        this.categoryValue = categoryValue;
        this.accValue = accValue;
        this.dtValue = dtValue;
        this.storageValue = storageValue;
        this.contactValue = contactValue;
        this.convValue = convValue;
        this.boxValue = boxValue;
        this.ivBox = ivBox;
        this.ivContact = ivContact;
        this.ivConv = ivConv;
        this.ivDate = ivDate;
        this.ivExpiry = ivExpiry;
        this.ivNote = ivNote;
        this.ivState = ivState;
        this.ivTag = ivTag;
        this.ivTax = ivTax;
        this.ivType = ivType;
        this.boxContainer = boxContainer;
        this.contactContainer = contactContainer;
        this.convContainer = convContainer;
        this.dateContainer = dateContainer;
        this.expiryContainer = expiryContainer;
        this.noteContainer = noteContainer;
        this.stateContainer = stateContainer;
        this.tagContainer = tagContainer;
        this.taxContainer = taxContainer;
        this.typeContainer = typeContainer;
        this.btnSeparator = btnSeparator;
        this.stateValue = stateValue;
        this.taxValue = taxValue;
        this.tagValue = tagValue;
        this.typeValue = typeValue;
        this.separator = separator;
        this.separator1 = separator1;
        this.separator2 = separator2;
        this.titleBar = titleBar;
        this.imgBack = imgBack;
        this.tvBox = tvBox;
        this.tvClear = tvClear;
        this.tvContact = tvContact;
        this.tvConv = tvConv;
        this.tvDate = tvDate;
        this.tvExpiry = tvExpiry;
        this.tvFilterName = tvFilterName;
        this.tvNote = tvNote;
        this.tvState = tvState;
        this.tvTag = tvTag;
        this.tvTax = tvTax;
        this.tvType = tvType;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the stored root without any lookup, so repeated calls give the same instance.
        return rootView;
    }

    /**
     * Inflates the layout and binds it in one step. When attachToParent is true, parent must be
     * non-null, because the view is added to it directly. When attachToParent is false, parent may
     * be null.
     */
    @NonNull
    public static FragmentAllFiltersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params from the
        // parent's type without attaching the view. Attaching is then done explicitly on the next
        // lines.
        View root = inflater.inflate(R.layout.fragment_all_filters, parent, false);
        if (attachToParent) {
            // Attaching happens before binding. If bind later throws, the root has already been
            // added to parent.
            parent.addView(root);
        }
        // Delegates to bind, so an inflated layout is checked in exactly the same way as one
        // supplied by a caller.
        return bind(root);
    }

    /**
     * Binds a view hierarchy that already exists. rootView must be a RelativeLayout, and it must
     * contain a descendant for each required id. Otherwise bind throws, and no binding object is
     * returned.
     */
    @NonNull
    public static FragmentAllFiltersBinding bind(@NonNull View rootView) {
        // Views are looked up in order; the first missing one is reported by its resource name.
        int id;
        // A labelled block lets every failed lookup jump with break missingId straight to the
        // error code after the block. The String variable with the same name at the end does not
        // clash, because Java keeps labels and local variables in separate namespaces.
        missingId: {
            // id is written before each lookup, so after a break it still holds the id of the view
            // that was not found. This is what the error message reports.
            id = R.id.acc_value;
            // findChildViewById searches inside rootView and returns null when no view has the id.
            // That null is the only signal the block checks.
            View accValue = ViewBindings.findChildViewById(rootView, id);
            if (accValue == null) {
                break missingId;
            }
            // The binding_ prefix keeps the raw view and its FilterChipBinding wrapper apart. The
            // wrapper, not the raw view, is what reaches the constructor and the accValue field.
            FilterChipBinding binding_accValue = FilterChipBinding.bind(accValue);

            id = R.id.archive_value;
            View archiveValue = ViewBindings.findChildViewById(rootView, id);
            if (archiveValue == null) {
                break missingId;
            }
            FilterChipBinding binding_archiveValue = FilterChipBinding.bind(archiveValue);

            // From here the lookup result is assigned straight to the field's type,
            // AppCompatImageView, so no wrapping step follows.
            id = R.id.arrow_box;
            AppCompatImageView arrowBox = ViewBindings.findChildViewById(rootView, id);
            if (arrowBox == null) {
                break missingId;
            }

            id = R.id.arrow_cnt;
            AppCompatImageView arrowCnt = ViewBindings.findChildViewById(rootView, id);
            if (arrowCnt == null) {
                break missingId;
            }

            id = R.id.arrow_cnv;
            AppCompatImageView arrowCnv = ViewBindings.findChildViewById(rootView, id);
            if (arrowCnv == null) {
                break missingId;
            }

            id = R.id.arrow_date;
            AppCompatImageView arrowDate = ViewBindings.findChildViewById(rootView, id);
            if (arrowDate == null) {
                break missingId;
            }

            id = R.id.arrow_exp;
            AppCompatImageView arrowExp = ViewBindings.findChildViewById(rootView, id);
            if (arrowExp == null) {
                break missingId;
            }

            id = R.id.arrow_nt;
            AppCompatImageView arrowNt = ViewBindings.findChildViewById(rootView, id);
            if (arrowNt == null) {
                break missingId;
            }

            id = R.id.arrow_st;
            AppCompatImageView arrowSt = ViewBindings.findChildViewById(rootView, id);
            if (arrowSt == null) {
                break missingId;
            }

            id = R.id.arrow_tag;
            AppCompatImageView arrowTag = ViewBindings.findChildViewById(rootView, id);
            if (arrowTag == null) {
                break missingId;
            }

            id = R.id.arrow_tx;
            AppCompatImageView arrowTx = ViewBindings.findChildViewById(rootView, id);
            if (arrowTx == null) {
                break missingId;
            }

            id = R.id.arrow_type;
            AppCompatImageView arrowType = ViewBindings.findChildViewById(rootView, id);
            if (arrowType == null) {
                break missingId;
            }

            id = R.id.box_container;
            RelativeLayout boxContainer = ViewBindings.findChildViewById(rootView, id);
            if (boxContainer == null) {
                break missingId;
            }

            id = R.id.box_value;
            View boxValue = ViewBindings.findChildViewById(rootView, id);
            if (boxValue == null) {
                break missingId;
            }
            // Each chip view is wrapped right after its null check. The wrap is therefore never
            // attempted on a missing view.
            FilterChipBinding binding_boxValue = FilterChipBinding.bind(boxValue);

            id = R.id.btn_save;
            DorbenorTextView btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.btn_separator;
            // A plain View target accepts whatever view carries this id, so only absence can fail
            // here.
            View btnSeparator = ViewBindings.findChildViewById(rootView, id);
            if (btnSeparator == null) {
                break missingId;
            }

            id = R.id.category_value;
            View categoryValue = ViewBindings.findChildViewById(rootView, id);
            if (categoryValue == null) {
                break missingId;
            }
            FilterChipBinding binding_categoryValue = FilterChipBinding.bind(categoryValue);

            id = R.id.contact_container;
            RelativeLayout contactContainer = ViewBindings.findChildViewById(rootView, id);
            if (contactContainer == null) {
                break missingId;
            }

            id = R.id.contact_value;
            View contactValue = ViewBindings.findChildViewById(rootView, id);
            if (contactValue == null) {
                break missingId;
            }
            FilterChipBinding binding_contactValue = FilterChipBinding.bind(contactValue);

            id = R.id.conv_container;
            RelativeLayout convContainer = ViewBindings.findChildViewById(rootView, id);
            if (convContainer == null) {
                break missingId;
            }

            id = R.id.conv_value;
            View convValue = ViewBindings.findChildViewById(rootView, id);
            if (convValue == null) {
                break missingId;
            }
            FilterChipBinding binding_convValue = FilterChipBinding.bind(convValue);

            id = R.id.date_container;
            RelativeLayout dateContainer = ViewBindings.findChildViewById(rootView, id);
            if (dateContainer == null) {
                break missingId;
            }

            id = R.id.dt_value;
            View dtValue = ViewBindings.findChildViewById(rootView, id);
            if (dtValue == null) {
                break missingId;
            }
            FilterChipBinding binding_dtValue = FilterChipBinding.bind(dtValue);

            id = R.id.expiry_container;
            RelativeLayout expiryContainer = ViewBindings.findChildViewById(rootView, id);
            if (expiryContainer == null) {
                break missingId;
            }

            id = R.id.expiry_value;
            View expiryValue = ViewBindings.findChildViewById(rootView, id);
            if (expiryValue == null) {
                break missingId;
            }
            FilterChipBinding binding_expiryValue = FilterChipBinding.bind(expiryValue);

            id = R.id.img_back;
            AppCompatImageView imgBack = ViewBindings.findChildViewById(rootView, id);
            if (imgBack == null) {
                break missingId;
            }

            id = R.id.iv_box;
            AppCompatImageView ivBox = ViewBindings.findChildViewById(rootView, id);
            if (ivBox == null) {
                break missingId;
            }

            id = R.id.iv_contact;
            AppCompatImageView ivContact = ViewBindings.findChildViewById(rootView, id);
            if (ivContact == null) {
                break missingId;
            }

            id = R.id.iv_conv;
            AppCompatImageView ivConv = ViewBindings.findChildViewById(rootView, id);
            if (ivConv == null) {
                break missingId;
            }

            id = R.id.iv_date;
            AppCompatImageView ivDate = ViewBindings.findChildViewById(rootView, id);
            if (ivDate == null) {
                break missingId;
            }

            id = R.id.iv_expiry;
            AppCompatImageView ivExpiry = ViewBindings.findChildViewById(rootView, id);
            if (ivExpiry == null) {
                break missingId;
            }

            id = R.id.iv_note;
            AppCompatImageView ivNote = ViewBindings.findChildViewById(rootView, id);
            if (ivNote == null) {
                break missingId;
            }

            id = R.id.iv_state;
            AppCompatImageView ivState = ViewBindings.findChildViewById(rootView, id);
            if (ivState == null) {
                break missingId;
            }

            id = R.id.iv_tag;
            AppCompatImageView ivTag = ViewBindings.findChildViewById(rootView, id);
            if (ivTag == null) {
                break missingId;
            }

            id = R.id.iv_tax;
            AppCompatImageView ivTax = ViewBindings.findChildViewById(rootView, id);
            if (ivTax == null) {
                break missingId;
            }

            id = R.id.iv_type;
            AppCompatImageView ivType = ViewBindings.findChildViewById(rootView, id);
            if (ivType == null) {
                break missingId;
            }

            id = R.id.no_tag_value;
            View noTagValue = ViewBindings.findChildViewById(rootView, id);
            if (noTagValue == null) {
                break missingId;
            }
            FilterChipBinding binding_noTagValue = FilterChipBinding.bind(noTagValue);

            id = R.id.note_container;
            RelativeLayout noteContainer = ViewBindings.findChildViewById(rootView, id);
            if (noteContainer == null) {
                break missingId;
            }

            id = R.id.note_value;
            View noteValue = ViewBindings.findChildViewById(rootView, id);
            if (noteValue == null) {
                break missingId;
            }
            FilterChipBinding binding_noteValue = FilterChipBinding.bind(noteValue);

            // The three separator lookups run back to back, in the alphabetical order that all
            // lookups follow.
            id = R.id.separator;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            id = R.id.separator1;
            View separator1 = ViewBindings.findChildViewById(rootView, id);
            if (separator1 == null) {
                break missingId;
            }

            id = R.id.separator2;
            View separator2 = ViewBindings.findChildViewById(rootView, id);
            if (separator2 == null) {
                break missingId;
            }

            id = R.id.share_value;
            View shareValue = ViewBindings.findChildViewById(rootView, id);
            if (shareValue == null) {
                break missingId;
            }
            FilterChipBinding binding_shareValue = FilterChipBinding.bind(shareValue);

            id = R.id.state_container;
            RelativeLayout stateContainer = ViewBindings.findChildViewById(rootView, id);
            if (stateContainer == null) {
                break missingId;
            }

            id = R.id.state_value;
            // findChildViewById is generic, so its result is cast to FlexboxLayout when assigned.
            // A view with this id of another class raises a ClassCastException here instead of the
            // missing-view exception.
            FlexboxLayout stateValue = ViewBindings.findChildViewById(rootView, id);
            if (stateValue == null) {
                break missingId;
            }

            id = R.id.storage_value;
            View storageValue = ViewBindings.findChildViewById(rootView, id);
            if (storageValue == null) {
                break missingId;
            }
            FilterChipBinding binding_storageValue = FilterChipBinding.bind(storageValue);

            id = R.id.tag_container;
            RelativeLayout tagContainer = ViewBindings.findChildViewById(rootView, id);
            if (tagContainer == null) {
                break missingId;
            }

            id = R.id.tag_value;
            FlexboxLayout tagValue = ViewBindings.findChildViewById(rootView, id);
            if (tagValue == null) {
                break missingId;
            }

            id = R.id.tax_container;
            RelativeLayout taxContainer = ViewBindings.findChildViewById(rootView, id);
            if (taxContainer == null) {
                break missingId;
            }

            id = R.id.tax_type_value;
            View taxTypeValue = ViewBindings.findChildViewById(rootView, id);
            if (taxTypeValue == null) {
                break missingId;
            }
            FilterChipBinding binding_taxTypeValue = FilterChipBinding.bind(taxTypeValue);

            id = R.id.tax_value;
            FlexboxLayout taxValue = ViewBindings.findChildViewById(rootView, id);
            if (taxValue == null) {
                break missingId;
            }

            id = R.id.title_bar;
            RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_box;
            DorbenorTextView tvBox = ViewBindings.findChildViewById(rootView, id);
            if (tvBox == null) {
                break missingId;
            }

            id = R.id.tv_clear;
            DorbenorTextView tvClear = ViewBindings.findChildViewById(rootView, id);
            if (tvClear == null) {
                break missingId;
            }

            id = R.id.tv_contact;
            DorbenorTextView tvContact = ViewBindings.findChildViewById(rootView, id);
            if (tvContact == null) {
                break missingId;
            }

            id = R.id.tv_conv;
            DorbenorTextView tvConv = ViewBindings.findChildViewById(rootView, id);
            if (tvConv == null) {
                break missingId;
            }

            id = R.id.tv_date;
            DorbenorTextView tvDate = ViewBindings.findChildViewById(rootView, id);
            if (tvDate == null) {
                break missingId;
            }

            id = R.id.tv_expiry;
            DorbenorTextView tvExpiry = ViewBindings.findChildViewById(rootView, id);
            if (tvExpiry == null) {
                break missingId;
            }

            // Lookups continue alphabetically, so ids that are not per-row, such as
            // tv_filter_name, sit among the row labels.
            id = R.id.tv_filter_name;
            DorbenorTextView tvFilterName = ViewBindings.findChildViewById(rootView, id);
            if (tvFilterName == null) {
                break missingId;
            }

            id = R.id.tv_note;
            DorbenorTextView tvNote = ViewBindings.findChildViewById(rootView, id);
            if (tvNote == null) {
                break missingId;
            }

            id = R.id.tv_state;
            DorbenorTextView tvState = ViewBindings.findChildViewById(rootView, id);
            if (tvState == null) {
                break missingId;
            }

            id = R.id.tv_tag;
            DorbenorTextView tvTag = ViewBindings.findChildViewById(rootView, id);
            if (tvTag == null) {
                break missingId;
            }

            id = R.id.tv_tax;
            DorbenorTextView tvTax = ViewBindings.findChildViewById(rootView, id);
            if (tvTax == null) {
                break missingId;
            }

            id = R.id.tv_type;
            DorbenorTextView tvType = ViewBindings.findChildViewById(rootView, id);
            if (tvType == null) {
                break missingId;
            }

            id = R.id.type_container;
            RelativeLayout typeContainer = ViewBindings.findChildViewById(rootView, id);
            if (typeContainer == null) {
                break missingId;
            }

            // The final lookup. If it succeeds, control falls through to the return, and the error
            // code below is skipped.
            id = R.id.type_value;
            FlexboxLayout typeValue = ViewBindings.findChildViewById(rootView, id);
            if (typeValue == null) {
                break missingId;
            }

            // The arguments must follow the constructor's alphabetical parameter order exactly.
            // The root cast to RelativeLayout happens here, after every child lookup has already
            // succeeded.
            return new FragmentAllFiltersBinding((RelativeLayout) rootView, binding_accValue,
                    binding_archiveValue, arrowBox, arrowCnt, arrowCnv, arrowDate, arrowExp,
                    arrowNt, arrowSt, arrowTag, arrowTx, arrowType, boxContainer,
                    binding_boxValue, btnSave, btnSeparator, binding_categoryValue,
                    contactContainer, binding_contactValue, convContainer, binding_convValue,
                    dateContainer, binding_dtValue, expiryContainer, binding_expiryValue,
                    imgBack, ivBox, ivContact, ivConv, ivDate, ivExpiry, ivNote, ivState, ivTag,
                    ivTax, ivType, binding_noTagValue, noteContainer, binding_noteValue,
                    separator, separator1, separator2, binding_shareValue, stateContainer,
                    stateValue, binding_storageValue, tagContainer, tagValue, taxContainer,
                    binding_taxTypeValue, taxValue, titleBar, tvBox, tvClear, tvContact, tvConv,
                    tvDate, tvExpiry, tvFilterName, tvNote, tvState, tvTag, tvTax, tvType,
                    typeContainer, typeValue);
        }
        // getResourceName turns the numeric id into its package:type/entry form. For example, a
        // layout without tv_clear yields a name ending in id/tv_clear. That text is appended to
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as a NullPointerException at bind time. A mismatch between the layout and this
        // class therefore shows up at once, and not later when a field is first used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
