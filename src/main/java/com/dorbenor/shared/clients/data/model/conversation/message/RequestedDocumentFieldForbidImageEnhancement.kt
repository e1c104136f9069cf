/*
 * Gives reflective read and write access to RequestedDocument's Boolean forbidImageEnhancement,
 * casting the receiver to RequestedDocument on each call.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal val RequestedDocumentFieldForbidImageEnhancement = object : MutablePropertyReference1Impl(RequestedDocument::class.java, "forbidImageEnhancement", "getForbidImageEnhancement()Z", 0) {
    override operator fun get(receiver: Any?): Any? = (receiver as RequestedDocument).forbidImageEnhancement
    // A non-Boolean value, including null, makes the cast throw and leaves the flag unchanged.
    override operator fun set(receiver: Any?, value: Any?) { (receiver as RequestedDocument).forbidImageEnhancement = value as Boolean }
}
