/*
 * Serializable base class for DTOs: holds a string id, optional created/modified times, a deleted
 * flag and a version. Equality and hashing go by concrete class and id only.
 */
package io.dorbenor.shared.domain.dtos

import com.soywiz.klock.DateTime
import io.dorbenor.shared.domain.HasId
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.Serializable

@Serializable
abstract class BaseDTO() : HasId {
    /**
     * A fresh MyObjectId string is assigned at construction, so every instance has an id before it
     * is saved.
     */
    override var id: String = MyObjectId.get().toString()

    @Serializable(with = DateTimeSerializer::class)
    open var created: DateTime? = null

    @Serializable(with = DateTimeSerializer::class)
    open var modified: DateTime? = null

    open var deleted: Boolean = false

    open var version: Long = 0L

    /**
     * The primary constructor runs first and generates an id, which is then overwritten; version
     * is not a parameter and stays 0.
     */
    constructor(
        id: String = MyObjectId.get().toString(),
        created: DateTime? = null,
        modified: DateTime? = null,
        deleted: Boolean = false
    ) : this() {
        this.id = id
        this.created = created
        this.modified = modified
        this.deleted = deleted
    }

    open val publicId: String
        get() = this.id

    open fun prePersist() {
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Both objects must have the same runtime class, so two different subclasses with equal
        // ids are not equal.
        if (other == null || this::class != other::class) return false

        other as BaseDTO

        if (id != other.id) return false

        return true
    }

    /**
     * Uses only id, matching equals; since id is mutable, it should not change while the object is
     * in a hash-based collection.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }
}
