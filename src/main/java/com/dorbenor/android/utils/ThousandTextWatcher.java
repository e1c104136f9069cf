package com.dorbenor.android.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dorbenor.android.core.extension.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats the watched EditText to a thousands separated value of the given locale.
 */
public class ThousandTextWatcher implements TextWatcher {

    public final EditText editText;
    public DecimalFormatSymbols symbols;
    /**
     * Last accepted state. Invalid input is reverted to previousFormatString, and an unchanged
     * clean string causes no reformat.
     */
    public String previousCleanString = "";
    public String previousFormatString = "";
    public int maxDecimalPlaces = 2;
    public String groupSeparatorRegexStr;
    public String decimalSeparatorString;
    public String signSeparatorString;
    public String groupSeparatorString;
    public String numberInputSanitationRegex;

    /**
     * Separators come from the locale and go into the regexes unescaped. The group separator sits
     * inside a character class, so a '.' (as in de_DE) is matched literally.
     */
    public ThousandTextWatcher(EditText editText, Locale locale) {
        this.editText = editText;

        // based on the given locale we use the right symbols.
        //EXAMPLE: en_US
        //         groupSeparatorString  ","
        //         decimalSeparatorString "."
        //EXAMPLE: de_DE
        //         groupSeparatorString "."
        //         decimalSeparatorString ","
        symbols = new DecimalFormatSymbols(locale);

        //This is a regex to match the groupSeparator
        groupSeparatorRegexStr = "[" + symbols.getGroupingSeparator() + "]";

        // just removing a allocation later
        decimalSeparatorString = String.valueOf(symbols.getDecimalSeparator());

        // just removing a allocation later
        groupSeparatorString = String.valueOf(symbols.getGroupingSeparator());

        // the locale's minus sign
        signSeparatorString = String.valueOf(symbols.getMinusSign());

        // create a regex for valid user input:
        // ^-?\d*([\.\,]\d{0,2})?$
        // 0-1 negation sign
        // 0-x digits
        // 0-1 decimal sign followed by 0-2 digits
        // anything else is invalid
        numberInputSanitationRegex = "^"+ signSeparatorString +"?\\d*([" + symbols.getDecimalSeparator() + "]\\d{0,2})?$";
    }

    @SuppressWarnings("unused")
    public ThousandTextWatcher(EditText editText, Locale locale, int maxDecimalPlaces) {
        this(editText, locale);
        // Set after the main constructor runs, so it changes only the output pattern from
        // getDecimalPattern, not the input regex built there.
        this.maxDecimalPlaces = maxDecimalPlaces;
    }

