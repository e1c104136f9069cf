package com.dorbenor.shared.clients.data.model.document.filters

import com.dorbenor.shared.clients.data.model.IObject

import kotlinx.serialization.Serializable

/**
 * fId has no default, so decoding fails without it. name and color accept null.
 */
@Serializable
data class TagFilter(
    override var fId: String,
    val name: String?,
    val color: String?
) : IObject
