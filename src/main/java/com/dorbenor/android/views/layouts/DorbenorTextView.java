package com.dorbenor.android.views.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorbenor.android.core.helpers.ResourceHelper;
import com.dorbenor.android.simpleimport.R;

/**
 * Textview that provide an easy way to set custom typeface.
 */
public class DorbenorTextView extends AppCompatTextView {

    /**
     * Map of pre-generated typefaces of different styles.
     */
    public static final SparseArray<Typeface> mTypefaces = new SparseArray<>(4);

    /**
     * Create new DorbenorTextView instance.
     *
     * @param context      context instance.
     * @param attributeSet set of xml attributes.
     */
    public DorbenorTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Runs after super so the attribute's typeface replaces the superclass default.
        parseAttributes(context, attributeSet);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Runs after inflation, so the extra spacing from XML is kept while the multiplier is
        // always forced to 1.2.
        setLineSpacing(getLineSpacingExtra(), 1.2f);
    }

    /**
     * Look for the typeface attribute in the XML tag and apply an appropriate typeface.
     * If no attribute was found the regular font is applied.
     *
     * @param context      context instance.
     * @param attributeSet set of xml attributes.
     * @see AttributeSet
     */
    public final void parseAttributes(final Context context, final AttributeSet attributeSet) {

        // In the layout editor preview the default typeface stays and no font is loaded.
        if (this.isInEditMode()) {
            return;
        }

        final TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                R.styleable.DorbenorTextView);

        // Index 0 is the first entry of the DorbenorTextView styleable. A missing attribute gives 0,
        // the regular font.
        final int typefaceAttributeValue = typedArray.getInt(0, 0);

        typedArray.recycle();

        // Applying obtained Typeface.
        setTypeface(obtainTypeface(context, typefaceAttributeValue));
    }


    /**
     * Method will look for an already generated Typeface object with the receiving value.
     * Creates one (based on the value) only if none were found.
     *
     * @param context       context instance.
     * @param typefaceValue shape style of the text.
     * @return Typeface instance that matches the received value.
     * @throws IllegalArgumentException exception in case of unknown value.
     * @see AttributeSet
     */
    public final Typeface obtainTypeface(final Context context, final int typefaceValue)
            throws IllegalArgumentException {

        // Static and shared by all instances. Each value's font is created once and kept for the
        // whole process.
        Typeface typeface = mTypefaces.get(typefaceValue);

        if (typeface == null) {
            // An unknown value throws before put, so it is never cached and inflation of the view
            // fails.
            typeface = createTypeface(context, typefaceValue);
            mTypefaces.put(typefaceValue, typeface);
        }

        return typeface;
    }


    /**
     * Method will create new Typeface instance based on the received typeface value.
     *
     * @param context       context instance.
     * @param typefaceValue shape style of the text.
     * @return Typeface instance that matches the received value.
     * @throws IllegalArgumentException exception in case of unknown value.
     * @see AttributeSet
     */
    public Typeface createTypeface(final Context context, final int typefaceValue)
            throws IllegalArgumentException {

        Typeface typeface;

        // Loading Typeface.
        switch (typefaceValue) {
            case 0:
                typeface = ResourceHelper.getFont(R.font.regular_font);
                break;

            case 1:
                typeface = ResourceHelper.getFont(R.font.font_medium);
                break;

            case 2:
                // Bold is synthesised from the regular font rather than loaded separately.
                typeface = Typeface.create(ResourceHelper.getFont(R.font.regular_font), Typeface.BOLD);
                break;

            case 3:
                typeface = ResourceHelper.getFont(R.font.font_light);
                break;

            case 4:
                typeface = ResourceHelper.getFont(R.font.font_condensed);
                break;

            // Only 0 to 4 are valid; any other value throws.
            default:
                throw new IllegalArgumentException("Unknown `typeface` attribute value " + typefaceValue);
        }

        return typeface;
    }
}
