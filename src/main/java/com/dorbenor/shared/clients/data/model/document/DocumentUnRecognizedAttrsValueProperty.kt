/*
 * Singleton mutable property reference for a Document's unRecognizedAttrsValue, held as a String.
 */
package com.dorbenor.shared.clients.data.model.document

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DocumentUnRecognizedAttrsValueProperty : MutablePropertyReference1Impl(Document::class.java, "unRecognizedAttrsValue", "getUnRecognizedAttrsValue()Ljava/lang/String;", 0) {
  override fun get(target: Any?): Any? = (target as Document).unRecognizedAttrsValue
  /**
   * The new value replaces the old one whole, and a non-String value throws on the cast.
   */
  override fun set(target: Any?, value: Any?) {
    (target as Document).unRecognizedAttrsValue = value as String
  }
}
