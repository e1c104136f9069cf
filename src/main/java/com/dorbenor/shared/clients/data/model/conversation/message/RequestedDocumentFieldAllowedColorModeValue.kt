/*
 * Exposes the String allowedColorModeValue of RequestedDocument as a mutable property reference
 * whose get and set take the receiver as Any?.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal val RequestedDocumentFieldAllowedColorModeValue = object : MutablePropertyReference1Impl(RequestedDocument::class.java, "allowedColorModeValue", "getAllowedColorModeValue()Ljava/lang/String;", 0) {
    override operator fun get(receiver: Any?): Any? = (receiver as RequestedDocument).allowedColorModeValue
    // Only a String value passes the cast, and any other type throws before the field changes.
    override operator fun set(receiver: Any?, value: Any?) { (receiver as RequestedDocument).allowedColorModeValue = value as String }
}
