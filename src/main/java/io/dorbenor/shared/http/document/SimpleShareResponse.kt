package io.dorbenor.shared.http.document

import kotlinx.serialization.Serializable

/**
 * The public link under which the shared documents can be opened.
 */
@Serializable
data class SimpleShareResponse(val link: String)
