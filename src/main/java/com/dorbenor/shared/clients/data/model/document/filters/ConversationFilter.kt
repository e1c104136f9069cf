/*
 * Serializable record of an optional title and an optional set of document ids, keyed by IObject's
 * fId; duplicate ids collapse.
 */
package com.dorbenor.shared.clients.data.model.document.filters

import com.dorbenor.shared.clients.data.model.IObject
import kotlinx.serialization.Serializable

@Serializable
data class ConversationFilter(
    override var fId: String,
    val title: String?,
    val documentIds: Set<String>?
) : IObject
