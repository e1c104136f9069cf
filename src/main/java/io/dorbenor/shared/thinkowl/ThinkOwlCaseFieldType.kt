/*
 * Turns raw string values from the API into typed values by case field type. Each constant has its
 * own parse function, and the default returns the string unchanged.
 */
package io.dorbenor.shared.thinkowl

import com.soywiz.klock.DateTime
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.logic.execution.filter.parseTo
import kotlinx.serialization.Serializable

@Serializable
enum class ThinkOwlCaseFieldType(
    private val parseFunction: (String) -> Any? = { it })
{
    TEXTFIELD,
    TEXTAREA,
    COMBOBOX,
    CHECKBOX({ it.toBoolean() }),
    NUMERIC({ it.toInt() }),
    DECIMAL({ it.toDouble() }),
    DATE({ DateTime(it.toLong()) }),
    MULTISELECTION({ it.split(',') }),
    RADIOBUTTON,
    DATEONLY({ it.parseTo(AttributeValueType.DATE) }),
    TIMEONLY({ it.parseTo(AttributeValueType.TIME) }),
    INTELLIGENT,
    TABLE,
    ;

    fun parse(apiResponseValue: String?): Any? {
        // Null or empty input gives null before any conversion runs, so NUMERIC never calls toInt
        // on "".
        if (apiResponseValue.isNullOrEmpty()) return null
        return parseFunction(apiResponseValue)
    }
}
