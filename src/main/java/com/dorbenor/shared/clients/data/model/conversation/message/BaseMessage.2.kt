@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dorbenor.shared.clients.data.model.conversation.message

import com.dorbenor.shared.clients.data.model.DTOEntity
import com.dorbenor.shared.clients.data.model.conversation.Conversation
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.dynamic.DynamicMutableRealmObject
import io.realm.kotlin.dynamic.DynamicRealmObject
import io.realm.kotlin.internal.Mediator
import io.realm.kotlin.internal.ObjectIdImpl
import io.realm.kotlin.internal.RealmAnyImpl
import io.realm.kotlin.internal.RealmInstantImpl
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectInternal
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.RealmReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.interop.JvmMemAllocator
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmObjectInterop
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.internal.interop.Timestamp
import io.realm.kotlin.internal.interop.ValueType
import io.realm.kotlin.internal.interop.asLink
import io.realm.kotlin.internal.interop.realm_value_t
import io.realm.kotlin.internal.realmAnyConverter
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.internal.schema.ClassMetadata
import io.realm.kotlin.internal.schema.PropertyMetadata
import io.realm.kotlin.internal.toRealmObject
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.MutableRealmInt
import io.realm.kotlin.types.ObjectId
import io.realm.kotlin.types.RealmAny
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmUUID
import org.mongodb.kbson.BsonDecimal128
import org.mongodb.kbson.BsonObjectId

/*
 * Realm-backed properties conversation, modified, index and senderId. Each
 * accessor reads and writes through the managed object reference when one
 * exists and falls back to the backing field otherwise.
 */
open class BaseMessage : RealmObject, DTOEntity<MessageDTO>, RealmObjectInternal {

    override var modified: RealmInstant? = null
        get() {
            // io_realm_kotlin_objectReference is unmanaged so just return field value
            val obj: RealmObjectReference<BaseMessage> = io_realm_kotlin_objectReference ?: return field
            // propertyInfoOrThrow throws if the class schema has no property with this name.
            val value: realm_value_t = RealmInterop.realm_get_value(
                JvmMemAllocator,
                obj.objectPointer, obj.propertyInfoOrThrow("modified").key
            )
            // A null column reads back as null, and any other value is wrapped as a RealmInstant.
            return if (value.type == ValueType.RLM_TYPE_NULL.nativeValue) {
                null
            } else RealmInstantImpl(RealmValue(value).getTimestamp())
        }
        set(value) {
            val obj: RealmObjectReference<BaseMessage>? = io_realm_kotlin_objectReference
            if (obj == null) {
                // If unmanaged just pass the value
                field = value
            } else {
                // The object must still be valid before its property key is looked up or any write
                // happens.
                obj.checkValid()
                val key: PropertyKey = obj.propertyInfoOrThrow("modified").key
                val metadata: ClassMetadata = obj.metadata
                val primaryKeyProperty: PropertyMetadata? = metadata.primaryKeyProperty
                val primaryKey: PropertyKey? = primaryKeyProperty?.key
                // The primary key of a managed object cannot be written. The check is generic and
                // only throws if this property is the class's primary key.
                if (primaryKey != null && key == primaryKey) {
                    val propertyName: String = metadata[primaryKey]!!.name
                    throw IllegalArgumentException(
                        "Cannot update primary key property '${obj.className}.${propertyName}'"
                    )
                }
                // Native memory for the value being written is held in this allocator and released
                // once the write has been made.
                val transport = JvmMemTrackingAllocator()
                val primitiveValue: Any? = value
                // Dispatch is on the runtime type of the value. Only null and the listed types are
                // written; anything else throws IllegalArgumentException.
                when (primitiveValue) {
                    null -> RealmObjectHelper.setValueTransportByKey(obj, key, transport.nullTransport())
                    is String -> RealmObjectHelper.setValueTransportByKey(
                        obj, key, transport.stringTransport(primitiveValue)
                    )
                    is ByteArray -> RealmObjectHelper.setValueTransportByKey(
                        obj, key, transport.byteArrayTransport(primitiveValue)
                    )
                    is Long -> RealmObjectHelper.setValueTransportByKey(
                        obj, key, transport.longTransport(primitiveValue)
                    )
                    is Boolean -> RealmObjectHelper.setValueTransportByKey(
                        obj, key, transport.booleanTransport(primitiveValue)
                    )
                    is Timestamp -> RealmObjectHelper.setValueTransportByKey(
                        obj, key, transport.timestampTransport(primitiveValue)
                    )
                    is Float -> RealmObjectHelper.setValueTransportByKey(
                        obj, key, transport.floatTransport(primitiveValue)
                    )
                    is Double -> RealmObjectHelper.setValueTransportByKey(
                        obj, key, transport.doubleTransport(primitiveValue)
                    )
                    is BsonDecimal128 -> RealmObjectHelper.setValueTransportByKey(
                        obj, key, transport.decimal128Transport(primitiveValue)
                    )
                    is BsonObjectId -> RealmObjectHelper.setValueTransportByKey(
                        obj, key, transport.objectIdTransport(primitiveValue.toByteArray())
                    )
                    is ObjectId -> RealmObjectHelper.setValueTransportByKey(
                        obj, key, transport.objectIdTransport((primitiveValue as ObjectIdImpl).bytes)
                    )
                    is RealmUUID -> RealmObjectHelper.setValueTransportByKey(
                        obj, key, transport.uuidTransport(primitiveValue.bytes)
                    )
                    is RealmObjectInterop -> RealmObjectHelper.setValueTransportByKey(
                        obj, key, transport.realmObjectTransport(primitiveValue)
                    )
                    is MutableRealmInt -> RealmObjectHelper.setValueTransportByKey(
                        obj, key, transport.longTransport(primitiveValue.get())
                    )
                    is RealmAny -> {
                        // Object values need a converter matching the dynamic kind they were created from
                        val converter = if (primitiveValue.type == RealmAny.Type.OBJECT) {
                            // OBJECT values are told apart by the class they wrap. Dynamic objects
                            // get the dynamic flag, and mutable dynamic objects get a second flag
                            // as well.
                            when ((primitiveValue as RealmAnyImpl<*>).clazz) {
                                DynamicRealmObject::class -> realmAnyConverter(obj.mediator, obj.owner, true)
                                DynamicMutableRealmObject::class -> realmAnyConverter(obj.mediator, obj.owner, true, true)
                                else -> realmAnyConverter(obj.mediator, obj.owner)
                            }
                        } else {
                            realmAnyConverter(obj.mediator, obj.owner)
                        }
                        RealmObjectHelper.setValueTransportByKey(
                            obj, key, converter.publicToRealmValue(transport, primitiveValue)
                        )
                    }
                    else -> throw IllegalArgumentException("Unsupported value for transport: $primitiveValue")
                }
                // The allocator is freed only after setValueTransportByKey has consumed the
                // transport.
                transport.free()
            }
        }

