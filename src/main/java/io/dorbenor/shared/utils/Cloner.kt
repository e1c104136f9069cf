/*
 * Copies an object by serializing it to JSON and parsing it back.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.serialization.ObjectMapper

object Cloner {

    fun <T : Any> deepClone(entity: T): T {
        // Uses the runtime class, so the copy has the entity's actual type, not just T.
        return ObjectMapper.fromJson(
            ObjectMapper.toJson(entity, entity::class),
            entity::class
        )
    }
}

fun <T : Any> T.deepClone(): T = Cloner.deepClone(this)
