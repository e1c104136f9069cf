/*
 * Singleton mutable property reference that lets generic code read and write
 * forbiddenActionsValue, stored as a String, on any Document.
 */
package com.dorbenor.shared.clients.data.model.document

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DocumentForbiddenActionsValueProperty : MutablePropertyReference1Impl(Document::class.java, "forbiddenActionsValue", "getForbiddenActionsValue()Ljava/lang/String;", 0) {
  override fun get(target: Any?): Any? = (target as Document).forbiddenActionsValue
  override fun set(target: Any?, value: Any?) {
    (target as Document).forbiddenActionsValue = value as String
  }
}