    var conversation: Conversation? = null
        get() {
            val obj: RealmObjectReference<BaseMessage> = io_realm_kotlin_objectReference
                // io_realm_kotlin_objectReference is unmanaged so just return field value
                ?: return field
            // Validity is checked before the link column is read.
            obj.checkValid()
            val key: PropertyKey = obj.propertyInfoOrThrow("conversation").key
            // A null link type means no conversation is linked.
            return if (RealmInterop.realm_get_value(JvmMemAllocator, obj.objectPointer, key).type
                == ValueType.RLM_TYPE_NULL.nativeValue
            ) {
                null
            } else RealmInterop.realm_get_value(JvmMemAllocator, obj.objectPointer, key).asLink()
                .toRealmObject(Conversation::class, obj.mediator, obj.owner)
        }
        set(value) {
            var realmObject: BaseRealmObject? = value
            val obj: RealmObjectReference<BaseMessage>? = io_realm_kotlin_objectReference
            if (obj == null) {
                // If unmanaged just pass the value
                field = value
            } else {
                // With UpdatePolicy.ALL, copying an unmanaged conversation whose primary key
                // already exists updates that row instead of failing.
                val updatePolicy = UpdatePolicy.ALL
                // Maps unmanaged objects to their managed copies for the duration of this single
                // copy.
                val cache = LinkedHashMap<BaseRealmObject, BaseRealmObject>()
                obj.checkValid()
                val key: PropertyKey = obj.propertyInfoOrThrow("conversation").key
                obj.checkValid()
                val mediator: Mediator = obj.mediator
                val owner: RealmReference = obj.owner
                // A null value skips the import step, so realmObject stays null and the link is
                // cleared by writing a null reference.
                if (value != null) {
                    val realmObjectReference = value.realmObjectReference
                    if (realmObjectReference != null) {
                        if (realmObjectReference.owner != owner) {
                            // A managed conversation must come from the same realm reference as
                            // this message. An object from another realm, or from an older
                            // version, is rejected rather than linked.
                            throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                        }
                    } else {
                        // Unmanaged values are copied into the realm before linking
                        realmObject = copyToRealm(
                            mediator,
                            owner.asValidLiveRealmReference(),
                            value,
                            updatePolicy,
                            cache
                        )
                    }
                }
                val transport = JvmMemTrackingAllocator()
                // Links either the managed object passed in or the copy just made from an
                // unmanaged one.
                RealmObjectHelper.setValueTransportByKey(
                    obj, key, transport.realmObjectTransport(realmObject?.realmObjectReference)
                )
                transport.free()
            }
        }

