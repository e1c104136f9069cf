/*
 * Serializable request carrying a company id, a case id and a list of field ids.
 */
package io.dorbenor.shared.http.thinkOwl

import kotlinx.serialization.Serializable

@Serializable data class ThinkOwlCaseFieldsRequest(val companyId: String, val caseId: String, val fieldIds: List<String>)
