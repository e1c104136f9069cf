package com.dorbenor.android.views.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.dorbenor.android.core.helpers.ResourceHelper;
import com.dorbenor.android.simpleimport.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Edit text input view that provide an easy way to set custom typeface.
 */
public class DorbenorTextInputEditText extends TextInputEditText {

    /**
     * Map of pre-generated typefaces of different styles.
     */
    public static final SparseArray<Typeface> mTypefaces = new SparseArray<>(3);

    /**
     * Create new DorbenorTextInputEditText instance.
     *
     * @param context      context instance.
     * @param attributeSet set of xml attributes.
     */
    public DorbenorTextInputEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Runs after super so the attribute's typeface replaces the one the superclass set.
        parseAttributes(context, attributeSet);
    }

    /**
     * Look for the `dorbenorTypeface` attribute in the XML tag. If the attribute was found
     * apply an appropriate typeface.
     *
     * @param context      context instance.
     * @param attributeSet set of xml attributes.
     * @see AttributeSet
     */
    public final void parseAttributes(final Context context, final AttributeSet attributeSet) {

        // The layout editor preview keeps the default typeface and loads no font.
        if (this.isInEditMode()) {
            return;
        }

        final TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                R.styleable.DorbenorTextView);

        // Reads the first entry of the DorbenorTextView styleable. An absent attribute gives 0, the
        // regular font.
        final int typefaceAttributeValue = typedArray.getInt(0, 0);

        typedArray.recycle();

        // Applying obtained Typeface.
        setTypeface(obtaintTypeface(context, typefaceAttributeValue));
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
    public final Typeface obtaintTypeface(final Context context, final int typefaceValue)
            throws IllegalArgumentException {

        // This static cache is separate from the other classes' caches but shared by every
        // instance of this class, so each font loads once.
        Typeface typeface = mTypefaces.get(typefaceValue);

        if (typeface == null) {
            // An unknown value throws before put, so it is never cached and construction fails.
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
                // Bold is derived from the regular font, not loaded from a resource of its own.
                typeface = Typeface.create(ResourceHelper.getFont(R.font.regular_font), Typeface.BOLD);
                break;

            // Only 0 to 2 are accepted here. Values 3 and 4, valid for DorbenorTextView, throw in
            // this class.
            default:
                throw new IllegalArgumentException("Unknown `dorbenorTypeface` attribute value " + typefaceValue);
        }

        return typeface;
    }

}
