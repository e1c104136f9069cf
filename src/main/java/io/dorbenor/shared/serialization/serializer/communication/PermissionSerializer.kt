/*
 * Encodes a Permission as one string and decodes it by splitting the string at its first dot into
 * an enum class simple name and a constant name. The class name picks a factory from a map built
 * once from four Permissions enum types, and that factory resolves the constant with enumValueOf.
 */
package io.dorbenor.shared.serialization.serializer.communication

import io.dorbenor.shared.domain.dtos.communication.Permission
import io.dorbenor.shared.domain.dtos.communication.Permissions
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(InternalSerializationApi::class)
object PermissionSerializer : KSerializer<Permission> {

    override val descriptor: SerialDescriptor = buildSerialDescriptor("MessageJsonSerializer", SerialKind.CONTEXTUAL)

    /**
     * simpleName of a nested enum is only its own name, such as "Teams", without the outer
     * Permissions prefix, so that is the prefix the input string must carry.
     */
    private inline fun <reified T: Enum<T>> nameToInitializer(): Pair<String, (String) -> T> = T::class.simpleName!! to { enumValueOf<T>(it) }

    private val enumClasses: Map<String, (String) -> Permission> = mapOf(
        nameToInitializer<Permissions.Documents>(),
        nameToInitializer<Permissions.Messages>(),
        nameToInitializer<Permissions.Space>(),
        nameToInitializer<Permissions.Teams>(),
    )

    override fun deserialize(decoder: Decoder): Permission {
        // With limit = 2, further dots stay in the constant part: "Teams.a.b" gives "Teams" and
        // "a.b". Input with no dot yields one element and fails when destructured.
        val (enumClassName, enumConstantName) = decoder.decodeString().split('.', limit = 2)
        // An unknown class name throws from !!, and an unknown constant makes enumValueOf throw
        // IllegalArgumentException.
        return enumClasses[enumClassName]!!(enumConstantName)
    }

    override fun serialize(encoder: Encoder, value: Permission) {
        encoder.encodeString(value.fullName)
    }

}
