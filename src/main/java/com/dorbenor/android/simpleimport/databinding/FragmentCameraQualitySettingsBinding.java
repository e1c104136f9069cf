/*
 * Keeps typed references to every view in the fragment_camera_quality_settings layout, so callers
 * can reach each widget without repeated ID lookups. There are two ways to get a binding: inflate
 * builds the layout and passes its root to bind, or bind is called on a view tree that already
 * exists. bind resolves each child by ID in a fixed order and hands the children and the root to
 * the constructor, which stores them in final fields. After construction nothing is reassigned, so
 * a binding stays tied to the one view tree it was built from.
 */
package com.dorbenor.android.simpleimport.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.views.layouts.DorbenorTextView;
import com.dorbenor.android.views.layouts.branded.BrandedSwitch;
import com.xw.repo.BubbleSeekBar;

/**
 * Implements ViewBinding so generic code can get the root through getRoot. Instances come from
 * bind, or from inflate, which calls bind, so a binding built that way never holds a null field.
 */
public final class FragmentCameraQualitySettingsBinding implements ViewBinding {
    /**
     * The three fields declared as BrandedSwitch (this one, cameraDriversChk and
     * imgEnhancementChk) are the only switch-typed views here; a view of another class under their
     * IDs fails in bind with a ClassCastException.
     */
    @NonNull
    public final BrandedSwitch autoCaptureChk;
    @NonNull
    public final DorbenorTextView autoCaptureDesc;
    @NonNull
    public final DorbenorTextView autoCaptureTitle;
    @NonNull
    public final DorbenorTextView cameraDriverDesc;
    @NonNull
    public final DorbenorTextView cameraDriverTitle;
    @NonNull
    public final BrandedSwitch cameraDriversChk;
    @NonNull
    public final DorbenorTextView cameraRatioTitle;
    @NonNull
    public final AppCompatImageView colorChk;
    @NonNull
    public final RelativeLayout colorContainer;
    @NonNull
    public final AppCompatTextView colorHeader;
    @NonNull
    public final AppCompatImageView docImg;
    /**
     * The edgeDetc check images and the edgeDetection containers come in three levels each (high,
     * low, medium), and each has its own required ID in bind.
     */
    @NonNull
    public final AppCompatImageView edgeDetcHighChk;
    @NonNull
    public final AppCompatImageView edgeDetcLowChk;
    @NonNull
    public final AppCompatImageView edgeDetcMediumChk;
    @NonNull
    public final DorbenorTextView edgeDetectionDesc;
    @NonNull
    public final AppCompatTextView edgeDetectionHeader;
    @NonNull
    public final RelativeLayout edgeDetectionHighContainer;
    @NonNull
    public final RelativeLayout edgeDetectionLowContainer;
    @NonNull
    public final RelativeLayout edgeDetectionMediumContainer;
    @NonNull
    public final AppCompatTextView enhancementHeader;
    @NonNull
    public final RelativeLayout grayscaleContainer;
    @NonNull
    public final AppCompatImageView greyscaleChk;
    @NonNull
    public final AppCompatImageView highEnhanceChk;
    @NonNull
    public final RelativeLayout highEnhanceContainer;
    @NonNull
    public final BrandedSwitch imgEnhancementChk;
    @NonNull
    public final DorbenorTextView imgEnhancementDesc;
    @NonNull
    public final DorbenorTextView imgEnhancementTitle;
    @NonNull
    public final LinearLayout infoContainer;
    @NonNull
    public final DorbenorTextView infoText;
    /**
     * The enhance check images and containers come in four levels (no, low, mid, high); all eight
     * must be present or bind throws.
     */
    @NonNull
    public final AppCompatImageView lowEnhanceChk;
    @NonNull
    public final RelativeLayout lowEnhanceContainer;
    @NonNull
    public final AppCompatImageView midEnhanceChk;
    @NonNull
    public final RelativeLayout midEnhanceContainer;
    @NonNull
    public final AppCompatImageView noEnhanceChk;
    @NonNull
    public final RelativeLayout noEnhanceContainer;
    /**
     * Declared as BubbleSeekBar from the com.xw.repo library, so bind needs that exact class (or a
     * subclass) under picture_quality_seekbar.
     */
    @NonNull
    public final BubbleSeekBar pictureQualitySeekbar;
    @NonNull
    public final DorbenorTextView ratio169;
    @NonNull
    public final DorbenorTextView ratio43;
    @NonNull
    public final LinearLayout ratioContainer;
    @NonNull
    public final AppCompatTextView scanHeader;
    /**
     * Declared as plain View, so whatever widget class sits under the separator ID is accepted
     * without a cast failure.
     */
    @NonNull
    public final View separator;
    @NonNull
    public final DorbenorTextView tvDesc;
    @NonNull
    public final DorbenorTextView tvTitle;
    /**
     * Typed as NestedScrollView because bind casts the given root to that class; getRoot returns
     * this reference.
     */
    @NonNull
    public final NestedScrollView rootView;

