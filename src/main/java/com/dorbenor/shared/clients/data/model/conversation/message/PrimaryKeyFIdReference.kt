/*
 * Singleton mutable property reference that reads and writes the same fId property as
 * FIdReference, under a separate object name.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Reference to the property Realm uses as the primary key.
internal object PrimaryKeyFIdReference : MutablePropertyReference1Impl(
    ActionResultMessage::class.java,
    "fId",
    "getFId()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as ActionResultMessage).fId

    /**
     * As with FIdReference, null fails the non-null String cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ActionResultMessage).fId = value as String
    }
}
