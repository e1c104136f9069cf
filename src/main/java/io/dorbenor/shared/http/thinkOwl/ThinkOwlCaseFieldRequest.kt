/*
 * Serializable triple of company, case and field ids, matching getCaseField's parameters.
 */
package io.dorbenor.shared.http.thinkOwl

import kotlinx.serialization.Serializable

@Serializable
data class ThinkOwlCaseFieldRequest(
    val companyId: String,
    val caseId: String,
    val fieldId: String
)
