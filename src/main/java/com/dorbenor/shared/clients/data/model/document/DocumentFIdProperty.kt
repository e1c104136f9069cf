/*
 * Singleton mutable property reference that gives untyped get and set access to a Document's fId.
 */
package com.dorbenor.shared.clients.data.model.document

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DocumentFIdProperty : MutablePropertyReference1Impl(Document::class.java, "fId", "getFId()Ljava/lang/String;", 0) {
  /**
   * A target that is not a Document throws on the cast.
   */
  override fun get(target: Any?): Any? = (target as Document).fId
  override fun set(target: Any?, value: Any?) {
    (target as Document).fId = value as String
  }
}