    /**
     * called before the user edits the current value.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * called while the user edits the current value.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * called by changes applied by the user.
     *
     * @param s the new string which the user do edit on.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // ignore the modification we do while modifying the editable view.
        // the modification is done by using updateDisplayValue later!
        String editable = s.toString();

        // Cursor position after the user's edit. It is adjusted below and clamped in
        // updateDisplayValue.
        int start = editText.getSelectionEnd();

        // if the user deleted a groupSeparatorString, the character before it
        // is removed instead and the cursor moves one position to the left
        if (editable.length() < previousFormatString.length() && previousFormatString.substring(start, start + 1).equals(groupSeparatorString)) {
            // Example in en_US: "1,234" with the ',' deleted gives "1234" with the cursor at 1.
            // The '1' before it is removed instead, giving "234" with the cursor at 0.
            editable = editable.substring(0, start - 1) + editable.substring(start);
            start -= 1;
        }

        // remove  all groupSeparatorStrings first
        String cleanString = StringUtils.removeNumberFormat(editable, symbols);
        // check for valid input by the user otherwise revert to last valid state via the previous return values of the last call
        if (!cleanString.isEmpty() && !cleanString.matches(numberInputSanitationRegex)) {
            // The rejected keystroke moved the cursor one step right, so the reverted text puts it
            // back one position.
            updateDisplayValue(previousFormatString, start - 1);

        } else if (cleanString.isEmpty() || cleanString.equals(signSeparatorString) || cleanString.equals(decimalSeparatorString)
                || cleanString.equals(signSeparatorString + decimalSeparatorString)) {

            // Empty text, a lone minus sign, a lone decimal separator or a minus sign followed by a
            // decimal separator cannot be formatted yet.
            // It is stored as is and the field is left untouched.
            previousFormatString = cleanString;
            previousCleanString = cleanString;
        } else if (!cleanString.equals(previousCleanString)) {
            // Only a changed numeric value is reformatted, which also stops the watcher acting on
            // its own setText output.
            previousCleanString = cleanString;

            // a decimal separator is used by the user
            String formatString;
            if (cleanString.contains(decimalSeparatorString)) {
                // we have to handle the transformation to the right format
                formatString = formatDecimal(cleanString);
            } else {
                // we have to handle the transformation to the right format
                formatString = formatInteger(cleanString);
            }

            //get difference in group separators
            int countIntegerPrevious = previousFormatString.isEmpty() ? 0 : previousFormatString.split("["+ groupSeparatorString + "]").length - 1;
            // Counts group separators by splitting. Formatted text never ends in a separator, so
            // no trailing empty part is lost.
            int countIntegerCurrent = formatString.isEmpty() ? 0 : formatString.split(groupSeparatorRegexStr).length - 1;
            int difference = countIntegerCurrent - countIntegerPrevious;

            // Each new separator before the cursor shifts it right. Example: "999" with the cursor
            // at 3 plus "9" gives "9,999", one more separator, so the cursor moves from 4 to 5.
            start = start + difference;

            previousFormatString = formatString;

            updateDisplayValue(formatString, start);
        }
    }

    /**
     * unregisters itself from the editText and updates it value
     * then register the textwatcher again.
     *
     * @param formatString  the string to display
     * @param selectionEnd  the position of the curser.
     */
    public void updateDisplayValue(String formatString, int selectionEnd) {
        // remove this textWatcher and add it later again. To avoid infinite loops by
        // the content modifications this textWatcher is triggering.
        editText.removeTextChangedListener(this);
        // Without removing the listener first, setText would call afterTextChanged again.
        editText.setText(formatString);
        // Clamped to [0, length], because the adjusted cursor can fall outside the new text.
        editText.setSelection(Math.max(0, Math.min(selectionEnd, formatString.length())));
        editText.addTextChangedListener(this);
    }

    /**
     * Formats the integer value with group separators.
     *
     * @param cleanString  the cleaned string without groupSeparatorStrings
     * @return formatted string
     */
    public final String formatInteger(String cleanString) {
        // cleanString must be parseable by BigDecimal. The "#,###" pattern drops leading zeros,
        // e.g. "007" -> "7".
        BigDecimal bigDecimal = new BigDecimal(cleanString);
        return new DecimalFormat("#,###", symbols).format(bigDecimal);
    }

    /**
     * format the string to a decimal (fractional) representation.
     *
     * @param cleanString  the cleaned string without groupSeparatorStrings
     * @return formatted string
     */
    public final String formatDecimal(String cleanString) {
        // A lone separator cannot be parsed by BigDecimal, so it is returned unchanged.
        if (cleanString.equals(String.valueOf(symbols.getDecimalSeparator()))){
            return cleanString;
        }
        // make sure we replace the local decimalSeparator with a dot for BigDecimal!
        String valueWithDot = cleanString.replace(symbols.getDecimalSeparator(), '.');

        String formattedString;

        BigDecimal bigDecimal = new BigDecimal(valueWithDot);
        // Keeps as many fraction digits as were typed, up to maxDecimalPlaces, so typed trailing
        // zeros stay: "12.50" uses "#,##0.00" and shows "12.50". A pattern ending in '.' keeps a
        // trailing separator visible while typing.
        String pattern = "#,##0." + getDecimalPattern(valueWithDot);
        DecimalFormat decimalFormat = new DecimalFormat(pattern, symbols);
        // we do round 15.126 with 2 decimal places to 15.12 (no round up)
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        formattedString = decimalFormat.format(bigDecimal);

        return formattedString;
    }

    /**
     * Counts digits after the first '.' and caps them at maxDecimalPlaces, e.g. "15.126" with 2 ->
     * "00". Callers pass strings that contain a '.'.
     */
    public final String getDecimalPattern(String str) {
        int decimalCount = str.length() - str.indexOf('.') - 1;
        StringBuilder decimalPattern = new StringBuilder();
        for (int i = 0; i < decimalCount && i < maxDecimalPlaces; i++) {
            decimalPattern.append("0");
        }
        return decimalPattern.toString();
    }

}
