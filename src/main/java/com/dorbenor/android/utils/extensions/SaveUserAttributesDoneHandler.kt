/*
 * Completion callback for the attribute update that ignores its argument.
 */
package com.dorbenor.android.utils.extensions

class SaveUserAttributesDoneHandler : (Any?) -> Unit {
    override fun invoke(p1: Any?) { }
}
