/*
 * Singleton mutable property reference that gives generic read and write access to a Document's
 * String title.
 */
package com.dorbenor.shared.clients.data.model.document

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DocumentTitleProperty : MutablePropertyReference1Impl(Document::class.java, "title", "getTitle()Ljava/lang/String;", 0) {
  override fun get(target: Any?): Any? = (target as Document).title
  override fun set(target: Any?, value: Any?) {
    (target as Document).title = value as String
  }
}
