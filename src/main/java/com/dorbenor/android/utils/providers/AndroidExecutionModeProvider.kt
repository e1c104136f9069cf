/*
 * Tells shared code it runs as a mobile client, returning one fixed constant on each read.
 */
package com.dorbenor.android.utils.providers

import io.dorbenor.shared.domain.interfaces.ExecutionModeProvider
import io.dorbenor.shared.enums.ExecutionMode

object AndroidExecutionModeProvider : ExecutionModeProvider {
    override val executionMode: ExecutionMode
        get() = ExecutionMode.MOBILE_CLIENT
}
