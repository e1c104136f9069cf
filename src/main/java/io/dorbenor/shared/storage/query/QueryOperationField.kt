/*
 * A serializable EntityField enum with one constant, COMBINATION, whose server, client, search and
 * API path getters all throw UnsupportedOperationException, so code must not read paths from it.
 */
package io.dorbenor.shared.storage.query

import kotlinx.serialization.Serializable

@Serializable
enum class QueryOperationField : EntityField {
    COMBINATION,
    ;

    /**
     * The getter throws only when read, so passing COMBINATION as a field is fine until some code
     * asks for its path.
     */
    override val serverPath: String get() = throw UnsupportedOperationException("Predefined queries have no string representation!")

    override val clientPath: String get() = throw UnsupportedOperationException("Predefined queries have no string representation!")

    override val searchPath: String get() = throw UnsupportedOperationException("Predefined queries have no string representation!")

    override val apiPath: String get() = throw UnsupportedOperationException("Predefined queries have no string representation!")
}
