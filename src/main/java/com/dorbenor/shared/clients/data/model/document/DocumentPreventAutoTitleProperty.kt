/*
 * Singleton mutable property reference for the Boolean preventAutoTitle flag on a Document.
 */
package com.dorbenor.shared.clients.data.model.document

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DocumentPreventAutoTitleProperty : MutablePropertyReference1Impl(Document::class.java, "preventAutoTitle", "getPreventAutoTitle()Z", 0) {
  override fun get(target: Any?): Any? = (target as Document).preventAutoTitle
  /**
   * Writes must pass a Boolean, because null or any other type fails the cast and throws.
   */
  override fun set(target: Any?, value: Any?) {
    (target as Document).preventAutoTitle = value as Boolean
  }
}
