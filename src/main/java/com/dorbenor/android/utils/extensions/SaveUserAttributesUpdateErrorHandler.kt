/*
 * Error callback used by updateAttributes; it only logs the throwable.
 */
package com.dorbenor.android.utils.extensions

import com.dorbenor.shared.clients.extensions.log

object SaveUserAttributesUpdateErrorHandler : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        log(ex)
    }
}
