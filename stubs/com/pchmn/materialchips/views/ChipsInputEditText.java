// Stand-in for MaterialChipsInput's ChipsInputEditText (com.pchmn.materialchips), which no registry
// serves: the text field of a chips input.
package com.pchmn.materialchips.views;

import android.content.Context;
import android.widget.EditText;

public class ChipsInputEditText extends EditText {
    public ChipsInputEditText(Context context) {
        super(context);
    }
}
