package com.dorbenor.shared.clients.data.model.document.filters

import com.dorbenor.shared.clients.data.model.IObject

import kotlinx.serialization.Serializable

/**
 * fId has no default, so decoding fails without it. localizedName may be null.
 */
@Serializable
data class TypeFilter(
    override var fId: String,
    val localizedName: String?
) : IObject
