/*
 * Exposes the current AppType, the kind of value getActions branches on.
 */
package com.dorbenor.shared.clients.data.model.action

import com.dorbenor.shared.clients.data.model.enums.AppType

interface AppProvider {
    fun getCurrent():AppType
}
