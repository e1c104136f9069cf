// Stand-in for MaterialChipsInput's ChipsInput (com.pchmn.materialchips), which no registry serves:
// a row holding the text field that chips are typed into, and the kind of view a chip gets.
package com.pchmn.materialchips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pchmn.materialchips.views.ChipsInputEditText;

public class ChipsInput extends LinearLayout {

    private ChipsInputEditText editText;

    public ChipsInput(Context context) {
        this(context, null);
    }

    public ChipsInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** The field the chips are typed into, made on first use. */
    public ChipsInputEditText getEditText() {
        if (editText == null) {
            editText = new ChipsInputEditText(getContext());
            addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        return editText;
    }

    /** A view for one chip; subclasses give their own kind. */
    public ChipView getChipView() {
        return new ChipView.Builder(getContext()).build();
    }
}
