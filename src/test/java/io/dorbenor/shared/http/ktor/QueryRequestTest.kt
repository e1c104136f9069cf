/*
 * Serializes a QueryRequest that holds one IN criterion on the id field through ObjectMapper and
 * compares the result with the JSON layout the server reads.
 */
package io.dorbenor.shared.http.ktor

import android.app.Application
import io.dorbenor.shared.serialization.ObjectMapper
import io.dorbenor.shared.storage.query.EntityObjectField
import io.dorbenor.shared.storage.query.Operator
import io.dorbenor.shared.storage.query.QueryCriterion
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The sync's download step asks for changed objects by id; the server reads the criterion in this layout. */
@RunWith(RobolectricTestRunner::class) // the shared code's client config reads android.os.Build
@Config(application = Application::class)
class QueryRequestTest {
    @Test
    fun byIdQueryIsWrittenAsTheServerReadsIt() {
        // Sort order, start and limit are null and produce no keys, so the expected JSON holds
        // only criteria and onlyIds.
        val request = QueryRequest(
            criteria = listOf(QueryCriterion.of(field = EntityObjectField.ID, operator = Operator.IN, value = listOf("a1", "b2"))),
            sortOrder = null,
            start = null,
            limit = null
        )

        // Enum and list values carry serializeInformation for their type: the enum is written as
        // its class simple name and constant, and the list as its element type and items.
        val expected = """{"criteria":[{"field":{"serializeInformation":{"type":"Enum"},"value":"EntityObjectField:ID"},
            "operator":"IN","optional":false,"value":{"serializeInformation":{"type":"List","collectionSerializeInformation":{"type":"String"}},
            "value":["a1","b2"]}}],"onlyIds":false}"""
        // Both sides are parsed into JSON trees, so key order and the line breaks and spaces in
        // the expected text don't affect the comparison.
        assertEquals(Json.parseToJsonElement(expected), Json.parseToJsonElement(ObjectMapper.toJson(request)))
    }
}
