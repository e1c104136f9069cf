/*
 * Singleton mutable property reference that reads and replaces a Document's String statusValue
 * through untyped get and set calls.
 */
package com.dorbenor.shared.clients.data.model.document

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DocumentStatusValueProperty : MutablePropertyReference1Impl(Document::class.java, "statusValue", "getStatusValue()Ljava/lang/String;", 0) {
  override fun get(target: Any?): Any? = (target as Document).statusValue
  override fun set(target: Any?, value: Any?) {
    (target as Document).statusValue = value as String
  }
}
