/*
 * Singleton mutable property reference that gets and sets uploadMetaDataValue, a String, on a
 * Document passed in as Any.
 */
package com.dorbenor.shared.clients.data.model.document

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DocumentUploadMetaDataValueProperty : MutablePropertyReference1Impl(Document::class.java, "uploadMetaDataValue", "getUploadMetaDataValue()Ljava/lang/String;", 0) {
  override fun get(target: Any?): Any? = (target as Document).uploadMetaDataValue
  override fun set(target: Any?, value: Any?) {
    (target as Document).uploadMetaDataValue = value as String
  }
}
