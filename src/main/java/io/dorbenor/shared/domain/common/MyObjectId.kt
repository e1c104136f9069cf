package io.dorbenor.shared.domain.common

import org.mongodb.kbson.BsonObjectId

/**
 * A 12-byte object id; toString gives its 24 hex digits.
 */
class MyObjectId private constructor(private val objectId: BsonObjectId) {

    override fun toString(): String = objectId.toHexString()

    override fun equals(other: Any?): Boolean = other is MyObjectId && objectId == other.objectId

    override fun hashCode(): Int = objectId.hashCode()

    companion object {
        private val HEX_ID = Regex("^[0-9a-fA-F]{24}$")

        /** A new unique id. */
        fun get(): MyObjectId = MyObjectId(BsonObjectId())

        /** True when the string is the hex form of an object id. */
        fun isValid(hexString: String?): Boolean = hexString != null && HEX_ID.matches(hexString)
    }
}