    /**
     * -1 is returned only while the object is unmanaged. Once it is managed, reads come from the
     * column.
     */
    var index: Int = -1
        get() {
            // io_realm_kotlin_objectReference is unmanaged so just return field value
            val obj: RealmObjectReference<BaseMessage> = io_realm_kotlin_objectReference ?: return field
            val realmValue: realm_value_t? = RealmInterop.realm_get_value(
                JvmMemAllocator,
                obj.objectPointer,
                obj.propertyInfoOrThrow("index").key
            ).takeIf {
                it.type != ValueType.RLM_TYPE_NULL.nativeValue
            }
            // The column holds a Long and toInt keeps only the low 32 bits, so 4294967297 reads
            // back as 1. A stored null makes the !! throw NullPointerException.
            return realmValue?.let { RealmValue(it).getInteger() }?.toInt()!!
        }
        set(value) {
            val obj: RealmObjectReference<BaseMessage>? = io_realm_kotlin_objectReference
            if (obj == null) {
                // If unmanaged just pass the value
                field = value
            } else {
                // The Int is widened to Long because integer columns are written through the long
                // transport.
                val primitiveValue: Any? = value.toLong()
                obj.checkValid()
                val key: PropertyKey = obj.propertyInfoOrThrow("index").key
                val metadata: ClassMetadata = obj.metadata
                val primaryKeyProperty: PropertyMetadata? = metadata.primaryKeyProperty
                val primaryKey: PropertyKey? = primaryKeyProperty?.key
                if (primaryKey != null && key == primaryKey) {
                    val propertyName: String = metadata[primaryKey]!!.name
                    throw IllegalArgumentException(
                        "Cannot update primary key property '${obj.className}.${propertyName}'"
                    )
                }
                val transport = JvmMemTrackingAllocator()
                when (primitiveValue) {
                    is String -> RealmObjectHelper.setValueTransportByKey(
                        obj, key, transport.stringTransport(primitiveValue)
                    )
                    is ByteArray -> RealmObjectHelper.setValueTransportByKey(
                        obj, key, transport.byteArrayTransport(primitiveValue)
                    )
                    else -> RealmObjectHelper.setValueTransportByKey(
                        obj, key, transport.longTransport(primitiveValue as Long)
                    )
                }
                transport.free()
            }
        }

    var senderId: String? = null
        get() {
            // io_realm_kotlin_objectReference is unmanaged so just return field value
            val obj: RealmObjectReference<BaseMessage> = io_realm_kotlin_objectReference ?: return field
            // A null column is filtered out here, so the getter returns null instead of reading a
            // string.
            val realmValue: realm_value_t? = RealmInterop.realm_get_value(
                JvmMemAllocator,
                obj.objectPointer,
                obj.propertyInfoOrThrow("senderId").key
            ).takeIf {
                it.type != ValueType.RLM_TYPE_NULL.nativeValue
            }
            return realmValue?.let { RealmValue(it).getString() }
        }
        set(value) {
            val obj: RealmObjectReference<BaseMessage>? = io_realm_kotlin_objectReference
            if (obj == null) {
                // If unmanaged just pass the value
                field = value
            } else {
                obj.checkValid()
                val key: PropertyKey = obj.propertyInfoOrThrow("senderId").key
                val metadata: ClassMetadata = obj.metadata
                val primaryKeyProperty: PropertyMetadata? = metadata.primaryKeyProperty
                val primaryKey: PropertyKey? = primaryKeyProperty?.key
                if (primaryKey != null && key == primaryKey) {
                    val propertyName: String = metadata[primaryKey]!!.name
                    throw IllegalArgumentException(
                        "Cannot update primary key property '${obj.className}.${propertyName}'"
                    )
                }
                val transport = JvmMemTrackingAllocator()
                // A null value writes an explicit null into the column; any other value is written
                // as a string.
                if (value == null) {
                    RealmObjectHelper.setValueTransportByKey(obj, key, transport.nullTransport())
                } else {
                    RealmObjectHelper.setValueTransportByKey(obj, key, transport.stringTransport(value))
                }
                transport.free()
            }
        }
}
