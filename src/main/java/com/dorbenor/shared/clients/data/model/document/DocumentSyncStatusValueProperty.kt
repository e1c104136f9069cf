/*
 * Singleton mutable property reference for a Document's String syncStatusValue.
 */
package com.dorbenor.shared.clients.data.model.document

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DocumentSyncStatusValueProperty : MutablePropertyReference1Impl(Document::class.java, "syncStatusValue", "getSyncStatusValue()Ljava/lang/String;", 0) {
  override fun get(target: Any?): Any? = (target as Document).syncStatusValue
  /**
   * Both the target and the value are cast without a check, so the wrong types throw at runtime.
   */
  override fun set(target: Any?, value: Any?) {
    (target as Document).syncStatusValue = value as String
  }
}
