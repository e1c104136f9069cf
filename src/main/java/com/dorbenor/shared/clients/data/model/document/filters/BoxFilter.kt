/*
 * Serializable record of an optional box name and a box number, keyed by the mutable fId that
 * IObject requires.
 */
package com.dorbenor.shared.clients.data.model.document.filters

import com.dorbenor.shared.clients.data.model.IObject
import kotlinx.serialization.Serializable

@Serializable
data class BoxFilter(
    override var fId: String,
    val boxName: String?,
    val boxNr: Int
) : IObject
