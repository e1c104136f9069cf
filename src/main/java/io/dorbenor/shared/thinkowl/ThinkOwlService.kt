/*
 * Fetches case field values through the API and converts each one with the parse function of its
 * requested field type.
 */
package io.dorbenor.shared.thinkowl

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.http.thinkOwl.ThinkOwlApi

class ThinkOwlService(val api: ThinkOwlApi) {

    fun getCaseField(companyId: String, caseId: String, fieldId: String, type: ThinkOwlCaseFieldType): Operation<Any?> =
        api.getCaseField(companyId, caseId, fieldId).map(type::parse)

    /**
     * Will return map from `[field.key, field.type] -> parsed value`
     */
    fun getCaseFields(
        companyId: String,
        caseId: String,
        fields: Map<String, ThinkOwlCaseFieldType>
    ): Operation<Map<List<String>, Any?>> {
        // Requested keys missing from the response are added as null, so every requested field
        // shows up parsed to null. Response keys that were not requested are dropped by the
        // mapNotNull lookup. For example, fields {a: NUMERIC} with response {} gives {[a,
        // NUMERIC]: null}.
        return api.getCaseFields(companyId, caseId, fields.keys.toList()).map { response ->
            val map = response.toMutableMap()

            val missingKeys = fields.keys.filter { !response.containsKey(it) }
            val allEntries = map + missingKeys.map { it to null }

            allEntries.entries.mapNotNull {
                fields[it.key]?.let { type ->
                    listOf(it.key, type.name) to type.parse(it.value)
                }
            }.toMap()
        }
    }
}
