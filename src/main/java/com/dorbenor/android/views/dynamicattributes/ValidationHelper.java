/*
 * Parses and checks user-entered numbers with the default locale's NumberFormat. Each parser
 * returns null, and each check returns false, when the start of the text cannot be parsed. The
 * single constant INSTANCE holds no state, so its methods can be called from anywhere.
 */
package com.dorbenor.android.views.dynamicattributes;

import android.view.View;
import android.widget.EditText;

import com.dorbenor.android.views.dorbenorEditText.DorbenorTextField;

import java.text.NumberFormat;
import java.text.ParseException;

/**
 * Validation expert singleton.
 */
public enum ValidationHelper {

    /**
     * The sole instance; callers reach every method through it.
     */
    INSTANCE;


    /** private constructor, just the single instance of the helper is needed */
    ValidationHelper() {
    }

    /**
     * Number parsing and validation
     */

    public Integer  parseValidInteger(String value) {
        try {
            // parse reads from the start and ignores trailing text, so "12abc" gives 12; intValue
            // then truncates any fraction, so "3.7" becomes 3 where '.' is the decimal separator.
            return NumberFormat.getNumberInstance().parse(value).intValue();
        } catch (ParseException e){
            return null;
        }
    }

    public Long  parseValidLong(String value) {
        try {
            return NumberFormat.getNumberInstance().parse(value).longValue();
        } catch (ParseException e){
            return null;
        }
    }

    public Float  parseValidFloat(String value) {
        try {
            // Narrowing to float can drop digits that the parsed Double or Long kept.
            return NumberFormat.getNumberInstance().parse(value).floatValue();
        } catch (ParseException e){
            return null;
        }
    }

    public Double  parseValidDouble(String value) {
        try {
            return NumberFormat.getNumberInstance().parse(value).doubleValue();
        } catch (ParseException e){
            return null;
        }
    }

    public boolean isValidDouble(String value) {
        boolean ret = false;
        try {
            // The result is true only when parse returns without throwing; trailing text does not
            // make it false.
            ret = NumberFormat.getNumberInstance().parse(value) != null;
        } catch (ParseException e){}
        return ret;
    }

    public boolean isValidInt(String value) {
        boolean ret = false;
        try {
            // The integer instance stops at the decimal separator, so "3.5" parses as 3 and still
            // counts as valid.
            ret = NumberFormat.getIntegerInstance().parse(value) != null;
        } catch (ParseException e){}
        return ret;
    }

    private String getEditViewValue(View view) {
        String ret = null;

        // Returns null for other view types and for a DorbenorTextField without an edit view.
        if (view instanceof EditText) {
            ret = ((EditText) view).getText().toString();
        } else if (view instanceof DorbenorTextField) {
            EditText editView = ((DorbenorTextField) view).getEditView();
            if (editView != null) {
                ret = editView.getText().toString();
            }
        }
        return ret;
    }
}
