package com.dorbenor.android.views.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.dorbenor.android.core.helpers.ResourceHelper;
import com.dorbenor.android.simpleimport.R;

/**
 * Edit text view that provide an easy way to set custom typeface.
 */
public class DorbenorCustomEditText extends AppCompatEditText {

    /**
     * Map of pre-generated typefaces of different styles.
     */
    public static final SparseArray<Typeface> mTypefaces = new SparseArray<>(3);

    /**
     * Create new DorbenorCustomEditText instance.
     *
     * @param context context instance.
     * @param attributeSet set of xml attributes.
     */
    public DorbenorCustomEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Runs after super so the typeface from the attribute replaces the one the superclass
        // applied.
        parseAttributes(context, attributeSet);
    }

    /**
     * Look for the `dorbenorTypeface` attribute in the XML tag. If the attribute was found
     * apply an appropriate typeface.
     *
     * @param context context instance.
     * @param attributeSet set of xml attributes.
     *
     * @see AttributeSet
     */
    public final void parseAttributes(final Context context, final AttributeSet attributeSet) {

        // The layout editor preview skips the custom font loading and keeps the default typeface.
        if (this.isInEditMode()) {
            return;
        }

        final TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                R.styleable.DorbenorTextView);

        // Index 0 is the first entry of the DorbenorTextView styleable. An absent attribute yields
        // 0, the regular font.
        final int typefaceAttributeValue = typedArray.getInt(0, 0);

        // The int has already been copied out, so recycling before setTypeface is fine.
        typedArray.recycle();

        // Applying obtained Typeface.
        setTypeface(obtaintTypeface(context, typefaceAttributeValue));
    }


    /**
     * Method will look for an already generated Typeface object with the receiving value.
     * Creates one (based on the value) only if none were found.
     *
     * @param context context instance.
     * @param typefaceValue shape style of the text.
     * @return Typeface instance that matches the received value.
     * @throws IllegalArgumentException exception in case of unknown value.
     *
     * @see AttributeSet
     */
    public final Typeface obtaintTypeface(final Context context, final int typefaceValue)
            throws IllegalArgumentException {

        // The cache is static, keyed by the attribute value and shared by every instance, so each
        // font is loaded once per process.
        Typeface typeface = mTypefaces.get(typefaceValue);

        if (typeface == null) {
            // An unknown value throws before put, so nothing is cached for it and the exception
            // propagates out of the constructor.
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
                // Bold is derived from the regular font rather than loaded from its own resource.
                typeface = Typeface.create(ResourceHelper.getFont(R.font.regular_font), Typeface.BOLD);
                break;

            case 3:
                typeface = ResourceHelper.getFont(R.font.font_light);
                break;

            case 4:
                typeface = ResourceHelper.getFont(R.font.font_condensed);
                break;

            // Only values 0 to 4 are accepted; anything else fails inflation.
            default:
                throw new IllegalArgumentException("Unknown `typeface` attribute value " + typefaceValue);
        }

        return typeface;
    }

    /**
     * Returns the text that will be rendered in the view.
     *
     * @return The text that will be rendered in the view or an empty editable.
     */
    @Nullable
    @Override
    public Editable getText() {
        Editable value = super.getText();

        // Callers never get null. The empty builder is new on each call, so edits to it do not
        // reach the view.
        if (value == null) {
            return new SpannableStringBuilder("");
        }

        return value;
    }
}