    public FragmentCameraQualitySettingsBinding(@NonNull NestedScrollView rootView,
            @NonNull BrandedSwitch autoCaptureChk, @NonNull DorbenorTextView autoCaptureDesc,
            @NonNull DorbenorTextView autoCaptureTitle, @NonNull DorbenorTextView cameraDriverDesc,
            @NonNull DorbenorTextView cameraDriverTitle, @NonNull BrandedSwitch cameraDriversChk,
            @NonNull DorbenorTextView cameraRatioTitle, @NonNull AppCompatImageView colorChk,
            @NonNull RelativeLayout colorContainer, @NonNull AppCompatTextView colorHeader,
            @NonNull AppCompatImageView docImg, @NonNull AppCompatImageView edgeDetcHighChk,
            @NonNull AppCompatImageView edgeDetcLowChk, @NonNull AppCompatImageView edgeDetcMediumChk,
            @NonNull DorbenorTextView edgeDetectionDesc, @NonNull AppCompatTextView edgeDetectionHeader,
            @NonNull RelativeLayout edgeDetectionHighContainer,
            @NonNull RelativeLayout edgeDetectionLowContainer,
            @NonNull RelativeLayout edgeDetectionMediumContainer,
            @NonNull AppCompatTextView enhancementHeader, @NonNull RelativeLayout grayscaleContainer,
            @NonNull AppCompatImageView greyscaleChk, @NonNull AppCompatImageView highEnhanceChk,
            @NonNull RelativeLayout highEnhanceContainer, @NonNull BrandedSwitch imgEnhancementChk,
            @NonNull DorbenorTextView imgEnhancementDesc, @NonNull DorbenorTextView imgEnhancementTitle,
            @NonNull LinearLayout infoContainer, @NonNull DorbenorTextView infoText,
            @NonNull AppCompatImageView lowEnhanceChk, @NonNull RelativeLayout lowEnhanceContainer,
            @NonNull AppCompatImageView midEnhanceChk, @NonNull RelativeLayout midEnhanceContainer,
            @NonNull AppCompatImageView noEnhanceChk, @NonNull RelativeLayout noEnhanceContainer,
            @NonNull BubbleSeekBar pictureQualitySeekbar, @NonNull DorbenorTextView ratio169,
            @NonNull DorbenorTextView ratio43, @NonNull LinearLayout ratioContainer,
            @NonNull AppCompatTextView scanHeader, @NonNull View separator,
            @NonNull DorbenorTextView tvDesc, @NonNull DorbenorTextView tvTitle) {
        // Plain field assignments with no dependencies between them, so their order has no effect;
        // adding a view means adding a parameter, a field and an assignment here together.
        this.rootView = rootView;
        this.autoCaptureChk = autoCaptureChk;
        this.autoCaptureDesc = autoCaptureDesc;
        this.autoCaptureTitle = autoCaptureTitle;
        this.cameraDriverDesc = cameraDriverDesc;
        this.cameraDriverTitle = cameraDriverTitle;
        this.cameraDriversChk = cameraDriversChk;
        this.cameraRatioTitle = cameraRatioTitle;
        this.colorChk = colorChk;
        this.colorContainer = colorContainer;
        this.colorHeader = colorHeader;
        this.docImg = docImg;
        this.edgeDetcHighChk = edgeDetcHighChk;
        this.edgeDetcLowChk = edgeDetcLowChk;
        this.edgeDetcMediumChk = edgeDetcMediumChk;
        this.edgeDetectionDesc = edgeDetectionDesc;
        this.edgeDetectionHeader = edgeDetectionHeader;
        this.edgeDetectionHighContainer = edgeDetectionHighContainer;
        this.edgeDetectionLowContainer = edgeDetectionLowContainer;
        this.edgeDetectionMediumContainer = edgeDetectionMediumContainer;
        this.enhancementHeader = enhancementHeader;
        this.grayscaleContainer = grayscaleContainer;
        this.greyscaleChk = greyscaleChk;
        this.highEnhanceChk = highEnhanceChk;
        this.highEnhanceContainer = highEnhanceContainer;
        this.imgEnhancementChk = imgEnhancementChk;
        this.imgEnhancementDesc = imgEnhancementDesc;
        this.imgEnhancementTitle = imgEnhancementTitle;
        this.infoContainer = infoContainer;
        this.infoText = infoText;
        this.lowEnhanceChk = lowEnhanceChk;
        this.lowEnhanceContainer = lowEnhanceContainer;
        this.midEnhanceChk = midEnhanceChk;
        this.midEnhanceContainer = midEnhanceContainer;
        this.noEnhanceChk = noEnhanceChk;
        this.noEnhanceContainer = noEnhanceContainer;
        this.pictureQualitySeekbar = pictureQualitySeekbar;
        this.ratio169 = ratio169;
        this.ratio43 = ratio43;
        this.ratioContainer = ratioContainer;
        this.scanHeader = scanHeader;
        this.separator = separator;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the same NestedScrollView on every call, the one passed to the constructor, never a
     * copy or a new view.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * If attachToParent is true, parent must be non-null, because the root is added to it
     * directly. With attachToParent false, parent may be null and the root is returned unattached.
     */
    @NonNull
    public static FragmentCameraQualitySettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, so the inflater returns the layout's own root
        // rather than parent. A non-null parent is still used to build the root's layout params;
        // bind needs the layout's root itself.
        View root = inflater.inflate(R.layout.fragment_camera_quality_settings, parent, false);
        if (attachToParent) {
            // Attaching happens only after inflation, so the root is added as the last child of
            // parent and gets the layout params made during inflation.
            parent.addView(root);
        }
        // Hands the freshly inflated root to bind; any missing child ID ends in the exception
        // thrown at the end of bind, and in that case the root has already been added to parent
        // when attachToParent was true.
        return bind(root);
    }

