/*
 * Error callback that passes any throwable to the shared log function.
 */
package com.dorbenor.android.utils.extensions

import com.dorbenor.shared.clients.extensions.log

object SaveUserAttributesErrorHandler : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        log(ex)
    }
}
