/*
 * Serializable holder for a single field value, which may be null.
 */
package io.dorbenor.shared.http.thinkOwl

import kotlinx.serialization.Serializable

@Serializable data class ThinkOwlCaseFieldResponse(val value: String?)