    /**
     * rootView must be the root of this layout, since every child is looked up beneath it and it
     * is then cast to NestedScrollView. Returns a full binding or throws; it never returns null or
     * a partially filled object.
     */
    @NonNull
    public static FragmentCameraQualitySettingsBinding bind(@NonNull View rootView) {
        // Looks up every required child; the first missing one ends in an exception naming its ID.
        int id;
        // The labeled block is a single exit for all failures: each break skips the return and
        // lands after the block, where id still holds the ID that just failed. For example, if
        // autoCaptureChk is found but auto_capture_desc is not, the break at the second check
        // leaves id equal to R.id.auto_capture_desc, and that name goes into the message.
        missingId: {
            // id is assigned before each lookup rather than passed inline, because the code after
            // the block needs it to name the view that was missing.
            id = R.id.autoCaptureChk;
            // findChildViewById is generic, so its result type is inferred from this variable. A
            // view of an unrelated class under this ID throws a ClassCastException here instead of
            // taking the null break.
            BrandedSwitch autoCaptureChk = ViewBindings.findChildViewById(rootView, id);
            if (autoCaptureChk == null) {
                break missingId;
            }

            // IDs keep their layout spelling as they stand, mixed camelCase and snake_case; fields
            // and locals turn snake_case into camelCase, so auto_capture_desc becomes
            // autoCaptureDesc.
            id = R.id.auto_capture_desc;
            DorbenorTextView autoCaptureDesc = ViewBindings.findChildViewById(rootView, id);
            if (autoCaptureDesc == null) {
                break missingId;
            }

            id = R.id.auto_capture_title;
            DorbenorTextView autoCaptureTitle = ViewBindings.findChildViewById(rootView, id);
            if (autoCaptureTitle == null) {
                break missingId;
            }

            id = R.id.camera_driver_desc;
            DorbenorTextView cameraDriverDesc = ViewBindings.findChildViewById(rootView, id);
            if (cameraDriverDesc == null) {
                break missingId;
            }

            id = R.id.camera_driver_title;
            DorbenorTextView cameraDriverTitle = ViewBindings.findChildViewById(rootView, id);
            if (cameraDriverTitle == null) {
                break missingId;
            }

            id = R.id.cameraDriversChk;
            BrandedSwitch cameraDriversChk = ViewBindings.findChildViewById(rootView, id);
            if (cameraDriversChk == null) {
                break missingId;
            }

            id = R.id.camera_ratio_title;
            DorbenorTextView cameraRatioTitle = ViewBindings.findChildViewById(rootView, id);
            if (cameraRatioTitle == null) {
                break missingId;
            }

            id = R.id.colorChk;
            AppCompatImageView colorChk = ViewBindings.findChildViewById(rootView, id);
            if (colorChk == null) {
                break missingId;
            }

            id = R.id.color_container;
            RelativeLayout colorContainer = ViewBindings.findChildViewById(rootView, id);
            if (colorContainer == null) {
                break missingId;
            }

            id = R.id.color_header;
            AppCompatTextView colorHeader = ViewBindings.findChildViewById(rootView, id);
            if (colorHeader == null) {
                break missingId;
            }

            id = R.id.doc_img;
            AppCompatImageView docImg = ViewBindings.findChildViewById(rootView, id);
            if (docImg == null) {
                break missingId;
            }

            id = R.id.edgeDetcHighChk;
            AppCompatImageView edgeDetcHighChk = ViewBindings.findChildViewById(rootView, id);
            if (edgeDetcHighChk == null) {
                break missingId;
            }

            id = R.id.edgeDetcLowChk;
            AppCompatImageView edgeDetcLowChk = ViewBindings.findChildViewById(rootView, id);
            if (edgeDetcLowChk == null) {
                break missingId;
            }

            id = R.id.edgeDetcMediumChk;
            AppCompatImageView edgeDetcMediumChk = ViewBindings.findChildViewById(rootView, id);
            if (edgeDetcMediumChk == null) {
                break missingId;
            }

            id = R.id.edge_detection_desc;
            DorbenorTextView edgeDetectionDesc = ViewBindings.findChildViewById(rootView, id);
            if (edgeDetectionDesc == null) {
                break missingId;
            }

            id = R.id.edge_detection_header;
            AppCompatTextView edgeDetectionHeader = ViewBindings.findChildViewById(rootView, id);
            if (edgeDetectionHeader == null) {
                break missingId;
            }

            // The three edge detection containers, like every other lookup, are checked one at a
            // time; the first one missing ends the search, so later missing IDs are not reported
            // in the same exception.
            id = R.id.edge_detection_high_container;
            RelativeLayout edgeDetectionHighContainer = ViewBindings.findChildViewById(rootView, id);
            if (edgeDetectionHighContainer == null) {
                break missingId;
            }

            id = R.id.edge_detection_low_container;
            RelativeLayout edgeDetectionLowContainer = ViewBindings.findChildViewById(rootView, id);
            if (edgeDetectionLowContainer == null) {
                break missingId;
            }

            id = R.id.edge_detection_medium_container;
            RelativeLayout edgeDetectionMediumContainer = ViewBindings.findChildViewById(rootView, id);
            if (edgeDetectionMediumContainer == null) {
                break missingId;
            }

            id = R.id.enhancement_header;
            AppCompatTextView enhancementHeader = ViewBindings.findChildViewById(rootView, id);
            if (enhancementHeader == null) {
                break missingId;
            }

            id = R.id.grayscale_container;
            RelativeLayout grayscaleContainer = ViewBindings.findChildViewById(rootView, id);
            if (grayscaleContainer == null) {
                break missingId;
            }

            // The ID greyscaleChk and the container ID grayscale_container are spelled
            // differently; each lookup must keep the exact spelling of its layout ID.
            id = R.id.greyscaleChk;
            AppCompatImageView greyscaleChk = ViewBindings.findChildViewById(rootView, id);
            if (greyscaleChk == null) {
                break missingId;
            }

            id = R.id.highEnhanceChk;
            AppCompatImageView highEnhanceChk = ViewBindings.findChildViewById(rootView, id);
            if (highEnhanceChk == null) {
                break missingId;
            }

            id = R.id.high_enhance_container;
            RelativeLayout highEnhanceContainer = ViewBindings.findChildViewById(rootView, id);
            if (highEnhanceContainer == null) {
                break missingId;
            }

            id = R.id.imgEnhancementChk;
            BrandedSwitch imgEnhancementChk = ViewBindings.findChildViewById(rootView, id);
            if (imgEnhancementChk == null) {
                break missingId;
            }

            id = R.id.img_enhancement_desc;
            DorbenorTextView imgEnhancementDesc = ViewBindings.findChildViewById(rootView, id);
            if (imgEnhancementDesc == null) {
                break missingId;
            }

            id = R.id.img_enhancement_title;
            DorbenorTextView imgEnhancementTitle = ViewBindings.findChildViewById(rootView, id);
            if (imgEnhancementTitle == null) {
                break missingId;
            }

            id = R.id.info_container;
            LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
            if (infoContainer == null) {
                break missingId;
            }

            id = R.id.info_text;
            DorbenorTextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = R.id.lowEnhanceChk;
            AppCompatImageView lowEnhanceChk = ViewBindings.findChildViewById(rootView, id);
            if (lowEnhanceChk == null) {
                break missingId;
            }

            id = R.id.low_enhance_container;
            RelativeLayout lowEnhanceContainer = ViewBindings.findChildViewById(rootView, id);
            if (lowEnhanceContainer == null) {
                break missingId;
            }

            id = R.id.midEnhanceChk;
            AppCompatImageView midEnhanceChk = ViewBindings.findChildViewById(rootView, id);
            if (midEnhanceChk == null) {
                break missingId;
            }

            id = R.id.mid_enhance_container;
            RelativeLayout midEnhanceContainer = ViewBindings.findChildViewById(rootView, id);
            if (midEnhanceContainer == null) {
                break missingId;
            }

            id = R.id.noEnhanceChk;
            AppCompatImageView noEnhanceChk = ViewBindings.findChildViewById(rootView, id);
            if (noEnhanceChk == null) {
                break missingId;
            }

            id = R.id.no_enhance_container;
            RelativeLayout noEnhanceContainer = ViewBindings.findChildViewById(rootView, id);
            if (noEnhanceContainer == null) {
                break missingId;
            }

            // Needs the BubbleSeekBar class named in the field type; a different seek bar class
            // under this ID would fail the implicit cast.
            id = R.id.picture_quality_seekbar;
            BubbleSeekBar pictureQualitySeekbar = ViewBindings.findChildViewById(rootView, id);
            if (pictureQualitySeekbar == null) {
                break missingId;
            }

            // Dropping the underscore from the ID gives the field name: ratio16_9 becomes
            // ratio169, and ratio4_3 below becomes ratio43.
            id = R.id.ratio16_9;
            DorbenorTextView ratio169 = ViewBindings.findChildViewById(rootView, id);
            if (ratio169 == null) {
                break missingId;
            }

            id = R.id.ratio4_3;
            DorbenorTextView ratio43 = ViewBindings.findChildViewById(rootView, id);
            if (ratio43 == null) {
                break missingId;
            }

            id = R.id.ratio_container;
            LinearLayout ratioContainer = ViewBindings.findChildViewById(rootView, id);
            if (ratioContainer == null) {
                break missingId;
            }

            id = R.id.scan_header;
            AppCompatTextView scanHeader = ViewBindings.findChildViewById(rootView, id);
            if (scanHeader == null) {
                break missingId;
            }

            // Looked up as plain View, the one lookup here that accepts any view class under its
            // ID.
            id = R.id.separator;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            id = R.id.tv_desc;
            DorbenorTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            // The last required lookup; getting past this check means all forty-two children were
            // found, and only then is the binding built.
            id = R.id.tv_title;
            DorbenorTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast of rootView happens only after every child lookup succeeds, so a wrong root
            // type surfaces as a ClassCastException and not as a missing-view error. Arguments
            // must follow the constructor's parameter order exactly. Many neighbours share a type,
            // such as the DorbenorTextView pairs, so swapping two of them still compiles but wires
            // the wrong views to the fields.
            return new FragmentCameraQualitySettingsBinding((NestedScrollView) rootView,
                    autoCaptureChk, autoCaptureDesc, autoCaptureTitle, cameraDriverDesc,
                    cameraDriverTitle, cameraDriversChk, cameraRatioTitle, colorChk, colorContainer,
                    colorHeader, docImg, edgeDetcHighChk, edgeDetcLowChk, edgeDetcMediumChk,
                    edgeDetectionDesc, edgeDetectionHeader, edgeDetectionHighContainer,
                    edgeDetectionLowContainer, edgeDetectionMediumContainer, enhancementHeader,
                    grayscaleContainer, greyscaleChk, highEnhanceChk, highEnhanceContainer,
                    imgEnhancementChk, imgEnhancementDesc, imgEnhancementTitle, infoContainer,
                    infoText, lowEnhanceChk, lowEnhanceContainer, midEnhanceChk, midEnhanceContainer,
                    noEnhanceChk, noEnhanceContainer, pictureQualitySeekbar, ratio169, ratio43,
                    ratioContainer, scanHeader, separator, tvDesc, tvTitle);
        }
        // Reached only through a break, with id set to the failed lookup. getResourceName turns
        // the numeric ID into its package, type and entry name, and throws
        // Resources.NotFoundException if the ID is unknown to rootView's resources.
        String missingId = rootView.getResources().getResourceName(id);
        // The message joins a fixed prefix with the resolved resource name, so a missing view is
        // identified by its layout ID rather than a bare number.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
