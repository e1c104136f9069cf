/*
 * Error listing the ids of one entity type that could not be found, with a text form that the
 * companion rebuilds from its parts.
 */
package io.dorbenor.shared.process

import io.dorbenor.shared.core.EntityType

public class MissingReferenceError(public val entityType: EntityType, public val entityIds: List<String>) :
    MultiProcessError(name = "MISSING_REFERENCE") {

    /**
     * For type T and ids a and b this gives MissingReferenceError:T:a,b; an empty list leaves the
     * last segment empty.
     */
    override fun getSerializedString(): String = "${MissingReferenceError::class.simpleName}:${entityType.name}:${entityIds.joinToString(separator = ",")}"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        if (!super.equals(other)) return false

        other as MissingReferenceError

        if (entityType != other.entityType) return false
        if (entityIds != other.entityIds) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + entityType.hashCode()
        result = 31 * result + entityIds.hashCode()
        return result
    }

    override fun toString(): String {
        return "MissingReferenceError(entityType=${this.entityType}, entityIds=${this.entityIds})"
    }

    public companion object {
        /**
         * Takes the type name and the joined id text as separate parts; valueOf throws for an
         * unknown type name, and splitting an empty segment yields one empty id.
         */
        public fun fromSerialized(entityType: String, entityIds: String): MultiProcessError =
            MissingReferenceError(EntityType.valueOf(entityType), entityIds.split(","))
    }
}
