package com.dorbenor.android.views.layouts;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A custom {@link Preference} that displays a user selectable
 * value and uses {@linkplain android.widget.SeekBar} as the
 * selector.
 */
public class SeekBarPreference extends Preference implements
        SeekBar.OnSeekBarChangeListener {

    /**
     * A {@linkplain TextView} for informing the current value of the
     * {@linkplain SeekBar} in this Preference
     */
    public TextView mValueText;

    /**
     * A {@linkplain SeekBar} in this Preference.
     */
    public SeekBar mSeekBar;

    /**
     * A {@linkplain String} added to the value text field.
     */
    public String mSuffix;

    /**
     * Log tag of this Preference class.
     */
    public final static String TAG = "SeekBarPreference";

    /**
     * Default value used when no value is persisted.
     */
    public int mDefault;

    /**
     * Maximum value that the {@link SeekBar} in this Preference can take.
     */
    public int mMax;

    /**
     * Currently chosen value.
     */
    public int mValue = 0;

    /**
     * Create an array of attributes from the source {@linkplain AttributeSet} that points to the
     * xml file for defining the Preference object.
     *
     * @param context the Context object that will comunicate with the OS
     * @param attrs   the attributes defined in XML
     */
    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        /*
         * The {@linkplain AttributeSet} object 'attrs' points to the xml
		 * that defines the Preference object
		 */
        mSuffix = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
        // Both values are read from the android namespace attributes. attrs must be non-null, and
        // a missing text leaves mSuffix null.
        mDefault = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "defaultValue", 0);
        // Without android:max the bar range is 0 to 100.
        mMax = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);

        // The extra views are built only on the first bind, while mSeekBar is still null.
        if (mSeekBar == null) {
            ViewGroup group = (ViewGroup) view;
            // Disabling a ViewGroup does not disable its children, so the row ignores clicks while
            // the added seek bar still reacts.
            group.setEnabled(false);
            group.setClickable(false);

            try {
                // 单独修改y轴
                ((LinearLayout) group).setOrientation(LinearLayout.VERTICAL);
            } catch (ClassCastException e) {
                // A row that is not a LinearLayout keeps its orientation; the failure is only
                // logged.
                Log.e(TAG, e.getMessage());
            }

            // 层叠布局
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // Raw pixels, not density-independent units.
            linearLayout.setPadding(6, 6, 6, 6);

            // 修改标题值
            mValueText = new TextView(getContext());
            mValueText.setGravity(Gravity.CENTER_HORIZONTAL);
            mValueText.setSingleLine();
            mValueText.setId(View.generateViewId());

            boolean setTextToReasonableDefault = false;

            // An empty row, or a second child that is not a RelativeLayout, puts the value text
            // above the bar instead of beside the title.
            if (group.getChildCount() <= 0) {
                setTextToReasonableDefault = true;
            } else {
                RelativeLayout relativeLayout = null;
                try {
                    // Place the value text at the bottom right of the title container
                    relativeLayout = (RelativeLayout) group.getChildAt(1);
                    RelativeLayout.LayoutParams reActivityLayoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    reActivityLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    reActivityLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    relativeLayout.addView(mValueText, reActivityLayoutParams);
                } catch (ClassCastException e) {
                    setTextToReasonableDefault = true;
                }

                if (!setTextToReasonableDefault) {
                    try {
                        // A failed cast here is ignored; the value text stays placed where it was
                        // added.
                        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) relativeLayout.getChildAt(1).getLayoutParams();

                        if (relativeLayoutParams != null) {
                            relativeLayoutParams.addRule(RelativeLayout.LEFT_OF, mValueText.getId());
                        }
                    } catch (ClassCastException ignored) {
                    }
                }
            }

            if (setTextToReasonableDefault) {
                RelativeLayout.LayoutParams params = new RelativeLayout
                        .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                linearLayout.addView(mValueText, params);
            }

            // mValueText exists before the listener is attached, because setProgress below can
            // call onProgressChanged, which writes to it.
            mSeekBar = new SeekBar(getContext());
            mSeekBar.setOnSeekBarChangeListener(this);
            linearLayout.addView(mSeekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            // A persisted value replaces mValue from onSetInitialValue. If none is stored,
            // mDefault is used.
            if (shouldPersist())
                mValue = getPersistedInt(mDefault);

            // The max is set before the progress so a value above 100 is not clamped by the
            // default range.
            mSeekBar.setMax(mMax);
            mSeekBar.setProgress(mValue);
            group.addView(linearLayout);
        }


    }

    @Override
    public void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        super.onSetInitialValue(restoreValue, defaultValue);
        if (restoreValue) {
            if (shouldPersist())
                mValue = getPersistedInt(mDefault);
            else mValue = 0;
        } else {
            // defaultValue is unboxed straight to int, so it must be an Integer when restoreValue
            // is false.
            mValue = (Integer) defaultValue;
        }

    }

    @Override
    public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {
        // Values of 0 and 1 are shown, saved and reported as 1, so the lowest effective value is 1
        // even though the bar reaches 0.
        String t = String.valueOf(value <= 1 ? 1 : value);
        mValueText.setText(mSuffix == null ? t : t.concat(mSuffix));

        if (shouldPersist())
            persistInt(value <= 1 ? 1 : value);

        callChangeListener(value <= 1 ? 1 : value);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seek) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seek) {
        // Bound views are refreshed once, when dragging stops, instead of on every progress step.
        notifyChanged();
    }
}
