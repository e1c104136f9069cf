@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dorbenor.shared.clients.data.model.conversation.message

import com.dorbenor.shared.clients.data.model.DTOEntity
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.Mediator
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectInternal
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.RealmReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.getRealmObjectReference
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmObject
import java.util.LinkedHashMap

// Setters for the message-type references of the realm object. When the object is
// managed they write through the realm reference (copying unmanaged values into the
// realm first), otherwise they store the value directly.
public class BaseMessage : RealmObject, DTOEntity<MessageDTO>, RealmObjectInternal {

    /**
     * Link to an InfoMessage. It follows the write path described in the setter below.
     */
    public var infoMessage: InfoMessage? = null
        set(value) {
            // A null reference means this object is unmanaged, so the backing field holds the
            // value. Once managed, the backing field is no longer written and the link lives only
            // in the realm.
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
            } else {
                val policy = UpdatePolicy.ALL
                // A new cache for each assignment lets objects reachable more than once from value
                // be copied only once during this copy. With UpdatePolicy.ALL, copied objects
                // whose primary key already exists update the stored row instead of failing.
                val cache = LinkedHashMap<BaseRealmObject, BaseRealmObject>()
                objectReference.checkValid()
                // The string must match this property's schema name exactly, since the key lookup
                // throws for an unknown name. The validity check runs before the lookup so an
                // invalidated object fails on the check rather than the lookup.
                val key = objectReference.propertyInfoOrThrow("infoMessage").key
                objectReference.checkValid()
                val mediator: Mediator = objectReference.mediator
                val owner: RealmReference = objectReference.owner
                var realmObject: BaseRealmObject? = value
                if (value != null) {
                    val valueReference = value.getRealmObjectReference()
                    if (valueReference != null) {
                        // A value that is already managed is linked as it is, but only when it has
                        // the same realm reference as this object. A managed value from another
                        // version or realm is rejected here instead of being copied.
                        if (valueReference.owner != owner) {
                            throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                        }
                    } else {
                        // An unmanaged value is copied into this object's realm first, and the
                        // copy is what gets linked rather than value itself. The copy needs the
                        // owner as a live realm reference.
                        realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, policy, cache)
                    }
                }
                // The transport handed to the realm is allocated from this allocator, so it must
                // stay alive until setValueTransportByKey returns.
                val allocator = JvmMemTrackingAllocator()
                RealmObjectHelper.setValueTransportByKey(
                    objectReference,
                    key,
                    allocator.realmObjectTransport(realmObject?.getRealmObjectReference())
                )
                // Freed only after the write has used the transport.
                allocator.free()
            }
        }

    /**
     * Same write path as infoMessage. The name passed to propertyInfoOrThrow must stay equal to
     * "statusMessage" or the lookup throws.
     */
    public var statusMessage: StatusMessage? = null
        set(value) {
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
            } else {
                val policy = UpdatePolicy.ALL
                val cache = LinkedHashMap<BaseRealmObject, BaseRealmObject>()
                objectReference.checkValid()
                val key = objectReference.propertyInfoOrThrow("statusMessage").key
                objectReference.checkValid()
                val mediator: Mediator = objectReference.mediator
                val owner: RealmReference = objectReference.owner
                var realmObject: BaseRealmObject? = value
                if (value != null) {
                    val valueReference = value.getRealmObjectReference()
                    if (valueReference != null) {
                        if (valueReference.owner != owner) {
                            throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                        }
                    } else {
                        realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, policy, cache)
                    }
                }
                val allocator = JvmMemTrackingAllocator()
                RealmObjectHelper.setValueTransportByKey(
                    objectReference,
                    key,
                    allocator.realmObjectTransport(realmObject?.getRealmObjectReference())
                )
                allocator.free()
            }
        }

    /**
     * Same write path as infoMessage. A managed value from a different realm reference is
     * rejected; an unmanaged one is copied in first.
     */
    public var voiceMessage: VoiceMessage? = null
        set(value) {
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
            } else {
                val policy = UpdatePolicy.ALL
                val cache = LinkedHashMap<BaseRealmObject, BaseRealmObject>()
                objectReference.checkValid()
                val key = objectReference.propertyInfoOrThrow("voiceMessage").key
                objectReference.checkValid()
                val mediator: Mediator = objectReference.mediator
                val owner: RealmReference = objectReference.owner
                var realmObject: BaseRealmObject? = value
                if (value != null) {
                    val valueReference = value.getRealmObjectReference()
                    if (valueReference != null) {
                        if (valueReference.owner != owner) {
                            throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                        }
                    } else {
                        realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, policy, cache)
                    }
                }
                val allocator = JvmMemTrackingAllocator()
                RealmObjectHelper.setValueTransportByKey(
                    objectReference,
                    key,
                    allocator.realmObjectTransport(realmObject?.getRealmObjectReference())
                )
                allocator.free()
            }
        }

    /**
     * Same write path as infoMessage. The name passed to propertyInfoOrThrow must stay equal to
     * "notificationMessage".
     */
    public var notificationMessage: com.dorbenor.shared.clients.data.model.conversation.message.NotificationMessage? = null
        set(value) {
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
            } else {
                val policy = UpdatePolicy.ALL
                val cache = LinkedHashMap<BaseRealmObject, BaseRealmObject>()
                objectReference.checkValid()
                val key = objectReference.propertyInfoOrThrow("notificationMessage").key
                objectReference.checkValid()
                val mediator: Mediator = objectReference.mediator
                val owner: RealmReference = objectReference.owner
                var realmObject: BaseRealmObject? = value
                if (value != null) {
                    val valueReference = value.getRealmObjectReference()
                    if (valueReference != null) {
                        if (valueReference.owner != owner) {
                            throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                        }
                    } else {
                        realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, policy, cache)
                    }
                }
                val allocator = JvmMemTrackingAllocator()
                RealmObjectHelper.setValueTransportByKey(
                    objectReference,
                    key,
                    allocator.realmObjectTransport(realmObject?.getRealmObjectReference())
                )
                allocator.free()
            }
        }

    /**
     * Same write path as infoMessage. Assigning null while managed clears the stored link.
     */
    public var requestActionMessage: RequestActionMessage? = null
        set(value) {
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
            } else {
                val policy = UpdatePolicy.ALL
                val cache = LinkedHashMap<BaseRealmObject, BaseRealmObject>()
                objectReference.checkValid()
                val key = objectReference.propertyInfoOrThrow("requestActionMessage").key
                objectReference.checkValid()
                val mediator: Mediator = objectReference.mediator
                val owner: RealmReference = objectReference.owner
                var realmObject: BaseRealmObject? = value
                if (value != null) {
                    val valueReference = value.getRealmObjectReference()
                    if (valueReference != null) {
                        if (valueReference.owner != owner) {
                            throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                        }
                    } else {
                        realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, policy, cache)
                    }
                }
                val allocator = JvmMemTrackingAllocator()
                RealmObjectHelper.setValueTransportByKey(
                    objectReference,
                    key,
                    allocator.realmObjectTransport(realmObject?.getRealmObjectReference())
                )
                allocator.free()
            }
        }

    /**
     * Same write path as infoMessage. The name passed to propertyInfoOrThrow must stay equal to
     * "requestDocumentsMessage".
     */
    public var requestDocumentsMessage: RequestDocumentsMessage? = null
        set(value) {
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
            } else {
                val policy = UpdatePolicy.ALL
                val cache = LinkedHashMap<BaseRealmObject, BaseRealmObject>()
                objectReference.checkValid()
                val key = objectReference.propertyInfoOrThrow("requestDocumentsMessage").key
                objectReference.checkValid()
                val mediator: Mediator = objectReference.mediator
                val owner: RealmReference = objectReference.owner
                var realmObject: BaseRealmObject? = value
                if (value != null) {
                    val valueReference = value.getRealmObjectReference()
                    if (valueReference != null) {
                        if (valueReference.owner != owner) {
                            throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                        }
                    } else {
                        realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, policy, cache)
                    }
                }
                val allocator = JvmMemTrackingAllocator()
                RealmObjectHelper.setValueTransportByKey(
                    objectReference,
                    key,
                    allocator.realmObjectTransport(realmObject?.getRealmObjectReference())
                )
                allocator.free()
            }
        }

    /**
     * Same write path as infoMessage. While unmanaged only the backing field changes.
     */
    public var participantStateMessage: ParticipantStateMessage? = null
        set(value) {
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
            } else {
                val policy = UpdatePolicy.ALL
                val cache = LinkedHashMap<BaseRealmObject, BaseRealmObject>()
                objectReference.checkValid()
                val key = objectReference.propertyInfoOrThrow("participantStateMessage").key
                objectReference.checkValid()
                val mediator: Mediator = objectReference.mediator
                val owner: RealmReference = objectReference.owner
                var realmObject: BaseRealmObject? = value
                if (value != null) {
                    val valueReference = value.getRealmObjectReference()
                    if (valueReference != null) {
                        if (valueReference.owner != owner) {
                            throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                        }
                    } else {
                        realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, policy, cache)
                    }
                }
                val allocator = JvmMemTrackingAllocator()
                RealmObjectHelper.setValueTransportByKey(
                    objectReference,
                    key,
                    allocator.realmObjectTransport(realmObject?.getRealmObjectReference())
                )
                allocator.free()
            }
        }

    /**
     * Same write path as infoMessage. The name passed to propertyInfoOrThrow must stay equal to
     * "contactInformationMessage".
     */
    public var contactInformationMessage: ContactInformationMessage? = null
        set(value) {
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
            } else {
                val policy = UpdatePolicy.ALL
                val cache = LinkedHashMap<BaseRealmObject, BaseRealmObject>()
                objectReference.checkValid()
                val key = objectReference.propertyInfoOrThrow("contactInformationMessage").key
                objectReference.checkValid()
                val mediator: Mediator = objectReference.mediator
                val owner: RealmReference = objectReference.owner
                var realmObject: BaseRealmObject? = value
                if (value != null) {
                    val valueReference = value.getRealmObjectReference()
                    if (valueReference != null) {
                        if (valueReference.owner != owner) {
                            throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                        }
                    } else {
                        realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, policy, cache)
                    }
                }
                val allocator = JvmMemTrackingAllocator()
                RealmObjectHelper.setValueTransportByKey(
                    objectReference,
                    key,
                    allocator.realmObjectTransport(realmObject?.getRealmObjectReference())
                )
                allocator.free()
            }
        }

    /**
     * The schema name looked up below is "userInfoMessage", matching this property's name rather
     * than its type name UserInformationMessage.
     */
    public var userInfoMessage: UserInformationMessage? = null
        set(value) {
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
            } else {
                val policy = UpdatePolicy.ALL
                val cache = LinkedHashMap<BaseRealmObject, BaseRealmObject>()
                objectReference.checkValid()
                val key = objectReference.propertyInfoOrThrow("userInfoMessage").key
                objectReference.checkValid()
                val mediator: Mediator = objectReference.mediator
                val owner: RealmReference = objectReference.owner
                var realmObject: BaseRealmObject? = value
                if (value != null) {
                    val valueReference = value.getRealmObjectReference()
                    if (valueReference != null) {
                        if (valueReference.owner != owner) {
                            throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                        }
                    } else {
                        realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), value, policy, cache)
                    }
                }
                val allocator = JvmMemTrackingAllocator()
                RealmObjectHelper.setValueTransportByKey(
                    objectReference,
                    key,
                    allocator.realmObjectTransport(realmObject?.getRealmObjectReference())
                )
                allocator.free()
            }
        }

    /**
     * Null while the object is unmanaged and set once it becomes managed. Every setter reads it to
     * choose between the backing field and a write through the realm.
     */
    override var io_realm_kotlin_objectReference: RealmObjectReference<BaseMessage>? = null
}
