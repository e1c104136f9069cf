/*
 * Serializable map from string keys to values, where any value may be null.
 */
package io.dorbenor.shared.http.thinkOwl

import kotlinx.serialization.Serializable

@Serializable data class ThinkOwlCaseFieldsResponse(val values: Map<String, String?>)
