/*
 * Chooses, from the json content alone, which error type a polymorphic ForeignAccountError payload
 * is decoded into. selectDeserializer reads the className string and classForName maps it to a
 * KClass by comparing it with the simple name of each known subclass. The serializer looked up for
 * that KClass then decodes the same element.
 */
package io.dorbenor.shared.serialization.serializer.foreignAccount

import io.dorbenor.shared.domain.foreignAccounts.error.CredentialsInvalid
import io.dorbenor.shared.domain.foreignAccounts.error.FallbackErrorHolder
import io.dorbenor.shared.domain.foreignAccounts.error.FileSizeLimitExceeded
import io.dorbenor.shared.domain.foreignAccounts.error.ForeignAccountError
import io.dorbenor.shared.domain.foreignAccounts.error.ServiceUnavailable
import io.dorbenor.shared.domain.foreignAccounts.error.TaxCategoryInvalid
import io.dorbenor.shared.domain.foreignAccounts.error.UnknownError
import io.dorbenor.shared.logging.getLogger
import kotlin.reflect.KClass
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.serializer

/**
 * Selects the serializer of a [ForeignAccountError] subclass by the `className` field of the json.
 * Unknown class names are decoded as [FallbackErrorHolder].
 */
object ForeignAccountErrorSerializer : JsonContentPolymorphicSerializer<ForeignAccountError>(
    ForeignAccountError::class,
) {
    /**
     * jsonObject throws IllegalArgumentException for a non-object element. Both !! operators throw
     * NullPointerException when className is absent or json null, so such payloads do not reach
     * the FallbackErrorHolder branch.
     */
    @OptIn(InternalSerializationApi::class)
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<ForeignAccountError> {
        // the json has to include the class name
        val className = element.jsonObject["className"]!!.jsonPrimitive.contentOrNull!!
        // KClass.serializer() is the internal-API lookup permitted by the OptIn above, and it
        // throws if the resolved class has no serializer.
        return classForName(className).serializer()
    }

    /**
     * Matching against simpleName is exact and case-sensitive, so "credentialsInvalid" falls
     * through to the else branch.
     */
    private fun classForName(className: String): KClass<out ForeignAccountError> { // lookup table
        val selectedClass = when (className) {
            TaxCategoryInvalid::class.simpleName -> TaxCategoryInvalid::class
            CredentialsInvalid::class.simpleName -> CredentialsInvalid::class
            FileSizeLimitExceeded::class.simpleName -> FileSizeLimitExceeded::class
            ServiceUnavailable::class.simpleName -> ServiceUnavailable::class
            UnknownError::class.simpleName -> UnknownError::class
            // catch-all case: FallbackErrorHolder encapsulates everything else
            else -> FallbackErrorHolder::class
        }
        // Every lookup, fallbacks included, is logged at info level, so each decoded error
        // produces one log line.
        getLogger(this).info { "resolved class $selectedClass by name $className" }
        return selectedClass
    }
}
