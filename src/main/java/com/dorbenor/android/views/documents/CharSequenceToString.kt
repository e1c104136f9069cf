/*
 * Lets code that takes a plain function convert any char sequence into a string.
 */
package com.dorbenor.android.views.documents

/**
 * Function reference to [CharSequence.toString].
 */
object CharSequenceToString : (CharSequence) -> String {
    override fun invoke(text: CharSequence): String = text.toString()
}
