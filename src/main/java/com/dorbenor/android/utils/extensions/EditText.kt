/*
 * Extension helpers for EditText: zip validation that flags the field, tinting of background and
 * cursor, locale-aware key listeners for numeric entry, a separator watcher, a lambda text
 * listener and a read-only toggle. The tint helpers chain: setDecorColor tints the background and
 * then calls setCursorDrawableColor, which reaches into TextView internals by reflection. The
 * numeric helpers take their separators from DecimalFormatSymbols and allow extra characters when
 * isSamsungKeypad is true.
 */
package com.dorbenor.android.utils.extensions

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.os.Build
import android.os.SystemClock
import android.text.Editable
import android.text.method.DigitsKeyListener
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.core.util.isSamsungKeypad
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.ThousandTextWatcher
import com.dorbenor.android.utils.Util
import com.dorbenor.shared.clients.extensions.logToConsole
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Blank text counts as valid. Otherwise the trimmed text must be two alphanumeric runs joined by
 * at most one space or hyphen. For example, "SW1A 1AA" passes, "A" fails because the pattern needs
 * two characters, and "12--34" fails.
 */
fun EditText.isValidZip(): Boolean {
    val regex = "^[a-zA-Z0-9]+[ \\-]?[a-zA-Z0-9]+$".toRegex()
    if (text.toString().trim().isNotEmpty() && !regex.matches(text.toString().trim())) {
        // On failure the field shows the error and takes focus; the caller only sees false.
        error = ResourceHelper.get(R.string.please_provide_valid_zip)
        requestFocus()
        return false
    }
    return true
}

fun EditText.setDecorColor(color: Int) {
    // With no background, only the cursor gets the tint.
    background?.run {
        setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN)
    }
    setCursorDrawableColor(color)
}

/**
 * A null code falls back to colorPrimary. An IllegalArgumentException from parsing is logged, and
 * then no tint is applied.
 */
fun EditText.setDecorColor(colorCode: String?) {
    try {
        val parseColor = if (colorCode != null) {
            ColorUtil.parseColor(colorCode, false)
        } else {
            ResourceHelper.getColor(R.color.colorPrimary)
        }
        setDecorColor(parseColor)
    } catch (e: IllegalArgumentException) {
        logToConsole(e)
    }
}

/**
 * Allows digits and the default locale's decimal separator, plus its grouping separator on a
 * Samsung keypad. For example, in a German locale this allows ',' and also '.' on Samsung.
 */
fun EditText.setAllowedCharsForNumericKeyboard() {
    val formatSymbols = DecimalFormatSymbols(Locale.getDefault())
    if (isSamsungKeypad(context)) {
        keyListener =
            DigitsKeyListener.getInstance("0123456789${formatSymbols.decimalSeparator}${formatSymbols.groupingSeparator}")
    } else {
        keyListener = DigitsKeyListener.getInstance("0123456789${formatSymbols.decimalSeparator}")
    }
}

/**
 * Same sets as setAllowedCharsForNumericKeyboard, with the locale minus sign added.
 */
@Suppress("DEPRECATION")
fun EditText.setAllowedCharsForNegativeNumericKeyboard() {
    val formatSymbols = DecimalFormatSymbols(Locale.getDefault())
    if (isSamsungKeypad(context)) {
        keyListener =
            DigitsKeyListener.getInstance("0123456789${formatSymbols.minusSign}${formatSymbols.decimalSeparator}${formatSymbols.groupingSeparator}")
    } else {
        keyListener =
            DigitsKeyListener.getInstance("0123456789${formatSymbols.minusSign}${formatSymbols.decimalSeparator}")
    }
}

/**
 * Each call adds another ThousandTextWatcher for the current locale with the given decimal places.
 */
fun EditText.autoAddSeparators(decimalPlaces: Int) {
    addTextChangedListener(object : ThousandTextWatcher(this, Util.getCurrentLocale(), decimalPlaces) {
        private var lastTextChangedTime = 0L
        override fun afterTextChanged(editable: Editable?) {
            // On a Samsung keypad, a change within 1000 ms of the last handled one is dropped. In
            // a comma-decimal locale a trailing '.' is rewritten, so "12." becomes "12,". That new
            // Editable, not the field's own text, is what the parent watcher gets.
            if (isSamsungKeypad(context)) {
                if (SystemClock.elapsedRealtime() - lastTextChangedTime < 1000) {
                    return
                }
                lastTextChangedTime = SystemClock.elapsedRealtime()
                var newEditable = editable
                val formatSymbols = DecimalFormatSymbols(Util.getCurrentLocale())
                if (formatSymbols.decimalSeparator == ',' && editable.toString().endsWith(".")) {
                    val stringText = editable.toString()
                    val addedCommaString = "${stringText.substring(0, stringText.length - 1)},"
                    newEditable = Editable.Factory.getInstance().newEditable(addedCommaString) // Set the enforced delimiter
                }
                super.afterTextChanged(newEditable)
            } else {
                super.afterTextChanged(editable)
            }
        }
    })
}

/**
 * Calls body with the full current text on each change; the before and after callbacks do nothing.
 * Each call adds another listener.
 */
fun EditText.onTextChanged(body: (String) -> Unit) {
    addTextChangedListener(object : android.text.TextWatcher {
        override fun onTextChanged(str: CharSequence, start: Int, before: Int, count: Int) {
            body(str.toString())
        }

        override fun afterTextChanged(s: Editable?) = Unit
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    })
}

/**
 * Sets enabled and focusable together, and sets dark_alpha_87 as the text color for both values.
 */
fun EditText.setReadOnly(isReadOnly: Boolean) {
    isEnabled = !isReadOnly
    isFocusable = !isReadOnly
    setTextColor(ResourceHelper.getColor(R.color.dark_alpha_87))
}

/**
 * This method makes EditText's cursor which is a drawable by default color with the custom color
 *
 * @param color Drawable color
 */
@SuppressLint("PrivateApi")
fun EditText.setCursorDrawableColor(color: Int) {
    // Skipped from Android 9.0 (API 28) on
    if (Build.VERSION.SDK_INT >= 28) return
    // Reads the cursor resource id and the editor object from private TextView fields, then loads
    // two copies of that drawable and tints them. It then writes them into the editor's
    // mCursorDrawable array. Any throwable is caught and ignored, and the cursor stays unchanged
    // unless the final set has run.
    try {
        val cursorRes = TextView::class.java.getDeclaredField("mCursorDrawableRes").run {
            isAccessible = true
            getInt(this@setCursorDrawableColor)
        }
        val editor = TextView::class.java.getDeclaredField("mEditor").run {
            isAccessible = true
            get(this@setCursorDrawableColor)
        }
        val cursorDrawable = editor.javaClass.getDeclaredField("mCursorDrawable").run {
            isAccessible = true
            arrayOf(
                ContextCompat.getDrawable(context, cursorRes),
                ContextCompat.getDrawable(context, cursorRes)
            )
        }
        cursorDrawable[0]?.setColorFilter(
            color,
            PorterDuff.Mode.SRC_IN
        )
        cursorDrawable[1]?.setColorFilter(
            color,
            PorterDuff.Mode.SRC_IN
        )
        editor.javaClass.getDeclaredField("mCursorDrawable").run {
            isAccessible = true
            set(editor, cursorDrawable)
        }
    } catch (throwable: Throwable) {
    }
}
