/*
 * Singleton mutable property reference for a Document's note, where get returns the current String
 * and set replaces it.
 */
package com.dorbenor.shared.clients.data.model.document

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DocumentNoteProperty : MutablePropertyReference1Impl(Document::class.java, "note", "getNote()Ljava/lang/String;", 0) {
  override fun get(target: Any?): Any? = (target as Document).note
  override fun set(target: Any?, value: Any?) {
    (target as Document).note = value as String
  }
}
