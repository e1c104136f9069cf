/*
 * Reports whether text carries any Markwon TableRowSpan; plain text wrapped as a SpannedString
 * simply has none.
 */
package com.dorbenor.android.utils.extensions

import android.text.Spanned
import android.text.SpannedString
import io.noties.markwon.ext.tables.TableRowSpan

fun CharSequence.containsTableRowSpan(): Boolean {
    val spanned: Spanned = SpannedString.valueOf(this)
    val rowSpans =
        spanned.getSpans(0, this.length, TableRowSpan::class.java)
    return rowSpans.isNotEmpty()
}
