/*
 * Serializable request carrying only a company id and a case id, both non-null.
 */
package io.dorbenor.shared.http.thinkOwl

import kotlinx.serialization.Serializable

@Serializable data class ThinkOwlCaseRequest(val companyId: String, val caseId: String)
