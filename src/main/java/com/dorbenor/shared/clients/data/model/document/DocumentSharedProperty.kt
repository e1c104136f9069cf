/*
 * Singleton mutable property reference for a Document's Boolean shared flag, where get boxes the
 * value and set unboxes it.
 */
package com.dorbenor.shared.clients.data.model.document

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DocumentSharedProperty : MutablePropertyReference1Impl(Document::class.java, "shared", "getShared()Z", 0) {
  override fun get(target: Any?): Any? = (target as Document).shared
  override fun set(target: Any?, value: Any?) {
    (target as Document).shared = value as Boolean
  }
}
