/*
 * Singleton mutable property reference for a Document's Boolean read flag, reached through untyped
 * get and set.
 */
package com.dorbenor.shared.clients.data.model.document

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DocumentReadProperty : MutablePropertyReference1Impl(Document::class.java, "read", "getRead()Z", 0) {
  override fun get(target: Any?): Any? = (target as Document).read
  override fun set(target: Any?, value: Any?) {
    (target as Document).read = value as Boolean
  }
}
