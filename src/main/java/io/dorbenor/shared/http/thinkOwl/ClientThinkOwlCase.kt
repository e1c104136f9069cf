/*
 * Holds a case as a serializable data class, where only title must be supplied and every other
 * property has a default.
 */
package io.dorbenor.shared.http.thinkOwl

import io.dorbenor.core.shared.enums.Language
import kotlinx.serialization.Serializable

/**
 * Priority defaults to zero and language to the tag of Language.DEFAULT_LANGUAGE.
 */
@Serializable
data class ClientThinkOwlCase(
    val id: String? = null,
    val title: String,
    val caseId: String? = null,
    val category: String? = null,
    val customerId: String? = null,
    val customerName: String? = null,
    val priority: Int = 0,
    val language: String = Language.DEFAULT_LANGUAGE.langTag
)
