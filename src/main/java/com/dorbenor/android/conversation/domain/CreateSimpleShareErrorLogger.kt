/*
 * Function object that hands every Throwable it receives to the shared log extension.
 */
package com.dorbenor.android.conversation.domain

import com.dorbenor.shared.clients.extensions.log

internal class CreateSimpleShareErrorLogger : (Throwable) -> Unit{
    override fun invoke(p1: Throwable) {
        log(p1)
    }

}
