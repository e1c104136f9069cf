/*
 * Sets text colors from color strings with a fallback, toggles strike-through, and shows
 * validation violations on fields or as a toast. It also puts an icon before or after a label
 * through an ImageSpan on a placeholder character.
 */
package com.dorbenor.android.utils.extensions

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.views.dorbenorEditText.BrandedDorbenorDateInputTextField
import com.dorbenor.android.views.dorbenorEditText.BrandedDorbenorTextField
import com.dorbenor.android.views.layouts.HourMinuteTimeSelectionView
import com.dorbenor.shared.clients.extensions.logToConsole
import io.dorbenor.dynamicAttributes.shared.validation.constraints.ConstraintSeverity
import io.dorbenor.shared.validation.Violation

/**
 * A null code uses the fallback directly. A code that fails to parse uses the fallback too and
 * logs the error.
 */
fun TextView.setTextColor(colorCode: String?, fallbackColor: Int) {
    if (colorCode != null) {
        try {
            setTextColor(ColorUtil.parseColor(colorCode, false))
        } catch (e: IllegalArgumentException) {
            setTextColor(fallbackColor)
            e.logToConsole()
        }
    } else {
        setTextColor(fallbackColor)
    }
}

fun TextView.setTextColor(colorCode: String?) {
    setTextColor(colorCode, Color.WHITE)
}

fun TextView.strikeThroughText() {
    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
}

fun TextView.removeStrikeThroughText() {
    // ANDing with the inverted mask clears only the strike-through bit and keeps the other paint
    // flags.
    paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
}

fun BrandedDorbenorTextField.displayViolations(violations: List<Violation>) {
    getViolationMessage(violations)?.let {
        // Any Error-severity violation shows the message as an error, otherwise as a warning. The
        // message comes from getViolationMessage, so it can be an error message even when warnings
        // come later.
        if (violations.any { v -> v.severity == ConstraintSeverity.Error })
            this.setError(it, false)
        else
            this.setWarning(it)
    }
}

fun BrandedDorbenorDateInputTextField.displayViolations(violations: List<Violation>) {
    getViolationMessage(violations)?.let {
        if (violations.any { v -> v.severity == ConstraintSeverity.Error })
            this.setError(it, false)
        else
            this.setWarning(it)
    }
}

fun HourMinuteTimeSelectionView.displayViolations(violations: List<Violation>) {
    getViolationMessage(violations)?.let {
        if (violations.any { v -> v.severity == ConstraintSeverity.Error })
            this.setError(it)
        else
            this.setWarning(it)
    }
}

/**
 * Generic views only get a short toast, and severity is ignored.
 */
fun View.displayViolations(violations: List<Violation>) {
    getViolationMessage(violations)?.let {
        Toast.makeText(this.context, it, Toast.LENGTH_SHORT).show()
    }
}

/**
 * Errors win over everything else and the last one counts. [Warning "a", Error "b", Warning "c"]
 * gives "b", while [Warning "a", Warning "c"] gives "c", and an empty list gives null.
 */
fun getViolationMessage(violations: List<Violation>): String? {
    if (violations.isEmpty())
        return null

    if (violations.any { it.severity == ConstraintSeverity.Error })
        return violations.lastOrNull { it.severity == ConstraintSeverity.Error }?.message

    return violations.lastOrNull()?.message
}

fun TextView.clearSpans() {
    // Assigning the plain string copy drops all spans, including icons set below.
    text = text.toString()
}

fun TextView.setIconifiedText(text: String, icon: Drawable, gravity: Int = Gravity.END) {
    // Centered alignment is used above API Q, and baseline alignment on Q and older.
    val imageSpan =
        ImageSpan(icon, if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) DynamicDrawableSpan.ALIGN_CENTER else DynamicDrawableSpan.ALIGN_BASELINE)
    // Only Gravity.START puts the icon first; every other value, the default END included, puts it
    // last.
    if (gravity == Gravity.START) {
        setStartImageSpan(text, imageSpan)
    } else {
        setEndImageSpan(text, imageSpan)
    }
}

fun TextView.setEndImageSpan(text: String, imageSpan: ImageSpan) {
    // "#" is a placeholder the span draws over, with a space before it. For "Hi" the text is "Hi
    // #" and the span covers index 3 to 4.
    val spannableString: SpannableStringBuilder = SpannableStringBuilder("$text #")
    spannableString.setSpan(
        imageSpan,
        text.length + 1,
        text.length + 2,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    this.text = spannableString
}

fun TextView.setStartImageSpan(text: String, imageSpan: ImageSpan) {
    // For "Hi" the text is "# Hi", and the span replaces the "#" at index 0 to 1.
    val spannableString: SpannableStringBuilder = SpannableStringBuilder("# $text")
    spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    this.text = spannableString
}
