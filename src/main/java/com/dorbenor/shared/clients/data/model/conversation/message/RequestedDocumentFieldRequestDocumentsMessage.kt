/*
 * Links RequestedDocument to its RequestDocumentsMessage through a mutable property reference, so
 * callers can read or replace that object reference without static types.
 */
package com.dorbenor.shared.clients.data.model.conversation.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal val RequestedDocumentFieldRequestDocumentsMessage = object : MutablePropertyReference1Impl(RequestedDocument::class.java, "requestDocumentsMessage", "getRequestDocumentsMessage()Lcom/dorbenor/shared/clients/data/model/conversation/message/RequestDocumentsMessage;", 0) {
    override operator fun get(receiver: Any?): Any? = (receiver as RequestedDocument).requestDocumentsMessage
    // Only a RequestDocumentsMessage instance passes the cast, and null or any other type throws.
    override operator fun set(receiver: Any?, value: Any?) { (receiver as RequestedDocument).requestDocumentsMessage = value as RequestDocumentsMessage }
}
