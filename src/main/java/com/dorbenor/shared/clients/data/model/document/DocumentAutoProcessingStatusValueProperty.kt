/*
 * Singleton mutable property reference that reads and writes autoProcessingStatusValue on a
 * Document passed in as an untyped target.
 */
package com.dorbenor.shared.clients.data.model.document

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DocumentAutoProcessingStatusValueProperty : MutablePropertyReference1Impl(Document::class.java, "autoProcessingStatusValue", "getAutoProcessingStatusValue()Ljava/lang/String;", 0) {
  override fun get(target: Any?): Any? = (target as Document).autoProcessingStatusValue
  /**
   * A null or non-String value fails the cast and throws.
   */
  override fun set(target: Any?, value: Any?) {
    (target as Document).autoProcessingStatusValue = value as String
  }
}
